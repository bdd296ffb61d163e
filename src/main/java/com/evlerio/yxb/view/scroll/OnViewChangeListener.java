package com.evlerio.yxb.view.scroll;

public interface OnViewChangeListener {
    /**
     * The argument is the index of the page now shown.
     */
    void OnViewChange(int position);
}
