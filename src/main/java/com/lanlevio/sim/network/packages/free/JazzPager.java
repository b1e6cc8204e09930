/*
 * Shows a swipeable pager of package images for one category, with back and next buttons, a banner
 * ad, and buttons to save or share the visible image. The "position" extra sets the static
 * listpos. onCreate uses it to choose the image array, and the adapter's getCount and
 * instantiateItem read it again, so all three must map the same index to the same array. Save and
 * share each set chk before checking storage permission; when permission is granted later,
 * onRequestPermissionsResult uses chk to replay the matching click. saveImage snapshots
 * imagelayout1 into a time-named JPEG and records it in file, which share then sends.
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

public class JazzPager extends Activity {
	TouchImageView imageview;
	ViewPager pager;
	JazzPagerAdapter adapter;
	LayoutInflater inflater;
	int[] imageArray;
	ImageView next,back,share,save,border;

	/**
	 * Set to true by save and false by share. It stays null until one of them is tapped, which is
	 * why onRequestPermissionsResult checks for null before replaying a click. saveImage shows its
	 * success toast only when it is true.
	 */
	Boolean chk;
	/**
	 * These fields are filled by the adapter constructor, not by onCreate, whose locals of the
	 * same names shadow them; instantiateItem uses them to scale each page.
	 */
	int screenwidth;
	int screenheight;
	RelativeLayout imagelayout1;
	/**
	 * Category index from the launching intent: 0 jazzCall, 1 jazznet, 2 smsjazz, 3 jazzwingle.
	 * Any other value leaves adapter unset and makes getCount return 0.
	 */
	public static int listpos;
	/**
	 * Last file written by saveImage; the share button reads it right after saving.
	 */
	File file;
	int length =0;
	/**
	 * Public Pictures directory path, resolved once when the activity object is constructed;
	 * saveImage appends folderName to it.
	 */
	private String externalStorage = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			.toString();
	private String folderName = "/AllSimPackages/";
	/**
	 * Page order follows array order, so the page at index 5 shows jazz_call_08.
	 */
	private int[] jazzCall={R.drawable.jazz_call_01,R.drawable.jazz_call_02,
			R.drawable.jazz_call_03, R.drawable.jazz_call_04,
			R.drawable.jazz_call_05, R.drawable.jazz_call_08,
			R.drawable.jazz_call_06, R.drawable.jazz_call_07,
			R.drawable.jazz_call_09,R.drawable.jazz_call_10 };

	private int[] jazznet={R.drawable.jazz_net_01,R.drawable.jazz_net_02,
			R.drawable.jazz_net_03, R.drawable.jazz_net_04,
			R.drawable.jazz_net_05, R.drawable.jazz_net_06,
			R.drawable.jazz_net_07, R.drawable.jazz_net_08,
			R.drawable.jazz_net_09, R.drawable.jazz_net_10,
			R.drawable.jazz_net_11, R.drawable.jazz_net_12,
			R.drawable.jazz_net_13,R.drawable.jazz_net_14 };

	private int[] smsjazz={R.drawable.jazz_sms_01,R.drawable.jazz_sms_02,
			R.drawable.jazz_sms_03, R.drawable.jazz_sms_04};

	private int[] jazzwingle={R.drawable.jazz_code_01,R.drawable.jazz_code_02,
			R.drawable.jazz_code_03, R.drawable.jazz_code_04,
			R.drawable.jazz_code_05};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jazz_pager);
		pager=(ViewPager)findViewById(R.id.pager);

		// The banner is created and requested whether or not a network is up; connectivity only
		// decides whether its layout is visible.
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		border=(ImageView)findViewById(R.id.imgborder);
		// Visibility is decided once here and is not updated if connectivity changes later.
		if(isConnectingToInternet()){
			adLayout.setVisibility(View.VISIBLE);
			border.setVisibility(View.VISIBLE);

		}else{
			adLayout.setVisibility(View.GONE);
			border.setVisibility(View.GONE);


		}


		share=(ImageView)findViewById(R.id.share);
		save=(ImageView)findViewById(R.id.save);
		next=(ImageView)findViewById(R.id.next);
		back=(ImageView)findViewById(R.id.back);
		DisplayMetrics mt = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mt);
		// Local copies; they reach the fields only through the JazzPagerAdapter constructor.
		int screenwidth = mt.widthPixels;
		int screenheight = mt.heightPixels;

		Intent intent = getIntent();
		Bundle b  = intent.getExtras();
		// Requires the launching intent to carry extras; ListActivity supplies the tapped row
		// index under "position".
		listpos =b.getInt("position");

		getIntent().getIntExtra("position", 0);


		// This mapping must stay in step with getCount and instantiateItem, which branch on
		// listpos the same way.
		if(listpos==0){
			adapter=new JazzPagerAdapter(JazzPager.this, screenwidth, screenheight,jazzCall);
		}
		else if(listpos==1){
			adapter=new JazzPagerAdapter(JazzPager.this, screenwidth, screenheight,jazznet);
		}else if(listpos==2){
			adapter=new JazzPagerAdapter(JazzPager.this, screenwidth, screenheight,smsjazz);
		}else if(listpos==3){
			adapter=new JazzPagerAdapter(JazzPager.this, screenwidth, screenheight,jazzwingle);

		}

		pager.setAdapter(adapter);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// ViewPager clamps out-of-range items, so pressing back on page 0 requests -1 and
				// the pager stays on page 0.
				int pagno=pager.getCurrentItem();
				pagno--;
				pager.setCurrentItem(pagno);

			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// On the last page the increment goes past the end and the pager stays on the last
				// page.
				int pagno=pager.getCurrentItem();
				pagno++;
				pager.setCurrentItem(pagno);

			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Set before the permission check so that a later permission result knows to
				// replay save rather than share.
				chk = true;
				// Without permission the code asks for it and returns; onRequestPermissionsResult
				// clicks save again once permission is granted.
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
					// false suppresses the "Successfully saved" toast, since sharing saves the
					// image only to get a file to send.
					chk = false;
					if (!hasPermissions()) {
						requestNecessaryPermissions();
						return;
					}
					saveImage();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Nothing is shared if the JPEG was not written.
				if (!file.exists()) return;
				final Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				try {
					// The chooser lets the user pick the target app; any failure to start it is
					// ignored.
					startActivity(Intent.createChooser(share, "Share photo"));

				} catch (final Exception e) {
				}

			}
		});
	}
	/**
	 * Returns true when an active network exists and is connected or connecting. A null active
	 * network, meaning none, gives false.
	 */
	private boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else
			return false;
	}
	/**
	 * True only when external storage reports MEDIA_MOUNTED; saveImage then writes to the public
	 * Pictures folder.
	 */
	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

	}
	/**
	 * Enables the view's drawing cache, copies the cached rendering into a new bitmap, then
	 * disables the cache again.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		v.setDrawingCacheEnabled(true);
		Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		return b;
	}
	private void saveImage() throws IOException {

		String _location;
		// When storage is mounted the file goes to Pictures plus folderName; otherwise it goes to
		// the app's internal files directory plus folderName.
		if (isSdPresent()) {
			File folder = new File(externalStorage + folderName);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			_location = externalStorage + folderName;
		} else {
			try {
				File myNewFolder = new File(getFilesDir() + folderName);
				if (!myNewFolder.exists()) {
					myNewFolder.mkdir();
				}

			} catch (Exception e1) {
				Toast.makeText(this,
						"Desire folder in sd card not found", Toast.LENGTH_LONG)
						.show();
				e1.printStackTrace();
			}
			_location = (getFilesDir() + folderName).toString();
		}
		Calendar currentDate = Calendar.getInstance();
		// The hour uses H, which is not zero-padded, and the finest unit is the second. Two saves
		// within the same second produce the same name, and the later one overwrites the earlier.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMMddHmmss");
		String dateNow = formatter.format(currentDate.getTime());
		file = new File(_location + "/" + dateNow + ".9.JPEG");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Snapshot the on-screen image layout into a bitmap
			RelativeLayout saveimag = (RelativeLayout) findViewById(R.id.imagelayout1);
			saveimag.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(saveimag
					.getDrawingCache());
			// The copy was taken before the cache is disabled, so the bitmap stays valid after
			// this call.
			saveimag.setDrawingCacheEnabled(false);
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			if (chk == true) {
				Toast.makeText(this, "Successfully saved",
						Toast.LENGTH_LONG).show();
			}
		} catch (FileNotFoundException e) {
			// Only an open failure is shown here; other IOExceptions, such as one from close,
			// propagate to the caller, which prints them.
			Toast.makeText(this, e.toString() + "Error",
					Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Ties the request made in requestNecessaryPermissions to its case in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_STORAGE_PERMS = 303;
	private void requestNecessaryPermissions() {
		String perms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Runtime requests exist only from Android M onward; below that nothing is requested here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(perms, REQUEST_CODE_STORAGE_PERMS);
		}
	}
	/**
	 * Returns true only if every listed permission is granted; with one entry it is simply that
	 * permission's state.
	 */
	private boolean hasPermissions() {
		boolean allAllowed = false;
		String perms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		for (String perm : perms) {
			if (checkCallingOrSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) {
				allAllowed = true;
			} else {
				allAllowed = false;
				break;
			}
		}
		return allAllowed;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for any other request code are ignored.
		switch (requestCode){
			case REQUEST_CODE_STORAGE_PERMS:
				boolean permissions_granted = true;
				// ANDs all results together, so one denial makes the outcome false. An empty
				// result array, as when the request is cancelled, leaves it true.
				for (int res : grantResults) {
					if (permissions_granted && res == PackageManager.PERMISSION_GRANTED){
						permissions_granted = true;
					} else {
						permissions_granted = false;
					}
				}
				if (!permissions_granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// The toast appears only when the system would show a rationale, meaning the
					// user denied the request without blocking future prompts.
					if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();
					}
				}
				// Replays the action that triggered the request, save for true and share for
				// false, but only after rechecking that permission is now held.
				if (chk != null && hasPermissions()) (chk ? save : share).performClick();
				break;
		}
	}
	/**
	 * Supplies one page per image in the category chosen by listpos, decoding and scaling each
	 * bitmap when its page is created.
	 */
	public class JazzPagerAdapter extends PagerAdapter{
		Context ctx;
		/**
		 * Stored, but pages read the outer arrays through listpos instead.
		 */
		int[] imageArray;


		public JazzPagerAdapter(Context ctx,int screenwidth,int screenheight,int[] imageArray) {
			this.ctx = ctx;
			JazzPager.this.screenwidth = screenwidth;
			JazzPager.this.screenheight = screenheight;
			this.imageArray = imageArray;
		}

		@Override
		public int getCount() {
			// Returns the length of the array matching listpos, for example 14 for index 1. Any
			// other index returns 0, giving an empty pager.
			if (listpos ==0) {
				return jazzCall.length;
			}
			else if (listpos ==1) {
				return jazznet.length;
			}
			else if (listpos ==2) {
				return smsjazz.length;
			}
			else if (listpos ==3) {
				return jazzwingle.length;
			}
			return 0;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the inflated root view itself, so the root of the jazzimage layout
			// must be a LinearLayout for this cast.
			return view == ((LinearLayout) object);
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page decodes its full resource and scales it to screenwidth+100 by
			// screenheight, so a 1080x1920 screen yields a 1180x1920 bitmap. The imageview field
			// is left pointing at the most recently created page, which may be an offscreen
			// neighbour.
			inflater =(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.jazzimage, container, false);

			imageview=(TouchImageView)itemView.findViewById(R.id.home_imageview);
			if (listpos==0) {
				Bitmap bmp   = BitmapFactory.decodeResource(ctx.getResources(),jazzCall[position]);
				Bitmap newbmp =Bitmap.createScaledBitmap(bmp, screenwidth+100,screenheight, true);
				imageview.setImageBitmap(newbmp);
			}
			else if (listpos==1) {
				Bitmap bmp   = BitmapFactory.decodeResource(ctx.getResources(), jazznet[position]);
				Bitmap newbmp =Bitmap.createScaledBitmap(bmp, screenwidth+100,screenheight, true);
				imageview.setImageBitmap(newbmp);
			}
			else if (listpos==2) {
				Bitmap bmp   = BitmapFactory.decodeResource(ctx.getResources(), smsjazz[position]);
				Bitmap newbmp =Bitmap.createScaledBitmap(bmp, screenwidth+100,screenheight, true);
				imageview.setImageBitmap(newbmp);
			}
			else if (listpos==3) {
				Bitmap bmp   = BitmapFactory.decodeResource(ctx.getResources(), jazzwingle[position]);
				Bitmap newbmp =Bitmap.createScaledBitmap(bmp, screenwidth+100,screenheight, true);
				imageview.setImageBitmap(newbmp);
			}
			container.addView(itemView);

			return itemView;
		}
		/**
		 * Always indexes jazzCall, whatever listpos is, and writes to the last page created.
		 */
		public void setPosition(int pos) {
			 imageview.setImageResource(jazzCall[pos]);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast must match the object that instantiateItem returned.
			container.removeView((LinearLayout) object);
		}
	}
}
