/*
 * Configures the launcher dashboard: its entries come from the activity_000_classes array, ads are
 * shown and the action bar stays visible.
 */
package com.mivorio.dev623845.app677444;

/** The launcher: the dashboard of the app's sections. */
public class Dashboard000 extends DashboardActivity {

	@Override
	protected String[] getDashboardClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean shouldShowAds() {
		return true;
	}

	@Override
	protected boolean shouldHideActionBar() {
		return false;
	}
}
