/*
 * Checks the launcher dashboard: its entries, grid columns and navigation, the share option, and
 * how ColumnGridLayoutManager chooses columns.
 */
package com.mivorio.dev623845.app677444;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.ref.WeakReference;

public class DashboardTest extends AppTest {

	/** Starts the launcher that the manifest names, as Android does, and prints its screen. */
	@Test
	@Config(qualifiers = "w800dp-h600dp")
	public void launcherShowsSectionsAndOpensTheGallery() throws Exception {
		// Resolving the launch intent tests the manifest's launcher entry instead of naming a
		// class.
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		final Activity dashboard = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		final RecyclerView recycler = dashboard.findViewById(R.id.recycler);
		// Printing the title and the labels leaves a readable trace of the screen in the test
		// output.
		System.out.println(dashboard.getTitle());
		for (int i = 0; i < recycler.getChildCount(); i++) {
			System.out.println("  [" + ((TextView) recycler.getChildAt(i)).getText() + "]");
		}

		assertTrue(recycler instanceof DetachingRecyclerView);
		// This build lists a single section, so one child holds the only entry.
		assertEquals(1, recycler.getChildCount());
		assertEquals("Photo Gallery", ((TextView) recycler.getChildAt(0)).getText().toString());
		// 800 px wide, 2 columns recommended at 360 px: items of 180 px fit best at 4 columns.
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

		// Tapping the entry must start the gallery by the class name that the adapter resolved.
		recycler.getChildAt(0).performClick();
		assertEquals(Gallery215070.class.getName(),
				shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

		// Detached and attached again at the same width, the grid keeps its columns.
		final ViewGroup parent = (ViewGroup) recycler.getParent();
		// Removing and re-adding the view runs its detach and attach paths.
		parent.removeView(recycler);
		parent.addView(recycler, 0);
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
	}

	@Test
	public void shareOptionSharesTheAppAndOtherItemsPassOn() {
		final Dashboard000 dashboard = Robolectric.setupActivity(Dashboard000.class);
		// clickMenuItem returns true only when the activity consumed the share item.
		assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
		final Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getString(R.string.app_name)));

		// The dashboard does not handle the captions item, so it returns false and starts nothing.
		assertFalse(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
		assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
	}

	/** The example in calculateSpanCount's comment, at this build's recommended width of 360 px. */
	@Test
	public void spanCountKeepsTheItemWidthClosestToTheRecommendedOne() {
		final RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
		// With no view attached yet, the manager keeps the count it is given.
		final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(view.getContext(), 3);
		assertEquals(3, manager.calculateSpanCount(3));
		// The test sets the package-visible weak reference directly instead of attaching the
		// manager to a laid-out view.
		manager.recyclerViewRef = new WeakReference<>(view);

		// A 480 x 100 layout supplies the width that the span calculation reads.
		view.layout(0, 0, 480, 100);
		// Item width 120: span 3 gives 160, span 4 gives 120, span 5 gives 96.
		assertEquals(4, manager.calculateSpanCount(3));
		// Item width 360: spans 1 and 2 both miss by 120, and the smaller span is kept.
		assertEquals(1, manager.calculateSpanCount(1));
	}
}
