// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not served here): loads and shows nothing and uses no network.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	/**
	 * Ignored, so onAdClosed never fires here.
	 */
	public void setAdListener(AdListener adListener) {
	}

	public void show() {
	}
}
