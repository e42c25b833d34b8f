/*
 * Answers which wallpaper route the app prefers: the chooser, with no legacy helper available;
 * open starts the system picker through ACTION_SET_WALLPAPER.
 */
package com.mivorio.dev623845.app677444;

import android.app.Activity;
import android.content.Intent;

/** The route for platforms without the "set as" chooser. No legacy picker is bundled. */
public final class LegacyWallpaperHelper {

	private LegacyWallpaperHelper() {
	}

	public static boolean prefersChooser() {
		return true;
	}

	public static boolean isAvailable() {
		return false;
	}

	/** Opens the system wallpaper picker. */
	public static void open(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
