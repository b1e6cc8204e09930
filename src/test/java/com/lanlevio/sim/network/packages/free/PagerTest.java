/*
 * Runs every test once for each of the five pager activities, each paired with the page counts
 * expected at positions 0 to 3. Pagers are opened through open(position) with the same extra the
 * lists send. The storage permission is granted or denied on the Robolectric application shadow,
 * and permission answers go straight to onRequestPermissionsResult. Saved files are looked up in
 * an AllSimPackages folder, under the app's files dir or, when external storage is mounted, under
 * the public Pictures folder. Each saved file is checked to start with the JPEG marker bytes.
 */
package com.lanlevio.sim.network.packages.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

// Each network's pager: pages, save, share and the storage permission.
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PagerTest {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * {0} labels each run by pager class; element i of the array is the page count expected at
	 * position i.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> pagers() {
		return Arrays.asList(new Object[][] {
				{JazzPager.class, new int[] {10, 14, 4, 5}}, {TelenorPager.class, new int[] {16, 19, 6, 4}},
				{UfonePager.class, new int[] {14, 12, 10, 8}}, {WaridPager.class, new int[] {9, 20, 7, 5}},
				{ZongPager.class, new int[] {20, 9, 5, 11}}});
	}

	private final Class<? extends Activity> pagerClass;
	private final int[] pictures;

	public PagerTest(Class<? extends Activity> pagerClass, int[] pictures) {
		this.pagerClass = pagerClass;
		this.pictures = pictures;
	}

	@Test
	public void eachCategoryShowsItsPicturesScaledToTheScreen() {
		for (int position = 0; position < 4; position++) {
			ViewPager pager = (ViewPager) open(position).findViewById(R.id.pager);
			assertEquals(pictures[position], pager.getAdapter().getCount());
			BitmapDrawable page = (BitmapDrawable) ((TouchImageView) pager.getChildAt(0)
					.findViewById(R.id.home_imageview)).getDrawable();
			DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
			// The page's bitmap must be 100 pixels wider than the display and exactly as tall as
			// it.
			assertEquals(screen.widthPixels + 100, page.getBitmap().getWidth());
			assertEquals(screen.heightPixels, page.getBitmap().getHeight());
		}
	}

	@Test
	public void nextAndBackMoveOnePageAndBackStopsAtTheFirst() {
		Activity activity = open(0);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		activity.findViewById(R.id.next).performClick();
		assertEquals(1, pager.getCurrentItem());
		activity.findViewById(R.id.back).performClick();
		assertEquals(0, pager.getCurrentItem());
		// A second back on page 0 must leave the pager at 0, not wrap or throw.
		activity.findViewById(R.id.back).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void saveWithoutSdCardWritesJpegToFilesFolder() throws IOException {
		grantStorage();
		Activity activity = open(1);
		// With no external storage state set, the save must go to the app's files dir.
		activity.findViewById(R.id.save).performClick();

		assertJpeg(onlyFile(new File(activity.getFilesDir(), "AllSimPackages")));
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWithSdCardWritesJpegToPictures() throws IOException {
		grantStorage();
		// MEDIA_MOUNTED moves the expected save target to the public Pictures directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = open(2);
		activity.findViewById(R.id.save).performClick();

		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		assertJpeg(onlyFile(new File(pictures, "AllSimPackages")));
		// A null listing means the files-dir folder was never created, so only one location was
		// written.
		assertNull(new File(activity.getFilesDir(), "AllSimPackages").listFiles());
	}

	@Test
	public void shareSavesWithoutToastAndSendsTheFile() {
		grantStorage();
		Activity activity = open(3);
		activity.findViewById(R.id.share).performClick();

		// Share saves silently: no toast at all, unlike the save button.
		assertEquals(0, ShadowToast.shownToastCount());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share photo", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		File saved = onlyFile(new File(activity.getFilesDir(), "AllSimPackages"));
		// The stream must be the file Uri of the one file just saved.
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveAsksForStorageAndDenialToastsOnlyWhereRationaleIsDue() {
		Activity activity = open(0);
		activity.findViewById(R.id.save).performClick();
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
		// Clearing toasts here leaves only those raised by the answers below to be counted.
		ShadowToast.reset();

		// Neither a grant nor a denial may toast while the package manager reports no rationale
		// due.
		answer(activity, request, PackageManager.PERMISSION_GRANTED);
		answer(activity, request, PackageManager.PERMISSION_DENIED);
		assertEquals(0, ShadowToast.shownToastCount());

		// Once a rationale is due, the same denial must toast.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		answer(activity, request, PackageManager.PERMISSION_DENIED);
		assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveAndShareWaitForTheGrantThenRun() throws IOException {
		Activity activity = open(1);
		File folder = new File(activity.getFilesDir(), "AllSimPackages");
		activity.findViewById(R.id.save).performClick();
		// Without the permission the click writes nothing; the folder does not exist yet.
		assertNull(folder.listFiles());
		// The shadow grant comes before the answer, so the pending save runs with the permission
		// in place.
		grantStorage();
		answer(activity, shadowOf(activity).getLastRequestedPermission(), PackageManager.PERMISSION_GRANTED);
		assertJpeg(onlyFile(folder));
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());

		// Revoking the permission and emptying the folder starts the share from a known, ungranted
		// state.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
		onlyFile(folder).delete();
		activity.findViewById(R.id.share).performClick();
		// The folder now exists but stays empty, so the share also waits for the grant.
		assertEquals(0, folder.listFiles().length);
		grantStorage();
		answer(activity, shadowOf(activity).getLastRequestedPermission(), PackageManager.PERMISSION_GRANTED);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(onlyFile(folder)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareSendsNothingWhenTheSaveFails() throws IOException {
		grantStorage();
		Activity activity = open(0);
		// A plain file named AllSimPackages takes the folder's place, so the save cannot write
		// into it.
		assertTrue(new File(activity.getFilesDir(), "AllSimPackages").createNewFile());
		activity.findViewById(R.id.share).performClick();

		// The failed save must toast a message ending in Error, and share must then start no
		// activity.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Error"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private Activity open(int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), pagerClass).putExtra("position", position);
		return Robolectric.buildActivity(pagerClass, intent).setup().get();
	}

	private static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
	}

	private static void answer(Activity activity, PermissionsRequest request, int result) {
		// One result for the single requested permission goes straight to the activity callback
		// with the request's own code, as after the system dialog.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
	}

	/**
	 * Fails unless the folder holds exactly one entry, then returns that entry.
	 */
	private static File onlyFile(File folder) {
		File[] files = folder.listFiles();
		assertEquals(1, files.length);
		return files[0];
	}

	private static void assertJpeg(File file) throws IOException {
		try (FileInputStream in = new FileInputStream(file)) {
			// 0xFF 0xD8 is the JPEG start-of-image marker; only the format is checked, not the
			// picture.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
	}
}
