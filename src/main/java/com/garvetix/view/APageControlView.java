/*
 * Draws a horizontal row of page indicator views supplied by an IPageControlViewAdapter.
 * reloadData removes all children and asks the adapter for one view per index. For each index it
 * passes the view returned there last time, for reuse, and whether that index is the selected
 * page. Setting the adapter or the selected page triggers a rebuild.
 */
package com.garvetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

public class APageControlView extends LinearLayout {

	private IPageControlViewAdapter mAdapter;
	/**
	 * Holds views by index from earlier rebuilds. Entries past a reduced count stay here but are
	 * not added.
	 */
	private HashMap<Integer, View> mViews;
	private int mSelectedIndex;

	public APageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		mViews = new HashMap<Integer, View>();
		mSelectedIndex = 0;
	}

	public void setDataSouce(IPageControlViewAdapter _adapter) {
		mAdapter = _adapter;
		if (mAdapter != null) {
			reloadData();
		}
	}
	
	public int getSelectedIndex() {
		return mSelectedIndex;
	}
	
	/**
	 * There is no range check, so an index outside 0 to count-1 leaves every view unselected.
	 */
	public void setSelectedPage(int _selectedIndex) {
		mSelectedIndex = _selectedIndex;
		reloadData();
	}

	public void reloadData() {
		removeAllViews();
		
		if (mAdapter != null) {
			int count = mAdapter.getPageControlCount();
			View view;
			for (int i = 0; i < count; ++i) {
				// On the first rebuild, or for a new index, the previous view passed is null.
				view = mAdapter.getPageControlView(i, mViews.get(i), i == mSelectedIndex);
				mViews.put(i, view);
				addView(view);
			}
		}
	}

}
