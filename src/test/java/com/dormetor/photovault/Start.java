package com.dormetor.photovault;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the user grants the storage permission, and MainActivity is
 * launched. Prints what the vault screen shows and writes it to target/screen.png.
 * Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The vault is listed by an AsyncTask: wait until its result is on the screen.
        View noData = activity.findViewById(R.id.lay_nodata);
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        for (int i = 0; i < 100 && noData.getVisibility() != View.VISIBLE && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Vault folder: " + ChoosePhotos.hideImage);
        if (noData.getVisibility() == View.VISIBLE) {
            System.out.println("The vault is empty: the screen shows the empty-vault layout.");
        } else {
            System.out.println("The grid lists " + grid.getAdapter().getCount() + " photos.");
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen is in target/screen.png");
    }
}
