/*
 * Drives the e-card screens under Robolectric. @Before stores three categories and seven cards.
 * ECardList, ECardGrid and ViewEcards are then started, and the tests check their rows, the gif
 * each drawee requests and the extras of the activity each tap starts. TestData.nextStarted
 * returns the intent of the next activity started.
 */
package com.jalnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ECardTest {

	// Category 1 (type 2) holds cards 1 to 4, category 2 (type 3, pinned) cards 5 to 7, category 3
	// (type 1) is no e-card category.
	@Before
	public void seed() {
		// Seeding runs before each test, and each test gets a fresh database.
		ConnectionMonitorImages db = new ConnectionMonitorImages(RuntimeEnvironment.getApplication());
		db.openDatabse();
		db.addCategory(1, "Love Cards", 1, 0, 2, 2);
		db.addCategory(2, "Birthday Cards", 1, 1, 3, 3);
		db.addCategory(3, "Wallpapers", 1, 0, 1, 1);
		// Cards 1 to 4 go to category 1 and cards 5 to 7 to category 2. Each card's gif and video
		// addresses end in its own number.
		for (int e = 1; e <= 7; e++)
			db.addECard(e, e <= 4 ? 1 : 2, "http://media.example/" + e + ".gif", "http://media.example/" + e + ".mp4");
		db.closeDatabse();
	}

	@Test
	public void listShowsCardCategoriesWithThreePreviews() {
		ECardList list = Robolectric.buildActivity(ECardList.class).setup().get();
		ListView rows = list.findViewById(R.id.listView1);
		// Only the two card categories are listed; category 3, "Wallpapers", is left out.
		assertEquals(2, rows.getAdapter().getCount());
		// Row 1 is "Love Cards" because the pinned "Birthday Cards" takes row 0.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("Love Cards", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		// Category 1's cards come newest first as 4, 3, 2, 1, so the third preview shows card 2.
		assertTrue(shows(row.findViewById(R.id.imageView3), "http://media.example/2.gif"));

		row.findViewById(R.id.imageView2).performClick();
		Intent open = TestData.nextStarted(list, ViewEcards.class);
		assertEquals(1, open.getIntExtra("cat_id", 0));
		// The second preview, imageView2, opens ViewEcards with pos 1.
		assertEquals(1, open.getIntExtra("pos", -1));
		row.findViewById(R.id.textView2).performClick();
		assertEquals(1, TestData.nextStarted(list, ECardGrid.class).getIntExtra("cat_id", 0));
	}

	@Test
	public void gridShowsEveryCardOfTheCategory() {
		ECardGrid grid = Robolectric.buildActivity(ECardGrid.class, new Intent().putExtra("cat_id", 1)).setup().get();
		GridView cards = grid.findViewById(R.id.gridView1);
		assertEquals(4, cards.getAdapter().getCount());
		// Cell 3 is the oldest card, card 1, in the order 4, 3, 2, 1.
		assertTrue(shows(cards.getAdapter().getView(3, null, cards), "http://media.example/1.gif"));
		cards.performItemClick(null, 2, 2);
		Intent open = TestData.nextStarted(grid, ViewEcards.class);
		assertEquals(1, open.getIntExtra("cat_id", 0));
		// The grid position is passed on unchanged as "pos".
		assertEquals(2, open.getIntExtra("pos", -1));
	}

	@Test
	public void viewPlaysTheChosenCard() {
		ViewEcards view = Robolectric.buildActivity(ViewEcards.class,
				new Intent().putExtra("cat_id", 2).putExtra("pos", 2)).setup().get();
		// Category 2 is read as 7, 6, 5, so pos 2 is card 5.
		assertTrue(shows(view.findViewById(R.id.ecard), "http://media.example/5.gif"));
	}

	// The drawee's controller names the image request, and with it the address.
	private static boolean shows(View drawee, String gif) {
		// The check depends on the controller's toString naming the image request, and so its
		// address.
		return ((SimpleDraweeView) drawee).getController().toString().contains(gif);
	}
}
