/*
 * Tests the category list, the quote list and the favourites list on the rows stored by
 * TestData.seedShayaris. Each test builds the activity with Robolectric and then checks the
 * adapter's rows and update icons. It also checks the extras of the intent a tap starts, taken
 * with TestData.nextStarted, and the navigation back to MainActivity. The favourites test also
 * deletes a row and reads the table again to confirm it.
 */
package com.jalnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@Before
	public void seed() {
		TestData.seedShayaris();
	}

	@Test
	public void catListShowsVisibleCategoriesPinnedFirstAndOpensOne() {
		CatList cats = Robolectric.buildActivity(CatList.class).setup().get();
		ListView list = cats.findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter();
		// Two visible categories are listed, with the pinned 13 before 12.
		assertEquals(2, adapter.getCount());
		assertEquals(13, ((Category) adapter.getItem(0)).getCat_id());
		assertEquals(12, ((Category) adapter.getItem(1)).getCat_id());
		// no lastcat stored: only the pinned row has the update icon
		assertEquals(View.VISIBLE, adapter.getView(0, null, list).findViewById(R.id.updimg).getVisibility());
		assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.updimg).getVisibility());

		list.performItemClick(null, 1, 1);
		// Tapping row 1 opens QuoteList for category 12.
		assertEquals(12, TestData.nextStarted(cats, QuoteList.class).getIntExtra("cat", 0));
		// Both the home button and the back key lead to MainActivity.
		cats.findViewById(R.id.home).performClick();
		TestData.nextStarted(cats, MainActivity.class);
		cats.onBackPressed();
		TestData.nextStarted(cats, MainActivity.class);
	}

	@Test
	public void quoteListShowsTheCategoryNewestFirstAndOpensAShayari() {
		// With previndex set to 2, only shayaris with an id above 2 get the update icon.
		RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("previndex", 2).commit();
		QuoteList quotes = Robolectric.buildActivity(QuoteList.class, new Intent().putExtra("cat", 1)).setup().get();
		ImageView icon = quotes.findViewById(R.id.imageView1);
		// Category 1 shows the romantic_n icon.
		assertEquals(R.drawable.romantic_n, shadowOf(icon.getDrawable()).getCreatedFromResId());
		ListView list = quotes.findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter();
		// Category 1 holds 3 shayaris, listed newest first, so "teesri baat" is at the top.
		assertEquals(3, adapter.getCount());
		View newest = adapter.getView(0, null, list);
		assertEquals("teesri baat", ((TextView) newest.findViewById(R.id.item_id)).getText().toString());
		// The newest row's id is above 2, so its icon is shown; row 1, id 2, is not above 2, so
		// its icon is hidden.
		assertEquals(View.VISIBLE, newest.findViewById(R.id.updimg).getVisibility());
		assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.updimg).getVisibility());

		list.performItemClick(null, 1, 1);
		Intent open = TestData.nextStarted(quotes, ViewShayari.class);
		assertEquals(1, open.getIntExtra("cat", 0));
		assertEquals(2, open.getIntExtra("sms_id", 0));
		assertEquals("doosri baat", open.getStringExtra("sms"));
		// "pos" is the tapped row's index in this category's list.
		assertEquals(1, open.getIntExtra("pos", -1));
		quotes.onBackPressed();
		TestData.nextStarted(quotes, MainActivity.class);
	}

	@Test
	public void favListShowsOpensAndDeletesFavourites() {
		ConnectionMonitor db = new ConnectionMonitor(RuntimeEnvironment.getApplication());
		db.openDatabse();
		// The favourite's values are stored here and then expected back as the "sms_id" 2 and
		// "pos" 1 extras when row 0 is tapped.
		db.addtoFavourites("doosri baat", 1, 2, 1);
		db.addtoFavourites("maa ki dua", 12, 4, 0);
		db.closeDatabse();
		FavList favs = Robolectric.buildActivity(FavList.class).setup().get();
		ListView list = favs.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);

		row.findViewById(R.id.item_id).performClick();
		Intent open = TestData.nextStarted(favs, ViewShayari.class);
		assertEquals(2, open.getIntExtra("sms_id", 0));
		assertEquals(1, open.getIntExtra("pos", -1));

		// Deleting a favourite finishes the screen and starts FavList again, so the new list is
		// read from the database.
		row.findViewById(R.id.delete).performClick();
		assertTrue(favs.isFinishing());
		TestData.nextStarted(favs, FavList.class);
		db.openDatabse();
		assertEquals(1, db.getFavourites().size());
		// Only favourite 4, "maa ki dua", remains after the delete.
		assertEquals(4, db.getFavourites().get(0).getFav_id());
		// told that the data changed, the adapter re-reads the favourites
		((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
		// The old adapter now shows 1 row, favourite 4.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(4, ((Favourites) list.getAdapter().getItem(0)).getFav_id());
	}
}
