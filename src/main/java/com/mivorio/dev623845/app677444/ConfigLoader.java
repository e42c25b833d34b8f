/*
 * Reads the build's source id from resources and answers options-menu items; returning false tells
 * the caller that the item was not consumed here.
 */
package com.mivorio.dev623845.app677444;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public final class ConfigLoader {

	private ConfigLoader() {
	}

	public static int getSourceId(Context context) {
		return context.getResources().getInteger(R.integer.source_id);
	}

	/** dashboard_options_menu holds no item of the loader's own, so every item is passed on. */
	public static boolean handleOptionsItem(Activity activity, MenuItem item) {
		return false;
	}
}
