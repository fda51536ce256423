package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which the Android 15 jar the
 * tests run on lacks; this empty class lets the shadow load. The app never uses it.
 */
public final class WallpaperDescription {
}
