package com.rentaTor.myapp;

/**
 * Whether this app may set wallpapers.
 */
public final class WallpaperPolicy {
	/**
	 * @return false: setting wallpapers is enabled in this app
	 */
	public static boolean isDisabled() {
		return false;
	}
}
