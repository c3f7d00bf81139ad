/*
 * Wraps one AdNetwork.Interstitial for the base class's show-or-run logic, and gates all of it on
 * interstitialEnabled. While that flag is false no load is made, no ad counts as loaded, and
 * actions run at once.
 */
package com.mivorio.dev649829.app732561;

import android.app.Activity;

import ads.AdNetwork;

/**
 * The app's interstitial, on the ad network's interstitial. Its action runs when the ad is
 * dismissed or fails, or at once when no ad is loaded.
 */
public class InterstitialHelper extends InterstitialHelperBase {
    private final AdNetwork.Interstitial interstitial = new AdNetwork.Interstitial();

    @Override
    protected int getAdState() {
        return AdState.RUN_ON_DISMISS_OR_FAILURE;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return interstitial.show(activity);
    }

    @Override
    protected boolean isAdAvailable() {
        return interstitialEnabled;
    }

    @Override
    protected boolean isAdLoaded() {
        // Short-circuits, so a disabled helper never asks the network.
        return isAdAvailable() && interstitial.isLoaded();
    }

    @Override
    protected void loadAd() {
        if (isAdAvailable()) {
            interstitial.load();
        }
    }
}
