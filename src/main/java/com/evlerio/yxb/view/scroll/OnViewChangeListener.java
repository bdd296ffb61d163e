package com.evlerio.yxb.view.scroll;

public interface OnViewChangeListener {
    /**
     * The argument is an int identifying the new view, not a View object.
     */
    void OnViewChange(int view);
}
