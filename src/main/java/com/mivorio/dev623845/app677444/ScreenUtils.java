/*
 * Reads grid sizing from resources: whether the column count adapts to the width, and the width
 * that the configured count is tuned for.
 */
package com.mivorio.dev623845.app677444;

import android.content.Context;

public final class ScreenUtils {

	private ScreenUtils() {
	}

	public static boolean isAutoColumnsEnabled(Context context) {
		return context.getResources().getBoolean(R.bool.auto_columns);
	}

	/** The width, in pixels, at which the configured column count fits best. */
	public static int getRecommendedWidth(Context context) {
		return context.getResources().getDimensionPixelSize(R.dimen.recommended_width);
	}
}
