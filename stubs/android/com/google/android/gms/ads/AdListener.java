/*
 * Stand-in for the ad service's listener (com.google.android.gms.ads.AdListener).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
