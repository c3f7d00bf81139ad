package com.mivorio.dev649829.app732561;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class implements a photo index.
 *
 */
public class Gallery123995 extends MivorioActivity {
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means the theme has not yet been looked up; onCreate fills it in.
     */
    int themeId = -1;
    private int lastIndex = -1;
    /**
     * This is fixed when the activity is constructed. It gates both the context menu entry and
     * setAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Set just before this activity changes the wallpaper, and read by WallpaperReceiver.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid with spacing decoration. Any other value gives a plain vertical list.
     */
    private int layoutType = 1;
    int writePermissionRequestCode;
    private int pendingItemId;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery123995_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isStyleActive(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Android lifecycle method called when the activity state is first initialized. Performs
     * initial UI setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register the receiver that confirms a wallpaper change
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is paired with unregisterReceiver in onDestroy. Both must stay in
        // matching lifecycle methods.
        registerReceiver(wallpaperReceiver, filter);

        // If a theme ID isn't set yet, look it up
        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery123995_activity_title);

        // Set up the recycler view for the thumbnails, sizing the grid columns to the screen
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display screen = windowManager.getDefaultDisplay();
            // The grid is sized from the screen. A thumbnail starts at a third of the shorter
            // side, the column count is rounded up so whole columns fill the width, and then the
            // thumbnail shrinks to fit. For 1080x1920: min(360, 640) = 360, 1080 / 360 = 3
            // columns, so the cell is 360. For 1000x1920: 333 gives 3.003 columns, rounded up to
            // 4, so the cell is 250.
            thumbnailSize = Math.min(screen.getWidth() / 3, screen.getHeight() / 3);
            columnCount = screen.getWidth() / thumbnailSize;
            if (columnCount < (double) screen.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // This recomputes the cell so that columnCount cells span exactly the screen width.
            // PhotoViewHolder uses this value for its square thumbnails, so the adapter must be
            // created after this point.
            thumbnailSize = screen.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            // Set the adapter that populates the items on the index screen
            recyclerView.setAdapter(adapter);
        }

        // The ad layout is looked up after setContentView has inflated photo_index_main.
        AdHelper.setupAds(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Populates the activity's overflow menu.
     *
     * @param menu Menu to populate
     * @return boolean Returns true if the menu was populated
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called when a context menu action is selected by the user who long-pressed an item.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Find the item the user is acting on
        int itemId = item.getItemId();
        boolean handled = false;
        // The item id carries the adapter position set in onCreateContextMenu. The group id
        // selects the action: 1 sets the wallpaper and 3 shares. Group 2 is consumed without any
        // action.
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // Set wallpaper
                    if (wallpaperEnabled) {
                        // The request code and pendingItemId are stored because the permission
                        // result arrives later in onRequestPermissionsResult. The code 2 must
                        // match the case there.
                        writePermissionRequestCode = 2;
                        pendingItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            //We do not have permission yet, so request it.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                switch (i) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(
                                                                Gallery123995.this,
                                                                new String[]{
                                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                writePermissionRequestCode);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }

                                        };

