/*
 * A holder for the playback Status enum that can't itself be instantiated.
 */
package com.mivorio.dev649829.app732561;

/**
 * Playback state that the audio service broadcasts.
 */
public final class PlaybackState {

    public enum Status {
        Playing,
        Paused
    }

    private PlaybackState() {
    }
}
