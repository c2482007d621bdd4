package com.jalnetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: loads the interstitial, starts the e-card sync and opens MainActivity. Other screens
 * show the interstitial through showAds() once isShowad() says it is loaded, after setting loc to
 * the screen that opens when it closes.
 */
public class Splash extends Activity {

	// 15: QuoteList of UILApplication.cat_id
	static int loc;
	private static InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interstitial = new InterstitialAd(getApplicationContext());
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				if (loc == 15) {
					Intent in = new Intent(getApplicationContext(), QuoteList.class);
					in.putExtra("cat", UILApplication.cat_id);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(in);
				}
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());

		new LoadContent(getApplicationContext()).loadImages(getString(R.string.ecard_url));
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}

	static boolean isShowad() {
		return interstitial != null && interstitial.isLoaded();
	}

	static void showAds() {
		interstitial.show();
	}
}
