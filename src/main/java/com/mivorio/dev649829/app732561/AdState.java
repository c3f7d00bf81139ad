/*
 * Plain int codes, not an enum, that an interstitial helper returns from getAdState.
 * InterstitialHelper always returns RUN_ON_DISMISS_OR_FAILURE, and GalleryIndexTest expects every
 * code to run the action at once when no ad is loaded.
 */
package com.mivorio.dev649829.app732561;

/**
 * When InterstitialHelperBase runs its action, relative to the interstitial ad.
 */
public final class AdState {
    /** The action runs before the ad is shown. */
    public static final int RUN_FIRST = 0;
    /** The action runs at once, whether or not an ad is shown. */
    public static final int RUN_NOW = 1;
    /** The action runs when the ad is dismissed. */
    public static final int RUN_ON_DISMISS = 2;
    /** The action runs when the ad is dismissed or fails. */
    public static final int RUN_ON_DISMISS_OR_FAILURE = 3;

    private AdState() {
    }
}
