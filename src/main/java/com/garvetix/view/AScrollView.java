/*
 * A ScrollView that reports each change of scroll position to one optional
 * IOnScrollChangedListener, after the base class has handled it. Setting a listener replaces the
 * previous one, and null stops the callbacks.
 */
package com.garvetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class AScrollView extends ScrollView {
    
    private IOnScrollChangedListener mScrollViewListener = null;

    public AScrollView(Context _context) {
        super(_context);
    }

    public AScrollView(Context _context, AttributeSet _attrs, int _defStyle) {
        super(_context, _attrs, _defStyle);
    }

    public AScrollView(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
    }
     
    public void setOnScrollChangedListener(IOnScrollChangedListener _listener) {
        mScrollViewListener = _listener;
    }

    @Override
    protected void onScrollChanged(int _xPos, int _yPos, int _oldXPos, int _oldYPos) {
        // The base class handles the change before the listener is told, so the listener sees the
        // updated state.
        super.onScrollChanged(_xPos, _yPos, _oldXPos, _oldYPos);
        
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, _xPos, _yPos, _oldXPos, _oldYPos);
        }
    }
}
