/*
 * Resolves a theme resource ID from the manifest through PackageManager, and falls back to the
 * application's theme.
 */
package com.mivorio.dev649829.app732561;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up the theme that a context runs under.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    /**
     * Returns the theme of the activity as the manifest gives it, or the application's theme for
     * any other context or an activity without a theme of its own.
     */
    public static int getThemeId(Context context) {
        if (context instanceof Activity) {
            try {
                // getThemeResource already gives the application's theme when the activity
                // declares none.
                return context.getPackageManager()
                        .getActivityInfo(((Activity) context).getComponentName(), 0)
                        .getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // not in the manifest; use the application's theme
            }
        }
        // This is 0 when the application declares no theme either.
        return context.getApplicationInfo().theme;
    }
}
