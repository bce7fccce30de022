// Stand-in for the AdMob ad request and its builder, with the members the app calls: it carries nothing.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

	public static class Builder {

		/** Network extras for a mediation adapter. */
		public Builder a(Class<?> adapter, Bundle extras) {
			return this;
		}

		/** A test device. */
		public Builder b(String device) {
			return this;
		}

		public AdRequest a() {
			return new AdRequest();
		}
	}
}
