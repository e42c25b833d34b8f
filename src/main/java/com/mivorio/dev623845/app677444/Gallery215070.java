/*
 * Shows a grid of photo thumbnails read from a bundled asset folder and lets the user open a
 * photo, set it as wallpaper or share it from a long-press menu. PhotoAdapter builds the grid from
 * a string-array resource, and taps reach onItemClick, which starts the detail screen with the
 * position. The wallpaper item runs through onContextItemSelected, which stores pendingPosition
 * and asks for storage permission first if needed; applyWallpaper runs directly or from
 * onRequestPermissionsResult. applyWallpaper either streams the asset to WallpaperManager or
 * exports a copy and offers it to other apps. The pendingWallpaperSet flag links this to
 * WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev623845.app677444;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery215070 extends MivorioActivity 
	implements ItemClickListener {
	/**
	 * Static so that the static ThumbnailHolder can read them when deciding whether to attach a
	 * context menu and which items to add; wallpaperEnabled is computed once, when the class
	 * loads.
	 */
	private static boolean wallpaperEnabled = !FeatureUtils.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * One matcher is shared by every instance and is used only by matchesNoneOption.
	 */
	private static MivorioActivity.OptionMatcher optionMatcher =
		new MivorioActivity.OptionMatcher();

	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	/**
	 * -1 means not yet loaded; onCreate fills it from ConfigLoader before calling loadSource.
	 */
	int sourceId = -1;
	private int unusedId = -1;
    /**
     * Set just before a wallpaper is applied so that WallpaperReceiver shows its success toast
     * only for changes this activity started; cleared on failure or after the toast.
     */
    private boolean pendingWallpaperSet = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    // Sizing variables
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value gives a plain
     * vertical list.
     */
    private int layoutType = 1;
    
    // Context menu vars
    private int pendingPosition;
	/**
	 * Read by the rationale dialog's listener when it requests permission; set to 2 so the result
	 * reaches the matching case in onRequestPermissionsResult.
	 */
	int permissionRequestCode;
    
	@Override
	protected final boolean matchesNoneOption() {
		return optionMatcher.matches(this, "none");
	}
	
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected final boolean isHomeEnabled() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery215070_activity_title);
	}

	/**
	 * Reacts to the system's wallpaper-changed broadcast, but toasts only when this activity set
	 * the pending flag, and then clears it so one change gives one toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
    	@Override
    	public final void onReceive(Context context, Intent intent) {
			if (pendingWallpaperSet) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				pendingWallpaperSet = false;
			}
    	}
    };
	
	/**
	 * Copies the photo asset at position into a subfolder of the public Pictures directory under a
	 * name no other file uses. It then broadcasts a media scan for the copy and returns its file
	 * Uri. Returns null when getPhotoAssetPath gives an empty path.
	 */
	private Uri exportWallpaperFile(int position, boolean wallpaper) {
		String assetPath = getPhotoAssetPath(position);
		
		if (assetPath != "") {
			Uri imageUri = Uri.parse(assetPath);
			
			if (imageUri != null) {
				File imageFile = null;
				Uri sharedUri = null;
				String filename = imageUri.getLastPathSegment();
				// The extension keeps its dot, so "photo.png" gives ".png".
				String imageExt = filename.substring(filename.lastIndexOf("."));
				
				// For wallpaper exports the base name becomes "wallpaper" and the extension is
				// kept, so repeated exports yield wallpaper.png, wallpaper1.png and so on.
				if (wallpaper) {
					imageExt = (filename != null && !"".equals(filename)) ? filename.substring(filename.lastIndexOf(".")) : ".jpg";
					filename = "wallpaper";
				} else if (filename == null || "".equals(filename)) {
					filename = "image";
					imageExt = ".jpg";
				}

		    	File rootFolder = null;
		    	
		    	// From Froyo onward the public Pictures directory comes from the platform API;
		    	// older builds assemble the same path by hand.
		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		    		rootFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "GTR Wallpapers");
		    	} else {
		    		rootFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "GTR Wallpapers");
		    	}
		    	
		    	if (!rootFolder.exists()) {
		    		rootFolder.mkdirs();
		    	}
				
				String folderPath = rootFolder.getAbsolutePath();
				String fileUri = (folderPath != null) ? uniqueFileUri(folderPath, filename, imageExt) : null;
				sharedUri = (fileUri != null) ? Uri.parse(fileUri) : null;
				if (sharedUri != null) imageFile = new File(sharedUri.getPath());
				
				if(imageFile != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(assetPath), imageFile);
						
	                    // The scan lets MediaStore index the copy, which applyWallpaper then looks
	                    // up by path.
	                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sharedUri);
	                    sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				return sharedUri;
			}
		}
		
		return null;
	}
	private static String uniqueFileUri(String directory, String filename, String extension){
	    String absName = filename + extension;
	    File file = new File(directory, absName);
	    
	    for(int i=1;file.exists();i++){
	        absName = filename + i + extension;
	        file = new File(directory, absName);
	    }
	    
	    return "file://" + directory + File.separator + absName;        
	}
	/**
	 * Streams the asset into the file in 8 KB chunks. Both streams are closed in finally, and
	 * IOExceptions are logged and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor input, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        byte[] buffer;
		
		try {
            buffer = new byte[8192];
			in = new BufferedInputStream(input.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			// read returns -1 at end of stream, and each write copies only the bytes actually
			// read.
			for (int i = in.read(buffer); i != -1; i = in.read(buffer)) {
			    out.write(buffer, 0, i);
			}
		} catch(IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	/**
	 * Builds the asset-relative path for position from the photo_files array, or returns an empty
	 * string when that entry is empty. Positions come from the grid, so this array is indexed in
	 * the same order as the thumbnail array.
	 */
	private String getPhotoAssetPath(int position) {
		String assetPath = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery215070_photo_files);
		
		if (photoFiles[position] != "") {
			assetPath = "Gallery215070/gallery_677444_623845_215070/" + photoFiles[position];
		}

		return assetPath;
	}
	/**
	 * Runs only when wallpaper is enabled. On builds before Gingerbread, unless
	 * LegacyWallpaperHelper prefers a chooser, it writes the asset straight to WallpaperManager.
	 * Otherwise it exports a copy, finds or creates its MediaStore entry and offers it through a
	 * "set as" chooser.
	 */
	private void applyWallpaper(int position) {
    	if (wallpaperEnabled) {
	    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaperHelper.prefersChooser()) {
				String assetPath = getPhotoAssetPath(position);
				
				if (assetPath != "") {
					try {
						// Raised before setStream so that the wallpaper-changed broadcast which
						// follows produces the success toast.
						pendingWallpaperSet = true;
						InputStream is = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
						getString(R.string.Gallery215070_activity_title);
					} catch (IOException e) {
						pendingWallpaperSet = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
		    	}
	    	} else {
	    		if (wallpaperEnabled) {
					String assetPath = getPhotoAssetPath(position);
					
					if (assetPath != "") {
						// The export gives the chooser a real file that MediaStore can index.
						Uri sharedUri = exportWallpaperFile(position, wallpaperEnabled);
						Intent data;
						File sharedImage = new File(sharedUri.getPath());
						String imagePath = sharedImage.getAbsolutePath();
				        // Looks up an existing MediaStore row whose DATA column equals the
				        // exported path, so that a re-export does not add a second row.
				        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				                new String[] { MediaStore.Images.Media._ID },
				                MediaStore.Images.Media.DATA + "=? ",
				                new String[] { imagePath }, null);
				        Uri url = null;
				        
				        // A found row with id 42 gives EXTERNAL_CONTENT_URI/42; with no row but an
				        // existing file, a new row holding only the path is inserted instead.
				        if (cursor != null && cursor.moveToFirst()) {
				            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				            url = Uri.withAppendedPath(baseUri, String.valueOf(id));
				        } else if (sharedImage.exists()) {
				            ContentValues values = new ContentValues();
				            values.put(MediaStore.Images.Media.DATA, imagePath);
				            url = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				        }
				        if (cursor != null) cursor.close();
				        
				        if (url != null) {
							// ATTACH_DATA with an image type lets the user pick the app that sets
							// it, and the flags grant that app access to the content Uri.
							data = new Intent(Intent.ACTION_ATTACH_DATA);
							data.setDataAndType(url, "image/*");
							data.putExtra("mimeType", "image/*");
							data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					        Intent chooser = Intent.createChooser(data, getString(R.string.set_as_chooser_title));
					        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        getString(R.string.Gallery215070_activity_title);
						    	try {
						    		startActivity(chooser);
						    	} catch(ActivityNotFoundException ae) {
						    		if (LegacyWallpaperHelper.isAvailable()) {
										LegacyWallpaperHelper.open(this);
						    		} else {
									    try {
									        if (assetPath != "") {
												try {
													pendingWallpaperSet = true;
													InputStream is = getResources().getAssets().open(assetPath);
													try {
														WallpaperManager.getInstance(this).setStream(is);
													} finally {
														is.close();
													}
													getString(R.string.Gallery215070_activity_title);
												} catch (IOException e) {
													pendingWallpaperSet = false;
													Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
												}
									    	}
									    } catch(NullPointerException npe) {	}
						    		}
						    	}
				        }
					}
				}
	    	}
    	}
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
	    // this activity.
	    IntentFilter wpFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    registerReceiver(wallpaperReceiver, wpFilter);

		if (sourceId == -1) {
			sourceId = ConfigLoader.getSourceId(this);
		}
		
		loadSource();
		
		recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null) {
			// Sizes come from the default display's pixel width and height at creation time.
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        
	        // Set span and item widths to match the smallest of width / 3 or height / 3
	        itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        
	        // Round the column count up to the next whole number of width / itemSize
	        spanCount = display.getWidth() / itemSize;
	        // Portrait 1080x1920: itemSize = min(360, 640) = 360, spanCount = 3 and is not raised,
	        // so items stay 360. Landscape 1920x1080: itemSize = 360, 1920/360 = 5 but 5.33 > 5
	        // gives 6 columns, and items become 1920/6 = 320.
	        if (spanCount < ((double) display.getWidth() / itemSize)) spanCount++;
	        
	        // Set item width to distribute across a whole number
	        itemSize = display.getWidth() / spanCount;
	        
	        // The item count comes from a fixed resource array, so content changes never resize
	        // the RecyclerView.
	        recyclerView.setHasFixedSize(true);
	        switch (layoutType) {
	    	case 0:
	    		layoutManager = new LinearLayoutManager(this);
	    		break;
	
	    	case 1:
	    		layoutManager = new GridLayoutManager(this, spanCount);
	    		break;
	    		
	    	default:
	    		layoutManager = new LinearLayoutManager(this);
	    		break;
	        }
	        
	        recyclerView.setLayoutManager(layoutManager);
			
			// The adapter gets the final column width for square thumbnails, and this activity as
			// the click target.
			adapter = new PhotoAdapter(this, itemSize, this);
			
			// Spacing is added only in grid mode, matching the GridLayoutManager chosen above.
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new SpaceItemDecoration(this, 4.0f));
			}
			
			recyclerView.setAdapter(adapter);
		}

		LinearLayout adContainer = findViewById(R.id.contentAdLayout);
    	AdLoader.load(this, adContainer);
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
	public void onDestroy() {
		super.onDestroy();
	    // Pairs with the registration in onCreate.
	    unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void loadAds() {
		super.loadAds();
		final LinearLayout adContainer = findViewById(R.id.contentAdLayout);
    	AdLoader.load(this, adContainer);
	}

	/**
	 * Reads the photo_index_files array once in its constructor; its length is the item count.
	 * Each bound thumbnail takes its drawable from CaptionSettings.getBitmap with an ImageLoadTask
	 * passed along.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private CaptionSettings imageLoader = null;
		/**
		 * Forwards taps to the ItemClickListener and, when wallpaper or share is enabled, builds
		 * the long-press menu for its item.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
            private ItemClickListener listener;
            
			public ThumbnailHolder (View itemView, int size, ItemClickListener listener) {
				super(itemView);
				
				this.listener = listener;
				
				itemView.setOnClickListener(this);
				
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = itemView.findViewById(R.id.thumbnail);
				
				if (thumbnail != null) {
					// Forces a square view of the size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}
			
			@Override
			public final void onClick(View view) {
				if (listener != null) {
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position becomes the menu item id; onContextItemSelected rejects -1,
				// which RecyclerView uses for a view with no position.
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (wallpaperEnabled) {
					// Group 1 (wallpaper) and group 3 (share) are the values onContextItemSelected
					// switches on.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
			
		}
		
		private ItemClickListener clickListener;
		
        private int thumbnailSize;
        
		String[] photoFiles;
		
		/**
		 * This array drives the thumbnails, while the activity's getPhotoAssetPath reads
		 * Gallery215070_photo_files for the same positions.
		 */
		int photoFilesResId = R.array.Gallery215070_photo_index_files;
		
		Resources resources;
		
		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = CaptionSettings.getInstance(context);
			
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesResId);
	
			this.thumbnailSize = thumbnailSize;
			
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbHolder = ((ThumbnailHolder) holder);
			if (thumbHolder != null && thumbHolder.thumbnail != null) {
				String assetPath = "Gallery215070/gallery_677444_623845_215070/" + photoFiles[position];
				ImageLoadTask loadTask = new ImageLoadTask(thumbHolder.thumbnail, assetPath);
				
				thumbHolder.thumbnail.setTag(assetPath);
				
				// A drawable returned here is shown at once and the tag is cleared. Otherwise the
				// view keeps the path tag, which was handed, together with the view, to loadTask.
				BitmapDrawable cachedImage = imageLoader.getBitmap(assetPath, loadTask);
		
				if (cachedImage != null) {
					thumbHolder.thumbnail.setImageDrawable(cachedImage);
					thumbHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbnailSize, clickListener);
		}
	}

    @Override
    public final void onItemClick(int position) {
    	Class<?> intentClass;
		try {
			intentClass = Class.forName("com.mivorio.dev623845.app677444.Gallery215070_Content");
			Intent intent = new Intent(this, intentClass);  
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.start(this, intent);
		} catch (ClassNotFoundException e) {}
    }
	
	/**
	 * Dispatches long-press menu choices by group id, with the item id carrying the photo
	 * position.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId();
		
		if (position != -1) {
			int gid = item.getGroupId();
			
			switch (gid) {
			case 1: // Wallpaper
				if (wallpaperEnabled) {
					// Both fields are set before the permission check so that every route, direct
					// or through the callback, uses the same position.
					permissionRequestCode = 2;
					pendingPosition = position;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					    // The rationale dialog requests permission only from OK; Cancel dismisses
					    // it and nothing is applied.
					    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					    	String message = getString(R.string.file_save_permission_request);
					    	DialogInterface.OnClickListener permListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									switch (i){
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery215070.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
										break;
									}
								}
							};
							
							new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, permListener).setNegativeButton(android.R.string.cancel, permListener).create().show();
							return true;
					    }
				        // The literal 2 matches the case handled in onRequestPermissionsResult.
				        ActivityCompat.requestPermissions(this,
				                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				                2);
				        return true;
					}
				    // Permission is already held, so the wallpaper is applied right away.
				    applyWallpaper(pendingPosition);
				}
				break;
				
			case 2: // Delete
				break;
				
			case 3: // Share
				if (shareEnabled) {
				    Intent shareIntent = null;

				    if (shareEnabled) {
				        shareIntent = new Intent(Intent.ACTION_SEND);
				        
				        shareIntent.setType("image/jpeg");
				        String assetPath = getPhotoAssetPath(position);
				        if (assetPath != "") {
				            // Shares a content Uri built from the provider authority plus the
				            // asset path, so sharing needs no file copy and no storage permission.
				            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app677444.provider.FileAssetProvider/" + assetPath));
				            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
				        } else { shareIntent = null; }
				    }

				    if (shareIntent != null) {
				        startActivity(shareIntent);
				        return true;
				    }
				}
				break;

			default:
				return super.onContextItemSelected(item);
			}
			// Every handled group reports the selection as consumed.
			return true;
		}
		
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
			    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			    	applyWallpaper(pendingPosition);
			    }
		        break;
	    	default:
	    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
