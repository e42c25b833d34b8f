/*
 * Checks photo sharing: the index and the viewer send a content URI for the right photo, and
 * FileAssetProvider answers queries, types and opens for an asset path.
 */
package com.mivorio.dev623845.app677444;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

public class ShareTest extends AppTest {

	/**
	 * Authority prefix of the provider; the asset path follows it.
	 */
	static final String PROVIDER = "content://com.mivorio.dev623845.app677444.provider.FileAssetProvider/";
	/**
	 * Asset folder of the gallery's photos, relative to the assets root.
	 */
	static final String PHOTOS = "Gallery215070/gallery_677444_623845_215070/";

	static Uri sharedStream(Activity activity) {
		// Takes the next started chooser and checks the wrapped send intent before returning its
		// stream URI.
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void sharesThePhotoFromTheIndexAndTheViewer() {
		final Gallery215070 index = WallpaperTest.photoIndex();
		// Group 3 is the share item; the third thumbnail maps to photo_03.jpg, so the file numbers
		// start at 1.
		WallpaperTest.longPress(index, WallpaperTest.thumbnailView(index, 2), 3);
		assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_03.jpg"), sharedStream(index));

		final Gallery215070_Content viewer = Robolectric.setupActivity(Gallery215070_Content.class);
		// Moving the pager without animation makes page 1 current at once, so both the menu share
		// and the long press on that page send photo_02.jpg.
		viewer.pager.setCurrentItem(1, false);
		shadowOf(viewer).clickMenuItem(R.id.share);
		assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_02.jpg"), sharedStream(viewer));
		WallpaperTest.longPress(viewer, ViewerTest.page(viewer, 1).findViewById(R.id.photo), 3);
		assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_02.jpg"), sharedStream(viewer));
	}

	@Test
	public void providerServesAPhotoByItsAssetPath() throws Exception {
		final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		final Uri uri = Uri.parse(PROVIDER + PHOTOS + "photo_02.jpg");
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("photo_02.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// 652 bytes is the asset's length, and the descriptors below report the same length.
			assertEquals(652, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
			// Columns 2 and 3 are read by index, so the cursor must keep the MIME type third and
			// the name fourth.
			assertEquals("image/jpeg", cursor.getString(2));
			assertEquals("photo_02.jpg", cursor.getString(3));
		}
		assertEquals("image/jpeg", resolver.getType(uri));
		try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r")) {
			assertEquals(652, file.getLength());
		}
		try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
			assertEquals(652, file.getLength());
		}
	}

	@Test
	public void providerReportsAMissingPhoto() {
		final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		final Uri uri = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			// For a missing asset the cursor has no size column but still reports the name in
			// column 0.
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
			assertTrue(cursor.moveToFirst());
			assertEquals("missing.jpg", cursor.getString(0));
		}
		try {
			resolver.openAssetFileDescriptor(uri, "r");
			throw new AssertionError("opened a missing photo");
		} catch (FileNotFoundException expected) {
			// The message names the full content URI.
			assertEquals("Unable to open file " + uri, expected.getMessage());
		}
	}
}
