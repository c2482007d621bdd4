/*
 * Drives the home screen under Robolectric, checking each button by the screen its click starts,
 * the exit button by a home intent, a finishing activity and a killed process, and the search box
 * by the list it fills. TestData.nextStarted pops started intents in the order they were started,
 * so each check must follow its own click. The search tests first store the same categories and
 * shayaris through TestData.seedShayaris, and every count below rests on that data.
 */
package com.jalnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void buttonsOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.romantic).performClick();
		// The "cat" extra is read with 0 as its default, so a click that sent no category fails
		// here instead of passing.
		assertEquals(1, TestData.nextStarted(main, QuoteList.class).getIntExtra("cat", 0));
		main.findViewById(R.id.valentine).performClick();
		assertEquals(11, TestData.nextStarted(main, QuoteList.class).getIntExtra("cat", 0));
		main.findViewById(R.id.othercat).performClick();
		// These screens carry no extra worth checking; nextStarted only asserts which class was
		// started.
		TestData.nextStarted(main, CatList.class);
		main.findViewById(R.id.favourites).performClick();
		TestData.nextStarted(main, FavList.class);
		main.findViewById(R.id.ecards).performClick();
		TestData.nextStarted(main, ECardList.class);
		main.findViewById(R.id.update).performClick();
		TestData.nextStarted(main, UpdateApp.class);

		main.findViewById(R.id.exitbt).performClick();
		// Read straight from the shadow because a home intent names no component, and nextStarted
		// would call getClassName on a null component.
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(main.isFinishing());
		// ShadowProcess records the kill instead of ending the test JVM, so the kill of the app's
		// own pid can be asserted.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void searchListsMatchesAndOpensTheShayari() {
		TestData.seedShayaris();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText text = main.findViewById(R.id.searchtext);
		ListView list = main.findViewById(R.id.listview);

		text.setText("Romantic");
		main.findViewById(R.id.searchbt).performClick();
		// No seeded text contains "Romantic", so three hits means the search matched the three
		// shayaris stored under that category's name.
		assertEquals(3, list.getAdapter().getCount());

		// Position 1 is the second row; the view argument may be null because only the position
		// and id reach the listener.
		list.performItemClick(null, 1, 1);
		Intent open = TestData.nextStarted(main, ViewShayari.class);
		// The expected extras come from the adapter's own row, so the test holds whatever order
		// the results are listed in.
		Shayari chosen = (Shayari) list.getAdapter().getItem(1);
		assertEquals(1, open.getIntExtra("cat", 0));
		assertEquals(chosen.getId(), open.getIntExtra("sms_id", 0));
		assertEquals(chosen.getSms(), open.getStringExtra("sms"));
	}

	@Test
	public void emptySearchAsksForText() {
		TestData.seedShayaris();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.searchtext)).setText("  ");
		main.findViewById(R.id.searchbt).performClick();
		assertEquals("Enter text to search", ShadowToast.getTextOfLatestToast());
		// A query of spaces counts as empty: the app shows a toast and never sets an adapter on
		// the list.
		assertNull(((ListView) main.findViewById(R.id.listview)).getAdapter());
	}
}
