/*
 * Drives APageControlView with a three-page adapter that records the reusable view passed to each
 * getPageControlView call. Setting the data source builds the row at once, with page 0 selected
 * and nothing to reuse. setSelectedPage rebuilds the row and hands each old view back by index, so
 * the same objects stay in place with only their selected flag changed.
 */
package com.garvetix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APageControlViewTest {

	@Test
	public void rebuildsTheRowReusingViewsAndMarkingTheSelectedOne() {
		final Context context = RuntimeEnvironment.getApplication();
		final List<View> handedBack = new ArrayList<View>();
		APageControlView pageControl = new APageControlView(context, null);
		pageControl.setDataSouce(new IPageControlViewAdapter() {
			public int getPageControlCount() {
				return 3;
			}

			public View getPageControlView(int _index, View _returnedView, boolean _selectedPage) {
				handedBack.add(_returnedView);
				View view = _returnedView != null ? _returnedView : new View(context);
				view.setSelected(_selectedPage);
				return view;
			}
		});

		assertEquals(3, pageControl.getChildCount());
		assertTrue(pageControl.getChildAt(0).isSelected());
		// Call 2 is the third page of the first build, which had no view to reuse.
		assertNull(handedBack.get(2));
		View last = pageControl.getChildAt(2);

		pageControl.setSelectedPage(2);
		assertEquals(2, pageControl.getSelectedIndex());
		assertEquals(3, pageControl.getChildCount());
		// Call 5 is the third page of the rebuild, and it received the view made in the first
		// build.
		assertSame(last, handedBack.get(5));
		assertSame(last, pageControl.getChildAt(2));
		assertTrue(last.isSelected());
		assertFalse(pageControl.getChildAt(0).isSelected());

		pageControl.setDataSouce(null);
		// A null data source leaves the existing children as they were.
		assertEquals(3, pageControl.getChildCount());
	}
}
