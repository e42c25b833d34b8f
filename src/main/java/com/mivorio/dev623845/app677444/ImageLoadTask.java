/*
 * Ties one Glide load to the ImageView and the asset path it was started for.
 */
package com.mivorio.dev623845.app677444;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives one photo from Glide, caches it and shows it if the view still waits for that path
 * (its tag), which a recycled view may no longer do.
 */
public class ImageLoadTask extends SimpleTarget<Bitmap> {

	private final ImageView imageView;

	private final String assetPath;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	@Override
	public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
		final BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
		CaptionSettings.getInstance(imageView.getContext()).put(assetPath, drawable);
		// The caller tags the view with the path before loading. If the view was rebound to
		// another path in the meantime, the photo is cached but not shown. Clearing the tag
		// afterwards marks the view as filled.
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
