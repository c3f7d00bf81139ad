/*
 * Answers wallpaper questions by checking which activities resolve an intent, and starts the
 * system picker as the fallback. supportsSetAsIntent and hasFallback tell callers which path
 * exists before they commit to one.
 */
package com.mivorio.dev649829.app732561;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Tells which ways of setting the wallpaper the device offers, and starts the system's wallpaper
 * picker when the set-as chooser can't be used. It asks the PackageManager through
 * MivorioApplication, as the screens may ask before they have a context of their own.
 */
public final class WallpaperFallbackHelper {

    private WallpaperFallbackHelper() {
    }

    /**
     * Tells whether an app on the device takes ACTION_ATTACH_DATA for an image.
     */
    public static boolean supportsSetAsIntent() {
        return isTaken(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Tells whether an app takes ACTION_SET_WALLPAPER, the system's wallpaper picker.
     */
    public static boolean hasFallback() {
        return isTaken(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void runFallback(Activity activity) {
        // Starts without checking, so callers should first see hasFallback return true, or
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isTaken(Intent intent) {
        // MATCH_DEFAULT_ONLY counts only the activities that an implicit startActivity could
        // reach.
        return !MivorioApplication.getInstance().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
