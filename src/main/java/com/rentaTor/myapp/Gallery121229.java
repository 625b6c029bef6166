package com.rentaTor.myapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

/**
 * Photo index.
 * <p>
 * This activity displays a grid of thumbnail images for all the photos in
 * the gallery. Selecting any of the thumbnails invokes the onPhotoSelected
 * method, which in turn starts the content activity to display the
 * selected photo.
 */
public class Gallery121229 extends AndromoActivity implements
    PhotoClickListener {
	private static boolean canShare = true;
	/**
	 * Read once when the class loads. It controls both the wallpaper menu entry and setWallpaper.
	 */
	private static boolean canSetWallpaper = !WallpaperPolicy.isDisabled();
	private static final int WRITE_FILES_PERMISSION_REQUEST = 2;
	private int lastIndex = -1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	ThumbnailAdapter adapter;
	int categoryId = -1;

	// request code used when the permission dialog asks again
	int permissionRequestCode;
	// photo index waiting for the write permission before setting the wallpaper
	private int pendingPhotoIndex;
	
	/**
	 * variable to check if the activity is waiting for the wallpaper set to
	 * complete. The broadcast receiver is set up to handle received wallpaper
	 * change messages only if this variable = true.
	 */
	private boolean wallpaperPending = false;

	/**
	 * broadcast receiver to handle wallpaper changed messages. It is
	 * registered in onCreate to handle
	 * android.intent.action.WALLPAPER_CHANGED messages. Once such a message is
	 * received while a wallpaper set is pending, it displays a toast message
	 * to let the user know that the wallpaper is set successfully.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	/**
	 * copyAssetToPictures - copies the asset specified in a photo file stored
	 * in the application to a public Pictures directory on the SD card. Returns
	 * the URI of the destination file, or null if no destination could be
	 * determined or the copy failed.
	 * 
	 * @param position -
	 *            index position in photo array of file to copy
	 * @return - URI of new copy created
	 */
	private Uri copyAssetToPictures(final int position, final boolean forWallpaper) {
		String srcPath = getPhotoPath(position);
		Uri destUri = null;
		File destFile = null;
		Uri srcUri;
		if (srcPath != "") {
			srcUri = Uri.parse(srcPath);
			if (srcUri != null) {
				String basePath = srcUri.getLastPathSegment();
				String extension = basePath.substring(basePath.lastIndexOf("."));
				String baseName = "image";
				// A wallpaper copy is always named "wallpaper" plus the source extension, so
				// repeated sets produce wallpaper.jpg, wallpaper1.jpg and so on. A plain copy
				// keeps the source name.
				if (forWallpaper) {
					if (basePath != null && !"".equals(basePath)) {
						baseName = "wallpaper";
						extension = basePath.substring(basePath.lastIndexOf("."));
					} else {
						baseName = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (!(basePath == null || "".equals(basePath))) {
						baseName = basePath;
					} else {
						extension = ".jpg";
					}
				}
				File pictureDir;
				// getExternalStoragePublicDirectory exists from Froyo on. Older systems get the
				// same Pictures subfolder built by hand under the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictureDir = new File(android.os.Environment
							.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
							File.separator + "art Wallpaper for Naruto");
				} else {
					pictureDir = new File(android.os.Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ "Pictures" + File.separator + "art Wallpaper for Naruto");
				}
				if (!pictureDir.exists())
					pictureDir.mkdirs();

				String destPath = pictureDir.getAbsolutePath();
				if (destPath != null) {
					destPath = uniqueFilePath(destPath, baseName, extension);
				}

				if (destPath != null) {
					destUri = Uri.parse(destPath);
					if (destUri != null)
						destFile = new File(destUri.getPath());
				}

				if (destFile != null) {
					try {
						// openFd only opens assets stored uncompressed in the package; other
						// assets raise an IOException here. On any copy failure the error is
						// logged, the partial copy is removed and null is returned.
						copyStream(getResources().getAssets()
								.openFd(srcPath), destFile);
						// tell Android to add the saved file to its media
						// database
						Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
						// The broadcast asks the media scanner to index the new file so that it
						// can appear in MediaStore queries.
						sendBroadcast(mediaScanIntent);
					} catch (final IOException e) {
						e.printStackTrace();
						destFile.delete();
						destUri = null;
					}
				}
			}
		}
		return destUri;
	}

	/**
	 * uniqueFilePath - returns the file URI of the child path generated by
	 * appending a number to the specified base file name to make it unique,
	 * unless the unnumbered file name does not exist in the target directory.
	 * 
	 * @param parentDir -
	 *            parent directory
	 * @param baseName -
	 *            base file name to make unique
	 * @return - file URI of the child created from baseName for the given parentDir
	 */
	private static String uniqueFilePath (final String parentDir, String baseName, String extension) {
		File destFile;
		
		String childName = baseName;
		if (!"".equals(extension)) childName += extension;
		destFile = new File(parentDir, childName);
		
		int index = 0;
		while (destFile.exists()) {
			index++;
			childName = baseName + Integer.toString(index);
			if (!"".equals(extension)) childName += extension;
			destFile = new File(parentDir, childName);
		}

		return "file://" + parentDir + File.separator + childName;
	}

	/**
	 * copyStream - copies an asset to an output File.
	 * 
	 * @param asset - asset file descriptor
	 * @param dst - output file to receive asset data
	 * @throws IOException
	 */
	private static void copyStream(final AssetFileDescriptor asset, final File dst)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		byte[] buf;
		int len;
		try {
			// The copy runs in 8 KB chunks until read returns -1; the finally block closes both
			// streams.
			buf = new byte[8192];
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (final IOException e) {
			e.printStackTrace();
			// Rethrown after logging so that copyAssetToPictures skips the media scan broadcast
			// for a failed copy.
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch(final IOException e) {
				e.printStackTrace();
				throw(e);
			}
		}
	}

	/**
	 * getPhotoPath - get the path to a photo file in assets
	 * 
	 * This method takes an index for an array containing file names. It
	 * builds a complete path to the file given the file name and the
	 * gallery's base asset path.
	 * 
	 * @param index int containing index in resource string array of a
	 *  	     particular file name
	 * @return path String containing path to the specified file name
	 */
	private String getPhotoPath(final int index) {
		Resources res = this.getResources();
		// The position passed in comes from the thumbnail list, which is filled from
		// Gallery121229_photo_index_files. This array must keep the same order and length as that
		// one, and BASEPATH must match the one in onBindViewHolder, or a tap opens, shares or sets
		// the wrong photo.
		String[] photo_files = res.getStringArray(R.array.Gallery121229_photo_files);
		String pathname = "";
		String BASEPATH = "Gallery121229/gallery_727596_696517_121229/";
		if (photo_files[index] != "") {
			pathname = BASEPATH + photo_files[index];
		}
		return pathname;
	}
	
	/**
	 * PhotoClickListener implementation
	 * 
	 * This method starts the content display for the selected photo
	 */
	@Override
	public final void onPhotoSelected(final int position) {
		try {
			Class<?> contentClass = Class.forName("com.rentaTor.myapp.Gallery121229_Content");
			Intent contentIntent = new Intent(this, contentClass);
			// CLEAR_TOP brings an existing content activity back to the front instead of stacking
			// a new one. The receiving side must read the position under the key "index_position".
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent.putExtra("index_position", position);
			IntentLauncher.launch(this, contentIntent);
		} catch (final ClassNotFoundException e) {
			// Should not happen
		}
	}

	/**
	 * Used to check the current layout for ads.
	 * Instantiate the AdLayoutChecker only once.
	 */
	private static AndromoActivity.AdLayoutChecker layoutChecker = new AndromoActivity.AdLayoutChecker();
	
	/**
	 * Check if content ads may be shown in this activity.
	 * 
	 * @return	always false for this activity
	 */
	@Override
	protected final boolean shouldShowAds() {
		return false;
	}
	
	/**
	 * Get the child activity classes of this activity
	 * 
	 * @return the class names listed for the child activities
	 */
	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Get the title of this activity.
	 * 
	 * @return a string representing the activity title 
	 */
	@Override
	protected final String getActivityTitle() {
		return "Photo Index";
	}
	
	/**
	 * Get the user-friendly name for this activity
	 * 
	 * @return the user-friendly name of this activity
	 */
	@Override
	protected final String getScreenTitle() {
		return this.getString(R.string.Gallery121229_activity_title);
	}

	/**
	 * Check the current layout against the "none" ad layout tag
	 * 
	 * @return the result of the layout check
	 */
	@Override
	protected final boolean hasAdLayout() {
		return layoutChecker.checkLayout(this, "none");
	}
	
	/**
	 * Set the content layout for the activity
	 * <p>
	 * This method sets the appropriate layout for the display content of the
	 * activity
	 */
	@Override
	protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
	}

	/**
	 * Load the content ad into the contentAdLayout view.
	 */
	@Override
	public final void loadContentAd() {
		super.loadContentAd();
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdManager.loadAd(this, contentAdLayout);
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// Each menu entry carries the photo index as its item id and the action as its group id;
		// see onCreateContextMenu. The index is NO_POSITION when the holder had none.
		int index = item.getItemId();
		if (index != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case ThumbnailAdapter.ThumbnailHolder.WALLPAPER_MENU_ID:
				if (canSetWallpaper) {
					this.permissionRequestCode = WRITE_FILES_PERMISSION_REQUEST;
					// Store the index before any permission request, because
					// onRequestPermissionsResult only gets the request code and resumes from this
					// field.
					this.pendingPhotoIndex = index;
					int permission = ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permission != PackageManager.PERMISSION_GRANTED) {
						// When the user has declined before, the rationale dialog is shown first.
						// Only its positive button goes on to request the permission.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String permissionText = this.getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener requestListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery121229.this,
												new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
										break;
									default:
										break;
									}
								}
							};
							
							AlertDialog.Builder permissionDialogBuilder =
									new AlertDialog.Builder(this);
							permissionDialogBuilder
									.setMessage(permissionText)
									.setPositiveButton(android.R.string.ok, requestListener)
									.setNegativeButton(android.R.string.cancel, requestListener)
									.create()
									.show();
							
						} else {
							ActivityCompat.requestPermissions(this, 
								new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
								WRITE_FILES_PERMISSION_REQUEST);
						}
					} else {
						setWallpaper(this.pendingPhotoIndex);
					}
				}
				return true;
			case ThumbnailAdapter.ThumbnailHolder.VIEW_MENU_ID:
				return true;
			case ThumbnailAdapter.ThumbnailHolder.SHARE_MENU_ID:
				if (canShare) {
					Intent shareIntent = null;
					if (canShare) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						
						// get full path to file
						String pathname = getPhotoPath(index);
						if (pathname != "") {
							// The stream URI is the FileAssetProvider authority followed by the
							// asset path, so the receiving app reads the photo through that
							// provider instead of a copied file.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.rentaTor.myapp.provider.FileAssetProvider/" + pathname));
							shareIntent = Intent.createChooser(shareIntent,
									this.getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
					if (shareIntent != null)
						startActivity(shareIntent);
					return true;
				} else {
					return true;
				}
			}
			
			// default to superclass processing to pass the unprocessed
			// message upward.
			return super.onContextItemSelected(item);
		}
		// invalid index, default to superclass
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or the
		// receiver leaks or the unregister call throws.
		registerReceiver(wallpaperChangeReceiver, wallpaperFilter);

		// The category id is looked up only when it is still unset.
		if (this.categoryId == -1) {
			this.categoryId = GalleryConfig.getCategoryId(this);
		}
		
		initializeActivity();

		this.recyclerView = findViewById(R.id.recycler);
		if (this.recyclerView != null) {
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Thumbnails are a third of the shorter screen side and the column count is rounded up
			// to fill the width. At 1080x1920 the size is min(360, 640) = 360, giving 3 columns of
			// 360. At 1920x1080 the size is 360, and 1920/360 = 5.33 rounds up to 6 columns, so
			// each thumbnail shrinks to 1920/6 = 320.
			int thumbnailDisplaySize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			this.columnCount = display.getWidth() / thumbnailDisplaySize;
			if (this.columnCount < (double) display.getWidth() / thumbnailDisplaySize) this.columnCount++;
			this.thumbnailSize = display.getWidth() / this.columnCount;
			
			this.recyclerView.setHasFixedSize(true);
			switch (this.layoutType) {
			case LAYOUT_LINEAR:
				this.layoutManager = new LinearLayoutManager(this);
				break;
			case LAYOUT_GRID:
				this.layoutManager = new GridLayoutManager(this, this.columnCount);
				break;
			default:
				this.layoutManager = new LinearLayoutManager(this);
				break;
			}
			this.recyclerView.setLayoutManager(this.layoutManager);
	
			this.adapter = new ThumbnailAdapter(this, this.thumbnailSize, this);
			// Spacing between cells is added only in grid layout.
			if (this.layoutType == LAYOUT_GRID) this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			this.recyclerView.setAdapter(adapter);
		}
		
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdManager.loadAd(this, contentAdLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
			final int[] grantResults) {
		switch (requestCode) {
		case WRITE_FILES_PERMISSION_REQUEST:
			// check the response to the permission request
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(this.pendingPhotoIndex);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutType = LAYOUT_GRID;
	private static final int LAYOUT_LINEAR = 0;
	private static final int LAYOUT_GRID = 1;

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * setWallpaper - sets the wallpaper to a specified photo.
	 * 
	 * @param index - index of photo to be used as wallpaper
	 */
	@SuppressLint("SdCardPath")
	@SuppressWarnings("deprecation")
	private void setWallpaper(final int index) {
		if (canSetWallpaper) {
			// From Gingerbread on, or when WallpaperHelper forces it, the photo goes through a
			// "set as" chooser. Older systems write the asset straight to WallpaperManager.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.forceChooser())) {
				if (canSetWallpaper) {
					Uri wallpaperUri;
					File wallpaperFile;
					String pathname = getPhotoPath(index);
					if (pathname != "") {
						wallpaperUri = copyAssetToPictures(index, canSetWallpaper);
						if (wallpaperUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper,
									Toast.LENGTH_LONG).show();
							return;
						}
						wallpaperFile = new File(wallpaperUri.getPath());
						String filePath = wallpaperFile.getAbsolutePath();
						ContentResolver cr = getContentResolver();
						// The media scan sent by copyAssetToPictures may not have finished, so the
						// copy is looked up by its file path. If no row exists yet, one is
						// inserted directly, because the ATTACH_DATA chooser needs a content URI
						// rather than a file path.
						Cursor cursor = cr.query(Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { Images.Media._ID }, Images.Media.DATA + "=? ",
								new String[] { filePath }, null);
						
						Uri imageUri = null;
						if (cursor != null && cursor.moveToFirst()) {
							int imageId = cursor.getInt(cursor
									.getColumnIndex(Images.Media._ID));
							imageUri = Uri.withAppendedPath(
									Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						} else {
							if (wallpaperFile.exists()) {
								ContentValues values = new ContentValues();
								values.put(Images.Media.DATA, filePath);
								imageUri = getContentResolver().insert(
										Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						if (cursor != null)
							cursor.close();
						
						if (imageUri != null) {
							Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							setWallpaperIntent.setDataAndType(imageUri, "image/*");
							setWallpaperIntent.putExtra("mimeType", "image/*");
							setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
							
							// set flag to allow launch from an application context
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								// If no app handles ATTACH_DATA, a WallpaperHelper fallback is
								// used when present. Otherwise the asset is written directly as
								// the wallpaper.
								if (WallpaperHelper.hasFallback())
									WallpaperHelper.runFallback(this);
								else {
									try {
										if (pathname != "") {
											// set flag to indicate that wallpaper
											// setting is pending
											wallpaperPending = true;
											InputStream is = this.getResources().
													getAssets().open(pathname);
											try {
												WallpaperManager.getInstance(this).setStream(is);
											} finally {
												is.close();
											}
										}
									} catch (IOException ioe) {
										wallpaperPending =  false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									} catch (NullPointerException nullError) {
										// do nothing
									}
								}
							}
						}
					}
				}
			} else {
				try {
					String pathname = getPhotoPath(index);
					if (pathname != "") {
						// set flag to indicate that wallpaper
						// setting is pending
						wallpaperPending = true;
						InputStream is = this.getResources()
								.getAssets().open(pathname);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
					}
				} catch (IOException ioe) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * wallpaperChangeReceiver - broadcast receiver to handle wallpaper changed
	 * messages. It is registered in onCreate to handle
	 * android.intent.action.WALLPAPER_CHANGED messages. Once such a message
	 * is received while a wallpaper set is pending, it displays a toast
	 * message to let the user know that the wallpaper is set successfully.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override 
		public final void onReceive(final Context context, final Intent intent) {
			// Only sets started through setStream raise wallpaperPending. A wallpaper chosen
			// through the chooser therefore shows no toast. Clearing the flag gives at most one
			// toast per set.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, 
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Supplies one thumbnail per entry of Gallery121229_photo_index_files. Each thumbnail is
	 * loaded from the shared ImageCache or handed to an ImageLoadTask.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
		  

		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		Resources res;
		String[] photo_files;
		int photo_files_array_id = R.array.Gallery121229_photo_index_files;

		// display data
		private int thumbnailSize;
		
		private PhotoClickListener clickListener;
		
		public ThumbnailAdapter(final Context context, final int thumbnailSize,
				final PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			res = context.getResources();
			photo_files = res.getStringArray(photo_files_array_id);

			this.thumbnailSize = thumbnailSize;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return this.photo_files.length;
		}
	
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
				String BASEPATH = "Gallery121229/gallery_727596_696517_121229/";
				String imagePath = BASEPATH + this.photo_files[position];
				ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, imagePath);
				// The tag holds the path before the cache lookup and is cleared when the cache
				// returns a drawable at once. It stays set only while a load is outstanding for
				// this view.
				thumbnailHolder.thumbnail.setTag(imagePath);
	
				// load image from cache or else hand it to the load task
				BitmapDrawable img = this.imageCache.loadDrawable(imagePath, task);
				if (img != null) {
					thumbnailHolder.thumbnail.setImageDrawable(img);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}
	
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
	        View mainGroup = mInflater.inflate(R.layout.index_grid_entry, parent, false);

	        return new ThumbnailHolder(mainGroup, this.thumbnailSize, this.clickListener);
		}
		
		// provide a view holder pattern class for the recycler view
	    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {	
	      
	        ImageView thumbnail = null;
	        public static final int WALLPAPER_MENU_ID = 1;
	        public static final int VIEW_MENU_ID = 2;
	        public static final int SHARE_MENU_ID = 3;
	        private PhotoClickListener clickListener;
	        
			public ThumbnailHolder(final View itemView, final int thumbnailDisplaySize, PhotoClickListener listener) {
				super(itemView);
				this.clickListener = listener;
				itemView.setOnClickListener(this);
				// A context menu is attached only when at least one of its actions is enabled.
				if (canSetWallpaper || canShare)
					itemView.setOnCreateContextMenuListener(this);

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// The thumbnail is forced to a square of the size computed in onCreate.
					LinearLayout.LayoutParams thumbParm = new LinearLayout.LayoutParams(thumbnailDisplaySize, thumbnailDisplaySize);
					thumbnail.setLayoutParams(thumbParm);
				}
			}

			@Override
			public final void onClick(final View v) {
				if (this.clickListener != null) {
					// This can be NO_POSITION while the list is changing, and it is passed on
					// as is.
					int adapterPosition = getAdapterPosition();
					this.clickListener.onPhotoSelected(adapterPosition);
				}
			}
	            
			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v,
					final ContextMenu.ContextMenuInfo menuInfo) {
				int index = this.getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper)
					menu.add(WALLPAPER_MENU_ID, index, 0, R.string.photo_context_menu_wallpaper);
				if (canShare)
					menu.add(SHARE_MENU_ID, index, 0, R.string.photo_context_menu_share);
			}
	    }
		
	}

}
