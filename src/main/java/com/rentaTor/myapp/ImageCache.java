package com.rentaTor.myapp;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared cache of the decoded photos and thumbnails, keyed by asset path.
 */
public final class ImageCache {
	private static ImageCache instance;
	private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

	public static synchronized ImageCache getInstance(final Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * @return the cached drawable for path, or null after starting the task that loads it
	 */
	public BitmapDrawable loadDrawable(final String path, final ImageLoadTask task) {
		BitmapDrawable drawable = drawables.get(path);
		if (drawable == null) {
			task.execute();
		}
		return drawable;
	}

	void put(final String path, final BitmapDrawable drawable) {
		drawables.put(path, drawable);
	}
}
