package com.rentaTor.myapp;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the activities that a screen opens.
 */
public final class IntentLauncher {
	public static void launch(final Activity activity, final Intent intent) {
		activity.startActivity(intent);
	}
}
