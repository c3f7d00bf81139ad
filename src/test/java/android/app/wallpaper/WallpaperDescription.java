package android.app.wallpaper;

/**
 * Test host shim. Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in the
 * signatures of its Android 16 methods, and the SDK 35 android-all jar lacks it, so
 * WallpaperManager can't load under Robolectric without it. Only those methods, which never run
 * on SDK 35, use it; it has no members.
 */
public final class WallpaperDescription {
}
