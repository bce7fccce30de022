// Stand-in for the AdMob ad listener: onAdClosed() is called when an interstitial closes.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
