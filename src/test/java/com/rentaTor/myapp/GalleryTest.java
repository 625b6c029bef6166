/*
 * Drives the gallery end to end under Robolectric. open starts a screen and waits on the main
 * looper until every laid-out thumbnail has a decoded drawable, and the helpers then click,
 * long-press and read back what the activity started, inserted, wrote or toasted. Images are
 * matched to assets by pixel, so the tests need native graphics. Wallpaper tests grant
 * WRITE_EXTERNAL_STORAGE on the application shadow before the activity checks it.
 */
package com.rentaTor.myapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * NATIVE graphics mode decodes bitmaps with real pixels, which shows compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/**
	 * Asset names in the tests resolve under this folder, the same one Gallery121229_Content reads
	 * from.
	 */
	static final String BASEPATH = "Gallery121229/gallery_727596_696517_121229/";

	/** Starts the activity that the intent names and waits for its thumbnails. */
	static Activity open(final Intent intent) throws Exception {
		// The class comes from the intent's component, so a package launch intent works too;
		// setup() runs the lifecycle through to a visible, laid-out window.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		List<ImageView> views = thumbnails(activity);
		// Thumbnails are filled in by asynchronous ImageLoadTasks, so the wait ends only when at
		// least one cell exists and all of them have a drawable.
		waitFor(() -> !views.isEmpty() && views.stream().allMatch(view -> view.getDrawable() != null));
		return activity;
	}

	static Gallery121229 open() throws Exception {
		return (Gallery121229) open(new Intent().setClassName("com.rentaTor.myapp", Gallery121229.class.getName()));
	}

	static void waitFor(final BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds; each idle runs the onPostExecute
		// callbacks that background decodes have posted.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Turns a timeout into a test failure instead of letting the test go on with empty views.
		assertTrue(done.getAsBoolean());
	}

	static RecyclerView recycler(final Activity activity) {
		return activity.findViewById(R.id.recycler);
	}

	static List<ImageView> thumbnails(final Activity activity) {
		List<ImageView> views = new ArrayList<ImageView>();
		RecyclerView recycler = recycler(activity);
		// Only laid-out children are counted, so this is the visible cells, not the adapter's item
		// count.
		for (int i = 0; i < recycler.getChildCount(); i++) {
			views.add(recycler.getChildAt(i).findViewById(R.id.thumbnail));
		}
		return views;
	}

	static byte[] asset(final String name) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(BASEPATH + name)) {
			return in.readAllBytes();
		}
	}

	/** Whether the bitmap shows the asset's image. */
	static boolean shows(final Bitmap shown, final String name) throws Exception {
		byte[] image = asset(name);
		// Only the top-left pixel is compared, so two assets count as the same image when that
		// pixel matches.
		return BitmapFactory.decodeByteArray(image, 0, image.length).getPixel(0, 0) == shown.getPixel(0, 0);
	}

	static boolean shows(final ImageView view, final String name) throws Exception {
		return shows(((BitmapDrawable) view.getDrawable()).getBitmap(), name);
	}

	/** Long-presses the thumbnail at position and returns the context menu that opens. */
	static AlertDialog contextMenu(final Gallery121229 activity, final int position) {
		// position is a child index of the recycler, which equals the adapter position while the
		// first cell sits at the top.
		recycler(activity).getChildAt(position).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The context menu is shown as an AlertDialog, so the latest one is that menu.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Chooses the item of the thumbnail's context menu. */
	static void choose(final Gallery121229 activity, final int position, final int item) {
		ListView list = contextMenu(activity, position).getListView();
		// Item 0 is the wallpaper entry and item 1 the share entry, in the order
		// contextMenuItemsCarryThePhotoIndex asserts.
		list.performItemClick(null, item, list.getItemIdAtPosition(item));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void grantWrite() {
		// Granted on the application, so permission checks made through the activity see it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	// the photo index

	@Test
	public void indexShowsOneThumbnailPerIndexFile() throws Exception {
		Gallery121229 activity = open();
		String[] files = activity.getResources().getStringArray(R.array.Gallery121229_photo_index_files);
		List<ImageView> views = thumbnails(activity);
		// One laid-out cell per index file, and each one shows the file at the same position.
		assertEquals(files.length, views.size());
		for (int i = 0; i < files.length; i++) {
			assertTrue(files[i], shows(views.get(i), files[i]));
		}
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp")
	public void columnCountRoundsUpToFillTheWidth() throws Exception {
		Gallery121229 activity = open();
		// At 640 dp wide the grid uses 6 columns, and each cell's width is 640 / 6 = 106, the
		// remainder dropped by integer division.
		assertEquals(6, ((GridLayoutManager) recycler(activity).getLayoutManager()).getSpanCount());
		assertEquals(640 / 6, thumbnails(activity).get(0).getLayoutParams().width);
	}

	@Test
	public void loadLeavesAViewBoundToAnotherPath() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// A tag other than the task's path stands for a recycled view bound elsewhere, so
		// onPostExecute must cache the image but leave the view blank.
		view.setTag("another path");
		String path = BASEPATH + "photo_4.jpg";
		ImageLoadTask task = new ImageLoadTask(view, path);
		ImageCache cache = ImageCache.getInstance(view.getContext());
		// A cache miss returns null and starts the task.
		assertNull(cache.loadDrawable(path, task));
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertNull(view.getDrawable());
		// Now the path is cached, so loadDrawable returns the drawable without starting the new
		// task.
		assertTrue(shows(cache.loadDrawable(path, new ImageLoadTask(view, path)).getBitmap(), "photo_4.jpg"));
	}

	// opening a photo

	@Test
	public void tapOnThumbnailOpensThatPhoto() throws Exception {
		Gallery121229 activity = open();
		// Child 2 sends index_position 2, and the zero-based photo files array holds photo_3.jpg
		// there.
		recycler(activity).getChildAt(2).performClick();
		Intent content = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery121229_Content.class.getName(), content.getComponent().getClassName());
		assertEquals(2, content.getIntExtra("index_position", -1));

		// Robolectric records started intents rather than launching them, so the content screen is
		// built from the recorded intent.
		ImageView photo = Robolectric.buildActivity(Gallery121229_Content.class, content)
				.setup().get().findViewById(R.id.photo);
		waitFor(() -> photo.getDrawable() != null);
		assertTrue(shows(photo, "photo_3.jpg"));
	}

	// the context menu and setting a wallpaper

	@Test
	public void contextMenuItemsCarryThePhotoIndex() throws Exception {
		Gallery121229 activity = open();
		AlertDialog menu = contextMenu(activity, 1);
		assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
		ListView items = menu.getListView();
		assertEquals(2, items.getCount());
		int[] titles = { R.string.photo_context_menu_wallpaper, R.string.photo_context_menu_share };
		for (int i = 0; i < titles.length; i++) {
			MenuItem item = (MenuItem) items.getItemAtPosition(i);
			assertEquals(activity.getString(titles[i]), item.getTitle().toString());
			// Both items carry the long-pressed position as their id, here 1; the handler reads
			// that to know which photo is meant.
			assertEquals(1, item.getItemId());
		}
	}

	@Test
	public void wallpaperWaitsForWritePermission() throws Exception {
		Gallery121229 activity = open();
		// Without the permission, choosing the wallpaper entry only requests it.
		choose(activity, 2, 0);
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
		// Cleared so that later reads see only what the permission result starts.
		shadowOf(activity).clearNextStartedActivities();

		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		// A denial starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The shadow is granted too, so whatever the activity checks agrees with the GRANTED
		// result below.
		grantWrite();
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		List<InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
		// The DATA column of the first insert names the copy on disk, whose bytes must equal
		// photo_3.jpg.
		File copy = new File(inserts.get(0).getContentValues().getAsString(Images.Media.DATA));
		assertArrayEquals(asset("photo_3.jpg"), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void rationaleDialogRequestsPermission() throws Exception {
		Gallery121229 activity = open();
		// With the rationale flag set, choosing the wallpaper shows an explanation dialog first
		// and requests nothing until its positive button is pressed.
		shadowOf(activity.getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		choose(activity, 0, 0);
		AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
		assertNull(shadowOf(activity).getLastRequestedPermission());

		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void wallpaperCopiesEachSetUnderItsOwnNameAndOffersSetAs() throws Exception {
		grantWrite();
		Gallery121229 activity = open();
		ContentResolver resolver = activity.getContentResolver();
		// The two inserts below get ids 7 and 8, which is why the last set-as intent points at row
		// 8.
		shadowOf(resolver).setNextDatabaseIdForInserts(7);
		choose(activity, 0, 0);
		choose(activity, 3, 0);

		// Copies go to the app's own folder under the public Pictures directory.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"art Wallpaper for Naruto");
		// The second copy gets a number added to its name instead of overwriting the first.
		String[] names = { "wallpaper.jpg", "wallpaper1.jpg" };
		String[] photos = { "photo_1.jpg", "photo_4.jpg" };
		List<InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
		assertEquals(2, inserts.size());
		for (int i = 0; i < names.length; i++) {
			File copy = new File(folder, names[i]);
			assertEquals(copy.getPath(), inserts.get(i).getContentValues().getAsString(Images.Media.DATA));
			assertArrayEquals(asset(photos[i]), Files.readAllBytes(copy.toPath()));
		}
		// Skips the chooser started for the first wallpaper; the next one belongs to the second.
		shadowOf(activity).getNextStartedActivity();
		Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("android.intent.action.ATTACH_DATA", setAs.getAction());
		assertEquals("image/*", setAs.getType());
		assertEquals(Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, "8"), setAs.getData());
	}

	@Test
	public void wallpaperTakesTheScannedRowAndClosesItsCursor() throws Exception {
		grantWrite();
		Gallery121229 activity = open();
		boolean[] closed = { false };
		// The fake row says the file is already in the media store with id 5: moveToFirst
		// succeeds, every column maps to index 0 and getInt returns 5.
		shadowOf(activity.getContentResolver()).setCursor(Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
			@Override public boolean moveToFirst() { return true; }
			@Override public int getColumnIndex(final String column) { return 0; }
			@Override public int getInt(final int column) { return 5; }
			@Override public void close() { closed[0] = true; }
		});
		choose(activity, 0, 0);
		Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The existing row's id is used, and the cursor is closed after reading it.
		assertEquals(Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, "5"), setAs.getData());
		assertTrue(closed[0]);
	}

	@Test
	public void failedCopyReportsThatNoWallpaperWasSet() throws Exception {
		grantWrite();
		Gallery121229 activity = open();
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		// A plain file takes the folder's name, so the copy cannot be written; nothing starts and
		// a failure toast shows.
		assertTrue(new File(pictures, "art Wallpaper for Naruto").createNewFile());
		choose(activity, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutSetAsAppTheAssetBecomesTheWallpaper() throws Exception {
		grantWrite();
		Gallery121229 activity = open();
		// With checkActivities on, startActivity throws when no activity resolves the intent, so
		// no app takes the set-as chooser and the asset is written straight to WallpaperManager.
		shadowOf(activity.getApplication()).checkActivities(true);
		choose(activity, 1, 0);
		assertTrue(shows(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM),
				"photo_2.jpg"));
		// Success is not toasted yet; it waits for the wallpaper-changed broadcast.
		assertEquals(0, ShadowToast.shownToastCount());

		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two broadcasts yield exactly one toast, so the activity reacts to the first only.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	// sharing

	@Test
	public void shareHandsOverAReadableStream() throws Exception {
		Gallery121229 activity = open();
		// Position 2, item 1 shares photo_3.jpg.
		choose(activity, 2, 1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI is the provider's authority followed by the asset path, which
		// FileAssetProvider turns back into the asset.
		assertEquals("content://com.rentaTor.myapp.provider.FileAssetProvider/" + BASEPATH + "photo_3.jpg",
				stream.toString());

		ContentResolver resolver = activity.getContentResolver();
		// Reading goes through FileAssetProvider.openAssetFile, so the bytes must match the asset
		// exactly.
		try (InputStream in = resolver.openInputStream(stream)) {
			assertArrayEquals(asset("photo_3.jpg"), in.readAllBytes());
		}
		// A path with no asset behind it fails with FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(
				Uri.parse("content://com.rentaTor.myapp.provider.FileAssetProvider/" + BASEPATH + "missing.jpg")));
	}
}
