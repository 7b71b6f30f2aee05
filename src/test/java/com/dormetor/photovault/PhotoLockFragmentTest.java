/*
 * Drives PhotoLockFragment through MainActivity with photo files placed in the vault beforehand,
 * and checks what the grid, buttons, toasts and dialogs show and where files end up. Vault.start
 * either grants WRITE_EXTERNAL_STORAGE before the activity starts or doesn't; without it, the
 * fragment asks for the permission with request code 1 and leaves the grid without an adapter.
 */
package com.dormetor.photovault;

import android.Manifest;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dormetor.utils.MediaDB;
import com.dormetor.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoLockFragmentTest {

    @Before
    public void setUp() {
        Vault.reset();
    }

    @Test
    public void gridListsEveryFileOfTheVault() throws Exception {
        Vault.photo(ChoosePhotos.hideImage, "a.jpg");
        Vault.photo(ChoosePhotos.hideImage, "b.png");
        MainActivity activity = Vault.start(true).get();

        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // b.png counts too: every file in the vault is listed.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_nodata).getVisibility());
    }

    @Test
    public void missingVaultShowsTheNoDataLayout() {
        // No file is written, so the vault folder doesn't exist.
        MainActivity activity = Vault.start(true).get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_nodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridview).getVisibility());
    }

    @Test
    public void withoutTheGrantTheFragmentAsksForItAndListsNothing() throws Exception {
        Vault.photo(ChoosePhotos.hideImage, "a.jpg");
        MainActivity activity = Vault.start(false).get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(((GridView) activity.findViewById(R.id.gridview)).getAdapter());
    }

    @Test
    public void longPressSelectsTapsToggleAndTheButtonsFollow() throws Exception {
        Vault.photo(ChoosePhotos.hideImage, "a.jpg");
        Vault.photo(ChoosePhotos.hideImage, "b.jpg");
        MainActivity activity = Vault.start(true).get();
        View add = activity.findViewById(R.id.addImageButton);
        View unlock = activity.findViewById(R.id.unlockImagebutton);
        View a = Vault.cell(activity, "a.jpg");
        View b = Vault.cell(activity, "b.jpg");

        // A long press starts selection mode with a checked: unlock replaces add, and a's picture
        // gets the overlay colour.
        a.performLongClick();
        assertEquals(View.VISIBLE, unlock.getVisibility());
        assertEquals(View.GONE, add.getVisibility());
        assertEquals(0x55000000, ((android.graphics.drawable.ColorDrawable) a.findViewById(R.id.picture1).getBackground()).getColor());

        // In selection mode, taps toggle instead of opening: b on, then a off; unlock stays while
        // any photo is checked.
        b.performClick();
        a.performClick();
        assertEquals(View.VISIBLE, unlock.getVisibility());
        b.performClick();
        // Unchecking the last photo ends selection mode and brings back the add button.
        assertEquals(View.GONE, unlock.getVisibility());
        assertEquals(View.VISIBLE, add.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The last uncheck left selection mode: a tap opens the photo again.
        a.performClick();
        assertEquals(FullScreenImage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockMovesTheCheckedPhotosBackAndReloadsTheGrid() throws Exception {
        String storage = Environment.getExternalStorageDirectory().getPath();
        Vault.photo(ChoosePhotos.hideImage, "a.jpg");
        Vault.photo(ChoosePhotos.hideImage, "b.jpg");
        Vault.photo(ChoosePhotos.hideImage, "c.jpg");
        MediaDB db = new MediaDB(RuntimeEnvironment.getApplication()).open();
        // a has a recorded path, b has none, and c's path is blocked below.
        db.insertPath("a.jpg", storage + "/DCIM/Camera/a.jpg");
        db.insertPath("c.jpg", storage + "/Pictures/c.jpg");
        // A folder stands where c.jpg would go back: both the move and the copy fail.
        new File(storage + "/Pictures/c.jpg").mkdirs();
        MainActivity activity = Vault.start(true).get();

        Vault.cell(activity, "a.jpg").performLongClick();
        Vault.cell(activity, "b.jpg").performClick();
        Vault.cell(activity, "c.jpg").performClick();
        activity.findViewById(R.id.unlockImagebutton).performClick();
        Vault.idle();

        assertTrue(new File(storage + "/DCIM/Camera/a.jpg").exists());
        // With no record, b goes back to the storage root.
        assertTrue(new File(storage, "b.jpg").exists());
        // c stays in the vault and keeps its row, while a's row is removed; the grid reloads to
        // the one photo left.
        assertEquals(Arrays.asList("c.jpg"), Arrays.asList(new File(ChoosePhotos.hideImage).list()));
        assertNull(db.originalPath("a.jpg"));
        assertEquals(storage + "/Pictures/c.jpg", db.originalPath("c.jpg"));
        assertEquals(1, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
        // The done toast appears even though c failed.
        assertEquals("Photos Decryption Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSdCardNoticeShowsTheCountUntilOk() {
        Utils.saveIntegerToUserDefaults(RuntimeEnvironment.getApplication(), "photo_count", 3);
        MainActivity activity = Vault.start(true).get();

        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The stored count of 3 appears in the message.
        assertEquals("To hide 3 SD card photos move photos to internal storage.",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Vault.idle();
        assertFalse(notice.isShowing());
        // Ok resets photo_count to 0, so the notice won't come back on the next start.
        assertEquals(0, Utils.getIntegerFromUserDefaults(activity, "photo_count"));
    }
}
