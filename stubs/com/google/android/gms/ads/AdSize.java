// Stand-in for Google Mobile Ads' AdSize (an ad service, not served here): only the banner size the app names.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
