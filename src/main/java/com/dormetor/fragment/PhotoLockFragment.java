/*
 * Shows the photos held in the vault directory as a selectable grid and moves selected ones back
 * to a normal storage folder. On create, init checks the storage permission and starts
 * GetHidenPhotos, which lists the vault directory off the main thread and then binds an
 * ImageAdapter over the shared photosPaths list. A long press puts the grid into selection mode.
 * The adapter keeps checked positions and toggles the add and unlock buttons. Pressing unlock
 * shows a rating dialog and runs Unlockphotos, which moves each checked file to the folder
 * recorded in MediaDB, registers it with MediaStore and calls init again to reload the grid.
 */
package com.dormetor.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dormetor.fivestar.FiveStarsDialog;
import com.dormetor.fivestar.NegativeReviewListener;
import com.dormetor.fivestar.ReviewListener;
import com.dormetor.photovault.ChoosePhotos;
import com.dormetor.photovault.FullScreenImage;
import com.dormetor.photovault.R;
import com.dormetor.utils.MediaDB;
import com.dormetor.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Both review listener interfaces are implemented so the rating dialog started by the unlock
 * button can report back here; both callbacks do nothing.
 */
public class PhotoLockFragment extends Fragment implements NegativeReviewListener, ReviewListener {

    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    ProgressDialog loading = null;
    ImageButton addButton, unlockImagebutton;
    /**
     * Shared by the adapter's click handlers: set by a long press and cleared once the last
     * checked tile is unchecked. While true, taps toggle selection instead of opening the viewer.
     */
    public boolean enableSelectionMode = false;
    /**
     * Backing list for the adapter. It is filled on a background thread by GetHidenPhotos and only
     * bound to the grid after that task finishes; init replaces it with a new empty list on every
     * call.
     */
    ArrayList<String> photosPaths;
    GridView gridView;
    boolean permission;
    View view;
    ImageLoader imageLoader;
    ImageAdapter imageAdapter;
    private DisplayImageOptions options;
    RelativeLayout layout, lay_nodata;
    SharedPreferences sharedPrefs;
    public static boolean isRefresh = false;

    private static final String DEFAULT_NEVER = "Never";
    private static final String DEFAULT_POSITIVE = "Ok";
    private static final String DEFAULT_NEGATIVE = "Not Now";
    private static final String DEFAULT_TEXT = "How much do you love our app?";
    private static final String DEFAULT_TITLE = "Rate this app";
    private static final String SP_NUM_OF_ACCESS = "numOfAccess";
    private static final String SP_DISABLED = "disabled";
    private static final String TAG = FiveStarsDialog.class.getSimpleName();
    private String rateText = null;
    private String title = null;
    private String supportEmail;
    private AlertDialog alertDialog;
    private RatingBar ratingBar;
    private TextView contentTextView;
    private int upperBound = 4;
    private View dialogView;
    private ReviewListener reviewListener;
    private NegativeReviewListener negativeReviewListener;

    private TextView mTitleView;
    private boolean mFabIsShown;
    private View mFab;
    private View mFlexibleSpaceView;

    private int mActionBarSize;
    private int mFlexibleSpaceHeight;
    private int mFlexibleSpaceImageHeight;
    private int mFlexibleSpaceShowFabOffset;

    private int mFabMargin;
    /**
     * Passed to the rating dialog's setForceMode; nothing in this class changes it from false.
     */
    private boolean isForceMode = false;


