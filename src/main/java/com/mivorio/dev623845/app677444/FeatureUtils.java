/*
 * Holds this build's wallpaper switch and builds the app's share action.
 */
package com.mivorio.dev623845.app677444;

import android.content.Context;
import android.content.Intent;

public final class FeatureUtils {

	private FeatureUtils() {
	}

	/** This build sets wallpapers. */
	public static boolean isWallpaperDisabled() {
		return false;
	}

	/** A chooser that shares the app's name and its store page as text. */
	public static Intent createShareIntent(Context context) {
		final Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
				+ " market://details?id=" + context.getPackageName());
		return Intent.createChooser(send, context.getString(R.string.share_using));
	}
}
