/*
 * Robolectric tests drive ChoosePhotos the way a user reaches it: MainActivity's add button asks
 * for it with request code 12, and each test builds the screen from that intent. Photo files are
 * written to the emulated storage before the screen scans it, and Vault.reset runs AsyncTasks at
 * once. The tests check which files move, what MediaDB records, how many media store deletes are
 * issued, and how many photos stay behind.
 */
package com.dormetor.photovault;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.dormetor.utils.MediaDB;
import com.dormetor.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePhotosTest {

    private String storage;

    @Before
    public void setUp() {
        Vault.reset();
        storage = Environment.getExternalStorageDirectory().getPath();
    }

    /** Taps the add button of MainActivity, and starts the screen that it asks for. */
    private static ChoosePhotos choose(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.addImageButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        // MainActivity is paused and stopped so it can be restarted later, as when the user comes
        // back to it.
        main.pause().stop();
        return Robolectric.buildActivity(ChoosePhotos.class, started.intent).setup().get();
    }

    @Test
    public void hideMovesTheCheckedPhotosIntoTheVaultAndTheGridShowsThem() throws Exception {
        File a = Vault.photo(storage + "/DCIM", "a.jpg");
        File b = Vault.photo(storage + "/Pictures", "b.png");
        File c = Vault.photo(storage + "/DCIM", "c.jpg");
        // A file already in the vault: the scan skips dot folders, so the grid shows three photos,
        // not four; after the hide the vault holds old.jpg, a.jpg and b.png, so MainActivity's
        // grid shows three.
        Vault.photo(ChoosePhotos.hideImage, "old.jpg");
        ActivityController<MainActivity> main = Vault.start(true);
        ChoosePhotos choose = choose(main);
        assertEquals(3, ((GridView) choose.findViewById(R.id.gridview)).getAdapter().getCount());

        Vault.cell(choose, "a.jpg").performClick();
        Vault.cell(choose, "b.png").performClick();
        choose.findViewById(R.id.hideButton).performClick();

        assertTrue(choose.isFinishing());
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
        assertTrue(new File(ChoosePhotos.hideImage, "a.jpg").exists());
        MediaDB db = new MediaDB(choose).open();
        assertEquals(a.getPath(), db.originalPath("a.jpg"));
        assertEquals(b.getPath(), db.originalPath("b.png"));
        // One delete statement per moved photo, for a and b.
        assertEquals(2, shadowOf(choose.getContentResolver()).getDeleteStatements().size());

        main.restart().resume();
        Vault.idle();
        assertEquals(3, ((GridView) main.get().findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void hideWithNothingCheckedMovesNothing() throws Exception {
        File a = Vault.photo(storage + "/DCIM", "a.jpg");
        ChoosePhotos choose = choose(Vault.start(true));
        choose.findViewById(R.id.hideButton).performClick();

        assertTrue(a.exists());
        // hidePhotos creates the vault even when nothing moves, so list() returns an empty array
        // rather than null.
        assertEquals(0, new File(ChoosePhotos.hideImage).list().length);
    }

    @Test
    public void aPhotoThatCannotBeMovedStaysAndIsCounted() throws Exception {
        File a = Vault.photo(storage + "/DCIM", "a.jpg");
        // A folder of the same name in the vault makes the rename fail, as another filesystem does.
        new File(ChoosePhotos.hideImage, "a.jpg").mkdirs();
        ChoosePhotos choose = choose(Vault.start(true));
        Vault.cell(choose, "a.jpg").performClick();
        choose.findViewById(R.id.hideButton).performClick();

        assertTrue(a.exists());
        // photo_count is the number of checked photos that stayed.
        assertEquals(1, Utils.getIntegerFromUserDefaults(choose, "photo_count"));
    }
}
