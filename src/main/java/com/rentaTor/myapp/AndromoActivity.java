package com.rentaTor.myapp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base activity.
 * <p>
 * Holds the hooks that each screen fills in: its layout, titles, child
 * activities and content ad. initializeActivity puts them together.
 */
public abstract class AndromoActivity extends Activity {

	protected abstract boolean shouldShowAds();

	public abstract String[] getActivityClasses();

	protected abstract String getActivityTitle();

	protected abstract String getScreenTitle();

	protected abstract boolean hasAdLayout();

	protected abstract void setContentLayout();

	/**
	 * Load the content ad. Screens that show ads put them in their own layout.
	 */
	public void loadContentAd() {
	}

	/**
	 * Sets the content layout and the screen title, then loads the content
	 * ad where this screen shows ads and its layout has room for one.
	 */
	protected void initializeActivity() {
		setContentLayout();
		setTitle(getScreenTitle());
		if (shouldShowAds() && hasAdLayout()) {
			loadContentAd();
		}
	}

	/**
	 * Checks the ad-layout tag that the root of the current content layout carries.
	 */
	public static class AdLayoutChecker {
		public boolean checkLayout(final Context context, final String tag) {
			ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
			View root = (content != null) ? content.getChildAt(0) : null;
			return (root != null) && tag.equals(root.getTag());
		}
	}
}
