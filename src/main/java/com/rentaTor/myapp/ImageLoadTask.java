package com.rentaTor.myapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread, keeps it in the ImageCache and
 * shows it on its ImageView while the view's tag still holds its path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String path;

	public ImageLoadTask(final ImageView imageView, final String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(final Void... params) {
		try (InputStream in = imageView.getContext().getAssets().open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return (bitmap != null) ? new BitmapDrawable(imageView.getResources(), bitmap) : null;
		} catch (final IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(final BitmapDrawable drawable) {
		if (drawable == null) {
			return;
		}
		ImageCache.getInstance(imageView.getContext()).put(path, drawable);
		// a recycled view may have been bound to another path meanwhile
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
