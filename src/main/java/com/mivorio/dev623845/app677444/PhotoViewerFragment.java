/*
 * Each page carries its path, title, caption and caption state in its arguments, so the platform
 * can rebuild it; the shared cache is handed in directly and looked up again when missing.
 * onCreateView fills the texts, then either shows a cached photo at once or leaves the
 * ImageLoadTask to fill it. It also registers the photo for the long-press menu. The host calls
 * setCaptionVisible on its pages when captions are toggled.
 */
package com.mivorio.dev623845.app677444;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {

	private static final String PATH = "path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_SHOWN = "captionsShown";

	private CaptionSettings captionSettings;

	/**
	 * Null whenever no view exists, which setCaptionVisible uses to skip the view update.
	 */
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsShown, CaptionSettings captionSettings) {
		final Bundle args = new Bundle();
		args.putString(PATH, path);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_SHOWN, captionsShown);
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.captionSettings = captionSettings;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final View view = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(args.getString(CAPTION));
		captionView.setVisibility(args.getBoolean(CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

		// After recreation the fragment is rebuilt from its arguments, without the cache.
		if (captionSettings == null) {
			captionSettings = CaptionSettings.getInstance(getActivity());
		}
		final String path = args.getString(PATH);
		final ImageView photo = view.findViewById(R.id.photo);
		// Tagging before the lookup matters: a load that finishes later checks this tag, and a
		// cache hit clears it below.
		photo.setTag(path);
		final BitmapDrawable cachedImage = captionSettings.getBitmap(path, new ImageLoadTask(photo, path));
		if (cachedImage != null) {
			photo.setImageDrawable(cachedImage);
			photo.setTag(null);
		}
		// The activity builds the long-press menu.
		registerForContextMenu(photo);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		captionView = null;
	}

	/** Keeps the state for a view built later; fades the caption in or out when animate. */
	public void setCaptionVisible(boolean visible, boolean animate) {
		// Writing into the arguments keeps the choice for onCreateView when the page's view is
		// rebuilt later.
		getArguments().putBoolean(CAPTIONS_SHOWN, visible);
		if (captionView == null) {
			return;
		}
		captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (animate) {
			// Fades from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms.
			final AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
			fade.setDuration(300);
			captionView.startAnimation(fade);
		}
	}
}
