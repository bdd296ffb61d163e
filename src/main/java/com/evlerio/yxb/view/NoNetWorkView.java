/*
 * Banner that hides or shows itself according to network events posted on the EventBus, and
 * records the network state in the static YxbApplication.isNetWork flag. Every constructor funnels
 * into getView, which registers the view with the bus and inflates its content, so a new instance
 * is subscribed from construction on; onDetachedFromWindow decides when to unsubscribe.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.MainActivity;
import com.evlerio.yxb.bean.Event;
import com.ypy.eventbus.EventBus;

public class NoNetWorkView extends RelativeLayout {
    private Context context;

    public NoNetWorkView(Context context) {
        super(context);
        getView(context);
    }

    public NoNetWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getView(context);
    }

    public NoNetWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getView(context);
    }

    public void getView(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        View view = View.inflate(context, R.layout.v_ex_pmt, null);
        // The content is inflated without a parent, so the sizes given here decide its layout:
        // full width, and the height of its content.
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Starts hidden; only an "event_net_work_off" event makes it visible.
        setVisibility(GONE);
    }

    /**
     * EventBus calls this on the main thread for each posted Event; flags other than the two below
     * are ignored and leave both visibility and the flag untouched.
     */
    public void onEventMainThread(Event event) {
        if (event != null) {
            switch (event.getEventFlag()) {
                case "event_net_work_on":
                    setVisibility(GONE);
                    YxbApplication.isNetWork = true;
                    break;
                case "event_net_work_off":
                    setVisibility(VISIBLE);
                    YxbApplication.isNetWork = false;
                    break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view unregisters when its context is not MainActivity, or when MainActivity is going
        // away. Otherwise, inside MainActivity it stays registered after being detached.
        MainActivity mainActivity = context instanceof MainActivity ? (MainActivity) context : null;
        if (mainActivity == null || mainActivity.isFinishing() || mainActivity.isChangingConfigurations()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
