/*
 * Checks how ASectionListAdapter flattens sections into list positions. TwoSections gives section
 * 0 a header and two rows, and section 1 one row with no header, so the positions run header, a0,
 * a1, b0. The test lays the adapter out in a real ListView, then checks the item, view type and
 * enabled flag at each position, including one past the end.
 */
package com.garvetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ASectionListAdapterTest {

	/** Section 0 has a header and rows a0, a1 (a1 disabled); section 1 has row b0 and no header. */
	private static class TwoSections extends ASectionListAdapter {
		private final String[][] mRows = {{"a0", "a1"}, {"b0"}};
		private final View mHeader;

		TwoSections(Context context) {
			mHeader = new TextView(context);
		}

		public int numberOfSections() { return mRows.length; }
		public int numberOfRowsInSection(int _section) { return mRows[_section].length; }
		public Object objectForRowInSection(int _section, int _row) { return mRows[_section][_row]; }
		public View viewForRowInSection(int _section, int _row, View convertView, ViewGroup parent) {
			TextView view = new TextView(parent.getContext());
			view.setText(mRows[_section][_row]);
			return view;
		}
		public int viewTypeForRowInSection(int _section, int _row) { return _section; }
		public int viewTypeCount() { return 2; }
		/**
		 * Only row 0 of each section is enabled, so a1 at position 2 is disabled, and the header
		 * position is disabled as well.
		 */
		public boolean isEnabledRowInSection(int _section, int _row) { return _row == 0; }
		@Override
		public View headerViewForSection(int _section) { return _section == 0 ? mHeader : null; }
	}

	@Test
	public void mapsPositionsToHeadersAndRows() {
		Context context = RuntimeEnvironment.getApplication();
		TwoSections adapter = new TwoSections(context);
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		// The list is sized tall enough for all four positions to become children, so the header
		// view can be found at child 0.
		list.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
		list.layout(0, 0, 400, 2000);

		assertEquals(4, adapter.getCount());
		assertEquals(4, list.getChildCount());
		assertSame(adapter.mHeader, list.getChildAt(0));
		assertEquals("b0", ((TextView) list.getChildAt(3)).getText().toString());

		assertSame(adapter.mHeader, adapter.getItem(0));
		assertEquals("a1", adapter.getItem(2));
		assertEquals("b0", adapter.getItem(3));
		assertNull(adapter.getItem(4));

		// One view type is added for headers. The header gets type 0 and each row's own type is
		// shifted up by one, so b0, whose own type is 1, reports 2.
		assertEquals(3, adapter.getViewTypeCount());
		assertEquals(0, adapter.getItemViewType(0));
		assertEquals(1, adapter.getItemViewType(1));
		assertEquals(2, adapter.getItemViewType(3));
		// Position 4 is past the end and gives type 0, not enabled, a null item and a null view
		// rather than an exception.
		assertEquals(0, adapter.getItemViewType(4));

		assertFalse(adapter.isEnabled(0));
		assertTrue(adapter.isEnabled(1));
		assertFalse(adapter.isEnabled(2));
		assertTrue(adapter.isEnabled(3));
		assertFalse(adapter.isEnabled(4));
		assertNull(adapter.getView(4, null, list));
	}
}
