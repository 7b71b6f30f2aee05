package com.dormetor.photovault;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: files on the device's storage, the start of MainActivity, and grid cells. */
final class Vault {

    /**
     * Each test gets a vault of its own on its own storage, AsyncTasks that run at once (their
     * results arrive on the main looper), and no media provider: Robolectric's refuses the _data
     * column that a legacy app (target SDK 28) writes, and its inserts and deletes are recorded.
     */
    static void reset() {
        ChoosePhotos.hideImage = Environment.getExternalStorageDirectory().getPath() + "/.photovault";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
    }

    static ActivityController<MainActivity> start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static File photo(String dir, String name) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    /** The cell on the screen that shows the file with this name. */
    static View cell(android.app.Activity activity, String name) {
        idle();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (new File((String) adapter.getItem(i)).getName().equals(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not on the grid");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
