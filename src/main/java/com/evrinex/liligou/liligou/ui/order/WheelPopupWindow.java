/*
 * A bottom popup that shows a wheel of strings with confirm and cancel buttons. setTime installs
 * the choices, and show displays the popup over the activity's window. Pressing yes passes the
 * selected string to the listener, and either button closes the popup. setTime must be called
 * before yes is pressed, because getValue indexes the array it stores.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evrinex.liligou.R;

import org.kymjs.kjframe.widget.widgets.WheelView;
import org.kymjs.kjframe.widget.widgets.adapters.ArrayWheelAdapter;

public class WheelPopupWindow implements View.OnClickListener {
    PopupWindow mPopWindow;
    private final WheelView timePiker;
    private final View yes;
    private final View cancle;
    /**
     * The choices last passed to setTime, which getValue indexes by the wheel's current item.
     */
    String[] list;
    private OnTimeChangeListener listener;
    Activity activity;

    public void setListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTimeChangeListener {
        public void onChange(String time);
    }

    public WheelPopupWindow(Activity aty) {
        this.activity = aty;
        View view = LayoutInflater.from(aty).inflate(R.layout.popupwindow_timepick, null);
        timePiker = (WheelView) view.findViewById(R.id.timePiker);
        yes = view.findViewById(R.id.yes);
        cancle = view.findViewById(R.id.cancle);

        /*设置PopupWindow相关属性*/
        mPopWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // A background drawable is set so that the outside-touchable setting on the next line can
        // dismiss the popup.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        yes.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    /**
     * True until setTime is given a non-empty array.
     */
    public boolean isEmpty() {
        return list == null || list.length == 0;
    }

    public void show() {
        // Anchored to the decor view at the bottom with no offset, so it spans the full width at
        // the screen's bottom edge.
        mPopWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        mPopWindow.dismiss();
    }

    public void setTime(String[] list) {
        this.list = list;
        // A new adapter is built on every call, so the wheel shows only the newest array.
        ArrayWheelAdapter<String> timeAdapter = new ArrayWheelAdapter<String>(activity, this.list);
        timeAdapter.setTextColor(Color.parseColor("#f58347"));
        timePiker.setViewAdapter(timeAdapter);
    }

    public String getValue() {
        int currentItem = timePiker.getCurrentItem();
        return this.list[currentItem];
    }

    @Override
    public void onClick(View v) {
        // Only yes reaches the listener, and only if one is set; cancel just dismisses.
        if (v == yes) {
            if (listener != null) {
                listener.onChange(getValue());
            }
        }
        mPopWindow.dismiss();
    }
}
