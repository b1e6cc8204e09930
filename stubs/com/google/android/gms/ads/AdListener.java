// Stand-in for Google Mobile Ads' AdListener (an ad service, not served here): the callback the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
