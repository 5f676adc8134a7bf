/*
 * Callback that receives the scrolled AScrollView with its new and previous x and y scroll
 * offsets.
 */
package com.garvetix.view;

public interface IOnScrollChangedListener {
    
    public void onScrollChanged(AScrollView _view,
                                int _xPos,
                                int _yPos,
                                int _oldXPos,
                                int _oldYPos);
}
