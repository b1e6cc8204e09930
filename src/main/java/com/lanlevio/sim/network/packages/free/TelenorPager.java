/*
 * Shows one of four image sets in a swipeable pager. The set is chosen by the "position" int extra
 * of the launching Intent, and a banner ad is shown only when a network is active. onCreate picks
 * the array and builds the inner adapter, which decodes each page's drawable and scales it to the
 * screen size. It also wires back and next buttons that move the current page by one. Save and
 * share both capture the visible image layout into a timestamped JPEG through saveImage, and share
 * then sends that file through a chooser. The chk flag records which of the two was pressed, so
 * that once storage permission is granted onRequestPermissionsResult can click the same button
 * again.
 */
package com.lanlevio.sim.network.packages.free;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.annotation.NonNull;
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

public class TelenorPager extends Activity {
	/**
	 * Base folder for saved images, used only when isSdPresent reports external storage as
	 * mounted.
	 */
	private String externalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
	private String folderName = "/AllSimPackages/";

	RelativeLayout imagelayout1;
	TouchImageView imageview;
	int length = 0;
	ViewPager pager;
	
	/**
	 * Static so that the inner adapter's getCount and instantiateItem read the same category index
	 * that onCreate sets. Values 0 to 3 select the four arrays below, in their declared order.
	 */
	public static int listpos;

	TelenorPagerAdapter adapter;
	int[] imageArray;
	LayoutInflater inflater;
	ImageView save, share, next, back, border;
	int screenheight;
	int screenwidth;
	private static final int REQUEST_CODE_STORAGE_PERMS = 303;
	
	/**
	 * Pages appear in array order, not in the order of the numbers in the resource names. For
	 * example, the fifth page shows the _07 drawable.
	 */
	private int[] telenorCall = { R.drawable.telenor_call_01,
			R.drawable.telenor_call_02, R.drawable.telenor_call_03,
			R.drawable.telenor_call_04, R.drawable.telenor_call_07,
			R.drawable.telenor_call_08, R.drawable.telenor_call_09,
			R.drawable.telenor_call_05, R.drawable.telenor_call_06,
			R.drawable.telenor_call_10,R.drawable.telenor_call_11,
			R.drawable.telenor_call_12,R.drawable.telenor_call_13,
			R.drawable.telenor_call_14,R.drawable.telenor_call_15,
			R.drawable.telenor_call_16};

	private int[] telenornet = { R.drawable.telenor_net_01,
			R.drawable.telenor_net_02, R.drawable.telenor_net_03,
			R.drawable.telenor_net_04, R.drawable.telenor_net_05,
			R.drawable.telenor_net_06, R.drawable.telenor_net_07,
			R.drawable.telenor_net_08, R.drawable.telenor_net_09,
			R.drawable.telenor_net_10, R.drawable.telenor_net_11,
			R.drawable.telenor_net_12, R.drawable.telenor_net_13,
			R.drawable.telenor_net_14, R.drawable.telenor_net_15,
			R.drawable.telenor_net_16, R.drawable.telenor_net_17,
			R.drawable.telenor_net_18, R.drawable.telenor_net_19};
	
	private int[] smstelenor = { R.drawable.telenor_sms_01,
			R.drawable.telenor_sms_02, R.drawable.telenor_sms_03,
			R.drawable.telenor_sms_04, R.drawable.telenor_sms_05,
			R.drawable.telenor_sms_06};
	
	private int[] telenorwingle = { R.drawable.code_01,
			R.drawable.code_02, R.drawable.code_03,
			R.drawable.code_04 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jazz_pager);
		
		pager = (ViewPager) findViewById(R.id.pager);
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		border = (ImageView) findViewById(R.id.imgborder);
		// The ad is requested in either case. Only its container and border are hidden when no
		// network is active at startup.
		if (isConnectingToInternet()) {
			adLayout.setVisibility(View.VISIBLE);	
			border.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
			border.setVisibility(View.GONE);
		}
		pager = (ViewPager) findViewById(R.id.pager);
		share = (ImageView) findViewById(R.id.share);
		save = (ImageView) findViewById(R.id.save);
		next = (ImageView) findViewById(R.id.next);
		back = (ImageView) findViewById(R.id.back);
		
