/*
 * Checks the hand-off from the vault grid to FullScreenImage: a tap on the second cell starts an
 * intent whose Position is 1 and whose list holds all three vault photos.
 */
package com.dormetor.photovault;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenImageTest {

    @Test
    public void aTapOnTheSecondOfThreePhotosOpensPageTwoOfThree() throws Exception {
        Vault.reset();
        Vault.photo(ChoosePhotos.hideImage, "a.jpg");
        Vault.photo(ChoosePhotos.hideImage, "b.jpg");
        Vault.photo(ChoosePhotos.hideImage, "c.jpg");
        MainActivity activity = Vault.start(true).get();
        // Delivers the vault listing so the grid has its cells before the tap.
        Vault.idle();

        ((GridView) activity.findViewById(R.id.gridview)).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ViewPager pager = (ViewPager) Robolectric.buildActivity(FullScreenImage.class, intent).setup().get()
                .findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }
}
