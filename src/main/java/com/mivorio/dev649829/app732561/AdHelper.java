/*
 * Fills ad layouts with banners and owns the one interstitial that ContentLauncher and the screens
 * share. setupAds puts a CONTENT banner in place and starts the first interstitial load, and
 * onInterstitialFinished starts each later one.
 */
package com.mivorio.dev649829.app732561;

import android.app.Activity;
import android.widget.LinearLayout;

import ads.AdNetwork;

/**
 * Puts the ad network's banners into the screens' ad layouts and keeps the app's interstitial.
 */
public final class AdHelper {
    static final InterstitialHelper interstitialHelper = new InterstitialHelper();

    private AdHelper() {
    }

    public static void setupAds(Activity activity, LinearLayout adLayout) {
        loadBanner(activity, adLayout, AdSettings.Placement.CONTENT);
        interstitialHelper.loadAd();
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
        if (adLayout != null) {
            // Clearing first means a repeat call replaces the banner instead of adding a second
            // one.
            adLayout.removeAllViews();
            // The placement reaches the network as its enum name, "CONTENT".
            adLayout.addView(AdNetwork.newBanner(activity, placement.name()),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Called after every interstitial run: loads the next ad.
     */
    public static void onInterstitialFinished() {
        interstitialHelper.loadAd();
    }
}
