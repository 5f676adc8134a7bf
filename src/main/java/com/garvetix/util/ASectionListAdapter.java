/*
 * Flattens a list split into sections into the flat positions a ListView asks for. Subclasses
 * supply the section and row counts, the row objects and views, and optional section headers. A
 * non-null headerViewForSection adds one extra position before that section's rows.
 * getPairForPosition maps each position to a section plus a row index, or to NoRow for a header,
 * and every BaseAdapter override goes through it. View type 0 is reserved for headers and row
 * types are shifted up by one, so headerViewForSection must return null or non-null consistently
 * for a given section.
 */
package com.garvetix.util;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/*
 * This class is an implementation of <code>BaseAdapter</code> that accept delegation 
 * to draw row contents.
 * 
 * This is commonly used when you want to have sections in the table inside the <code>BaseAdapter</code> implementation.
 *
 */
public abstract class ASectionListAdapter extends BaseAdapter {
	
	/**
	 * Row value placed in the pair to mark a header position.
	 */
	private static final int NoRow = -1;
	private static final int ViewTypeHeader = 0;

	/** Return the number of sections in the table view. */
	public abstract int numberOfSections();
	/** Returns the number of rows in a section. */
	public abstract int numberOfRowsInSection(int _section);
	/** Return the contents for row and section. */
	public abstract Object objectForRowInSection(int _section, int _row);
	/** Draw the row and section. */
	public abstract View viewForRowInSection(int _section, int _row, View convertView, ViewGroup parent);
	/** Get the view type for row and section. The adapter adds one, as 0 is used for the header view of the section. */
	public abstract int viewTypeForRowInSection(int _section, int _row);
	/** Return the number of view types of the rows. */
	public abstract int viewTypeCount();
	/** Return if a row is enabled or not. */
	public abstract boolean isEnabledRowInSection(int _section, int _row);
	
	/** 
	 * This method draws the header of the given section. Does not count for row number.
	 * This standard implementation returns null value, so each section has no header.
	 */
	public View headerViewForSection(int _section){
		// With this default no section has a header, so positions map directly onto rows.
		return null;
	}
	
	/** Returns the number of rows, plus one for each section with a header. */
	@Override
	public int getCount() {
		int dev = 0;
		
		int slen = numberOfSections();
		int i;
		
		for (i = 0; i < slen; ++i) {
			// Header presence is tested by building the header view, so this runs for every
			// section on each count.
			View titleView = headerViewForSection(i);
			if (titleView != null)
				dev++;
			dev += numberOfRowsInSection(i);
		}
		
		return dev;
	}

	/**
	 * Returns an object in position or the header view of the section.
	 */
	@Override
	public Object getItem(int position) {
		Object dev = null;
		
		Pair<Integer,Integer> mappedPair = getPairForPosition(position);
		// A null pair means the position is past the last row, and null is returned.
		if (mappedPair != null && mappedPair.first != null && mappedPair.second != null) {
			int _section = mappedPair.first;
			int _row = mappedPair.second;
			if (_row == NoRow) {
				dev = headerViewForSection(_section);
			} else {
				dev = objectForRowInSection(_section, _row);
			}
		}	
		return dev;
	}

	/** Just return the position. */
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows are inserted above.
		return position;
	}

	/** Get the view type for position. */
	@Override
	public int getItemViewType(int position) {
		int dev = ViewTypeHeader;
		
		Pair<Integer,Integer> mappedPair = getPairForPosition(position);
		if (mappedPair != null && mappedPair.first != null && mappedPair.second != null) {
			int _row = mappedPair.second;
			int _section = mappedPair.first;
			if (_row != NoRow) {
				// Row types are shifted by one, so a subclass type of 0 becomes 1; subclass types
				// must lie in 0..viewTypeCount()-1.
				dev = viewTypeForRowInSection(_section, _row) + 1;
			}
		}
		return dev;
	}

	/** Return the view for the position. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View dev = null;
		Pair<Integer,Integer> mappedPair = getPairForPosition(position);
		
		if (mappedPair != null && mappedPair.first != null && mappedPair.second != null) {
			int _row = mappedPair.second;
			int _section = mappedPair.first;
			if (_row == NoRow) {
				dev = headerViewForSection(_section);
			} else {
				// convertView is passed on only for rows; header views come fresh from
				// headerViewForSection.
				dev = viewForRowInSection(_section, _row, convertView, parent);
			}
		}
		return dev;
	}

	/** Returns the view type count, add one for the header view type. */
	@Override
	public int getViewTypeCount() {
		// For example, viewTypeCount() of 2 gives 3: type 0 for headers and types 1 and 2 for
		// rows.
		return viewTypeCount() + 1;
	}

	/** This implementation does not use item identifiers, so this is always false. */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/** Return if no more rows or sections. */
	@Override
	public boolean isEmpty() {
		boolean dev = (getCount() == 0);
		return dev;
	}

	/** Return false always. */
	@Override
	public boolean areAllItemsEnabled() {
		// Headers are disabled, so the list has to call isEnabled for each position.
		return false;
	}

	/** Return whether the section and row is enabled. A header is always disabled. */
	@Override
	public boolean isEnabled(int position) {
		boolean dev = false;
		
		Pair<Integer,Integer> mappedPair = getPairForPosition(position);
		if (mappedPair != null && mappedPair.first != null && mappedPair.second != null) {
			int _row = mappedPair.second;
			int _section = mappedPair.first;
			if (_row != NoRow) {
				// Position past the end or on a header stays false.
				dev = isEnabledRowInSection(_section, _row);
			}
		}
		return dev;
	}
	
	/**
	 * Convenience method.
	 * Get the pair of section and row values related to the <code>getView</code> and <code>getViewType</code>
	 * methods.
	 * 
	 * @param position The position in the <code>ListView</code>. Use in <code>getView</code> and <code>getViewType</code> methods.
	 * 
	 * @return A pair with the section and row, relative to the given position in the list.
	 * If the position is a header (if <code>headerViewForSection</code> returns a non null value),
	 * then <code>NoRow</code> value is returned as the index of the row.
	 * The <code>null</code> value is returned as the function result if the pass position is out of bounds.
	 */
	public Pair<Integer,Integer> getPairForPosition(int position){
		Pair<Integer,Integer> dev = null;
		// spos counts down through each section's header and rows until it falls inside one.
		int spos = position;
		int slen = numberOfSections();
		int i;
		boolean found = false;
		
		// Example: section 0 has a header and 2 rows, and section 1 has no header and 3 rows;
		// position 3 becomes 2 after the header, 2 is not below 2 so it becomes 0, and section 1
		// gives (1,0).
		for (i = 0; i < slen && !found; ++i) {
			boolean hasTitle = true;
			View view = headerViewForSection(i);
			if (view == null) {
				hasTitle = false;
			}
			if (hasTitle) {
				if (spos == 0) {
					dev = Pair.create(i, NoRow);
					found = true;
				} else {
					spos--;
				}
			}
			if (!found) {
				/* Loop into this section. */
				int rows = numberOfRowsInSection(i); 
				// If the position lies past every section, as with position 6 in the example
				// above, the loop ends without a match and null is returned.
				if (spos < rows) {
					dev = Pair.create(i, spos);
					found = true;
				} else {
					spos -= rows;
				}
			}
		}
		
		return dev;
	}
}
