/*
 * A process-wide LruCache of decoded asset photos behind a singleton made on first use. Views read
 * it through getDrawable, which starts the given ImageLoadTask on a miss, and that task writes the
 * result back through put once decoding succeeds.
 */
package com.mivorio.dev649829.app732561;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * The app's one cache of decoded asset photos, keyed by asset path and shared by both screens.
 */
public final class ImageCache {
    private static ImageCache instance;

    /**
     * Sized in kilobytes of bitmap memory: an eighth of what the VM may use.
     */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                // Budget example: a 256 MB heap limit gives 268435456 / 1024 / 8 = 32768 KB.
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Counts whole kilobytes with a minimum of 1, so even a tiny bitmap uses
                    // budget. A 1080x1920 ARGB_8888 bitmap counts as 8100.
                    return Math.max(1, value.getBitmap().getByteCount() / 1024);
                }
            };

    private ImageCache() {
    }

    /**
     * Synchronized so that two threads calling at once can't make two caches.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset path, or else sets the task going to load it and
     * returns null.
     */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            // A miss starts a new task on every call, so two views that miss the same path both
            // decode it, and the later put replaces the earlier one. On a hit the task never runs,
            // so it doesn't clear the view.
            task.executeOnExecutor(ImageLoadTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
