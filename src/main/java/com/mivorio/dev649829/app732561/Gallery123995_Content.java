/*
 * Shows a swipeable pager of bundled asset photos and lets the user toggle captions, share the
 * current photo or set it as wallpaper. Each page's fragment is built from parallel resource
 * arrays of files, titles and captions. The adapter keeps weak references to live fragments by
 * position, so the caption toggle can reach every live page, and page callbacks reapply the shared
 * captionsVisible flag as pages scroll into view. A wallpaper request first passes through
 * ensureStoragePermission and may resume in onRequestPermissionsResult under code 2.
 * setAsWallpaper then either streams the asset to WallpaperManager, or copies it to Pictures,
 * registers it in MediaStore and opens an attach-data chooser. A receiver registered in onCreate
 * and unregistered in onDestroy shows a success toast when a wallpaper change arrives while
 * wallpaperPending is set.
 */
package com.mivorio.dev649829.app732561;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery123995_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	int selectedIndex = -1;
	/**
	 * When true, onCreate jumps to the page given by the "index_position" extra of the launching
	 * intent.
	 */
	private boolean restoreIndexFromIntent = true;

	//init settings
	private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
	/**
	 * Gates the share entry in the context menu, the share action in the options menu and
	 * createShareIntent itself.
	 */
	private boolean shareEnabled = true;
	/**
	 * Caption state used when there is no saved state; when false, the captions toggle is also
	 * removed from the options menu.
	 */
	private boolean captionsEnabledByDefault = true;
	
	/**
	 * One receiver object per activity, so the instance registered in onCreate is the same one
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared on IOException or by the
	 * receiver, so the success toast appears only for changes this screen started.
	 */
	private boolean wallpaperPending = false;

	@Override
	public void onPageScrollStateChanged(int i) {
		// not applicable
	}

	/**
	 * During a drag, position is the page on the left and position+1 the page coming in, so both
	 * get the current flag without animation; setFragmentCaptions ignores position+1 past the last
	 * page.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// keep adjacent fragments in sync with the caption setting
		setFragmentCaptions(position, captionsVisible, false);
		setFragmentCaptions(position+1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int i) {
		//cleanup
		pager.pageState = null;
		// Reapplies the flag without animation in case the selected page was created before the
		// last toggle.
		setFragmentCaptions(i, captionsVisible, false);
	}

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isStyleActive(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; for example
     * DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage, and any other style
     * passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
    	int styleId = super.getDetailOverridesResId();
    	
    	//special handling for some themes combined with photo activities
    	if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
    	    styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    	} else if (styleId == R.style.DetailOverrides_UnpinnedNoImage) {
    	    styleId = R.style.DetailOverrides_PinnedNoImage;
    	}
    	
    	return styleId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
	

	@Override
	public void onBackPressed() {
		// Perform the standard handling of back
		super.onBackPressed();
	}
	
	/**
	 * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share, while
	 * group 2 does nothing but is still reported as handled; other groups go to the superclass.
	 */
	@Override 
	public boolean onContextItemSelected(MenuItem item) {
	    boolean handled = true;
	    
	    // determine source item position
	    int itemIndex = pager.getCurrentItem();
	    if (itemIndex != -1) {
        	switch (item.getGroupId()) {
        	    case (1):
        	        if (wallpaperEnabled) {
        	            // Setting the wallpaper happens only after the storage permission check,
        	            // either at once or later in onRequestPermissionsResult.
        	            ensureStoragePermission();
        	        }
        	        break;
        	    case (2):	
        		    
        		break;
        	    case (3):
					if (shareEnabled) {
						Intent shareIntent = createShareIntent(itemIndex);
						// createShareIntent returns null when sharing is off or the page has no
						// asset file, so nothing starts in that case.
						if (shareIntent != null) {
						startActivity(shareIntent); }
					}
        		break;
        	    default:
        	        handled = super.onContextItemSelected(item);
            }
		} else {
			handled = super.onContextItemSelected(item);
		}
	    return handled;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery123995_activity_title);
        
        if (savedInstanceState != null) {
            // The saved flag wins over the default; a missing key falls back to true.
            captionsVisible     = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible     = captionsEnabledByDefault;
        }
        
        // Fetched before the adapter exists because getItem hands this cache to every new
        // fragment.
        cacheManager = ImageCache.getInstance(this);
        
        //monitor for wallpaper set status
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        
        //create pager
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        
        // set margins
        int pageMargin= (int) TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // 16 dp converted for the screen density, for example 32 px at density 2.0.
        pager.setPageMargin(pageMargin);
        
        //init adapters
        pager.setAdapter(pagerAdapter);
        // The activity itself receives the page callbacks that keep captions in sync.
        pager.setOnPageChangeListener(this);
        
		// jump to the photo index passed in the intent
		if (restoreIndexFromIntent) {
			Bundle extras = getIntent().getExtras();
			int indexFromIntent = -1;
			if (extras != null) {
				// A missing extra yields -1, which skips the jump below.
				indexFromIntent = extras.getInt("index_position", -1);
			}
			
			if (indexFromIntent != -1) {
				pager.showPage(indexFromIntent, false);
			}
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadBanner(this, adLayout, AdSettings.Placement.CONTENT);	
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        	        
        // Items are added with group ids 1 and 3 only, and onContextItemSelected switches on those
        // groups; every item id is 0.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        // context menu
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Inflate the menu from xml
    	getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    	
        if (menu != null) {
             // Menu items for features that are turned off are removed after inflation, so the XML
             // may declare all of them.
             if (!captionsEnabledByDefault) {
            	 menu.removeItem(R.id.captions);
             }
        
             if (!wallpaperEnabled) {
            	 menu.removeItem(R.id.set_as_wallpaper);
             }
        }
        
        if (shareEnabled) {
        	// Added in code with id R.id.share so the share case in onOptionsItemSelected handles
        	// it; it is always shown on the bar with its own icon.
        	MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        	
        	// Special handling for different icon and for showing without overflow
        	if (shareItem != null) {
        		shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        		shareItem.setIcon(R.drawable.ic_share_black_24dp);
        	}
        }

        // Pass on the intent for other menu items
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
		// Must match the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        
        switch (item.getItemId()) {
            case R.id.captions:
                // toggle captions
                captionsVisible = !captionsVisible;
                
                // Only the current page animates; other live fragments found through the adapter's
                // weak references switch instantly.
                int curItem = pager.getCurrentItem();
                
                // update the current fragment with animation
                setFragmentCaptions(curItem, captionsVisible, true);
                
                //apply it to any preloaded cached fragments - make sure to run captions animation only once
                for(int i = 0; i < pagerAdapter.getCount(); i++) {
                    // An entry may be absent or cleared by destroyItem, so get() can give null and
                    // that page is skipped; a fragment built later reads the new flag in getItem.
                    WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
        			Fragment photoViewFragment = fragRef != null ? fragRef.get() : null;
                    if( i != curItem && photoViewFragment != null) {
                        ((PhotoViewerFragment)photoViewFragment).setCaptionsVisible(captionsVisible, false);
                    }
                }
            	
                break;
            case R.id.set_as_wallpaper:
            	ensureStoragePermission();
                break;
            case R.id.share:
            	// Shares whatever page the pager currently shows.
            	Intent shareIntent = createShareIntent(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;
            default:
            	handled = super.onOptionsItemSelected(item);
                break;
        }
        
        return handled;
    }
    
    @Override
    protected void onPause() {
		super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        // 2 is the code ensureStoragePermission stores in permissionRequestCode before requesting.
        case (2):
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                setAsWallpaper(pager.getCurrentItem());
            }
        return;

        default:
            // Let the super class handle other request types
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same "CaptionState" key written in onSaveInstanceState, defaulting to
            // true.
            captionsVisible     = savedInstanceState.getBoolean("CaptionState", true);
        }
        
        super.onRestoreInstanceState(savedInstanceState);
	}
	
    @Override
	protected void onResume() {
    	super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle
            savedInstanceState) {
		// We need to call the superclass implementation
		// of onSaveInstanceState
		super.onSaveInstanceState(savedInstanceState);
		
        if (savedInstanceState != null) {
            // Stored so the caption choice survives recreation and is read back in onCreate and
            // onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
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
	 * Always set to 2 before a request, so the result arrives in the matching case of
	 * onRequestPermissionsResult.
	 */
	private int permissionRequestCode;
	
	/**
	 * Three paths: if the permission is held, the current page is set as wallpaper at once; if a
	 * rationale should be shown, a dialog asks first and only OK sends the request; otherwise the
	 * request is sent directly. A grant continues in onRequestPermissionsResult.
	 */
	private void ensureStoragePermission() {
	    permissionRequestCode = 2;
	    
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                
                final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            // Cancel sends no request, so the wallpaper is not set.
                            ActivityCompat.requestPermissions(Gallery123995_Content.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                        }
                    }
                };

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.file_save_permission_request))
                .setPositiveButton(android.R.string.ok, dialogClickListener)
                .setNegativeButton(android.R.string.cancel, dialogClickListener)
                .create()
                .show();
            } else {  
                // No explanation needed, we can request the permission.                
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }   	    
	}
	
	/**
	 * Shared caption flag read by getItem, the page callbacks and the toggle, and saved under
	 * "CaptionState".
	 */
	private boolean captionsVisible = captionsEnabledByDefault;
    private ImageCache cacheManager = null;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    /**
     * Static, so a single helper serves every instance of this activity.
     */
    private static MivorioActivity.ActivityHelper navigationHelper = new MivorioActivity.ActivityHelper();

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
    // apply the caption state to the fragment at the given position
    private void setFragmentCaptions(int position, boolean state, boolean animationAllowed) {
        // Out-of-range positions are ignored, which lets onPageScrolled pass position+1 on the
        // last page. FragmentStatePagerAdapter.instantiateItem returns the fragment it already
        // holds for a position, or creates one through getItem.
        if (position >= 0 && position < pagerAdapter.getCount()) {
			final PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (f != null) {
                f.setCaptionsVisible(state, animationAllowed);
            }
        }
    }
        
    /**
     * Builds an ACTION_SEND of type image/jpeg whose stream is a content URI of the app's
     * FileAssetProvider authority followed by the asset path, then wraps it in a chooser; it
     * returns null when sharing is off or the index has no file.
     */
    private Intent createShareIntent(int photoIndex) {
    	//create sharing intent
    	Intent shareIntent = null;
    	
    	if (shareEnabled) {   	
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String photo = getPhotoPath(photoIndex);
            if (photo != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app732561.provider.FileAssetProvider/" + photo));
            } else {
                shareIntent = null;
            }
            
            if (shareIntent != null) {
            	shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
    	}
    	
    	return shareIntent;
    }
    
    /**
     * Gives "" for an index outside the file array or an empty entry; otherwise the gallery asset
     * folder plus the entry, for example entry "a.jpg" becomes
     * ".../gallery_732561_649829_123995/a.jpg".
     */
    private String getPhotoPath(int photoIndex) {
        String[] assetFilenames = getResources().getStringArray(R.array.Gallery123995_photo_files);
        String assetPath = "";

        if (photoIndex >= 0 && photoIndex < assetFilenames.length) {
            if (!assetFilenames[photoIndex].isEmpty()) {
                assetPath = "Gallery123995/gallery_732561_649829_123995/" + assetFilenames[photoIndex];
            }
        }
    	return assetPath;
    }

    private Uri copyPhotoToPictures(int photoIndex, boolean isWallpaper) {
        File out = null;
        Uri outUri = null;
        
        String assetPath = getPhotoPath(photoIndex);
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                // The extension keeps its dot, for example "photo.jpg" gives ".jpg".
                String extension = filename.substring(filename.lastIndexOf("."));
                File thisDir;
                
                String baseName = filename;
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        // Wallpaper copies are named from "wallpaper" with the original extension,
                        // so repeated copies become wallpaper.jpg, wallpaper1.jpg and so on.
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    baseName = "image";
                    extension = ".jpg";
                }
                
                // save to external storage
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // We can use the public external storage directory. 
                    thisDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Ferdinand Wallpaper");
                }else{
                    // We need to use a deprecated way to access the external dir.
                    thisDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Ferdinand Wallpaper");
                }
                
                //make sure output directory exists
                if (!thisDir.exists()) {
                    thisDir.mkdirs();
                }
                
                //get unique filename
                String fileUri = thisDir.getAbsolutePath();
                if (fileUri != null) {
                    fileUri = uniqueFileUri(fileUri,baseName,extension);
                }
                
                if (fileUri != null) {
                    outUri = Uri.parse(fileUri);
                    if (outUri != null) {
                        out = new File(outUri.getPath());
                    }
                }
                
                if (out != null) { 
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws an IOException subtype, which lands in the
                        // catch and shows the failure toast.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), out);
                        
                        //let media scanner see file
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
                        // Broadcasts the new file to the media scanner so media apps can index it.
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                } 
            }
        }
        
        return outUri;
    }
    
    private static String uniqueFileUri(String path, String name, String extension) {
        String outname = name + extension;
        File testfile = new File(path, outname);
        int index = 0;
        
        //find a name that isn't already used
        while (testfile.exists()) {
            index++;
            outname = name + index + extension;
            testfile = new File(path, outname); 
        }
        
        return "file://" + path + File.separator + outname;
    }
    
    /**
     * Two routes: below Gingerbread, when the helper reports no set-as intent, the asset is
     * streamed straight to WallpaperManager. Otherwise the photo is copied to Pictures, its
     * MediaStore row is found or inserted, and an ACTION_ATTACH_DATA chooser is started; if no
     * activity can start, the helper's fallback runs or the asset is streamed directly.
     */
    private void setAsWallpaper(int photoIndex) {
        if (wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallbackHelper.supportsSetAsIntent()) {
            // fallback method - use fixed image as wallpaper
        
            String assetPath = getPhotoPath(photoIndex);
            if (assetPath != "") {
                try {
                    // Set before writing, so the wallpaper-changed broadcast that follows triggers
                    // the success toast; cleared again on failure.
                    wallpaperPending = true;
                    // Try-with-resources closes the asset stream whether or not setStream throws.
                    try (InputStream stream = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(stream);
                    }
                
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            } 
        } else if (wallpaperEnabled) {
            // attempt to set as wallpaper using wallpaper intent
            final String assetPath = getPhotoPath(photoIndex);
            if (assetPath != "") {
                // wallpaperEnabled is true on this branch, so the copy gets a "wallpaper" name.
                Uri selectedImagePath = copyPhotoToPictures(photoIndex, wallpaperEnabled);
                
                // find or add the copied image in the media store
                Uri mediaUri = null;
                File targetFile = new File(selectedImagePath.getPath());
                String path = targetFile.getAbsolutePath();
                
                String[] CONTENT_PROJECTION = { MediaStore.Images.Media._ID };
             
                ContentResolver cr = getContentResolver();
                // Looks up an existing row whose DATA column equals the copy's absolute path.
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, CONTENT_PROJECTION, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
                
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    // The row id is appended to the external images URI, for example id 42 gives
                    // that URI followed by "/42".
                    mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    // A row is inserted only when the copied file exists; otherwise mediaUri stays
                    // null and no chooser is started.
                    if (targetFile.exists()) {
                        ContentValues cv = new ContentValues();
                        cv.put(MediaStore.Images.Media.DATA, path);
                        mediaUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                    }
                }
                if (cursor != null) {
                    // Closed on both the found and insert paths.
                    cursor.close();
                }
                
                //only attempt to set as wallpaper if we got a wallpaper URI
                if (mediaUri != null) {   
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA); 
                    attachIntent.setDataAndType(mediaUri, "image/*"); 
                    attachIntent.putExtra("mimeType", "image/*"); 

                    //attach chooser title
                    Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title)); 
      
                    // Adds FLAG_ACTIVITY_NEW_TASK to the chooser before it starts.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
                    
                    getActivityTitleForAnalytics();
                    
                    try {
                        startActivity(chooser); 
                    } catch (ActivityNotFoundException e) {
                        // Reached when no activity can start the chooser; the helper's fallback is
                        // preferred over writing the asset with WallpaperManager.
                        if (WallpaperFallbackHelper.hasFallback()) {
                            WallpaperFallbackHelper.runFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        }
                                    
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                } 
                            } catch (NullPointerException e3) {
                                // ignored
                            }
                        }
                    }
                }
            } 
        }
    }
    
    /**
     * Copies the descriptor's bytes in 8192-byte chunks; an IOException is logged and rethrown,
     * and the finally block closes the input stream, then the output stream.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File outfile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            int BUFFER = 8192;
            byte data[] = new byte[BUFFER];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outfile));
            int count;
            // read returns -1 at the end, and only count bytes of each chunk are written, since
            // the last chunk is usually short.
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
    	return "Photo";
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
    	return getString(R.string.Gallery123995_activity_title);
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Any wallpaper change, including one made elsewhere, triggers the toast only while a
        	// write from this screen is pending; the flag is then cleared.
        	if (wallpaperPending) {
        		// notify of successful completion
        		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        		wallpaperPending = false;
        	}
        }
     }

    /**
     * fragmentRefs maps page position to a weak reference, so the map can find live fragments
     * without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
	    
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	super.destroyItem(container, position, object);
        	
    		// Clears the reference but keeps the key, so lookups then see a null fragment.
    		WeakReference<Fragment> fragRef = fragmentRefs.get(position);
    		if (fragRef != null) {
    			fragRef.clear();
    		}
        }

        @Override
        public int getCount() {
            // The page count is the length of the file array, read from resources on every call.
            return getResources().getStringArray(R.array.Gallery123995_photo_files).length;
        }

        /**
         * Builds a fragment from the files, titles and captions arrays at the same position, so
         * the title and caption arrays must be at least as long as the file array; it passes in
         * the current captionsVisible and the shared cache.
         */
        @Override
        public Fragment getItem(int position) {
        	Resources resources = getResources();
        	
        	Fragment returnFragment = null;
        	
        	if (resources != null) {
        		String[] files = resources.getStringArray(R.array.Gallery123995_photo_files);
        		String[] titles = resources.getStringArray(R.array.Gallery123995_photo_titles);
        		String[] captions = resources.getStringArray(R.array.Gallery123995_photo_captions);
        	
        		if (files != null && titles != null && captions != null) {
        			returnFragment = PhotoViewerFragment.newInstance("Gallery123995/gallery_732561_649829_123995/" + files[position], titles[position], captions[position], captionsVisible, cacheManager);
        		}
        		
        	}
        	
        	return returnFragment;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	Object obj = super.instantiateItem(container, position);
        	
        	if (obj != null) {
        		// The cast requires getItem to always return a PhotoViewerFragment.
        		PhotoViewerFragment frag = (PhotoViewerFragment) obj;
        		
        		WeakReference<Fragment> fragRef = fragmentRefs.get(position);
        		if (fragRef != null) {
        			fragRef.clear();
        		}
    		
        		// Replaces any earlier reference for this position, so the map holds the most
        		// recent fragment returned for each page.
        		fragmentRefs.put(position, new WeakReference<Fragment>(frag));
        	}
        	
        	return obj;
        }
    }
}
