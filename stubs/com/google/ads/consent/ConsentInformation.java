// Stand-in for the ad consent SDK (a consent service is not rebuilt here): the status is kept in the app's
// preferences "consent"; getConsentStatus() reads it, reset() resets it to unknown.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
	private final SharedPreferences preferences;

	private ConsentInformation(Context context) {
		preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
	}

	public static ConsentInformation getInstance(Context context) {
		return new ConsentInformation(context);
	}

	public ConsentStatus getConsentStatus() {
		return ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name()));
	}

	public void reset() {
		preferences.edit().putString("status", ConsentStatus.UNKNOWN.name()).apply();
	}
}
