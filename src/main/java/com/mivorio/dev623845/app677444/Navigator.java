/*
 * Starts activities for the app from one place, passing the intent on unchanged.
 */
package com.mivorio.dev623845.app677444;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

	private Navigator() {
	}

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
