/*
 * Re-reads the category's cards with getECatPreview, newest first, and shows the gif of the card
 * at index "pos", playing it as soon as it loads. The index matches the positions that ECardGrid
 * passes in, because both screens use the same ordering.
 */
package com.jalnetor;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * Plays e-card "pos" of the category in the "cat_id" extra.
 */
public class ViewEcards extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewecards);

		((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

		int cat_id = getIntent().getExtras().getInt("cat_id");
		// "pos" must lie inside the list. For example, category 2 holding cards 5 to 7 is read as
		// 7, 6, 5, so pos 2 is card 5.
		int pos = getIntent().getExtras().getInt("pos");
		ConnectionMonitorImages dbsource = new ConnectionMonitorImages(getApplicationContext());
		dbsource.openDatabse();
		List<Ecard> ecards = dbsource.getECatPreview(cat_id);
		// The connection is closed before the view is set up; only the local list is used after
		// this.
		dbsource.closeDatabse();

		SimpleDraweeView card = (SimpleDraweeView) findViewById(R.id.ecard);
		card.setController(Fresco.newDraweeControllerBuilder()
				.setUri(Uri.parse(ecards.get(pos).getEcard_gif()))
				.setAutoPlayAnimations(true)
				.build());
	}
}
