/*
 * Answers device questions from Build and the system services, and opens store links. The store
 * helpers share getPackageName, which turns a "details?id=" sublink into a package name or null.
 * Each store then builds its own link form from that name, and openUri tries an app link before a
 * web link.
 */
package com.mivorio.dev649829.app732561;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * Questions about the device: whether it lets the app change the wallpaper, and which store it
 * runs.
 */
public final class DeviceCheck {
    private static final String DETAILS_PREFIX = "details?id=";

    private DeviceCheck() {
    }

    /**
     * Returns true on a device that lets no app change the wallpaper. It asks through
     * MivorioApplication, because the screens ask while they are being constructed.
     */
    public static boolean isWallpaperDisabled() {
        // MivorioApplication must already have run onCreate, or getInstance returns null here.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Below API 24 this is false without asking the manager, because isSetWallpaperAllowed is
        // an API 24 call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
    }

    public static boolean isAmazonDevice() {
        // The manufacturer is compared ignoring case, so "amazon" matches too.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Gives the Amazon listing for the package that a store sublink names: "details?id=P" gives
     * "android?p=P". Gives "" when the sublink names no package, such as a developer page.
     */
    public static String getAmazonPackageName(String sublink) {
        String packageName = getPackageName(sublink);
        // The null from getPackageName becomes an empty string here, while getOtherStoreUri keeps
        // it as null.
        return packageName == null ? "" : "android?p=" + packageName;
    }

    /**
     * Tells whether the device's maker runs a store of its own: Samsung's devices.
     */
    public static boolean isOtherStore() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Gives the maker's store link for the package that the sublink names, or null when it names
     * none.
     */
    public static String getOtherStoreUri(Context context, String sublink) {
        String packageName = getPackageName(sublink);
        return packageName == null ? null : "samsungapps://ProductDetail/" + packageName;
    }

    /**
     * Views appUri, else webUri, else shows a toast that the store link can't be opened.
     */
    public static void openUri(Context context, String appUri, String webUri) {
        // Short-circuit: webUri is tried only when no activity takes appUri, and the toast shows
        // only when both fail.
        if (!view(context, appUri) && !view(context, webUri)) {
            Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean view(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Needed because the context may be an Application, which can start an activity only in a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static String getPackageName(String sublink) {
        // The prefix must open the string exactly and is case-sensitive. A null sublink throws
        // NullPointerException.
        return sublink.startsWith(DETAILS_PREFIX) ? sublink.substring(DETAILS_PREFIX.length()) : null;
    }
}
