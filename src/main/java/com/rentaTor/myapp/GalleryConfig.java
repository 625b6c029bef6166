package com.rentaTor.myapp;

import android.content.Context;

/**
 * The gallery's settings, kept in its resources.
 */
public final class GalleryConfig {
	public static int getCategoryId(final Context context) {
		return context.getResources().getInteger(R.integer.gallery_category_id);
	}
}