    public PhotoLockFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is not attached to container here because the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_photo, container, false);

        // init must run after view is assigned, since every widget lookup goes through view.
        init();
        return view;
    }

    /**
     * Rebuilds the screen from scratch: loader options, widget lookups, a new empty photosPaths,
     * the default button state and a fresh background listing. It runs again after an unlock and
     * from onStart when isRefresh is set. A new adapter is created only if the new listing is
     * non-empty.
     */
    public void init() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // The stub drawable is shown while a thumbnail loads and for empty URIs. RGB_565 uses two
        // bytes per pixel instead of four and drops alpha, and decoded images are cached in memory
        // and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.iv_photo_back)
                .showImageForEmptyUri(R.drawable.iv_photo_back)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        isRefresh = false;

        lay_nodata = view.findViewById(R.id.lay_nodata);
        layout = view.findViewById(R.id.layout);
        addButton = view.findViewById(R.id.addImageButton);
        unlockImagebutton = view.findViewById(R.id.unlockImagebutton);

        gridView = view.findViewById(R.id.gridview);
        photosPaths = new ArrayList<>();
        // Starts in the non-selection state; the adapter's click handler swaps these two buttons
        // when the checked count moves between zero and nonzero.
        unlockImagebutton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);

        // Without the permission no listing task is started, and nothing in this class starts one
        // when the permission answer arrives; only a later init call loads the grid.
        permission = isStoragePermissionGranted();
        if (permission) {
            new GetHidenPhotos().execute();
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChoosePhotos.class);
                // Started through the activity with request code 12, so the result is delivered to
                // the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 12);
            }
        });

        unlockImagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // imageAdapter stays null until the first non-empty listing, so before that a
                // press does nothing.
                if (imageAdapter != null) {

                    ArrayList<String> checkedItems = imageAdapter.getCheckedItems();

                    FiveStarsDialog.OnEventListener onEventListener = new FiveStarsDialog.OnEventListener() {
                        @Override
                        public void click() {
                        }
                    };
                    // On every press the rating dialog is built and passed to showAfter(0) before
                    // the selection is checked, even if nothing is selected; its event listener is
                    // empty.
                    new FiveStarsDialog(getActivity(), Utils.getFromUserDefaults(getActivity(), "valid_email"), onEventListener)
                            .setRateText("PhotoVault")
                            .setTitle("Rate this app")
                            .setForceMode(isForceMode)
                            .setUpperBound(2)
                            .setNegativeReviewListener(PhotoLockFragment.this)
                            .setReviewListener(PhotoLockFragment.this)
                            .showAfter(0);


                    // checkedItems is a new list built by the adapter, so the task works on a
                    // snapshot of the selection.
                    if (checkedItems.size() > 0) {
                        new Unlockphotos(checkedItems).execute();
                    } else {
                        Toast.makeText(getActivity(), "Select at least one photo", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.e("onstart", "true");
        // A nonzero photo_count in user defaults triggers a notice naming that count. Pressing OK
        // stores 0 so it does not return on the next start; closing the dialog any other way
        // leaves the count and the notice shows again.
        if (Utils.getIntegerFromUserDefaults(getActivity(), "photo_count") > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getActivity().getResources().getString(R.string.app_name));
            builder.setMessage("To hide" + " " + Utils.getIntegerFromUserDefaults(getActivity(), "photo_count") + " SD card photos" + " " + "move photos to internal storage.")


                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.saveIntegerToUserDefaults(getActivity(), "photo_count", 0);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }


        // isRefresh is static and public, so another screen can set it to force a reload the next
        // time this fragment starts.
        if (isRefresh) {
            init();
            isRefresh = false;
        }
    }

    @Override
    public void onNegativeReview(int stars) {

    }

    @Override
    public void onReview(int stars) {

    }

    /**
     * Moves each selected vault file back to a regular folder on a background thread, reports
     * "moved/total" progress in the ProgressDialog, and reloads the grid through init when done.
     */
    public class Unlockphotos extends AsyncTask<Void, String, Void> {

        ArrayList<String> checkedItems;

        public Unlockphotos(ArrayList<String> checkedItems) {
            this.checkedItems = checkedItems;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Any exception while creating or showing the dialog is swallowed, and the task
                // continues.
                loading = new ProgressDialog(getActivity());
                loading.setMessage("Decrypt Photos... ");
                loading.show();
            } catch (Exception e) {

            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            int totalFilesToMove = checkedItems.size();
            int filesmoved = 0;
            // One MediaDB connection serves the whole loop and is closed after it; entries are
            // looked up and deleted by the vault file's name.
            MediaDB db = new MediaDB(getActivity());
            db.open();

            for (int i = 0; i < checkedItems.size(); i++) {


                File fileInVault = new File(checkedItems.get(i));
                Log.e("old path", "" + checkedItems.get(i));

                String parentDir, orgPath;
                // Lookup is by file name only. If no path is recorded (null or empty, both caught
                // by TextUtils.isEmpty), the file goes to the root of external storage. Example:
                // recorded path /sdcard/DCIM/Camera/a.jpg gives parentDir /sdcard/DCIM/Camera, and
                // newFile is that folder plus the vault file's name.
                orgPath = db.originalPath(fileInVault.getName());

                Log.e("orgPath", "" + orgPath);

                if (!TextUtils.isEmpty(orgPath)) {
                    parentDir = new File(orgPath).getParent();
                } else {
                    parentDir = Environment.getExternalStorageDirectory().getPath();
                }

                Log.e("parentDir", "" + parentDir);
                // The result of creating the folder is ignored; if it fails, the rename fails and
                // then the copy throws, so the file is skipped.
                createdir(parentDir);
                File newFile = new File(parentDir + "/" + fileInVault.getName());

                // renameTo only succeeds within one filesystem. When it fails, for example between
                // internal storage and an SD card, the file is copied and then the vault copy is
                // deleted. A failed copy leaves the vault copy and its MediaDB entry in place.
                if (fileInVault.renameTo(newFile)) {
                    // Inserting a MediaStore row with the file's path and notifying that URI makes
                    // the restored photo visible to gallery apps.
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, newFile.lastModified());

                    getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    getActivity().getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);

                    filesmoved++;
                    // Only files that actually moved are counted. Skipped files are not counted,
                    // so with one failure out of three the last message reads "2/3".
                    publishProgress(filesmoved + "/" + totalFilesToMove);

                    // The database entry is removed only after the file is in its new place.
                    db.deletePath(fileInVault.getName());
                } else {
                    try {
                        copyFile(fileInVault, newFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }


                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, newFile.lastModified());
                    getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    getActivity().getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);

                    filesmoved++;
                    publishProgress(filesmoved + "/" + totalFilesToMove);

                    db.deletePath(fileInVault.getName());
                    // The vault copy is deleted last, after the copy and the database update; the
                    // delete result is not checked.
                    fileInVault.delete();
                }


            }
            db.close();

            // A single broadcast after the loop asks for external storage to be rescanned. It uses
            // a scan-file intent on KITKAT and later, and a media-mounted intent on older
            // versions.
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                getActivity().sendBroadcast(mediaScanIntent);

            } else {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the string passed to publishProgress, so the dialog reads for example
            // "3/5 Decrypt Photos... ".
            loading.setMessage(values[0] + " " + "Decrypt Photos... ");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (loading.isShowing())
                    loading.dismiss();
            } catch (Exception e) {

            }
            // Reloading from the vault directory drops the restored files from the grid.
            init();
            Toast.makeText(getActivity(), "Photos Decryption Done", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates dirpath and any missing parents unless it already exists as a directory. The outcome
     * is only logged and never returned, so callers cannot tell whether it worked.
     */
    public void createdir(String dirpath) {

        File destdir = new File(dirpath);
        if (destdir.exists() && destdir.isDirectory()) {
            Log.e("is directory", "true");
        } else {
            try {
                if (destdir.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Streams src into dst in 1 KB chunks, overwriting dst. When both absolute paths are equal
     * nothing is copied, because opening dst for writing would truncate the file being read. It
     * returns true in both cases, so a failure shows up only as an IOException.
     */
    private boolean copyFile(File src, File dst) throws IOException {

        if (!src.getAbsolutePath().equals(dst.getAbsolutePath())) {
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(dst);
                try {
                    // Transfer bytes from in to out
                    byte[] buff = new byte[1024];
                    int len;
                    // read returns -1 at end of file, which ends the loop; each pass writes only
                    // the len bytes actually read.
                    while ((len = in.read(buff)) > 0) {
                        out.write(buff, 0, len);
                    }
                } finally {
                    // The nested finally blocks close out and then in, even when a read or write
                    // throws.
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        }

        return true;

    }

    /**
     * Binds vault paths to grid tiles and keeps the selection in booleanArray keyed by list
     * position. mList is the very list passed in, here photosPaths.
     */
    public class ImageAdapter extends ArrayAdapter<String> {
        LayoutInflater mInflater;
        Context mContext;
        /**
         * Missing keys read as false, so every tile starts unchecked. Keys are positions, so the
         * selection is only meaningful while mList keeps its order.
         */
        SparseBooleanArray booleanArray;
        ArrayList<String> mList = new ArrayList<>();

        public ImageAdapter(Context context, int resourceId, ArrayList<String> list) {
            super(context, resourceId, list);
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            booleanArray = new SparseBooleanArray();
            mList = list;
        }

        /**
         * Returns the paths of checked positions, in list order.
         */
        public ArrayList<String> getCheckedItems() {

            ArrayList<String> checkedItems = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    checkedItems.add(mList.get(i));
                }
            }
            return checkedItems;
        }

        public Integer getCheckedcounts() {
            Integer in = 1;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    in++;
                }
            }
            return in;
        }

        /**
         * Counts checked positions starting from 0. The click handler uses this count to end
         * selection mode and to choose which button is shown.
         */
        public Integer getCheckedCountForTextView() {
            Integer in = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    in++;
                }
            }
            return in;
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            // Positions double as item ids, which holds because mList is not reordered by this
            // adapter.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // ViewHolder pattern: child views are looked up only when a tile is first inflated,
            // and recycled tiles reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.imagegrid, null);
                holder = new ViewHolder();
                holder.folderpicture = convertView.findViewById(R.id.picture);
                holder.mCheckBox = convertView.findViewById(R.id.rememberMeCheckBox);
                holder.picture1 = convertView.findViewById(R.id.picture1);
                convertView.setTag(holder);
            } else {
                // view already defined, retrieve view holder

                holder = (ViewHolder) convertView.getTag();
            }

            // The check state is applied on every bind because a recycled tile may still show the
            // look of the position it held before.
            final Boolean checkState = booleanArray.get(position);
            if (checkState) {
                holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                // #55000000 is black at alpha 0x55, about one third opacity, which dims the
                // selected tile.
                holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.mCheckBox.setBackgroundResource(0);
                holder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            final String path = mList.get(position);
            try {

                imageLoader.displayImage("file://" + path, holder.folderpicture, options);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is attached on each bind and captures the current position, so a
            // recycled tile acts on its new item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enableSelectionMode) {

                        // Flips this position's state and redraws the tile to match. Example: a
                        // long press turns selection mode on and clicks, so the count becomes 1
                        // and unlock replaces add. Tapping the same tile again brings the count to
                        // 0, ends selection mode and shows add again.
                        boolean value = booleanArray.get(position);

                        ImageButton btn = v.findViewById(R.id.rememberMeCheckBox);
                        ImageView picture1 = v.findViewById(R.id.picture1);
                        if (value) {
                            btn.setBackgroundResource(0);
                            picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }
                        if (!value) {
                            btn.setBackgroundResource(R.drawable.iv_check_selected);
                            picture1.setBackgroundColor(Color.parseColor("#55000000"));
                        }

                        booleanArray.put(position, !value);
                        int count = getCheckedCountForTextView();

                        if (count == 0) {
                            enableSelectionMode = false;
                        }
                        if (getCheckedCountForTextView() > 0) {
                            addButton.setVisibility(View.GONE);
                            unlockImagebutton.setVisibility(View.VISIBLE);
                        } else {
                            unlockImagebutton.setVisibility(View.GONE);
                            addButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Outside selection mode, a tap opens the full-screen viewer with the
                        // whole path list and the tapped position. It is started through the
                        // fragment with request code 1.
                        Intent intent = new Intent(mContext, FullScreenImage.class);
                        intent.putExtra("MediaObjects", mList);
                        intent.putExtra("Position", position);
                        startActivityForResult(intent, 1);
                    }
                }

            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Selection mode is switched on before performClick, so the forwarded click
                    // toggles this tile instead of opening the viewer.
                    enableSelectionMode = true;
                    v.performClick();
                    return true;
                }
            });


            return convertView;
        }
    }

    /**
     * Caches a tile's three child views: the thumbnail, the check indicator and the overlay that
     * is tinted when the tile is selected.
     */
    static class ViewHolder {
        ImageView folderpicture;
        ImageButton mCheckBox;
        ImageView picture1;
    }

    /**
     * Lists the vault directory off the main thread, then shows either the grid or the empty-state
     * layout on the main thread.
     */
    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            File internalDir = new File(ChoosePhotos.hideImage);
            // listFiles returns null when the path is not a readable directory, which leaves the
            // list empty and leads to the empty-state layout. Every entry is added, with no filter
            // by type, in the order listFiles returns.
            File[] files = internalDir.listFiles();
            if (files != null) {
                for (int j = 0; j < files.length; j++) {
                    File f = files[j];

                    photosPaths.add(f.getPath());
                    Log.d("333", f.getPath());
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (photosPaths.size() > 0) {
                lay_nodata.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                // The new adapter replaces any earlier one, which also clears any earlier
                // selection.
                imageAdapter = new ImageAdapter(getActivity(), R.layout.imagegrid, photosPaths);
                gridView.setAdapter(imageAdapter);
            } else {
                gridView.setVisibility(View.GONE);
                lay_nodata.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is held. On M and later a missing permission
     * starts a request with code 1 and returns false at once, because the answer arrives later.
     * Below M the permission is granted at install, so the method returns true.
     */
    public boolean isStoragePermissionGranted() {
        boolean value = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                value = true;
            } else {

                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                value = false;
            }
        } else {
            value = true;
            Log.v("sdcard", "Permission is granted");
        }

        return value;
    }
}
