/*
 * Stand-in for the permission-rationale dialog that the activity calls under
 * its obfuscated name android.support.v7.app.c.a; no served package holds it.
 * It hands on to android.app.AlertDialog.Builder.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

public class c {
	public static class a {
		private final AlertDialog.Builder builder;

		public a(final Context context) {
			builder = new AlertDialog.Builder(context);
		}

		/** message */
		public a b(final CharSequence message) {
			builder.setMessage(message);
			return this;
		}

		/** positive button */
		public a a(final OnClickListener listener) {
			builder.setPositiveButton(android.R.string.ok, listener);
			return this;
		}

		/** negative button */
		public a b(final OnClickListener listener) {
			builder.setNegativeButton(android.R.string.cancel, listener);
			return this;
		}

		/** creates the dialog */
		public AlertDialog a() {
			return builder.create();
		}
	}
}
