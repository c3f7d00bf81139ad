/*
 * Holds the banner placements, whose enum names AdHelper hands to the ad network.
 */
package com.mivorio.dev649829.app732561;

/**
 * Ad settings of the app.
 */
public final class AdSettings {

    /**
     * Where a banner is placed.
     */
    public enum Placement {
        CONTENT
    }

    private AdSettings() {
    }
}
