package com.rentaTor.myapp;

import android.app.Activity;
import android.content.Intent;

/**
 * How a wallpaper is set: this app does not force the "set as" chooser and
 * ships no fallback, so the asset is written directly when no app takes the
 * chooser.
 */
public final class WallpaperHelper {
	public static boolean forceChooser() {
		return false;
	}

	public static boolean hasFallback() {
		return false;
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	public static void runFallback(final Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
