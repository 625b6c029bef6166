/*
 * Stand-in for the ad network, which is not rebuilt here: it serves no ad and
 * leaves the ad layout empty.
 */
package com.rentaTor.myapp;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {
	public static void loadAd(final Activity activity, final LinearLayout adLayout) {
	}
}