		DisplayMetrics mt = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mt);
		int screenwidth = mt.widthPixels;
		int screenheight = mt.heightPixels;
		// Category index chosen on the list screen. It decides both which array the adapter gets
		// and what getCount returns.
		listpos = getIntent().getExtras().getInt("position");
		getIntent().getIntExtra("position", 0);
		if (listpos == 0) {
			adapter = new TelenorPagerAdapter(this, screenwidth, screenheight,
					telenorCall);
		} else if (listpos == 1) {
			adapter = new TelenorPagerAdapter(this, screenwidth, screenheight,
					telenornet);
		} else if (listpos == 2) {
			adapter = new TelenorPagerAdapter(this, screenwidth, screenheight,
					smstelenor);
		} else if (listpos == 3) {
			adapter = new TelenorPagerAdapter(this, screenwidth, screenheight,
					telenorwingle);
		}

		pager.setAdapter(adapter);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ViewPager clamps out-of-range items. On the first page, 0 - 1 = -1 becomes 0, so
				// back does nothing there, and next is held at the last page in the same way.
				int pagno = pager.getCurrentItem();
				pagno -= 1;
				pager.setCurrentItem(pagno);
			}
		});

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pagno = pager.getCurrentItem();
				pagno += 1;
				pager.setCurrentItem(pagno);
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					// Set before the permission check so that onRequestPermissionsResult replays
					// save (true) rather than share (false).
					chk = true;
					if (!hasPermissions()) {
						requestNecessaryPermissions();
						// Nothing is written now. The save runs when the permission result arrives
						// and clicks this button again.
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
				// file is the field that saveImage has just assigned. If no JPEG was written,
				// sharing stops here.
				if (!file.exists()) return;
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				try {
					startActivity(Intent.createChooser(share, "Share photo"));
				} catch (Exception ignored) {
				}
			}
		});

	}
	
	/**
	 * True when the active network is connected or still connecting, and false when there is no
	 * active network.
	 */
	private boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isConnectedOrConnecting();
		} else {
			return false;
		}
	}

	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Copies the drawing cache into a new Bitmap so the result stays usable after the cache is
	 * turned off again.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		v.setDrawingCacheEnabled(true);
		Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		return b;
	}

	/**
	 * Assigned by saveImage to the path of the latest JPEG and read by the share handler.
	 */
	File file;
	/**
	 * Null until save or share is first pressed. onRequestPermissionsResult checks this before
	 * replaying a click.
	 */
	Boolean chk;

	@SuppressLint("SimpleDateFormat")
	private void saveImage() throws IOException {
		String location;
		// With external storage mounted, files go to Pictures/AllSimPackages/, creating parent
		// folders if needed. Otherwise they go to the same folder name under app-private files.
		if(isSdPresent()) {
			 File folder = new File(externalStorage + folderName);
			 if (!folder.exists()) {
				 folder.mkdirs();
			 }
			location = externalStorage  + folderName;
		}
		else {
			try {
				File myNewFolder = new File(getFilesDir()+folderName);
				if (!myNewFolder.exists()) {
					myNewFolder.mkdir();
				}	
			} catch (Exception e) {
				Toast.makeText(this, "Desire folder in sd card not found", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			location = getFilesDir() + folderName;
		}
			Calendar c = Calendar.getInstance();
			// The name is built from the current time down to the second, with a three-letter
			// month and an unpadded hour. Two saves within the same second get the same name, and
			// the second save overwrites the first.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMddHmmss");
			String formattedDate = df.format(c.getTime());
			 file = new File(location + "/"+formattedDate+".9.JPEG");
			FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			// Captures the whole layout as it is displayed, not the raw drawable, so the saved
			// image matches what is on screen.
			RelativeLayout saveimag = (RelativeLayout) findViewById(R.id.imagelayout1);
			saveimag.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(saveimag.getDrawingCache());
			saveimag.setDrawingCacheEnabled(false);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
				// Share also runs this method, so the success toast appears only for save, when
				// chk is true.
				if(chk) {
					Toast.makeText(this, "Successfully saved", Toast.LENGTH_LONG).show();
				}
			
		} catch (FileNotFoundException e) {
			// Only a failure to open the file is caught here. Any other IOException reaches the
			// click handlers, which print it.
			Toast.makeText(this, e.toString()+"Error",Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Pages through the array chosen by listpos. The constructor also stores the screen size in
	 * the activity fields that instantiateItem uses for scaling.
	 */
	public class TelenorPagerAdapter extends PagerAdapter {
		Context ctx;
		int imageArray[];

		public TelenorPagerAdapter(Context ctx, int screenwidth,
				int screenheight, int[] imageArray) {
			this.ctx = ctx;
			TelenorPager.this.screenwidth = screenwidth;
			TelenorPager.this.screenheight = screenheight;
			this.imageArray = imageArray;
		}

		@Override
		public int getCount() {
			// The count comes from listpos, not from the imageArray passed in, so both must select
			// the same array.
			if (listpos == 0)
				return telenorCall.length;
			else if (listpos == 1)
				return telenornet.length;
			else if (listpos == 2)
				return smstelenor.length;
			else if (listpos == 3)
				return telenorwingle.length;
			else {
				return 0;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page root inflated from the item layout is expected to be a LinearLayout. Both
			// this cast and the one in destroyItem depend on that.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			inflater = (LayoutInflater) ctx
					.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.jazzimage, container,
					false);

			// The imageview field is overwritten on every call, so it holds the most recently
			// built page.
			imageview = (TouchImageView) itemView
					.findViewById(R.id.home_imageview);
			if (listpos == 0) {
				Bitmap bmp = BitmapFactory.decodeResource(
						ctx.getResources(), telenorCall[position]);
				// Each bitmap is stretched to the screen width plus 100 pixels and the full screen
				// height, ignoring aspect ratio. On a 1080x1920 screen, for example, each page
				// becomes 1180x1920.
				bmp = Bitmap.createScaledBitmap(bmp, screenwidth + 100,
						screenheight, true);
				imageview.setImageBitmap(bmp);
			} else if (listpos == 1) {
				Bitmap bmp = BitmapFactory.decodeResource(
						ctx.getResources(), telenornet[position]);
				bmp = Bitmap.createScaledBitmap(bmp, screenwidth + 100,
						screenheight, true);
				imageview.setImageBitmap(bmp);
			} else if (listpos == 2) {
				Bitmap bmp = BitmapFactory.decodeResource(
						ctx.getResources(), smstelenor[position]);
				bmp = Bitmap.createScaledBitmap(bmp, screenwidth + 100,
						screenheight, true);
				imageview.setImageBitmap(bmp);
			} else if (listpos == 3) {
				Bitmap bmp = BitmapFactory.decodeResource(
						ctx.getResources(), telenorwingle[position]);
				bmp = Bitmap.createScaledBitmap(bmp, screenwidth + 100,
						screenheight, true);
				imageview.setImageBitmap(bmp);
			}
			container.addView(itemView);
			return itemView;

		}

		/**
		 * Sets the image of the most recently built page from telenorCall at the given index.
		 */
		public void setPosition(int position) {
			imageview.setImageResource(telenorCall[position]);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((LinearLayout) object);
		}
	}
	/**
	 * Below API 23 nothing is requested, because on those versions the permission is granted at
	 * install time.
	 */
	private void requestNecessaryPermissions() {
		String[] permissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(
				permissions, REQUEST_CODE_STORAGE_PERMS);
		} 
	}
	private boolean hasPermissions() {
		String[] permissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
		for (String perms : permissions) {
			if ( checkCallingOrSelfPermission(perms)
				!= PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
		@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Grant results are ANDed together, so any denial makes allowed false, while an empty
		// result array leaves it true.
		boolean allowed = true;
		switch (requestCode) {
			case REQUEST_CODE_STORAGE_PERMS:
				for (int res : grantResults) {
					allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
				}
				break;
			default:
				break;
		}
		if (!allowed) {
			// The toast appears only when the system would still show a rationale, which means the
			// user has denied the permission without choosing not to be asked again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
			    && shouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();
			}
		}
		// Replays the button that triggered the request: save when chk is true, share when it is
		// false. Nothing happens if the permission is still missing.
		if (chk != null && hasPermissions()) (chk ? save : share).performClick();
	}
}
