/*
 * Checks whether the update icon R.id.updimg is visible on rows drawn by OptimizeQuoteList and
 * OptimizeCategoryList. Each case writes the "pref" preference first and then builds a new
 * adapter, so the adapter sees the new value. Rows are inflated fresh each time through mark, so
 * no recycled view carries over a previous visibility.
 */
package com.jalnetor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The update icon that marks new rows: shayaris above "previndex", categories above "lastcat"
 * (50 when none is stored) or pinned; 0 turns the mark off.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	private Activity activity;

	@Before
	public void start() {
		// A fully set-up Activity supplies the inflater, the resources and the shared preferences
		// the adapters need.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static int mark(ArrayAdapter<?> adapter, int position) {
		// A null convertView makes the adapter inflate a new row, and the ListView parent gives
		// that row layout params.
		return adapter.getView(position, null, new ListView(adapter.getContext())).findViewById(R.id.updimg).getVisibility();
	}

	private static Shayari shayari(int id) {
		Shayari s = new Shayari();
		s.setId(id);
		s.setSms("baat " + id);
		return s;
	}

	private static Category category(int id, int on_top) {
		Category c = new Category();
		c.setCat_id(id);
		c.setCategory("cat " + id);
		c.setOn_top(on_top);
		return c;
	}

	@Test
	public void shayariAbovePrevindexIsMarkedAndPrevindex0MarksNone() {
		List<Shayari> rows = List.of(shayari(121), shayari(120));
		// With no previndex stored, even id 121 is not marked.
		assertEquals(View.GONE, mark(new OptimizeQuoteList(activity, rows), 0));
		// commit() writes at once, so the adapter built on the next line reads 120.
		activity.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("previndex", 120).commit();
		OptimizeQuoteList adapter = new OptimizeQuoteList(activity, rows);
		// The comparison is strict: 121 is above 120 and is marked, while 120 itself is not.
		assertEquals(View.VISIBLE, mark(adapter, 0));
		assertEquals(View.GONE, mark(adapter, 1));
	}

	@Test
	public void categoryAboveLastcatOrPinnedIsMarked() {
		List<Category> rows = List.of(category(51, 0), category(50, 0), category(12, 1));
		OptimizeCategoryList byDefault = new OptimizeCategoryList(activity, rows);
		// With no lastcat stored the limit is 50: 51 is marked, 50 is not, and 12 is marked only
		// because it is pinned.
		assertEquals(View.VISIBLE, mark(byDefault, 0));
		assertEquals(View.GONE, mark(byDefault, 1));
		assertEquals(View.VISIBLE, mark(byDefault, 2));
		activity.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("lastcat", 0).commit();
		OptimizeCategoryList off = new OptimizeCategoryList(activity, rows);
		// With lastcat set to 0 no id marks a row, but a pinned row is still marked.
		assertEquals(View.GONE, mark(off, 0));
		assertEquals(View.VISIBLE, mark(off, 2));
	}
}
