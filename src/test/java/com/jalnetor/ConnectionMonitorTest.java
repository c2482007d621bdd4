/*
 * Tests ConnectionMonitor against the rows stored by TestData.seedShayaris, which include
 * categories 12 and 13, shayari 4 "maa ki dua" and three shayaris that match "romantic". Each test
 * seeds the data, then opens a connection in @Before and closes it in @After. The cases cover
 * reading pins, removing a copied category with its shayaris, listing and searching, deleting
 * favourites, updating pins and adding a shayari.
 */
package com.jalnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ConnectionMonitorTest {

	private ConnectionMonitor db;

	@Before
	public void open() {
		TestData.seedShayaris();
		db = new ConnectionMonitor(RuntimeEnvironment.getApplication());
		db.openDatabse();
	}

	@After
	public void close() {
		db.closeDatabse();
	}

	/**
	 * Keeps the list order, so a comparison with List.of checks the ordering as well as the
	 * members.
	 */
	private static List<Integer> ids(List<Category> cats) {
		List<Integer> ids = new ArrayList<>();
		for (Category c : cats)
			ids.add(c.getCat_id());
		return ids;
	}

	@Test
	public void callsOffScreenReadPinsAndRemoveCategory51() {
		assertEquals("maa ki dua", db.getShayari(4).getSms());
		// After category 15 is added, getTopCat still returns only 13.
		db.addtoCategory("Pinned without place", 15, 1, 1, 0);
		assertEquals(List.of(13), db.getTopCat());

		db.addtoCategory("Copy", 51, 0, 1, 9);
		db.addtoShayari("copied", 51, 9);
		// checkCopy returns true and removes category 51 together with its shayari, while category
		// 12 keeps its one shayari.
		assertTrue(db.checkCopy());
		assertNull(db.getCategory(51));
		assertEquals(0, db.getAllShayaris(51).size());
		assertEquals(1, db.getAllShayaris(12).size());
	}

	@Test
	public void categoriesAreTheVisibleOnesAbove11PinnedFirstThenByPlace() {
		db.addtoCategory("Late", 16, 0, 1, 1);
		db.addtoCategory("Second pin", 17, 1, 1, 5);
		// The pinned categories 13 and 17 come first, followed by 16 and then 12.
		assertEquals(List.of(13, 17, 16, 12), ids(db.getCategories()));
	}

	@Test
	public void searchMatchesTextOrCategoryName() {
		assertEquals(1, db.getSearch("dua").size());
		// "dua" matches one shayari's text, and "romantic" returns 3 rows.
		assertEquals(3, db.getSearch("romantic").size());
		assertEquals(0, db.getSearch("nowhere").size());
	}

	@Test
	public void deleteFavRemovesOnlyThatFavourite() {
		db.addtoFavourites("pehli baat", 1, 1, 2);
		db.addtoFavourites("doosri baat", 1, 2, 1);
		// deleteFav takes the id given as the third argument to addtoFavourites; only that row
		// goes.
		assertTrue(db.deleteFav(1));
		assertEquals(1, db.getFavourites().size());
		assertEquals("doosri baat", db.getFavourites().get(0).getFav_sms());
	}

	@Test
	public void updateOnTopChangesAKnownCategoryAndAddsNoUnknownOne() {
		db.updateOnTop(12, 1, 3, 1);
		// Category 40 is not stored, so this call changes nothing and creates no row, as the null
		// check below confirms.
		db.updateOnTop(40, 1, 1, 1);
		assertEquals(Set.of(13, 12), new HashSet<>(db.getTopCat()));
		assertNull(db.getCategory(40));
	}

	@Test
	public void addtoShayariReadsBackTheStoredRow() {
		Shayari added = db.addtoShayari("nayi baat", 12, 30);
		assertEquals(30, added.getId());
		assertEquals(12, added.getCat_id());
		assertEquals("nayi baat", added.getSms());
		// getLastSMS now returns 30, the highest shayari id stored.
		assertEquals(30, db.getLastSMS());
	}
}
