/*
 * Scans the primary storage in the background for image files, and shows them in a grid whose
 * cells toggle a check mark. On Hide, each checked file is renamed into the vault folder.
 * photosPaths, filled by findPhotos, and booleanArray, keyed by grid position, are shared by the
 * adapter and hidePhotos; both index the same list, so that list must not change once the grid has
 * it. Each moved photo is recorded in MediaDB and removed from the media store, and the number
 * that failed to move is saved under photo_count before the screen finishes.
 */
package com.dormetor.photovault;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dormetor.fragment.PhotoLockFragment;
import com.dormetor.utils.MediaDB;
import com.dormetor.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the photos on the primary storage; Hide moves the checked ones into the vault.
 */
public class ChoosePhotos extends AppCompatActivity {

    /** The vault: a hidden folder on the primary storage. */
    public static String hideImage = Environment.getExternalStorageDirectory().getPath() + "/.photovault";

    /**
     * Shared with FullScreenImage: a placeholder while loading or for an empty URI, RGB_565 to use
     * half the bytes per pixel of ARGB_8888, and caching in memory and on disc.
     */
    static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.iv_photo_back)
            .showImageForEmptyUri(R.drawable.iv_photo_back)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    ArrayList<String> photosPaths = new ArrayList<>();
    /**
     * Checked state by grid position; a position never toggled reads as false.
     */
    SparseBooleanArray booleanArray = new SparseBooleanArray();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_photos);
        // The shared ImageLoader must be initialised before any cell asks it to display.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        adapter = new ArrayAdapter<String>(this, R.layout.imagegrid, photosPaths) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.imagegrid, null);
                }
                // The mark is redrawn from booleanArray on every bind, because a recycled
                // convertView may still carry another position's mark; 0 clears the background.
                convertView.findViewById(R.id.rememberMeCheckBox)
                        .setBackgroundResource(booleanArray.get(position) ? R.drawable.iv_check_selected : 0);
                ImageLoader.getInstance().displayImage("file://" + photosPaths.get(position),
                        (ImageView) convertView.findViewById(R.id.picture), options);
                // A new listener is set on every bind, so a tap toggles the position the view
                // shows now, not the one it was first built for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        booleanArray.put(position, !booleanArray.get(position));
                        // Rebinds the cells so the toggled cell redraws its mark.
                        notifyDataSetChanged();
                    }
                });
                return convertView;
            }
        };

        findViewById(R.id.hideButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePhotos();
            }
        });

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                findPhotos(Environment.getExternalStorageDirectory());
                return null;
            }

            // The grid gets the list only once it is whole, as the fragment's grid does.
            @Override
            protected void onPostExecute(Void result) {
                ((GridView) findViewById(R.id.gridview)).setAdapter(adapter);
            }
        }.execute();
    }

    /**
     * Collects the image files under dir, passing over hidden files and folders, the vault among them.
     */
    void findPhotos(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable folder or an I/O error; that branch is simply
        // skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Hidden names are skipped before the directory test, so the .photovault vault is
            // never walked and hidden photos never reappear in the list.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                findPhotos(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                photosPaths.add(file.getPath());
            }
        }
    }

    /**
     * Moves each checked photo into the vault under its own name and records its original path.
     * A photo that can't be renamed (it lies on another filesystem, such as an SD card) stays, and
     * is counted in photo_count.
     */
    void hidePhotos() {
        // Its result isn't checked; a missing vault shows up as failed renames, which are counted.
        new File(hideImage).mkdirs();
        MediaDB db = new MediaDB(this);
        db.open();
        int notMoved = 0;
        // Positions in booleanArray match indexes in photosPaths, because the adapter is built on
        // that same list.
        for (int i = 0; i < photosPaths.size(); i++) {
            if (booleanArray.get(i)) {
                File photo = new File(photosPaths.get(i));
                // A false result leaves the photo where it is and counts it; the vault keeps only
                // the bare file name, so the original path goes to MediaDB under that name.
                if (photo.renameTo(new File(hideImage, photo.getName()))) {
                    db.insertPath(photo.getName(), photo.getPath());
                    // photo still holds the old path after renameTo, since File objects are
                    // immutable, so the original path is both recorded and used to delete the
                    // media store row.
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + " = ?", new String[]{photo.getPath()});
                } else {
                    notMoved++;
                }
            }
        }
        db.close();
        // The count replaces any earlier one, and is written as 0 when every move succeeded.
        Utils.saveIntegerToUserDefaults(this, "photo_count", notMoved);
        // Static flag set before finish, so MainActivity's grid lists the new vault contents when
        // it resumes.
        PhotoLockFragment.isRefresh = true;
        finish();
    }
}
