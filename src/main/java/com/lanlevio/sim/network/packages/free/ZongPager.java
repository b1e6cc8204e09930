/*
 * Shows one of four drawable sets in a swipeable pager, chosen by the "position" extra (0 to 3) in
 * the launching intent, with back and next buttons that step pages and a banner ad that stays
 * visible only while a network is connected. The static listpos is read in onCreate and then
 * consulted again by the inner adapter for its page count and its bitmaps. Save and share both
 * call saveImage, which writes a JPEG snapshot of the imagelayout1 view. The chk flag records
 * which button started the action, so a click can be replayed after the storage permission is
 * granted.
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

public class ZongPager extends Activity{

	ImageView back, next, save, share, border;
	ViewPager pager;
	LayoutInflater inflater;
	int[] imageArray;
	/**
	 * Static and read by the adapter, so it must be set before the adapter is built or asked for
	 * its count.
	 */
	public static int listpos;
	ZongPagerAdapter adapter;
	int screenwidth, screenheight;
	RelativeLayout imagelayout1;
	/**
	 * Set by saveImage to the JPEG just written, and read by the share handler right after the
	 * call.
	 */
	File file;
	/**
	 * Holds the image view of the page instantiated last, which may be a neighbour preloaded by
	 * the pager rather than the page on screen.
	 */
	TouchImageView imageview;
	private String externalStorage = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES).toString();
	private String folderName = "/AllSimPackages/";
	/**
	 * Null until save or share is first pressed; true means save and false means share.
	 */
	Boolean chk;
	int length = 0;

	private int[] zongCall = new int[] {
			R.drawable.zong_call_01,
			R.drawable.zong_call_02,
			R.drawable.zong_net_10,
			R.drawable.zong_net_11,
			R.drawable.zong_call_03,
			R.drawable.zong_call_04,
			R.drawable.zong_call_05,
			R.drawable.zong_call_06,
			R.drawable.zong_call_07,
			R.drawable.zong_call_08,
			R.drawable.zong_call_09,
			R.drawable.zong_call_10,
			R.drawable.zong_call_11,
			R.drawable.zong_call_12,
			R.drawable.zong_call_13,
			R.drawable.zong_call_14,			
			R.drawable.zong_call_15,
			R.drawable.zong_call_16,
			R.drawable.zong_call_17,
			R.drawable.zong_call_18
			};

	private int[] zongnet = new int[] {
			R.drawable.zong_net_01,
			R.drawable.zong_net_02,
			R.drawable.zong_net_03,
			R.drawable.zong_net_04,
			R.drawable.zong_net_05,
			R.drawable.zong_net_06,
			R.drawable.zong_net_07,
			R.drawable.zong_net_08,
			R.drawable.zong_net_09
			};

	private int[] smszong = new int[] {
			R.drawable.zong_sms_01,
			R.drawable.zong_sms_02,
			R.drawable.zong_sms_04,
			R.drawable.zong_sms_03,
			R.drawable.zong_sms_05
			};

	private int[] zongwingle = new int[] {
			R.drawable.zong_code_01,
			R.drawable.zong_code_02,
			R.drawable.zong_code_03,
			R.drawable.zong_code_04,
			R.drawable.zong_code_05,
			R.drawable.zong_code_06,
			R.drawable.zong_code_07,
			R.drawable.zong_code_08,
			R.drawable.zong_code_09,
			R.drawable.zong_code_10,
			R.drawable.zong_code_055
			};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_jazz_pager);

		pager = (ViewPager) findViewById(R.id.pager);	

		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		border = (ImageView) findViewById(R.id.imgborder);

		// The ad is requested whether or not a network is present; only the visibility of its
		// layout and border follows the connection state.
		if(isConnectingToInternet()){
			adLayout.setVisibility(View.VISIBLE);
			border.setVisibility(View.VISIBLE);
		}
		else {
			adLayout.setVisibility(View.GONE);
			border.setVisibility(View.GONE);
		}

		share = (ImageView) findViewById(R.id.share);
		save = (ImageView) findViewById(R.id.save);
		next = (ImageView) findViewById(R.id.next);
		back = (ImageView) findViewById(R.id.back);


		DisplayMetrics mt = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mt);
		// These locals hide the fields of the same names; the adapter constructor writes them into
		// those fields.
		int screenwidth = mt.widthPixels;  
		int screenheight = mt.heightPixels;  

		listpos = getIntent().getExtras().getInt("position");
		getIntent().getIntExtra("position",0);

		// Each value from 0 to 3 pairs with one array, and getCount branches on listpos the same
		// way, so count and contents stay matched.
		if(listpos==0){
			adapter = new ZongPagerAdapter(ZongPager.this, screenwidth, screenheight,zongCall);
		}
		else if(listpos==1){
			adapter = new ZongPagerAdapter(ZongPager.this, screenwidth, screenheight,zongnet);
		}	
		else if(listpos==2){
			adapter = new ZongPagerAdapter(ZongPager.this, screenwidth, screenheight,smszong);
		}
		else if(listpos==3){
			adapter = new ZongPagerAdapter(ZongPager.this, screenwidth, screenheight,zongwingle);
		}
		pager.setAdapter(adapter);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int pagno = pager.getCurrentItem();
				// ViewPager clamps the requested index to the page range, so pressing back on page
				// 0 or next on the last page leaves the page unchanged.
				pagno--;
				pager.setCurrentItem(pagno);
			}
		});


		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int pagno = pager.getCurrentItem();
				pagno++;
				pager.setCurrentItem(pagno);
			}
		});


		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Set before the permission check so onRequestPermissionsResult can tell which
				// button to click again once access is granted.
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
			public void onClick(View arg0) {

				try {
					chk = false;
					if (!hasPermissions()) {
						requestNecessaryPermissions();
						return;
					}

					saveImage();

				} catch (IOException e) {
					e.printStackTrace();
				}
				// Returns when no file is present at the path saveImage set, so nothing is shared.
				if (!file.exists()) return;
				Intent share = new Intent(Intent.ACTION_SEND);
			    share.setType("image/*");
			    // Shares the saved JPEG as a plain file URI.
			    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			   
			    try
			    {
			    	ZongPager.this.startActivity(Intent.createChooser(share, "Share photo"));
			    }
			    catch (Exception e) 
			    {
				}
				
			}
		});
	}

	private boolean isConnectingToInternet(){
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as offline.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	public class ZongPagerAdapter extends PagerAdapter {

		Context ctx;
		int[] imageArray;
		public ZongPagerAdapter(Context ctx,int width,int height, int[] img) {
			this.ctx = ctx;
			// Writes the width and height into the activity's fields, which instantiateItem reads
			// when it scales each page.
			screenwidth = width;
			screenheight = height;
			imageArray = img;
		}
		@Override
		public int getCount() {

			if(listpos==0)
				return zongCall.length;
			else if(listpos==1)
				return zongnet.length;
			else if(listpos==2)
				return smszong.length;
			else if(listpos==3)
				return zongwingle.length;
			else
				return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated page view as its key, so an identity check is
			// enough.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View itemView = inflater.inflate(R.layout.jazzimage, container,
					false);

			imageview = (TouchImageView) itemView.findViewById(R.id.home_imageview);

			if(listpos==0){
				Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), zongCall[position]);
				// Scales each page to 100 pixels wider than the screen and exactly its height; a
				// 1080×1920 screen gives a 1180×1920 bitmap, whatever the drawable's own size.
				bmp = Bitmap.createScaledBitmap(bmp, screenwidth + 100, screenheight, true);
				imageview.setImageBitmap(bmp);
			}
			else if(listpos==1){
				Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), zongnet[position]);
				bmp = Bitmap.createScaledBitmap(bmp, screenwidth + 100, screenheight, true);
				imageview.setImageBitmap(bmp);
			}
			else if(listpos==2){
				Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), smszong[position]);
				bmp = Bitmap.createScaledBitmap(bmp, screenwidth + 100, screenheight, true);
				imageview.setImageBitmap(bmp);
			}
			else if(listpos==3){
				Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), zongwingle[position]);
				bmp = Bitmap.createScaledBitmap(bmp, screenwidth + 100, screenheight, true);
				imageview.setImageBitmap(bmp);
			}


			// The page must be added to the container here; destroyItem removes that same view
			// when the pager drops the page.
			container.addView(itemView);
			return itemView;
		}

		public void setPosition(int position){

			// Always indexes zongCall, whatever listpos is, and changes only the image view held
			// in the field.
			imageview.setImageResource(zongCall[position]);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((LinearLayout) object);
		}
	}


	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	public static Bitmap loadBitmapFromView(View v){
		v.setDrawingCacheEnabled(true);
		// The bitmap is taken while the drawing cache is on, and the cache is switched off again
		// before the bitmap is returned.
		Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		return b;
	}

	// Writes a snapshot of the image layout as a JPEG into the public pictures folder, or app storage without an SD card.
	private void saveImage() throws IOException {
		String _location = null;
		if (isSdPresent()) {
			File folder = new File(externalStorage + folderName);
			if (!folder.exists()) {
				// mkdirs also creates any missing parent directories of the pictures path.
				folder.mkdirs();
			}
			_location = externalStorage + folderName;
		}
		else 
		{
			try {
				File myNewFolder = new File(getFilesDir() + folderName);
				if (!myNewFolder.exists()) {
					myNewFolder.mkdir();
				}

			} 
			catch (Exception e1) {
				Toast.makeText(this, "Desire folder in sd card not found",
						Toast.LENGTH_LONG).show();
				e1.printStackTrace();
			}
			// The internal path is used even when creating the folder failed.
			_location = getFilesDir() + folderName;
		}

		Calendar c = Calendar.getInstance();  
		// The name joins year, abbreviated month, day, hour without a leading zero, minutes and
		// seconds, so two saves within the same second get the same name and the second overwrites
		// the first.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMMddHmmss");
		String date = df.format(c.getTime());
		file = new File(_location + "/"+date+".9.JPEG");


		try {
			FileOutputStream fos = new FileOutputStream(file);

			// Captures the whole imagelayout1 view as it is drawn, not the decoded drawable, so
			// the scaled page appears as the user sees it.
			RelativeLayout saveimag =(RelativeLayout)findViewById(R.id.imagelayout1);
			saveimag.setDrawingCacheEnabled(true);  
			Bitmap bitmap = Bitmap.createBitmap(saveimag.getDrawingCache());  
			saveimag.setDrawingCacheEnabled(false); 
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos .close();

			// Share calls this with chk false, so only a plain save shows the success toast.
			if (chk)
				Toast.makeText(this,  "Successfully saved",
						Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			// Only a missing or unopenable target file is handled here; any other IOException
			// reaches the click handlers, which print it.
			Toast.makeText(this, e.toString() + "Error", Toast.LENGTH_LONG)
			.show();
		}

	}
	private boolean hasPermissions() {
		String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		boolean allowed = true;

		for (String perm : perms) {
			// checkCallingOrSelfPermission also covers the app's own process, which is the case
			// for these button clicks.
			if (checkCallingOrSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
				allowed = false;
				break;
			}
		}

		return(allowed);
	}

	private void requestNecessaryPermissions() {
		String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

		// Below API 23 no request is made, so the click simply returns without saving.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(perms, REQUEST_CODE_STORAGE_PERMS);
		}
	}
	private static final int REQUEST_CODE_STORAGE_PERMS = 303;
	@Override 
	public void onRequestPermissionsResult(int requestCode, String[] perms, int[] result) {
		// Starts true, so an empty result array, for instance after a cancelled dialog, or another
		// request code, leaves it true; hasPermissions below is checked before any replay.
		boolean allowed = true;

		switch (requestCode) {			
		case REQUEST_CODE_STORAGE_PERMS:
			for (int res : result) {				
				allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
			}
			break; 
		}

		if (!allowed) {
			// The toast shows only when the system still allows a rationale, so a denial with
			// "don't ask again" stays silent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				Toast.makeText(ZongPager.this, "Storage permission denied", Toast.LENGTH_SHORT).show();
			} 
		}
		// Repeats the last press, save when chk is true and share when false, now that permission
		// is held; chk is null when neither button has been pressed.
		if (chk != null && hasPermissions()) (chk ? save : share).performClick();
	}
}
