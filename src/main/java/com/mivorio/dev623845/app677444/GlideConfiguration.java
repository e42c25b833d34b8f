package com.mivorio.dev623845.app677444;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide decodes with ARGB_8888, four bytes per pixel, for full colour.
 */
@SuppressWarnings("unused")
public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public final void a(GlideBuilder builder) {
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
