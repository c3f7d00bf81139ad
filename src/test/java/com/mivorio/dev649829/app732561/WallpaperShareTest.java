/*
 * Exercises the set-as-wallpaper and share actions from the gallery index's context menu and from
 * the pager's menus. Setting a wallpaper needs the storage permission. It copies the asset photo
 * into a folder under public Pictures, inserts a MediaStore row for the copy, and starts a chooser
 * that wraps an ATTACH_DATA intent for that row. When that cannot start, it falls back to the
 * system picker, or sets the bitmap through WallpaperManager and toasts once on the change
 * broadcast. Sharing sends a content URI served by the app's file provider, and an empty photo
 * entry blocks both actions.
 */
package com.mivorio.dev649829.app732561;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    /**
     * Asset folder holding photo_1.jpg and the rest; the same relative path follows the provider
     * authority in shared URIs.
     */
    private static final String FOLDER = "Gallery123995/gallery_732561_649829_123995/";
    private static final String AUTHORITY = "content://com.mivorio.dev649829.app732561.provider.FileAssetProvider/";
    /**
     * The exact array the screens request and that result callbacks are fed, so the array
     * comparison holds.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void eachMenuCopiesThePhotoAndStartsTheSetAsChooser() throws IOException {
        // Granted up front, so the copy and chooser happen at once with no request.
        shadowOf(app).grantPermissions(STORAGE);
        Gallery123995 index = Robolectric.setupActivity(Gallery123995.class);
        // Group 1 is set-as and the item id is the photo position, 0-based: position 0 →
        // photo_1.jpg, position 1 → photo_2.jpg.
        index.onContextItemSelected(contextItem(1, 0));
        // Copies stay on disk for the rest of the test, so later ones get a counter:
        // wallpaper.jpg, then wallpaper1.jpg, then wallpaper2.jpg.
        assertSetAsStarted(index, "wallpaper.jpg", "photo_1.jpg");

        Gallery123995_Content pager = openPagerAt(1);
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsStarted(pager, "wallpaper1.jpg", "photo_2.jpg");
        pager.onContextItemSelected(contextItem(1, 0));
        assertSetAsStarted(pager, "wallpaper2.jpg", "photo_2.jpg");
    }

    @Test
    public void withoutPermissionItAsksFirstAndGoesOnOnlyOnAGrant() throws IOException {
        Gallery123995_Content pager = openPagerAt(0);
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        // Request code 2 is what the screens use for this request and what
        // onRequestPermissionsResult must be called with.
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(pager).getLastRequestedPermission().requestedPermissions);
        // Drains the intent Robolectric records for the system request, so the next null check
        // sees only what the app started.
        shadowOf(pager).getNextStartedActivity(); // the system's permission request
        // A denial starts nothing. A later grant resumes the pending action for the same photo,
        // position 0.
        pager.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(pager).getNextStartedActivity());
        pager.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsStarted(pager, "wallpaper.jpg", "photo_1.jpg");

        // when a rationale is due, the dialog comes first and its OK asks
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Gallery123995 index = Robolectric.setupActivity(Gallery123995.class);
        // Position 2 → photo_3.jpg. This is the second copy in this test, hence wallpaper1.jpg.
        index.onContextItemSelected(contextItem(1, 2));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(index).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are dispatched through a message on the main looper, so the request
        // only shows after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        shadowOf(index).getNextStartedActivity();
        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsStarted(index, "wallpaper1.jpg", "photo_3.jpg");
    }

    @Test
    public void withoutChooserItFallsBackToThePickerOrStreamsThePhoto() {
        shadowOf(app).grantPermissions(STORAGE);
        // No activity resolves the chooser here, so starting it throws and the screen sets the
        // wallpaper bitmap itself.
        shadowOf(app).checkActivities(true);
        Gallery123995 index = Robolectric.setupActivity(Gallery123995.class);
        index.onContextItemSelected(contextItem(1, 0));
        assertNull(shadowOf(index).getNextStartedActivity());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts still give one toast, so the success toast follows the one direct
        // set, not every change.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // with the system's picker there, the picker is started instead
        ComponentName picker = new ComponentName("android.picker", "android.picker.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        Gallery123995_Content pager = openPagerAt(0);
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(pager).getNextStartedActivity().getAction());
    }

    @Test
    public void aDeviceThatForbidsWallpaperChangesOffersNoWallpaperItem() {
        // With setting disallowed, DeviceCheck reports wallpaper as disabled and the pager leaves
        // out the item while keeping share.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        assertTrue(DeviceCheck.isWallpaperDisabled());
        Gallery123995_Content pager = openPagerAt(0);
        assertNull(shadowOf(pager).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(pager).getOptionsMenu().findItem(R.id.share));
    }

    @Test
    public void sharedPhotoIsServedThroughTheProvider() throws IOException {
        Gallery123995 index = Robolectric.setupActivity(Gallery123995.class);
        // Group 3 is share; position 0 gives the provider URI for photo_1.jpg.
        index.onContextItemSelected(contextItem(3, 0));
        assertEquals(AUTHORITY + FOLDER + "photo_1.jpg", sharedUri(index).toString());

        Gallery123995_Content pager = openPagerAt(1);
        shadowOf(pager).clickMenuItem(R.id.share);
        Uri uri = sharedUri(pager);
        byte[] photo = assetBytes(FOLDER + "photo_2.jpg");
        // The provider serves the asset bytes unchanged, and its query gives the file name and the
        // byte count as size.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        // A name with no asset behind it must fail on open rather than return an empty stream.
        Uri unknown = Uri.parse(AUTHORITY + FOLDER + "missing.jpg");
        try {
            app.getContentResolver().openInputStream(unknown);
            fail("opened a missing photo");
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the URI that was asked
            // for.
            assertEquals(app.getString(R.string.unable_to_open_file, unknown), e.getMessage());
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherSharedNorSetAsWallpaper() {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery123995 index = Robolectric.setupActivity(Gallery123995.class);
        Gallery123995_Content pager = openPagerAt(0);
        // Both screens get the empty entry at position 0. None of the four actions may then start
        // anything or insert a MediaStore row.
        emptyFirstPhotoEntry(index);
        emptyFirstPhotoEntry(pager);
        index.onContextItemSelected(contextItem(3, 0));
        index.onContextItemSelected(contextItem(1, 0));
        shadowOf(pager).clickMenuItem(R.id.share);
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    /** The screen reads the photo files array with its first entry empty, a string of its own as resources give it. */
    private static void emptyFirstPhotoEntry(android.app.Activity screen) {
        Resources real = screen.getResources();
        // Wraps the real assets, metrics and configuration, so every other lookup answers as
        // before.
        Resources emptied = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] entries = real.getStringArray(id);
                // Only the photo files array is altered; other arrays pass through untouched.
                if (id == R.array.Gallery123995_photo_files) {
                    entries[0] = new String();
                }
                return entries;
            }
        };
        // Puts the wrapper in the field that the screen's getResources answers from, so the screen
        // reads the altered array.
        ReflectionHelpers.setField(screen, "mResources", emptied);
    }

    private static RoboMenuItem contextItem(int group, int position) {
        // The item id carries the photo position and the group id picks the action.
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    private Gallery123995_Content openPagerAt(int position) {
        // index_position picks the pager's starting page, and idling lets its pages load.
        Intent intent = new Intent(app, Gallery123995_Content.class).putExtra("index_position", position);
        Gallery123995_Content pager = Robolectric.buildActivity(Gallery123995_Content.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    private void assertSetAsStarted(android.app.Activity activity, String copyName, String photo) throws IOException {
        // Where the copy is expected: a fixed folder under the public Pictures directory.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Ferdinand Wallpaper/" + copyName);
        assertArrayEquals(assetBytes(FOLDER + photo), Files.readAllBytes(copy.toPath()));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // The newest insert belongs to the copy just made, and its DATA column holds the copy's
        // absolute path.
        ShadowContentResolver.InsertStatement row = inserts.get(inserts.size() - 1);
        assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The shadow resolver numbers insert URIs by the count of inserts so far, so the third
        // insert's row ends in /3. The ATTACH_DATA data must be that row's URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + inserts.size(), setAs.getData().toString());
    }

    private static Uri sharedUri(android.app.Activity activity) {
        // Share goes through a chooser wrapping a JPEG ACTION_SEND whose stream extra is the
        // provider URI.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private byte[] assetBytes(String path) throws IOException {
        // Raw asset bytes, the reference that copies and provider reads are compared with.
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }
}
