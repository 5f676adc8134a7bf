/*
 * Checks that AScrollView passes each scroll's new and previous offsets to its listener, and that
 * once the listener is cleared it still scrolls without calling anything.
 */
package com.garvetix.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AScrollViewTest {

	@Test
	public void reportsScrollChangesUntilTheListenerIsCleared() {
		Context context = RuntimeEnvironment.getApplication();
		AScrollView scrollView = new AScrollView(context);
		View child = new View(context);
		// A 2000-pixel child in a 200-pixel viewport allows offsets up to 1800, so 300, 500 and
		// 100 are all reached without clamping.
		child.setMinimumHeight(2000);
		scrollView.addView(child);
		scrollView.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		scrollView.layout(0, 0, 100, 200);

		final int[] seen = new int[4];
		scrollView.setOnScrollChangedListener(new IOnScrollChangedListener() {
			public void onScrollChanged(AScrollView _view, int _xPos, int _yPos, int _oldXPos, int _oldYPos) {
				seen[0] = _xPos;
				seen[1] = _yPos;
				seen[2] = _oldXPos;
				seen[3] = _oldYPos;
			}
		});
		scrollView.scrollTo(0, 300);
		// The first report has old offsets 0,0, and the second reports the earlier 300 as the old
		// value.
		assertArrayEquals(new int[] {0, 300, 0, 0}, seen);
		scrollView.scrollTo(0, 500);
		assertArrayEquals(new int[] {0, 500, 0, 300}, seen);

		scrollView.setOnScrollChangedListener(null);
		scrollView.scrollTo(0, 100);
		assertEquals(100, scrollView.getScrollY());
		// seen still holds the last reported values, which shows no call was made.
		assertArrayEquals(new int[] {0, 500, 0, 300}, seen);
	}
}