                                android.support.v7.app.AlertDialog.Builder builder =
                                        new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                //Show the system permission request dialog
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        writePermissionRequestCode);
                            }
                        } else {
                            // We already have the write permission and it's granted, so we can proceed
                            setAsWallpaper(pendingItemId);
                        }

                    }
                    handled = true;
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // Presume we are sharing a photo for now
                        shareIntent.setType("image/jpeg");
                        String filePath = getPhotoAssetPath(itemId);
                        // An empty path means the photo entry is blank, so nothing is shared.
                        // Otherwise the asset path, relative to the assets folder, is appended
                        // to a content URI. Its authority must match the provider that serves
                        // these assets.
                        if (filePath != "") {
                            // Use our local file service to supply the file as an URI
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev649829.app732561.provider.FileAssetProvider/"
                                            + filePath));
                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
            }
        }
        if (!handled) {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void setContentView() {
        // Inflate the GUI
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Android lifecycle called when the activity is no longer active.  Clean up the
     * wallpaper receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Called when the user selects an options menu item.
     *
     * @param item Menu item that was selected
     * @return boolean Returns true if the action was handled, otherwise false
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called by the system after the user responds to a permission request.
     *
     * @param requestCode  Request code for the permission requested
     * @param permissions  Permissions in the order requested, each one granted or denied.
     * @param grantResults Results for the requested permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // This handles the request made for the wallpaper action. Only the first result is
            // checked because only one permission is asked for. If it is denied, the action is
            // silently dropped.
            case 2: {
                // Check if the user granted the storage permission
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted so we can now set the wallpaper
                    setAsWallpaper(pendingItemId);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Sets the given photo as the system wallpaper
     *
     * @param index Index of the photo on the list
     */
    private void setAsWallpaper(int index) {
        // Do nothing if wallpapers not enabled for this app
        if (!wallpaperEnabled) {
            return;
        }

        // Below API level 9, unless the device is known to support the set-as intent,
        // set the wallpaper directly
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallbackHelper.supportsSetAsIntent()) {
            String filePath = getPhotoAssetPath(index);

            if (filePath == "") {
                // File not found, don't try to set wallpaper
                return;
            }
            try {
                // This flag is set before the change so WallpaperReceiver shows the success toast
                // for the broadcast that follows. It is cleared on failure so that a later
                // wallpaper change made elsewhere shows no toast.
                wallpaperSetPending = true;
                try (InputStream is = getResources().getAssets().open(filePath)) {
                    WallpaperManager.getInstance(this).setStream(is);
                }
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperSetPending = false;
                Toast.makeText(this,
                        R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        // Otherwise the wallpaper is set through an Intent
        else {
            String filePath;
            Uri uri = null;
            Uri tempUri;
            int imageId;
            if (wallpaperEnabled) {
                filePath = getPhotoAssetPath(index);

                if (filePath == "") {
                    // File not found, don't try to set wallpaper
                    return;
                }

                // The set-as intent needs a MediaStore content URI. The asset is therefore first
                // copied to a file under the external Pictures directory, which is why write
                // permission is requested before this point.
                tempUri = copyPhotoToPictures(index, wallpaperEnabled);
                File file = new File(tempUri.getPath());
                String path = file.getAbsolutePath();

                // This looks up an existing MediaStore row for the copied file by its path. The
                // scanner broadcast sent by copyPhotoToPictures is asynchronous, so the row may
                // not exist yet.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                } else {
                    // If no row exists yet, one is inserted directly. If the copy failed, the file
                    // is missing, uri stays null, and nothing is launched.
                    if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);

                        ContentResolver cr = getContentResolver();
                        uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    Intent wrapperIntent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    wrapperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(wrapperIntent);
                    } catch (ActivityNotFoundException e) {
                        // No activity can handle the chooser, so fall back
                        if (WallpaperFallbackHelper.hasFallback()) {
                            WallpaperFallbackHelper.runFallback(this);
                        } else {
                            try {
                                // Set the wallpaper directly from the asset
                                if (filePath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        try (InputStream is = getResources().getAssets().open(filePath)) {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException exc) {
                                // Ignored; the wallpaper is simply not set
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Data adapter class for the index screen that provides thumbnails as well as deep link
     * access to the individual photo views.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private Context context;

        int arrayResId = R.array.Gallery123995_photo_index_files;

        Resources resources = Gallery123995.this.getResources();
        String[] fileNames = resources.getStringArray(arrayResId);

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }


        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail == null) {
                    return;
                }
                // The thumbnails come from photo_index_files, and the full photos come from
                // photo_files through getPhotoAssetPath. Both are read by the same position, so
                // the two arrays must match in order and length. The folder prefix must also match
                // the one in getPhotoAssetPath.
                String fileName = "Gallery123995/gallery_732561_649829_123995/" + fileNames[position];

                ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, fileName);
                // The tag marks this view as waiting for this file. It is cleared when the cache
                // already holds the drawable and it is applied at once.
                photoHolder.thumbnail.setTag(fileName);
                BitmapDrawable tempDrawable = imageCache.getDrawable(fileName, task);
                if (tempDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(tempDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                // Add the context menu listener to photo views only when wallpapers or sharing
                // are actually enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The cells are square, each thumbnailSize wide, so that columnCount cells
                    // fill a grid row.
                    thumbnail.setLayoutParams(new LinearLayout
                            .LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            /**
             * Called when the user taps a thumbnail.  It starts the photo view activity for the
             * user selection.
             */
            @Override
            public final void onClick(View view) {
                int position = getAdapterPosition();
                try {
                    // The detail activity is looked up by name. If the class is absent, the tap
                    // does nothing.
                    Class c = Class.forName(
                            "com.mivorio.dev649829.app732561.Gallery123995_Content");
                    Intent intent = new Intent(Gallery123995.this, c);
                    // If the detail activity is already in the task, the activities above it are
                    // cleared instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ContentLauncher.launch(Gallery123995.this, intent);
                } catch (ClassNotFoundException e) {
                    // If the class isn't found, there isn't much that can be done
                }
            }

            /**
             * Creates the context menu when the user long-presses a thumbnail.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo info) {
                // The adapter position becomes the menu item id, and the group ids 1 and 3 are the
                // ones onContextItemSelected switches on.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Receiver for the wallpaper-changed broadcast that displays a toast after a successful
     * wallpaper change.
     *
     */
    // CHECKSTYLE IGNORE THIS LINE: InnerTypeLast
    private final class WallpaperReceiver extends BroadcastReceiver {

        /**
         * Catches the wallpaper-changed broadcast and displays a message box toast confirming
         * success.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A toast appears only for a change this activity started. Other wallpaper-changed
            // broadcasts are ignored, and the flag is reset after one toast.
            if (wallpaperSetPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Gets the asset path of the photo based on the thumbnail index value. Empty entries
     * return an empty string.
     *
     * @param index Thumbnail index of the photo
     * @return Asset path
     */
    private String getPhotoAssetPath(int index) {
        // Retrieve the individual photo file locations
        String[] fileIds = getResources().getStringArray(R.array.Gallery123995_photo_files);
        String filePath = "";

        // Set up the file path if the ID entry is valid
        if (!fileIds[index].isEmpty()) {
            filePath = "Gallery123995/gallery_732561_649829_123995/" + fileIds[index];
        }
        return filePath;
    }

    /**
     * Takes a photo asset and copies it to the MediaStore in the Pictures folder on the
     * local storage for the device.
     *
     * @param index         Thumbnail index of the photo
     * @param isWallpaper   Is the photo being saved as a wallpaper image
     * @return Uri pointing to the new location
     */
    private Uri copyPhotoToPictures(int index, boolean isWallpaper) {
        String filePath = getPhotoAssetPath(index);
        File file = null;
        Uri fileUri = null;
        if (filePath != "") {
            Uri tempUri = Uri.parse(filePath);
            if (tempUri != null) {
                String filename = tempUri.getLastPathSegment();
                // The suffix keeps the dot, so "beach.png" gives ".png". For a wallpaper, the base
                // name is replaced and the extension kept, which gives "wallpaper.png".
                String suffix = filename.substring(filename.lastIndexOf("."));

                if (isWallpaper) {
                    if ((filename == null) || ("".equals(filename))) {
                        filename = "wallpaper";
                        suffix = ".jpg";
                    } else {
                        suffix = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if ((filename == null) || ("".equals(filename))) {
                        filename = "image";
                        suffix = ".jpg";
                    }
                }

                // Find/create the external Pictures folder to use as the save location
                File appImagesDir = null;
                // getExternalStoragePublicDirectory exists from API level 8. Older devices build
                // the same Pictures subfolder path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    appImagesDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "Ferdinand Wallpaper");
                } else {
                    appImagesDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + "Ferdinand Wallpaper");
                }
                if (!appImagesDir.exists()) {
                    appImagesDir.mkdirs();
                }
                String savePath = appImagesDir.getAbsolutePath();

                // Now get a unique filename for the Pictures folder location
                if (savePath != null) {
                    savePath = uniqueFileUri(savePath, filename, suffix);
                }

                // Use the unique URI as the file location for the new copy
                if (savePath != null) {
                    fileUri = Uri.parse(savePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }

                // Perform the copy operation and save the wallpaper from the asset to the
                //   external storage location
                if (file != null) {
                    try {
                        // openFd works only on assets stored uncompressed. An IOException here is
                        // logged and shown as a failure, and the non-null URI is still returned, so
                        // callers must check that the file exists.
                        copyAssetToFile(getResources().getAssets().openFd(filePath), file);

                        // Update the Pictures folder with the new file image
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        // This asks the media scanner to index the new file so it appears in the
                        // Pictures folder. The indexing happens asynchronously.
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        // trace stack if an exception is thrown
                        e.printStackTrace();
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * Create a unique file URI as a combination of the base path + filename + numeric increment
     * + file suffix.
     *
     * @param basePath Path for the file
     * @param basename Filename root
     * @param suffix   Filename suffix including the extension
     * @return String containing the new full path
     */
    private static String uniqueFileUri(String basePath, String basename, String suffix) {
        File file = null;
        String fileName = basename + suffix;
        file = new File(basePath, fileName);
        int index = 0;
        // The name is probed with an increasing number until it is free. If "wallpaper.jpg" and
        // "wallpaper1.jpg" exist, the result is "wallpaper2.jpg". The bare name is tried before
        // any number.
        while (file.exists()) {
            index++;
            fileName = basename + index + suffix;
            file = new File(basePath, fileName);
        }
        return "file://" + basePath + File.separator + fileName;
    }

    /**
     * Helper method that copies the contents of an AssetFileDescriptor into a File.
     */
    private static void copyAssetToFile(AssetFileDescriptor in, File out) throws IOException {
        OutputStream bufferedOut = null;
        InputStream bufferedIn = null;
        try {
            byte[] buf = new byte[8192];
            bufferedIn = new BufferedInputStream(in.createInputStream());
            bufferedOut = new BufferedOutputStream(new FileOutputStream(out));
            int i = 0;
            // This copies in 8192-byte chunks and writes only the count actually read, stopping
            // when read returns -1.
            while ((i = bufferedIn.read(buf)) != -1) {
                bufferedOut.write(buf, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed whether the copy succeeds or fails. A failure while closing
            // is rethrown to the caller.
            try {
                if (bufferedIn != null) {
                    bufferedIn.close();
                }
                if (bufferedOut != null) {
                    bufferedOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

}
