/*
 * Checks two pieces of shared app setup under Robolectric: the decode format the Glide singleton
 * ends up with, and how the audio receiver updates the static currentAudio and audioPending fields
 * of InterstitialHelperBase.
 */
package com.mivorio.dev649829.app732561;

import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlideAndAudioTest {

    @Test
    public void glideTakesTheManifestModulesDecodeFormat() throws Exception {
        // Reads Glide's private decodeFormat field by reflection, so the test depends on that
        // internal field name.
        Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(Glide.get(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void audioReceiverKeepsThePausedItemOnlyWhileOneIsAwaited() {
        Context context = RuntimeEnvironment.getApplication();
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // the status and the item share the extra's empty name, so the item read is what that
        // extra gives
        Intent paused = new Intent("").putExtra("", "Paused");
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.currentAudio = earlier;

        // When nothing is awaited, a matching broadcast leaves the stored item alone.
        InterstitialHelperBase.audioPending = false;
        receiver.onReceive(context, paused);
        assertSame(earlier, InterstitialHelperBase.currentAudio);

        InterstitialHelperBase.audioPending = true;
        // While awaiting, a null intent and an intent with another action are both ignored, and
        // the wait continues.
        receiver.onReceive(context, null);
        receiver.onReceive(context, new Intent("another.action"));
        assertTrue(InterstitialHelperBase.audioPending);
        assertSame(earlier, InterstitialHelperBase.currentAudio);

        // The matching broadcast ends the wait and replaces the stored item.
        receiver.onReceive(context, paused);
        assertFalse(InterstitialHelperBase.audioPending);
        // Compared by identity with the test's own read of the same extra.
        assertSame(paused.getParcelableExtra(""), InterstitialHelperBase.currentAudio);
    }
}
