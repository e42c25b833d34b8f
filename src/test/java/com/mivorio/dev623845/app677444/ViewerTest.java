/*
 * Checks the photo viewer: pages show their own photo, title and caption, and the captions toggle
 * reaches built pages and outlives recreation.
 */
package com.mivorio.dev623845.app677444;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ViewerTest extends AppTest {

	static View page(Gallery215070_Content viewer, int position) {
		// fragmentRefs holds weak references, so this works only for pages the adapter has built
		// and still keeps.
		final Fragment fragment = viewer.pagerAdapter.fragmentRefs.get(position).get();
		return fragment.getView();
	}

	static int captionVisibility(Gallery215070_Content viewer, int position) {
		return page(viewer, position).findViewById(R.id.caption).getVisibility();
	}

	@Test
	public void eachPageShowsItsPhotoTitleAndCaption() throws Exception {
		final Gallery215070_Content viewer = Robolectric.setupActivity(Gallery215070_Content.class);
		assertEquals(3, viewer.pager.getAdapter().getCount());
		// Without the index_position extra the viewer opens on the first photo.
		assertEquals(0, viewer.pager.getCurrentItem());

		// Moving to page 2 without animation makes the pager build that page before the test looks
		// it up.
		viewer.pager.setCurrentItem(2, false);
		final ImageView photo = (ImageView) page(viewer, 2).findViewById(R.id.photo);
		idleUntil(() -> photo.getDrawable() != null);
		assertNotNull(photo.getDrawable());
		assertEquals("Blue", ((TextView) page(viewer, 2).findViewById(R.id.title)).getText().toString());
		assertEquals("A blue photo.", ((TextView) page(viewer, 2).findViewById(R.id.caption)).getText().toString());
		// Page 1 stays alive next to the current page, with its own title.
		assertEquals("Green", ((TextView) page(viewer, 1).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void captionsToggleOnLivePagesAndSurviveRecreation() {
		ActivityController<Gallery215070_Content> controller =
				Robolectric.buildActivity(Gallery215070_Content.class).setup();
		// Captions start visible; one click hides them on both live pages, and a second click
		// shows them again.
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, captionVisibility(controller.get(), 0));
		assertEquals(View.GONE, captionVisibility(controller.get(), 1));
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, captionVisibility(controller.get(), 0));
		assertEquals(View.VISIBLE, captionVisibility(controller.get(), 1));

		// Captions are hidden once more before recreate, so the rebuilt activity must restore the
		// hidden state.
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		controller.recreate();
		final Gallery215070_Content viewer = controller.get();
		// Page 2 is new after recreation, so this checks that pages built later also take the
		// saved state.
		viewer.pager.setCurrentItem(2, false);
		assertEquals(View.GONE, captionVisibility(viewer, 1));
		assertEquals(View.GONE, captionVisibility(viewer, 2));
	}
}
