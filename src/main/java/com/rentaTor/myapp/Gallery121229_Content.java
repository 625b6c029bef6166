/*
 * Shows one full-size photo. The index_position extra picks a name from the photo files array, and
 * the image under the gallery's asset folder comes from ImageCache at once or, on a cache miss,
 * from an ImageLoadTask once its decode finishes.
 */
package com.rentaTor.myapp;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Photo content.
 * <p>
 * Shows the photo at the "index_position" that the photo index sends.
 */
public class Gallery121229_Content extends Activity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_content);

		// A missing extra gives 0, the first photo.
		int index = getIntent().getIntExtra("index_position", 0);
		String BASEPATH = "Gallery121229/gallery_727596_696517_121229/";
		String imagePath = BASEPATH + getResources().getStringArray(R.array.Gallery121229_photo_files)[index];
		ImageView photo = findViewById(R.id.photo);
		photo.setTag(imagePath);
		BitmapDrawable img = ImageCache.getInstance(this).loadDrawable(imagePath, new ImageLoadTask(photo, imagePath));
		if (img != null) {
			photo.setImageDrawable(img);
			photo.setTag(null);
		}
	}
}
