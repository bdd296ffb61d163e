/*
 * Shows one record line as sender name, optional action and receiver name, and message content.
 * setTextAndId takes two parallel arrays: ids holds the sender id and the receiver id, and texts
 * holds the sender, action, receiver and content strings in that order. Taps on the sender or
 * receiver name report the matching id through the OnClick interface, and clicks anywhere else on
 * the row are not reported.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.Log;

public class CommonTextView extends LinearLayout implements View.OnClickListener{
    private TextView sender;
    private TextView receiver;
    private TextView action;
    private TextView content;


    private OnClick onClickListener;
    private String[] ids;

    /**
     * Both constructors call onFinishInflate right after inflating, so the child fields are bound
     * before any setter runs.
     */
    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.v_common_view_visit_record, this, true);
        onFinishInflate();
    }

    public CommonTextView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.v_common_view_visit_record, this, true);
        onFinishInflate();
    }

    /**
     * 设置文本内容以及控件点击的id
     */
    public void setTextAndId(String[] ids, String[] texts) {
        // Needs at least two ids and four texts. A null entry in texts leaves that view's earlier
        // text in place.
        this.ids = ids;
        // An empty sender id only logs; the sender text is not updated.
        if (ids[0] == null || ids[0].equals("")) {
            Log.e("发送方id不能为空");
        } else {
            if (texts[0] != null) {
                sender.setText(texts[0]);
            }
        }
        // The action and receiver are shown only when there is a receiver id and both of their
        // texts are present; otherwise both are hidden.
        if (ids[1] == null || ids[1].equals("")) {
            receiver.setVisibility(GONE);
            action.setVisibility(GONE);
        } else {
            if (texts[1] != null && texts[2] != null) {
                receiver.setVisibility(VISIBLE);
                action.setVisibility(VISIBLE);
                action.setText(texts[1]);
                receiver.setText(texts[2]);
            } else {
                Log.e("接收方和action为空");
                receiver.setVisibility(GONE);
                action.setVisibility(GONE);
            }

        }
        if (texts[3] != null) {
            // The content gets a colon prefix: "hello" is shown as ": hello".
            String text=": "+texts[3];
            content.setText(text);
        }


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sender = (TextView) findViewById(R.id.tv_name_from);
        action = (TextView) findViewById(R.id.tv_action);
        receiver = (TextView) findViewById(R.id.tv_name_receiver);
        content = (TextView) findViewById(R.id.tv_content);

        // Makes the row wrap its content, replacing any layout params it had at this point.
        LinearLayout.LayoutParams lm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lm);
    }

    /**
     * Only the two names are recoloured; the action and content keep their colours.
     */
    public void setTextColor(int color) {
        sender.setTextColor(color);
        receiver.setTextColor(color);
    }

    public void setTextSize(float size) {
        sender.setTextSize(size);
        action.setTextSize(size);
        receiver.setTextSize(size);
    }


    public void setTextSize(int unit, float size) {
        sender.setTextSize(unit, size);
        action.setTextSize(unit, size);
        receiver.setTextSize(unit, size);
    }

    /**
     * A plain OnClickListener is ignored, so the row itself reports no clicks.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
    }

    /**
     * Registers this view as the click handler for the two names only, and the handler then
     * forwards to the given OnClick.
     */
    public void setOnClickListener(OnClick onClickListener) {
        this.onClickListener = onClickListener;
        sender.setOnClickListener(this);
        receiver.setOnClickListener(this);
    }


    public interface OnClick {
        public void onReceiverClick(String receiverId);

        public void onSenderClick(String senderId);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference to tell the two names apart. The ids passed on come from the
        // latest setTextAndId call.
        if (v==sender) {
            if (onClickListener != null) {
                onClickListener.onSenderClick(ids[0]);
            }
        }else
        if (v==receiver) {
            if (onClickListener != null) {
                onClickListener.onReceiverClick(ids[1]);
            }
        }
    }
}
