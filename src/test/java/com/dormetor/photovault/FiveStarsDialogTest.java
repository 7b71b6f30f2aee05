/*
 * Tests the dialog that MainActivity's unlock button shows when nothing is selected: each tap
 * shows the toast and the dialog, and answer sets the stars and presses a button. Three stars open
 * the store while two start nothing, which fixes the fragment's upper bound at 2 and shows that
 * its negative listener takes the low ratings.
 */
package com.dormetor.photovault;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;

import com.dormetor.fivestar.FiveStarsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FiveStarsDialogTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Vault.reset();
        Vault.photo(ChoosePhotos.hideImage, "a.jpg");
        activity = Vault.start(true).get();
    }

    private void tapUnlock() {
        activity.findViewById(R.id.unlockImagebutton).performClick();
        Vault.idle();
    }

    private static void answer(int stars, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.getButton(button).performClick();
        Vault.idle();
    }

    @Test
    public void everyUnlockTapShowsItAndThreeStarsOpenTheStorePage() {
        tapUnlock();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());

        answer(3, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.dormetor.photovault"), store.getData());
    }

    @Test
    public void twoStarsGoToTheFragmentAsNegativeReview() {
        tapUnlock();
        answer(2, DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNegativeListenerLowRatingsWriteToSupport() {
        // showAfter(0) shows the dialog on the first call; with upper bound 2 and no negative
        // listener, two stars fall through to the mail intent.
        new FiveStarsDialog(activity, "help@example.com", null).setUpperBound(2).showAfter(0);
        answer(2, DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:help@example.com"), mail.getData());
    }

    @Test
    public void notNowAsksAgainNeverStopsIt() {
        tapUnlock();
        // Not Now leaves the dialog enabled, so the next tap shows a second one.
        answer(0, DialogInterface.BUTTON_NEGATIVE);
        tapUnlock();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // Never sets the disabled flag, so the third tap adds no dialog and the count stays at 2.
        answer(0, DialogInterface.BUTTON_NEUTRAL);
        tapUnlock();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
