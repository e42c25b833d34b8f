/*
 * Stand-in for the ad service. No ad network is built into this project: every call loads no ad
 * and leaves the container empty, so the app's screens run without one.
 */
package com.mivorio.dev623845.app677444;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

	private AdLoader() {
	}

	public static void load(Activity activity, LinearLayout container) {
	}

	public static void load(Activity activity, LinearLayout container, AdConfig.Placement placement) {
	}

	public static void loadContentAd(Activity activity, LinearLayout container) {
	}

	public static void notifyCreated() {
	}
}
