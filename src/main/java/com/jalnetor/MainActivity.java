/*
 * Sets up the home screen. Each category button opens QuoteList with its category number, the
 * other buttons open their own screens, and a search box lists matching shayaris. The search click
 * stores its results in val and builds the list from that same list. A later tap on a row indexes
 * val by position and sends that shayari's category, text, id and position to ViewShayari. The
 * exit button ends the Flurry session, sends the user to the home screen and kills the process.
 */
package com.jalnetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * The main screen: a button per category, the other screens, and a search over all shayaris.
 * UpdateApp extends it and calls onCreate first, so onCreate only sets up this screen.
 */
public class MainActivity extends Activity {

	// Categories 1 to 11, in the order of QuoteList's icons.
	private static final int[] CATEGORY_BUTTONS = {R.id.romantic, R.id.funny, R.id.friendship, R.id.sad,
			R.id.birthday, R.id.greetings, R.id.prernarthak, R.id.judai, R.id.bewafai, R.id.nasha, R.id.valentine};
	/**
	 * Package-visible, unlike val, and shared by the search click, which fills it, and the row-tap
	 * listener.
	 */
	ListView list;
	/**
	 * Null until the first search. Rows can only be tapped after a search has set an adapter built
	 * from this same list, so a row's position always indexes into it.
	 */
	private List<Shayari> val;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

		for (int i = 0; i < CATEGORY_BUTTONS.length; i++) {
			// i + 1 turns the array index into a category number: romantic is 1 and valentine is
			// 11.
			openOnClick(CATEGORY_BUTTONS[i], QuoteList.class, i + 1);
		}
		// Passing 0 means these screens are started without a "cat" extra.
		openOnClick(R.id.othercat, CatList.class, 0);
		openOnClick(R.id.favourites, FavList.class, 0);
		openOnClick(R.id.ecards, ECardList.class, 0);
		openOnClick(R.id.update, UpdateApp.class, 0);

		final EditText searchText = (EditText) findViewById(R.id.searchtext);
		list = (ListView) findViewById(R.id.listview);
		Button search = (Button) findViewById(R.id.searchbt);
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UILApplication.increamentClicks();
				// Trimming makes a query of only spaces count as empty, so it gets the toast and
				// no database query.
				String s = searchText.getText().toString().trim();
				if (s.length() == 0) {
					Toast.makeText(MainActivity.this, "Enter text to search", Toast.LENGTH_SHORT).show();
					return;
				}
				// A connection is opened and closed for each search, and the results stay in val
				// after it closes.
				ConnectionMonitor dbsource = new ConnectionMonitor(getApplicationContext());
				dbsource.openDatabse();
				val = dbsource.getSearch(s);
				dbsource.closeDatabse();
				// A new adapter replaces any previous results, so the list always matches the
				// current val.
				list.setAdapter(new OptimizeQuoteList(MainActivity.this, val));
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UILApplication.increamentClicks();
				Shayari c = val.get(position);
				Intent quote = new Intent(getApplicationContext(), ViewShayari.class);
				quote.putExtra("cat", c.getCat_id());
				quote.putExtra("sms", c.getSms());
				quote.putExtra("sms_id", c.getId());
				// "pos" is the row's place in the search results, not in its category.
				quote.putExtra("pos", position);
				startActivity(quote);
			}
		});

		Button exit = (Button) findViewById(R.id.exitbt);
		exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The session is ended first, because killProcess below stops the app without
				// running the usual lifecycle callbacks.
				FlurryAgent.onEndSession(getApplicationContext());
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				// The home intent is started and the activity finished before the process is
				// killed, so the user lands on the launcher.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	// A tap on the button opens the screen; a category above 0 goes with it as the "cat" extra.
	private void openOnClick(int button, final Class<?> screen, final int cat) {
		// Each call sets a separate listener, with screen and cat captured as final values for
		// that button.
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UILApplication.increamentClicks();
				Intent intent = new Intent(getApplicationContext(), screen);
				// Only category buttons pass a value above 0. The category list, favourites,
				// e-card and update screens get no extra.
				if (cat > 0)
					intent.putExtra("cat", cat);
				startActivity(intent);
			}
		});
	}
}
