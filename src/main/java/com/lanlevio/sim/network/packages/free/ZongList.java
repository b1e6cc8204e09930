/*
 * Shows a list of four category rows, each an image with a label from the categories string array.
 * A tap opens ZongPager with the row index as the "position" extra and shows the interstitial ad.
 * The banner's layout is hidden when there is no network, and the interstitial is reloaded after
 * each close so a later tap has a fresh ad.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ZongList extends Activity {

	ListAdapter listAdapter;
	ImageView border;

	/**
	 * Row order must match the index ZongPager receives and the order of the categories string
	 * array, which is read with the same index.
	 */
	private int[] Zongdata = {

			R.drawable.zong_call_btn, R.drawable.zong_net_btn,
			R.drawable.zong_sms_btn, R.drawable.zong_code_btn

	};


	/**
	 * Static and replaced each time onCreate runs.
	 */
	public static InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);


		// Add banner code.
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		border = (ImageView) findViewById(R.id.imgborder);
		// The banner is requested regardless; offline, the layout and border are set to GONE so
		// they take no space.
		if (isConnectingToInternet()) {
			adLayout.setVisibility(View.VISIBLE);
			border.setVisibility(View.VISIBLE);

		} else {
			adLayout.setVisibility(View.GONE);
			border.setVisibility(View.GONE);
		}
		// Banner ad code ends.

		// Intersitial ad code.

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		// The first load starts before the listener below is attached; the listener only handles
		// later closes.
		requestNewInterstitial();

		// A shown interstitial is not shown again, so each close starts a new load for the next
		// tap.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				super.onAdClosed();
			}
		});

		// Intersitial code ends.

		ListView listView = (ListView)findViewById(R.id.list);
		listView.setAdapter(new ListZongAdapter(ZongList.this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Passes the row index 0 to 3 under the "position" key.
				startActivity(new Intent(ZongList.this, ZongPager.class)
						.putExtra("position", position));

				// Called after startActivity, so the ad appears over the newly opened screen.
				mInterstitialAd.show();

			}

		});

	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}
	/**
	 * Binds the four button drawables to recycled row views.
	 */
	public class ListZongAdapter extends BaseAdapter {

		Context context;
		private LayoutInflater inflater = null;

		public ListZongAdapter(Context context) {
			this.context = context;

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			// Four rows, one per category image.
			return Zongdata.length;
		}

		@Override
		public Object getItem(int position) {
			return Zongdata[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View vi, ViewGroup viewGroup) {

			// A recycled row is reused as is, and only a missing one is inflated, without a
			// parent.
			if (vi == null)
				vi = inflater.inflate(R.layout.listitem, null);

			ImageView ivcontent = (ImageView) vi.findViewById(R.id.content);

			// The label comes from the categories array at the same index, so that array needs at
			// least four entries.
			ivcontent.setImageResource(Zongdata[position]);
			((TextView) vi.findViewById(R.id.label)).setText(getResources().getStringArray(R.array.categories)[position]);

			return vi;
		}

	}

	/**
	 * True only when an active network exists and is connected or connecting; no active network
	 * gives false.
	 */
	private boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.isConnectedOrConnecting())

				return true;

		}
		return false;
	}
}
