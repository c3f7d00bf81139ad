/*
 * Exposes files bundled in the app's assets through a content provider, with a URI's path (minus
 * its leading slash) naming the asset. onCreate caches the AssetManager that the open and query
 * methods share. Both open methods return an asset descriptor or throw FileNotFoundException, and
 * query returns one descriptive row. Insert, update and delete change nothing.
 */
package com.mivorio.dev649829.app732561;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	
	private AssetManager assetManager;
	
	/**
	 * Formats the app's string resource with the URI as its argument.
	 */
	private static String getOpenErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as JPEG, whatever asset it names.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}
	
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath();
		// Strips the leading slash, so a path of "/img/a.jpg" becomes asset name "img/a.jpg". An
		// absent or empty path becomes null.
		path = (path == null || path.isEmpty()) ? null : path.substring(1);
		
		if (path == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));			
		}
		
		try {
			// openFd works only on assets stored uncompressed. Any IOException is rethrown as
			// FileNotFoundException.
			return assetManager.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}
	
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String path = uri.getPath();		
		// Same path mapping as openAssetFile. The MIME filter and options are ignored.
		path = (path == null || path.isEmpty()) ? null : path.substring(1);
		
		if (path == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));			
		}
		
		try {
			return assetManager.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath();		
		path = (path == null || path.isEmpty()) ? null : path.substring(1);
		
		// Size stays 0 when the asset can't be opened, so 0 means unknown.
		long size = 0;
		
		if (path != null) {
			try {
				AssetFileDescriptor afd = assetManager.openFd(path);
				if (afd != null) {				
					size = afd.getLength();
					// The descriptor is opened only to read its length.
					afd.close();				
				}
			} catch (IOException e) {
			}
		}
		
		String[] cursorColumns = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		
		// Columns and row values must change together: a 2048-byte asset gets four values, an
		// unopenable one three.
		if (size != 0) {
			cursorColumns = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		}
		
		MatrixCursor cursor = new MatrixCursor(cursorColumns);
		
		if (size == 0) {
			// DATA holds the last path segment, not a file path.
			cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		} else {
			cursor.addRow(new Object[] {uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
		}
		

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
