package com.rentaTor.myapp;

/**
 * Told which photo of the index was selected.
 */
public interface PhotoClickListener {
	void onPhotoSelected(int position);
}
