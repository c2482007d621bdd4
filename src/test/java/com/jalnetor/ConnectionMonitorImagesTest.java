/*
 * Exercises ConnectionMonitorImages on the test database. Robolectric starts each test with a
 * fresh application, and the connection is opened in @Before and closed in @After, so every case
 * begins with empty e-card tables. The cases cover the highest-id queries, the filtering and
 * ordering of categories by type and pin, and the newest-first card preview with a duplicate
 * insert.
 */
package com.jalnetor;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionMonitorImagesTest {

	private ConnectionMonitorImages db;

	@Before
	public void open() {
		db = new ConnectionMonitorImages(RuntimeEnvironment.getApplication());
		db.openDatabse();
	}

	@After
	public void close() {
		db.closeDatabse();
	}

	@Test
	public void lastIdsAreTheHighestStoredOr0() {
		// All three tables start empty, so each max query reads NULL and returns 0.
		assertEquals(0, db.getLastCat());
		assertEquals(0, db.getLastImage());
		assertEquals(0, db.getLastECard());
		db.addCategory(7, "Cards", 1, 0, 1, 2);
		// Category 3 is added after 7 but does not lower the maximum, which stays at 7.
		db.addCategory(3, "More cards", 1, 0, 1, 2);
		db.addImage(5, 7, "p", "u", "n", 1, 1);
		db.addECard(9, 7, "g", "v");
		assertEquals(7, db.getLastCat());
		assertEquals(5, db.getLastImage());
		assertEquals(9, db.getLastECard());
	}

	@Test
	public void categoryListsTheTwoTypesPinnedFirstThenByPlace() {
		db.addCategory(1, "A", 1, 0, 2, 2);
		db.addCategory(2, "B", 1, 0, 1, 3);
		db.addCategory(3, "C", 1, 0, 0, 1);
		db.addCategory(4, "D", 1, 0, 3, 2);
		// Pinning D puts it before B (cat_p 1) and A (cat_p 2). C is type 1, so getCategory(2, 3)
		// leaves it out and returns 3 rows.
		db.updateOnTop(4, 1, 3);
		List<CategoryImages> cats = db.getCategory(2, 3);
		assertEquals(3, cats.size());
		assertEquals("D", cats.get(0).getCat_name());
		assertEquals("B", cats.get(1).getCat_name());
		assertEquals("A", cats.get(2).getCat_name());
	}

	@Test
	public void previewIsTheCategorysCardsNewestFirstStoredOnce() {
		db.addECard(1, 7, "g1", "v1");
		db.addECard(2, 8, "g2", "v2");
		db.addECard(3, 7, "g3", "v3");
		// The repeated e_id 3 is rejected, so "g3" stays and category 7 still has 2 cards.
		db.addECard(3, 7, "again", "again");
		List<Ecard> cards = db.getECatPreview(7);
		assertEquals(2, cards.size());
		assertEquals(3, cards.get(0).getEcard_id());
		assertEquals("g3", cards.get(0).getEcard_gif());
		assertEquals("v1", cards.get(1).getEcard_vid());
		// cat_id is not read from the row; getECatPreview copies it from its argument.
		assertEquals(7, cards.get(1).getCat_id());
	}
}
