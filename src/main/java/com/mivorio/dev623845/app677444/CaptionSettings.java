/*
 * Keeps decoded photos in one process-wide memory cache keyed by asset path. getBitmap answers a
 * hit at once; on a miss it starts a Glide load of the asset into the given ImageLoadTask and
 * returns null. The task later calls put, so the next request for that path is a hit.
 */
package com.mivorio.dev623845.app677444;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.util.LruCache;

import com.bumptech.glide.Glide;

/**
 * The app's shared image cache. A photo missing from it is loaded from its asset by Glide, and
 * the ImageLoadTask that receives it puts it here.
 */
public class CaptionSettings {

	static CaptionSettings instance;

	private final Context context;

	/**
	 * The limit is in bytes, an eighth of the heap cap: with 256 MB it is 32 MB, and a 48 x 48
	 * ARGB_8888 bitmap counts 192 row bytes times 48 = 9216.
	 */
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					return value.getBitmap().getRowBytes() * value.getBitmap().getHeight();
				}
			};

	private CaptionSettings(Context context) {
		this.context = context;
	}

	public static synchronized CaptionSettings getInstance(Context context) {
		if (instance == null) {
			instance = new CaptionSettings(context.getApplicationContext());
		}
		return instance;
	}

	/** Returns the cached drawable, or null after handing the load to the task. */
	public BitmapDrawable getBitmap(String assetPath, ImageLoadTask task) {
		final BitmapDrawable cached = cache.get(assetPath);
		if (cached == null) {
			Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(task);
		}
		return cached;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		cache.put(assetPath, drawable);
	}
}
