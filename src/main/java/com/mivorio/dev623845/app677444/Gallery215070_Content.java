/*
 * Shows the photos bundled as app assets in a swipeable pager, with one viewer fragment per page
 * and a menu to toggle captions, share the current photo or set it as wallpaper. The adapter
 * builds each page from three parallel string arrays and keeps weak references to its fragments by
 * position, so a caption toggle can reach pages that are already alive. Setting the wallpaper
 * first checks the storage permission. It then copies the asset into public Pictures storage,
 * finds or adds its MediaStore row and offers an attach-data chooser, with WallpaperManager as the
 * fallback. A wallpaper-changed receiver shows a success toast only while wallpaperPending is set,
 * and caption visibility survives recreation under the "CaptionState" bundle key.
 */
package com.mivorio.dev623845.app677444;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class Gallery215070_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Assigned in onCreate; applyCaptionState and the menu handlers dereference it, so none of
	 * them may run before onCreate.
	 */
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int startIndex = -1;
	private boolean applyStartIndex = true;
	/**
	 * Decided once per instance; it gates the context-menu entry, the options-menu item and
	 * setAsWallpaper itself.
	 */
	private boolean wallpaperEnabled = !FeatureUtils.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on IOException or by
	 * the receiver after its toast, so wallpaper changes made elsewhere produce no toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Static, so every instance of this activity shares one matcher.
	 */
	private static MivorioActivity.OptionMatcher optionMatcher = new MivorioActivity.OptionMatcher();
	/**
	 * Current caption visibility; getItem passes it to each new page, so pages created later start
	 * in the toggled state.
	 */
	private boolean captionsShown = captionsEnabled;
	private CaptionSettings captionSettings = null;
	/**
	 * Always set to 2 before a request; onRequestPermissionsResult handles only code 2.
	 */
	private int permissionRequestCode;

	/**
	 * State-saving adapter, so off-screen page fragments can be destroyed and rebuilt from saved
	 * state.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps position to the fragment last instantiated there; weak so the map never keeps a
		 * destroyed fragment alive, and entries whose fragment has been released keep their key
		 * with a null referent.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs =
				new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			Resources resources = Gallery215070_Content.this.getResources();
			if (resources == null) {
				return null;
			}

			// All three arrays are indexed by the same position, so they must match in order and
			// length; getCount counts only the file array, so a shorter title or caption array
			// would throw at its missing index.
			String[] photoFiles = resources.getStringArray(R.array.Gallery215070_photo_files);
			String[] photoTitles = resources.getStringArray(R.array.Gallery215070_photo_titles);
			String[] photoCaptions = resources.getStringArray(R.array.Gallery215070_photo_captions);
			if (photoFiles == null || photoTitles == null || photoCaptions == null) {
				return null;
			}

			// Same asset folder prefix as getPhotoPath; both must change together or paging and
			// sharing would point at different files.
			String imagePath = "Gallery215070/gallery_677444_623845_215070/" + photoFiles[position];
			String title = photoTitles[position];
			String caption = photoCaptions[position];
			return PhotoViewerFragment.newInstance(imagePath, title, caption, captionsShown, captionSettings);
		}

		@Override
		public final int getCount() {
			String[] photoFiles = Gallery215070_Content.this.getResources().getStringArray(R.array.Gallery215070_photo_files);
			return photoFiles.length;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment the manager already holds for this position, or
			// creates one, and the map entry is refreshed either way.
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null) {
				PhotoViewerFragment showFragment = (PhotoViewerFragment) fragment;
				// The old reference is cleared before it is replaced, so anything still holding it
				// sees null rather than a stale page.
				final WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null) {
					fragmentRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(showFragment));
			}
			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup collection, int position, Object view) {
			super.destroyItem(collection, position, view);
			// Only the referent is cleared; the key stays in the map and onOptionsItemSelected
			// skips it because get() returns null.
			final WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null) {
				fragmentRef.clear();
			}
		}
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final int getThemeStyle() {
		// Both unpinned detail styles are swapped for their pinned versions, and any other style
		// passes through unchanged; for example, UnpinnedNoImage becomes PinnedNoImage.
		int styleOverrideId = super.getThemeStyle();
		if (styleOverrideId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			styleOverrideId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (styleOverrideId == R.style.DetailOverrides_UnpinnedNoImage) {
			styleOverrideId = R.style.DetailOverrides_PinnedNoImage;
		}
		return styleOverrideId;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean isDetailActivity() {
		return true;
	}

	@Override
	protected final String getActivityType() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery215070_activity_title);
	}

	@Override
	protected final boolean matchesNoneOption() {
		return optionMatcher.matches(this, "none");
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		// Loads the content-area ad after the base class's ads; onCreate also loads this placement
		// directly.
		AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	/**
	 * The bounds check matters because onPageScrolled passes position + 1: with 5 photos, dragging
	 * on page 4 asks for 5, which is skipped. instantiateItem returns the fragment the adapter
	 * holds for that position, or creates one, and records it in fragmentRefs.
	 */
	private void applyCaptionState(int position, boolean visible, boolean animate) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment viewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (viewerFragment != null) {
				viewerFragment.setCaptionVisible(visible, animate);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, both the page being left and the next page are on screen, so both get
		// the current caption state without animation.
		applyCaptionState(position, captionsShown, false);
		applyCaptionState(position + 1, captionsShown, false);
	}

	@Override
	public final void onPageSelected(int position) {
		applyCaptionState(position, captionsShown, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	private Uri exportPhoto(int photoIndex, boolean forWallpaper) {
		String assetPath = getPhotoPath(photoIndex);
		if (assetPath != "") {
			Uri uri = Uri.parse(assetPath);
			if (uri != null) {
				String fileName = uri.getLastPathSegment();
				String fileExt = fileName.substring(fileName.lastIndexOf("."));

				// For a wallpaper the base name becomes "wallpaper" and keeps the asset's
				// extension, so repeated exports give wallpaper.jpg, wallpaper1.jpg and so on.
				if (forWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileExt = ".jpg";
					} else {
						fileExt = fileName.substring(fileName.lastIndexOf("."));
					}
					fileName = "wallpaper";
				} else if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					fileExt = ".jpg";
				}

				File saveDir;
				// From API 8 the platform's public Pictures directory is used; older versions
				// build the same layout from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "GTR Wallpapers");
				} else {
					saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "GTR Wallpapers");
				}
				// The mkdirs result is ignored; if the folder is still missing, FileOutputStream
				// throws IOException, which is caught below.
				if (!saveDir.exists()) {
					//noinspection ResultOfMethodCallIgnored
					saveDir.mkdirs();
				}

				String saveFileUri = saveDir.getAbsolutePath();
				if (saveFileUri != null) {
					saveFileUri = uniqueFileUri(saveFileUri, fileName, fileExt);
				}

				File saveFile;
				if (saveFileUri != null) {
					uri = Uri.parse(saveFileUri);
					if (uri != null) {
						saveFile = new File(uri.getPath());
					} else {
						saveFile = null;
					}
				} else {
					uri = null;
					saveFile = null;
				}

				if (saveFile != null) {
					try {
						// openFd works only on assets stored uncompressed in the package;
						// otherwise it throws FileNotFoundException, an IOException that is caught
						// below.
						AssetFileDescriptor assetFile = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(assetFile, saveFile);

						// The scan broadcast lets gallery apps index the new file, and the DATA
						// query in setAsWallpaper can then find its row.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(intent);

						return uri;

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return uri;
			}
		}
		return null;
	}

	private static String uniqueFileUri(String baseDirPath, String prefix, String suffix) {
		String newFileName = prefix + suffix;
		File file = new File(baseDirPath, newFileName);
		int index = 0;
		while (file.exists()) {
			index += 1;
			newFileName = prefix + index + suffix;
			file = new File(baseDirPath, newFileName);
		}
		return "file://" + baseDirPath + File.separator + newFileName;
	}

	/**
	 * Copies in 8 KB chunks and closes both streams in finally, input first; any IOException is
	 * printed and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFile, File outputFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream(assetFile.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outputFile));
			byte[] buffer = new byte[8 * 1024];
			// read returns -1 at end of stream, and count can be less than the buffer size, so
			// only count bytes are written.
			for (int count; (count = is.read(buffer)) != -1; ) {
				os.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				// Closing the buffered output stream flushes its last partial buffer to the file.
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Builds an ACTION_SEND chooser whose stream Uri is the app's content provider authority
	 * followed by the asset path, so the receiving app reads the asset through that provider. It
	 * returns null when sharing is off or the index has no photo. The type is always image/jpeg.
	 */
	private Intent createShareIntent(int photoIndex) {
		Intent share = null;
		boolean valid = true;

		if (shareEnabled) {
			if (valid) {
				share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");

				String assetPath = getPhotoPath(photoIndex);
				if (assetPath != "") {
					share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app677444.provider.FileAssetProvider/" + assetPath));
				} else {
					valid = false;
				}
			}
		} else {
			valid = false;
		}

		if (valid && share != null) {
			return Intent.createChooser(share, getString(R.string.share_using));
		}
		return null;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Items are told apart only by group id (1 is wallpaper, 3 is share) in
		// onContextItemSelected; every item id is 0.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Returns the asset path for a valid index, or "" otherwise, and every caller checks for "";
	 * for example, index 7 with 5 files gives "".
	 */
	private String getPhotoPath(int photoIndex) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery215070_photo_files);
		String assetPath;
		if (photoIndex >= 0 && photoIndex < photoFiles.length &&
				photoFiles[photoIndex] != "") {
			assetPath = "Gallery215070/gallery_677444_623845_215070/" + photoFiles[photoIndex];
		} else {
			assetPath = "";
		}
		return assetPath;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Acts on the page the pager currently shows, not on the view the menu was opened from.
		int photoIndex = pager.getCurrentItem();
		if (photoIndex == -1) {
			return super.onContextItemSelected(item);
		}

		int itemGroupId = item.getGroupId();
		switch (itemGroupId) {
			case 1: {
				if (wallpaperEnabled) {
					checkPermissionAndSetWallpaper();
				}
			}
			break;
			// Group 2 is consumed without any action.
			case 2:
				break;
			case 3: {
				if (shareEnabled) {
					Intent share = createShareIntent(photoIndex);
					if (share != null) {
						startActivity(share);
					}
				}
			}
			break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	/**
	 * Takes one of three routes. Below API 9, unless the legacy helper prefers a chooser, it
	 * streams the asset straight into WallpaperManager. Otherwise it exports the file, resolves a
	 * MediaStore Uri and opens an attach-data chooser. If no activity can handle the chooser, it
	 * tries the legacy helper, then the direct stream.
	 */
	private void setAsWallpaper(int photoIndex) {
		if (wallpaperEnabled) {
		} else {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || LegacyWallpaperHelper.prefersChooser()) {
		} else {
            String assetPath = getPhotoPath(photoIndex);
            if (assetPath != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast it triggers produces
                    // the success toast.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(assetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(is);
                    } finally {
                        is.close();
                    }
                    getString(R.string.Gallery215070_activity_title);
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        if (wallpaperEnabled) {
		} else {
            return;
        }

        String assetPath = getPhotoPath(photoIndex);
        if (assetPath != "") {
		} else {
            return;
        }

        // wallpaperEnabled is always true at this point because of the earlier returns, so the
        // export is named "wallpaper" plus a number.
        Uri uri = exportPhoto(photoIndex, wallpaperEnabled);
        File saveFile = new File(uri.getPath());
        String savedFilePath = saveFile.getAbsolutePath();
        ContentResolver contentResolver = getContentResolver();
        // Looks for an existing MediaStore row whose DATA column equals the exported path, so a
        // file that has already been indexed is reused rather than added again.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[]{savedFilePath}, null);
        Uri imageUri;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (saveFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, savedFilePath);
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            imageUri = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (imageUri != null) {
        } else {
            return;
        }

        // ACTION_ATTACH_DATA lets the user pick any app that accepts an image to use as wallpaper
        // or similar; the "mimeType" extra repeats the type for receivers that read it from there.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("mimeType", "image/*");

        // The grant flags let the chosen app open the content Uri without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getString(R.string.Gallery215070_activity_title);
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            if (LegacyWallpaperHelper.isAvailable()) {
                LegacyWallpaperHelper.open(this);
                return;
            }
            try {
                String fallbackAssetPath = getPhotoPath(photoIndex);
                if (fallbackAssetPath != "") {
                } else {
                    return;
                }
                try {
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(fallbackAssetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(is);
                    } finally {
                        is.close();
                    }
                    getString(R.string.Gallery215070_activity_title);
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException x) {
            }
        }
    }

	/**
	 * Inner class, so it reads and clears the activity's wallpaperPending; it is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Storage write permission is needed because exportPhoto writes into public storage. If
	 * permission is granted, the wallpaper is set at once. If a rationale is due, a dialog asks
	 * first. Otherwise the system prompt is shown, and onRequestPermissionsResult continues on
	 * success.
	 */
	private void checkPermissionAndSetWallpaper() {
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialogInterface, int i) {
						switch (i) {
							case DialogInterface.BUTTON_POSITIVE:
								// Uses the field, which equals 2, so the result reaches the case 2
								// branch.
								ActivityCompat.requestPermissions(Gallery215070_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
							default:
								break;
						}
					}
				};

				new AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener)
						.create()
						.show();
				return;
			}

			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			return;
		}

		setAsWallpaper(pager.getCurrentItem());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		// The captions and wallpaper items come from the inflated menu and are removed when
		// disabled; share is not in that menu and is added below.
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// Uses id R.id.share so onOptionsItemSelected routes it like an inflated item.
			MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (share != null) {
				share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (share != null) {
					share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					share.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean selected;

		int itemId = item.getItemId();
		switch (itemId) {
			case R.id.captions: {
				// The current page animates its change; every other live page updates instantly.
				captionsShown = !captionsShown;

				int currentItem = pager.getCurrentItem();
				applyCaptionState(currentItem, captionsShown, true);


				// Pages whose reference is missing or released are skipped; when they are rebuilt
				// later, getItem passes the new captionsShown.
				for (int photo = 0; photo < pagerAdapter.getCount(); photo++) {
					Fragment fragment = null;
					final WeakReference<Fragment> fragmentRef =
							pagerAdapter.fragmentRefs.get(photo);
					if (fragmentRef != null) {
						fragment = fragmentRef.get();
					}
					PhotoViewerFragment viewerFragment = (PhotoViewerFragment) fragment;
					if (photo != currentItem && viewerFragment != null) {
						viewerFragment.setCaptionVisible(captionsShown, false);
					}
				}

				selected = true;
			}
			break;

			case R.id.set_as_wallpaper: {
				checkPermissionAndSetWallpaper();
			}
			selected = true;
			break;

			case R.id.share: {
				Intent share = createShareIntent(pager.getCurrentItem());
				startActivity(share);
			}
			selected = true;
			break;

			default:
				selected = super.onOptionsItemSelected(item);
				break;
		}

		return selected;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Defaults to shown when the key is absent.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// The key must match the reads in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setUpActivity();

		// Restored here as well so the flag is already correct before the adapter builds any page.
		captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		captionSettings = CaptionSettings.getInstance(this);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with unregisterReceiver in onDestroy, or the activity's receiver would
		// leak.
		registerReceiver(wallpaperReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);

		// 16 dp of gap between pages, converted to pixels; at density 2.0 this gives 32 px.
		int pageMargin = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						16,
						getResources().getDisplayMetrics());

		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (applyStartIndex) {
			int startIndex = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// The launching intent may name a starting page in "index_position"; -1 means
				// none, and the jump below is made without scroll animation.
				startIndex = extras.getInt("index_position", -1);
			}
			if (startIndex != -1) {
				pager.setCurrentItem(startIndex, false);
			}
		}

		AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// grantResults can be empty when the request is interrupted, so the length is
				// checked before indexing.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Uses whichever page is current when the result arrives.
					setAsWallpaper(pager.getCurrentItem());

				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
