/*
 * Shows one of four fixed sets of drawable images in a swipeable pager. The set is picked by the
 * "position" int extra sent by the list screen. Back and next buttons step through pages, and save
 * and share write a snapshot of the image layout to a JPEG. onCreate sets the static listpos
 * before building the adapter, and the inner adapter reads listpos and the activity's screen-size
 * fields each time it counts or creates pages. When storage permission is missing, a click records
 * its button in chk and asks for permission, and onRequestPermissionsResult replays that click
 * once the permission is held.
 */
package com.lanlevio.sim.network.packages.free;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WaridPager extends Activity {

	WaridPagerAdapter adapter;
	TouchImageView imageview;
	ImageView back, save, next, share;
	LayoutInflater inflater;
	ViewPager pager;
	/**
	 * Null until the first save or share click, then true for save and false for share; saveImage
	 * reads it to decide on a toast, and onRequestPermissionsResult reads it to pick the button to
	 * replay.
	 */
	Boolean chk;
	/**
	 * Filled by the adapter constructor, not by the same-named locals in onCreate; instantiateItem
	 * scales every page to these values.
	 */
	int screenwidth, screenheight;
	/**
	 * Category index 0 to 3; it selects both the image array and the page count.
	 */
	public static int listpos;
	RelativeLayout imagelayout1;
	/**
	 * The file most recently built by saveImage; the share click sends whatever this points to
	 * after saving.
	 */
	File file;
	int[] imageArray ;
	ImageView border;
	private String externalStorage = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			.toString();
	private String folderName = "/AllSimPackages/";
	/**
	 * Overwritten by getCount on every call.
	 */
	int length = 0;


	private int[] waridCall = {

			R.drawable.warid_call_01,
			R.drawable.warid_call_02,
			R.drawable.warid_call_03,
			R.drawable.warid_call_04,
			R.drawable.warid_call_05,
			R.drawable.warid_call_06,
			R.drawable.warid_call_07,
			R.drawable.warid_call_08,
			R.drawable.warid_call_09,

	};

	/**
	 * Pages appear in array order, so the order of entries here is the swipe order.
	 */
	private int[] waridnet = {

			R.drawable.warid_net_01,
			R.drawable.warid_net_02,
			R.drawable.warid_net_03,
			R.drawable.warid_net_06,
			R.drawable.warid_net_04,
			R.drawable.warid_net_05,
			R.drawable.warid_net_07,
			R.drawable.warid_net_08,
			R.drawable.warid_net_09,
			R.drawable.warid_net_10,
			R.drawable.warid_net_11,
			R.drawable.warid_net_12,
			R.drawable.warid_net_13,
			R.drawable.warid_net_14,
			R.drawable.warid_net_15,
			R.drawable.warid_net_16,
			R.drawable.warid_net_17,
			R.drawable.warid_net_18,
			R.drawable.warid_net_19,
			R.drawable.warid_net_20,
	};

	private int[] smswarid = {

			R.drawable.warid_sms_01,
			R.drawable.warid_sms_02,
			R.drawable.warid_sms_03,
			R.drawable.warid_sms_04,
			R.drawable.warid_sms_05,
			R.drawable.warid_sms_06,
			R.drawable.warid_sms_07,

	};

	/**
	 * Shown when listpos is 3.
	 */
	private int[] waridwingle = {

			R.drawable.jazz_code_01,
			R.drawable.jazz_code_02,
			R.drawable.jazz_code_03,
			R.drawable.jazz_code_04,
			R.drawable.jazz_code_05,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain every id looked up below, plus imagelayout1, which saveImage
		// captures.
		setContentView(R.layout.activity_jazz_pager);


		pager = (ViewPager) findViewById(R.id.pager);


	// Add banner code.
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();

	// The ad is requested whether or not there is a network; the check below only decides whether
	// its layout takes up space.
	adView.loadAd(adRequest);

		border = (ImageView) findViewById(R.id.imgborder);
		if (isConnectingToInternet()) {
			adLayout.setVisibility(View.VISIBLE);
			border.setVisibility(View.VISIBLE);

		} else {
			adLayout.setVisibility(View.GONE);
			border.setVisibility(View.GONE);
		}

		share = (ImageView) findViewById(R.id.share);
		save = (ImageView) findViewById(R.id.save);
		next = (ImageView) findViewById(R.id.next);
		back = (ImageView) findViewById(R.id.back);

		DisplayMetrics mt = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mt);
		// These locals shadow the fields; they reach the fields only through the adapter
		// constructor.
		int screenwidth = mt.widthPixels;
		int screenheight = mt.heightPixels;


		// The list screen sends its row index, so tapping the third row gives 2 and the SMS image
		// array.
		listpos = getIntent().getExtras().getInt("position");

		getIntent().getIntExtra("position", 0);
		// Only 0 to 3 build an adapter; any other value leaves adapter null for setAdapter.
		if (listpos == 0) {

			adapter = new WaridPagerAdapter(WaridPager.this, screenwidth,

					screenheight, waridCall);
		} else if (listpos == 1) {
			adapter = new WaridPagerAdapter(WaridPager.this, screenwidth,
					screenheight, waridnet);
		} else if (listpos == 2) {
			adapter = new WaridPagerAdapter(WaridPager.this, screenwidth,
					screenheight, smswarid);
		} else if (listpos == 3) {
			adapter = new WaridPagerAdapter(WaridPager.this, screenwidth,
					screenheight, waridwingle);
		}

		pager.setAdapter(adapter);

		// ViewPager clamps out-of-range items, so back on page 0 stays on page 0, and next on the
		// last page stays there.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pagno = pager.getCurrentItem();
				pagno--;
				pager.setCurrentItem(pagno);
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pagno = pager.getCurrentItem();
				pagno++;
				pager.setCurrentItem(pagno);

			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the permission check so that a replay after the grant knows this was
				// a save.
				chk = true;
				if (!hasPermissions()) {
					requestNecessaryPermissions();
					return;
				}
				try {
					saveImage();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {



				try {
					chk = false;
					// Without permission the click ends here, and the share happens only when
					// onRequestPermissionsResult replays it.
					if (!hasPermissions()) {
						requestNecessaryPermissions();
						return;
					}

					saveImage();

				} catch (IOException e) {
					e.printStackTrace();

				}
				// saveImage catches FileNotFoundException itself, so file can be set yet never
				// written; this stops a share of a missing file.
				if (!file.exists()) return;
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));


				try {
					// Any failure to start the chooser is swallowed, so the click then does
					// nothing visible.
					startActivity(Intent.createChooser(share, "Share photo"));
				} catch (Exception e) {

				}

			}
		});

	}

	/**
	 * Builds one page per image, each a jazzimage layout whose image view holds the drawable
	 * scaled to the screen size stored on the activity.
	 */
	public class WaridPagerAdapter extends PagerAdapter {
		Context ctx;
		int[] imageArray;

		public WaridPagerAdapter(Context ctx, int width, int height,
				int[] imageArray) {

			this.ctx = ctx;

			// Writes the outer activity's fields, which instantiateItem reads later.
			screenwidth = width;
			screenheight = height;
			this.imageArray = imageArray;
		}

		@Override
		public int getCount() {

			// Picks the count from listpos rather than the stored array, for example 20 pages for
			// listpos 1 and 5 for listpos 3.
			if (listpos == 0) {
				length = waridCall.length;
			} else if (listpos == 1) {
				length = waridnet.length;
			} else if (listpos == 2) {
				length = smswarid.length;
			} else if (listpos == 3) {
				length = waridwingle.length;

			}

			return length;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the LinearLayout roots returned by instantiateItem, so the jazzimage root
			// must be a LinearLayout.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Bitmap bmp = null;
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View itemView = inflater.inflate(R.layout.jazzimage, container,
					false);

			// Shared field, overwritten by each new page, so it holds the most recently created
			// page, which may be a neighbour of the visible one.
			imageview = (TouchImageView) itemView
					.findViewById(R.id.home_imageview);


			if (listpos == 0) {
				// Decodes the full resource, then stretches it to screen width plus 100 by screen
				// height without keeping the aspect ratio; a 1080 by 1920 screen gives a 1180 by
				// 1920 bitmap.
				bmp = Bitmap
						.createScaledBitmap(
								BitmapFactory.decodeResource(ctx.getResources(),
										waridCall[position]), screenwidth + 100,
								screenheight, true);

				imageview.setImageBitmap(bmp);

			}

			else if (listpos == 1) {
				bmp = Bitmap
						.createScaledBitmap(
								BitmapFactory.decodeResource(ctx.getResources(),
										waridnet[position]),
										screenwidth + 100,

								screenheight, true);

				imageview.setImageBitmap(bmp);
			}

			else if (listpos == 2) {
				bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
						ctx.getResources(), smswarid[position]),
						screenwidth + 100, screenheight, true);

				imageview.setImageBitmap(bmp);
			}
			else if (listpos == 3) {
				bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
						ctx.getResources(), waridwingle[position]),
						screenwidth + 100, screenheight, true);

				imageview.setImageBitmap(bmp);
			}

			// PagerAdapter expects the page to be added to the container before it is returned as
			// the key object.
			container.addView(itemView);



			return itemView;

		}

		public void setPosition(int position) {


			imageview.setImageResource(waridCall[position]);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same root view that instantiateItem added.
			container.removeView((LinearLayout) object);

		}

	}

	/**
	 * True only when an active network exists and is connected or connecting; no active network
	 * gives false.
	 */
	private boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo != null){
			if (networkInfo.isConnectedOrConnecting())
				return true;
		}
		return false;
	}

	public static boolean isSdPresent() {

		return Environment.getExternalStorageState().equals(

		Environment.MEDIA_MOUNTED);

	}

	/**
	 * Copies the drawing cache before disabling it, because disabling the cache discards the
	 * cached bitmap.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		v.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Writes a snapshot of imagelayout1 as a quality-100 JPEG, named by timestamp, into the public
	 * Pictures folder when external storage is mounted, else into the app's files folder.
	 */
	private void saveImage() throws IOException {
		String location = null;

		if (isSdPresent()) {
			File folder = new File(externalStorage + folderName);

			if (!folder.exists()) {

				// mkdirs also creates missing parents; its result is not checked, so a failure
				// shows up only when the stream is opened.
				folder.mkdirs();

			}


			location = externalStorage + folderName;
		} else {
			try {

				File myNewFolder = new File(getFilesDir() + folderName);

				if (!myNewFolder.exists()) {

					// mkdir creates one level only, which is enough because getFilesDir already
					// exists.
					myNewFolder.mkdir();

				}
			} catch (Exception e) {

				Toast.makeText(WaridPager.this,

				"Desire folder in sd card not found", Toast.LENGTH_LONG).show();

				e.printStackTrace();
			}

			location = getFilesDir() + folderName;

		}

		Calendar currentDate = Calendar.getInstance();
		// Gives year, locale month abbreviation, two-digit day, unpadded hour, minutes and
		// seconds; two saves in the same second get the same name, and the second overwrites the
		// first.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMMddHmmss");
		String dateNow = formatter.format(currentDate.getTime());

		// location already ends in a slash, and java.io.File collapses the doubled separator.
		file = new File(location + "/" + dateNow + ".9.JPEG");

		try {

			FileOutputStream fos = new FileOutputStream(file);


		 	RelativeLayout saveimag  = (RelativeLayout)findViewById(R.id.imagelayout1);
			saveimag.setDrawingCacheEnabled(true);

			// Copied before the cache is disabled on the next line, which discards the cached
			// bitmap.
			Bitmap bitmap = Bitmap.createBitmap(saveimag.getDrawingCache());
			saveimag.setDrawingCacheEnabled(false);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			fos.close();

			// Only a save toasts; a share saves silently and then opens the chooser.
			if (chk)
				Toast.makeText(this, "Successfully saved",
						Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			// Only a missing or unopenable path is handled here; any other IOException goes to the
			// click handler.
			Toast.makeText(this, e.toString() + "Error",
					Toast.LENGTH_LONG).show();

		}
	}
	/**
	 * Matched in onRequestPermissionsResult to tell this request apart.
	 */
	private static final int REQUEST_CODE_STORAGE_PERMS = 303;
	private void requestNecessaryPermissions(){
		String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Below API 23 there is no runtime request, so nothing happens and hasPermissions reflects
		// the install-time grant.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			this.requestPermissions(requiredPermissions, REQUEST_CODE_STORAGE_PERMS);

		}
	}

	private boolean hasPermissions(){

		String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

		for(String perms : requiredPermissions){
			if(checkCallingOrSelfPermission(perms) != PackageManager.PERMISSION_GRANTED){
				return false;
			}
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		// Starts true, so an empty grantResults from a cancelled dialog counts as allowed; the
		// replay below still checks the real permission.
		boolean allowed = true;
		switch (requestCode){
			case REQUEST_CODE_STORAGE_PERMS:

				for (int res : grantResults){

					allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
				}
				break;
			default:
				break;
		}
		if (!allowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// Toasts only when the platform says a rationale should be shown, i.e. after a denial
			// without "don't ask again".
			if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();
			}
		}
		// Replays the stored click, save for true and share for false; the hasPermissions check
		// means a denial does not trigger another request.
		if (chk != null && hasPermissions()) (chk ? save : share).performClick();
	}

}
