/*
 * Reads every card of the given category into a field once in onCreate. A grid adapter then draws
 * each card's gif, reusing recycled views. A tap passes the category and the tapped position to
 * ViewEcards. ViewEcards re-reads the same newest-first list from getECatPreview, so the position
 * picks the same card, as long as the ecards table has not changed in between.
 */
package com.jalnetor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * Every e-card of the category in the "cat_id" extra, each playing its gif. A tap opens the card.
 */
public class ECardGrid extends Activity {

	private List<Ecard> ecards;
	private int cat_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ecardgrid);

		((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

		// The "cat_id" extra selects the category. The activity reads the list of cards only here,
		// so cards added later appear only when the screen is opened again.
		cat_id = getIntent().getExtras().getInt("cat_id");
		ConnectionMonitorImages dbsource = new ConnectionMonitorImages(getApplicationContext());
		dbsource.openDatabse();
		ecards = dbsource.getECatPreview(cat_id);
		// The connection is closed before the grid is built. The adapter and the click listener
		// use only the ecards list held in the field.
		dbsource.closeDatabse();

		GridView grid = (GridView) findViewById(R.id.gridView1);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return ecards.size();
			}

			@Override
			public Object getItem(int i) {
				return ecards.get(i);
			}

			@Override
			public long getItemId(int i) {
				return i;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is rebound in place. A new cell is inflated only when the grid
				// offers none to reuse.
				SimpleDraweeView card = (SimpleDraweeView) convertView;
				if (card == null) {
					card = (SimpleDraweeView) getLayoutInflater().inflate(R.layout.ecard_item, parent, false);
				}
				// Passing the cell's current controller as the old controller lets Fresco reuse it
				// when a recycled cell shows a different gif. Autoplay starts the animation as
				// soon as it is loaded.
				card.setController(Fresco.newDraweeControllerBuilder()
						.setUri(Uri.parse(ecards.get(position).getEcard_gif()))
						.setOldController(card.getController())
						.setAutoPlayAnimations(true)
						.build());
				return card;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UILApplication.increamentClicks();
				Intent viewcardIntent = new Intent(ECardGrid.this, ViewEcards.class);
				viewcardIntent.putExtra("cat_id", cat_id);
				// The grid position is the index in getECatPreview's newest-first list. In the
				// tests, position 2 of a category holding cards 1 to 4 is card 2.
				viewcardIntent.putExtra("pos", position);
				startActivity(viewcardIntent);
			}
		});
	}
}
