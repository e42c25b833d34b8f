/*
 * Base for dashboard screens built on the recycler activity. Subclasses decide through two hooks
 * whether the action bar is hidden and whether a content ad is loaded. When the bar is shown,
 * creation works out this screen's position in the configured list of dashboard class names. The
 * options menu adds an always-visible share item. Item selection tries share, then the config
 * loader, then the default handling.
 */
package com.mivorio.dev623845.app677444;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Position of this activity in the dashboard class-name list. It stays -1 when the action bar
     * is hidden or when no entry matches.
     */
    int dashboardIndex = -1;

    private ImageView imageView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            final ActionBar actionBar = this.getSupportActionBar();

            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            if (dashboardIndex == -1) {
                // Entries are class names relative to the app package. For package "p" and entry
                // "Home", the match is the class "p.Home". The first match wins.
                final String[] dashboardClasses = getDashboardClassNames();
                final String myName = this.getClass().getName();
                final String packagePrefix = this.getPackageName() + ".";
                for (int i = 0, len = dashboardClasses.length; i < len; ++i) {
                    final String dashboardClass = dashboardClasses[i];
                    final String myQualifiedName = packagePrefix + dashboardClass;
                    if (myName.equals(myQualifiedName)) {
                        dashboardIndex = i;
                        break;
                    }
                }
            }
        }

        if (shouldShowAds()) {
            // The layout set by the superclass must contain this view id.
            final LinearLayout contentAdLayout =
                this.findViewById(R.id.contentAdLayout);
            AdLoader.loadContentAd(this, contentAdLayout);
        }


        // Called on every create, whether or not an ad was requested.
        AdLoader.notifyCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after the menu resource is inflated, so it sits alongside the resource's
        // items.
        MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both the image and the background drawable are cleared before the field is dropped, so
        // the view stops referencing them after destroy.
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
            this.imageView.setBackgroundDrawable(null);
            this.imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Share is checked first, so the config loader never sees that item.
        if (item.getItemId() == R.id.share) {
            startActivity(FeatureUtils.createShareIntent(this));
            return true;
        } else if (ConfigLoader.handleOptionsItem(this, item)) {
            // handled
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Read once in onCreate to decide whether a content ad is loaded into the content ad layout.
     */
    protected abstract boolean shouldShowAds();

    protected abstract boolean shouldHideActionBar();
}
