/* Replacement for the pull-to-refresh library's ILoadingLayout: the texts (and icon) that the
   label row at one end of a PullToRefreshBase shows while pulling, past the threshold and while
   refreshing. */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
