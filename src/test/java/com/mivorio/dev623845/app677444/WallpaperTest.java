/*
 * Checks setting a photo as wallpaper from the index and from the viewer. It covers the export
 * into public Pictures under a free name and the set-as chooser. It also covers the
 * WallpaperManager route when no app handles the chooser, the storage permission request and its
 * rationale dialog.
 */
package com.mivorio.dev623845.app677444;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class WallpaperTest extends AppTest {

	/**
	 * The permission the wallpaper export needs, which the tests grant or report back.
	 */
	static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/** Builds the long-press menu of a thumbnail or page, and picks the item of that group. */
	static boolean longPress(Activity activity, android.view.View view, int group) {
		// ContextMenuBuilder is the platform's own menu class, so createContextMenu runs the
		// activity's onCreateContextMenu for a registered view.
		final ContextMenu menu = new ContextMenuBuilder(activity);
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			if (item.getGroupId() == group) {
				// The first item of the group is chosen; in these tests group 1 is set as
				// wallpaper and group 3 is share.
				return activity.onContextItemSelected(item);
			}
		}
		throw new AssertionError("no item of group " + group);
	}

	static Gallery215070 photoIndex() {
		return Robolectric.setupActivity(Gallery215070.class);
	}

	static android.view.View thumbnailView(Gallery215070 index, int position) {
		return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
	}

	@Test
	public void indexExportsThePhotoUnderAFreeNameAndOffersTheSetAsChooser() {
		// Granted up front, so the export runs at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		final Gallery215070 index = photoIndex();
		final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GTR Wallpapers");

		// The second thumbnail is exported as wallpaper.jpg with the 652 bytes of photo_02.jpg,
		// and the chooser wraps an ATTACH_DATA intent for it.
		assertTrue(longPress(index, thumbnailView(index, 1), 1));
		final Intent chooser = shadowOf(index).getNextStartedActivity();
		final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertNotNull(attach.getData());
		assertEquals(652, new File(folder, "wallpaper.jpg").length());

		longPress(index, thumbnailView(index, 2), 1);
		longPress(index, thumbnailView(index, 0), 1);
		// Taken names get a counter: the next exports become wallpaper1.jpg and wallpaper2.jpg,
		// with the sizes of the third and the first photo.
		assertEquals(665, new File(folder, "wallpaper1.jpg").length());
		assertEquals(645, new File(folder, "wallpaper2.jpg").length());
	}

	@Test
	public void viewerAsksForStorageThenSetsThroughWallpaperManagerWhenNoAppHandlesIt() throws Exception {
		final Gallery215070_Content viewer = Robolectric.setupActivity(Gallery215070_Content.class);
		viewer.pager.setCurrentItem(2, false);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		// Without the permission, the menu item requests it with request code 2 instead of
		// exporting.
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

		// With checkActivities on, starting an intent that no activity resolves fails, which sends
		// the viewer to WallpaperManager.
		shadowOf(viewer.getApplication()).checkActivities(true);
		viewer.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
		assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// The first WALLPAPER_CHANGED broadcast after setting shows the success toast; the second
		// adds none, so only one toast is ever shown.
		assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void rationaleDialogAsksAgainAndARefusalSetsNothing() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(STORAGE[0], true);
		final Gallery215070 index = photoIndex();
		longPress(index, thumbnailView(index, 0), 1);
		// When a rationale is due, a dialog comes first and no request is made yet.
		assertNull(shadowOf(index).getLastRequestedPermission());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		// Clears the starts queued so far, so the check below sees only what the refusals start.
		shadowOf(index).clearNextStartedActivities();

		index.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
		// A denial and an empty result, as from a cancelled request, both start nothing.
		index.onRequestPermissionsResult(2, STORAGE, new int[0]);
		assertNull(shadowOf(index).getNextStartedActivity());
	}
}
