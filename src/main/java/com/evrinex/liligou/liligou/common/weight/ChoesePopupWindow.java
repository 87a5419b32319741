/*
 * Shows a 70dp-wide dropdown popup that lists CheckType options through CheckAdapter. Tapping a
 * row marks only that entry as checked and refreshes the list. The popup then closes, and
 * OnItemCheckListener receives the row position. The check state lives in the CheckType objects of
 * the adapter's list, so getList() shows the most recent choice.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class ChoesePopupWindow {
    private View contentView;
    private PopupWindow mPopupWindow;
    private ListView listView;
    private Context context;
    private OnItemCheckListener listener;

    /**
     * An option: type is the label shown in the row, and isCheck is set by row taps and read by
     * callers through getList().
     */
    public static class CheckType {
        public CheckType(String type, boolean isCheck) {
            this.type = type;
            this.isCheck = isCheck;
        }

        public String type;
        public boolean isCheck;
    }

    private CheckAdapter checkAdapter;

    public ChoesePopupWindow(Activity context, List<CheckType> list) {
        contentView = LayoutInflater.from(context).inflate(R.layout.choesepopupwindow, null);
        // Width is 70dp converted to pixels; the last argument makes the popup focusable.
        mPopupWindow = new PopupWindow(contentView, DensityUtils.dip2px(context, 70), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView = (ListView) contentView.findViewById(R.id.listview);
        this.context = context.getApplicationContext();
        checkAdapter = new CheckAdapter(context);
        checkAdapter.changeList(list);
        listView.setAdapter(checkAdapter);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<CheckType> list = checkAdapter.getList();
                // Clears every flag first, so exactly one entry stays checked after the tap.
                for (CheckType t : list) {
                    t.isCheck = false;
                }
                list.get(i).isCheck = true;
                checkAdapter.notifyDataSetChanged();
                // The popup is dismissed before the listener runs, so the listener sees it already
                // closed.
                dismiss();
                if (listener != null) {
                    listener.OnItemCheck(ChoesePopupWindow.this, view, i);
                }
            }
        });
    }

    public List<CheckType> getList() {
        return checkAdapter.getList();
    }

    public void show(View view) {
        // The popup drops below the anchor view, shifted 10px to the right.
        mPopupWindow.showAsDropDown(view, 10, 0);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }


    class CheckAdapter extends MyDefaultAdapter<CheckType, CheckAdapter.CheckHolder> {

        public CheckAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public void bindData(CheckHolder viewHolder, CheckType entity, int position) {
            viewHolder.textView.setText(entity.type);
        }

        @Override
        public int getItemResourceID() {
            return R.layout.item_cheosepop;
        }

        @Override
        public CheckHolder getViewHolder() {
            return new CheckHolder();
        }

        class CheckHolder {

            @BindView(id = R.id.checkText)
            TextView textView;


        }
    }

    private Handler handler = new Handler();

    public void dismiss() {
        // Calling dismiss() while the popup is hidden does nothing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }


    /**
     * position is the index of the tapped row in getList().
     */
    public interface OnItemCheckListener {
        void OnItemCheck(ChoesePopupWindow popupWindow, View view, int position);
    }
}
