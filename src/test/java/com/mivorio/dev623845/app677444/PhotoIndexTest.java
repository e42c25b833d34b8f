/*
 * Checks the photo index: each thumbnail gets its own photo through the cache, the grid follows
 * the display width, and a tap opens the viewer at that photo.
 */
package com.mivorio.dev623845.app677444;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PhotoIndexTest extends AppTest {

	/**
	 * Finds a thumbnail by child index, which matches the adapter position while the first rows
	 * are on screen.
	 */
	static ImageView thumbnail(RecyclerView recycler, int position) {
		return recycler.getChildAt(position).findViewById(R.id.thumbnail);
	}

	@Test
	public void eachThumbnailShowsItsOwnPhotoAndACachedOneShowsAtOnce() throws Exception {
		final Gallery215070 index = Robolectric.setupActivity(Gallery215070.class);
		final RecyclerView recycler = index.findViewById(R.id.recycler);
		assertEquals(3, recycler.getChildCount());
		// Waits for all three loads to finish before checking any of them.
		idleUntil(() -> thumbnail(recycler, 0).getDrawable() != null && thumbnail(recycler, 1).getDrawable() != null
				&& thumbnail(recycler, 2).getDrawable() != null);

		// The photos are 32, 40 and 48 pixels wide, in index order; GlideConfiguration asks for ARGB_8888.
		for (int i = 0; i < 3; i++) {
			final Bitmap bitmap = ((BitmapDrawable) thumbnail(recycler, i).getDrawable()).getBitmap();
			assertEquals(32 + 8 * i, bitmap.getWidth());
			assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
			// A null tag proves each ImageLoadTask found its view still waiting for its own path.
			assertNull(thumbnail(recycler, i).getTag());
		}

		// A second bind shows the drawable that the app's cache holds, not a new load.
		final Object cached = thumbnail(recycler, 2).getDrawable();
		// Binding position 2 into the first holder makes the adapter look up the third photo's
		// path, which the cache now holds.
		recycler.getAdapter().onBindViewHolder(recycler.getChildViewHolder(recycler.getChildAt(0)), 2);
		// assertSame rather than equals: this must be the very drawable object from the cache, set
		// synchronously.
		assertSame(cached, thumbnail(recycler, 0).getDrawable());
		// A cache hit clears the tag at once, so no later load can replace the image.
		assertNull(thumbnail(recycler, 0).getTag());
	}

	/** On the default 320 x 470 display: a third of 320 is 106, 320 / 106 rounds up to 4 columns of 80. */
	@Test
	public void gridSizeFollowsTheDisplay() {
		final Gallery215070 index = Robolectric.setupActivity(Gallery215070.class);
		final RecyclerView recycler = index.findViewById(R.id.recycler);
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		assertEquals(80, thumbnail(recycler, 0).getLayoutParams().width);
	}

	@Test
	public void tapOpensTheViewerAtThatPhoto() {
		final Gallery215070 index = Robolectric.setupActivity(Gallery215070.class);
		final RecyclerView recycler = index.findViewById(R.id.recycler);
		// Tapping the second thumbnail must pass its position as index_position.
		recycler.getChildAt(1).performClick();
		final Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery215070_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));

		final ActivityController<Gallery215070_Content> viewer =
				Robolectric.buildActivity(Gallery215070_Content.class, started).setup();
		// The viewer built from that intent opens its pager at the same position.
		assertEquals(1, viewer.get().pager.getCurrentItem());
	}
}
