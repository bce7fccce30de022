// Stand-in for the AdMob interstitial (an ad service is not rebuilt here): loadAd makes it loaded at once,
// isLoaded() tells whether it is loaded, show() shows it: a loaded ad is used up and its listener's onAdClosed() is called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			if (listener != null)
				listener.onAdClosed();
		}
	}
}
