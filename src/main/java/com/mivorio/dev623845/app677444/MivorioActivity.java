/*
 * Subclasses supply the layout, the title and whether the up button is suppressed; loadSource and
 * loadAds are empty hooks for them to override.
 */
package com.mivorio.dev623845.app677444;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the section activities: applies the theme, sets the layout and the title, and shows
 * the up button. A detail activity calls setUpActivity itself.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/** Tells whether an option names the app's navigation option. */
	public static class OptionMatcher {
		public boolean matches(Context context, String option) {
			// A null option gives false, since equals is called on the resource string.
			return context.getString(R.string.navigation_option).equals(option);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, which builds the window from it.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		if (!isDetailActivity()) {
			setUpActivity();
		}
	}

	protected void setUpActivity() {
		setContentLayout();
		setTitle(getActivityTitle());
		final ActionBar actionBar = getSupportActionBar();
		// The up arrow appears only when an action bar exists, isHomeEnabled is true and
		// matchesNoneOption is false.
		if (actionBar != null && isHomeEnabled() && !matchesNoneOption()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	protected int getThemeStyle() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean isHomeEnabled() {
		return true;
	}

	protected void loadSource() {
	}

	public void loadAds() {
	}

	protected abstract void setContentLayout();

	protected abstract boolean matchesNoneOption();

	public abstract String[] getActivityClasses();

	protected abstract String getActivityType();

	protected abstract String getActivityTitle();
}
