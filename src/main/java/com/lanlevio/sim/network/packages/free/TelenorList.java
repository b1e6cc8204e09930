/*
 * Lists the four Telenor category buttons and opens TelenorPager at the tapped row, showing an
 * interstitial ad on each tap. It reuses the activity_list layout and the categories label array,
 * so its rows line up with the same labels as the other operator list. A banner ad loads on
 * creation and is visible only while a network is connected or connecting. The interstitial
 * reloads after every close so the next tap has a fresh ad.
 */
package com.lanlevio.sim.network.packages.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TelenorList extends Activity {
	/**
	 * Declared but not assigned; the list gets a new adapter instance directly.
	 */
	ListTelenorAdapter listAdapter;
	/**
	 * Static, so it is replaced by each new instance of this activity.
	 */
	public static InterstitialAd mInterstitialAd;
	ImageView border;
	/**
	 * Array order fixes the position sent to TelenorPager, from 0 for calls through 3 for codes.
	 */
	private int[] Telenor = {R.drawable.tele_call_btn,R.drawable.tele_internet_btn,
			R.drawable.tele_sms_btn, R.drawable.tele_code_btn};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		border=(ImageView)findViewById(R.id.imgborder);
		if(isConnectingToInternet()){
			adLayout.setVisibility(View.VISIBLE);
			border.setVisibility(View.VISIBLE);

		}else{
			adLayout.setVisibility(View.GONE);
			border.setVisibility(View.GONE);


		}
		mInterstitialAd = new InterstitialAd(this);		
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");	  

		// The first ad load starts here, before any tap can call show.
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Loading again on close prepares an ad for the next row tap.
				requestNewInterstitial();
				super.onAdClosed();
			}

		});
		ListView listView=(ListView)findViewById(R.id.list);
		listView.setAdapter(new ListTelenorAdapter(TelenorList.this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row index travels as the "position" extra, and the interstitial is shown
				// after the pager starts.
				TelenorList.this.startActivity(new Intent(TelenorList.this,TelenorPager.class).putExtra("position", position));	
				mInterstitialAd.show();

			}
		});
	}
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	public class ListTelenorAdapter  extends BaseAdapter {
		private LayoutInflater inflater = null;
		Context context;

		public ListTelenorAdapter (Context context) {
			super();
			this.context= context;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {

			return Telenor.length;
		}

		@Override
		public Object getItem(int position) {

			return Telenor[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;
			// Recycled rows are reused; only a fresh row is inflated.
			if(convertView==null)
				vi = inflater.inflate(R.layout.listitem, null);
			ImageView ivcontent =(ImageView)vi.findViewById(R.id.content);
			// The label comes from the categories array at the same index, which needs at least
			// four entries.
			ivcontent.setImageResource(Telenor[position]);
			((TextView) vi.findViewById(R.id.label)).setText(getResources().getStringArray(R.array.categories)[position]);
			return vi;
		}
	}
	/**
	 * Returns true when an active network exists and is connected or connecting; otherwise it
	 * returns false.
	 */
	private boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else
			return false;
	}

}
