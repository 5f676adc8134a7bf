/*
 * Supplies APageControlView's indicator count and one view per index, reusing earlier views.
 */
package com.garvetix.view;

import android.view.View;

public interface IPageControlViewAdapter {

	public int getPageControlCount();
	
	public View getPageControlView(int _index, View _returnedView, boolean _selectedPage);
}
