/*
 * Routes a screen start through the shared interstitial. showOrRun takes the start as its action,
 * and the ad is shown only when showOrRun reports that one is loaded.
 */
package com.mivorio.dev649829.app732561;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a content screen through the app's interstitial.
 */
public final class ContentLauncher {

    private ContentLauncher() {
    }

    /**
     * Starts the intent when the interstitial lets it run, and shows the ad when one is loaded.
     */
    public static void launch(final Activity activity, final Intent intent) {
        boolean adLoaded = AdHelper.interstitialHelper.showOrRun(new Runnable() {
            @Override
            public void run() {
                // With InterstitialHelper this runs when the ad is dismissed or fails, or at once
                // when no ad is loaded.
                activity.startActivity(intent);
            }
        });
        if (adLoaded) {
            AdHelper.interstitialHelper.showAd(activity);
        }
    }
}
