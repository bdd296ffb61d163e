/*
 * Hosts a PickerView in a full-width, wrap-height popup with submit and cancel buttons. Tapping
 * the outer parent layout closes the window, and every close reaches the abstract onDismiss. The
 * buttons respond only after setOnclicker attaches their listeners. Submit passes
 * pickerView.getSelected() to OnClicker.onSubmit, and neither button closes the window, so callers
 * use dissmiss.
 */
package com.evlerio.yxb.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.view.PickerView;

import java.util.List;

public abstract class PickerWindowController implements View.OnClickListener {
    private DownPopupWindow downPopupWindow;
    private RelativeLayout llPicker;
    private Context context;
    private PickerView pickerView;
    private TextView tvSubmit;
    private TextView tvCancel;
    private OnClicker onClicker;

    private PickerViewData selectedData;

    public PickerWindowController(Context context, List<PickerViewData> items) {
        this.context = context;
        llPicker = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.v_picker_window, null);
        RelativeLayout parent = ((RelativeLayout) llPicker.findViewById(R.id.parent));
        downPopupWindow = new DownPopupWindow(context, llPicker, false);
        downPopupWindow.initPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tapping the area around the picker closes the window.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downPopupWindow.dismiss();
            }
        });
        // Forwards every close, whatever caused it, to the abstract onDismiss.
        downPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PickerWindowController.this.onDismiss();
            }
        });
        tvSubmit = (TextView) llPicker.findViewById(R.id.tv_submit);
        pickerView = (PickerView) llPicker.findViewById(R.id.picker_view);
        tvCancel = (TextView) llPicker.findViewById(R.id.tv_cancel);

        setData(items);
    }

    private void setData(List<PickerViewData> items) {
        pickerView.setData(items);
    }

    public void showWindow(View viewParent, int gravity, int x, int y) {
        downPopupWindow.showAtLocation(viewParent, gravity, x, y);
    }

    public void dissmiss() {
        downPopupWindow.dismiss();
    }

    /**
     * The button listeners are attached here rather than in the constructor.
     */
    public void setOnclicker(OnClicker onClicker) {
        tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        this.onClicker = onClicker;
    }

    public void setSelected(int postion) {
        pickerView.setSelected(postion);
    }

        @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The null checks cover taps that arrive while no OnClicker is set.
                if (onClicker != null) {
                    onClicker.onCancel();
                }
                break;
            case R.id.tv_submit:
                if (onClicker != null) {
                    onClicker.onSubmit(pickerView.getSelected());
                }
                break;
        }
    }

    public abstract void onDismiss();


    public interface OnClicker {
        void onCancel();

        void onSubmit(PickerViewData data);
    }
}
