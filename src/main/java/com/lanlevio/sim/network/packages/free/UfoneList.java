/*
 * Lists four category rows, pairing each image with the label at the same index of the categories
 * string array. A tapped row opens the pager screen with its index as the "position" extra. A
 * banner ad is shown only when a network is active. A static interstitial is loaded at startup and
 * reloaded each time it is closed, so that a fresh ad is requested for the next tap.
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

public class UfoneList extends Activity {
	ImageView border;
	/**
	 * Static, so the one interstitial object can be reached from other classes. Each run of
	 * onCreate replaces it.
	 */
	public static InterstitialAd mInterstitialAd;
	
	UfoneListAdapter listAdapter;

	/**
	 * Index order here must match the label order in the categories array and the position values
	 * passed to the pager.
	 */
	private int[] Ufone = {
			R.drawable.ufone_call_btn, R.drawable.ufone_net_btn,
			R.drawable.ufone_sms_btn, R.drawable.ufone_code_btn, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		border = (ImageView) findViewById(R.id.imgborder);
		if (isConnectingToInternet()) {
			adLayout.setVisibility(View.VISIBLE);	
			border.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
			border.setVisibility(View.GONE);
		}
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		requestNewInterstitial();
		
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// A shown interstitial cannot be shown again, so a new ad is loaded as soon as
				// this one closes.
				requestNewInterstitial();
				super.onAdClosed();
			}
		});
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new UfoneListAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				startActivity(new Intent(UfoneList.this, UfonePager.class)
				.putExtra("position", position));
				// Called right after the pager is started, so a loaded ad appears over the new
				// screen.
				mInterstitialAd.show();	
			}
		});
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	
	private boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isConnectedOrConnecting();
		} else {
			return false;
		}
	}

	public class UfoneListAdapter extends BaseAdapter {

		Context ctx;
		LayoutInflater inflater = null;

		public UfoneListAdapter(Context ctx) {
			this.ctx = ctx;
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The row count follows the image array. The label lookup in getView assumes the
			// categories array has at least this many entries.
			return Ufone.length;
		}

		@Override
		public Object getItem(int position) {
			return Ufone[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// Rows are recycled, so a new row is inflated only when no old view is passed in. The
			// image and label are still reset on every call.
			if (convertView == null)
				vi = inflater.inflate(R.layout.listitem, null);
			ImageView ivcontent = (ImageView) vi.findViewById(R.id.content);
			ivcontent.setImageResource(Ufone[position]);
			((TextView) vi.findViewById(R.id.label)).setText(getResources().getStringArray(R.array.categories)[position]);
			return vi;
		}
	}

}
