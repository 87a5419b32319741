/*
 * Shows the tracking steps of one order as a list. The order id comes from the "default-data"
 * extra. initData sets up the adapter and then fetches the steps with a loading query, replacing
 * the list on success or showing the server message in a toast on failure. TransAdapter binds each
 * step, hiding the top connector on the first row and the bottom connector on the last.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.OrderLogistics;
import com.evrinex.liligou.liligou.bean.request.QueryOrderLogisticsRequest;
import com.evrinex.liligou.liligou.bean.response.OrderLogisticsListResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

//订单流转去向
public class OrderTransActivity extends CoreActivity {
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.backView, click = true)
    TextView backView;
    @BindView(id = R.id.listview)
    private ListView listView;
    private TransAdapter transAdapter;
    /**
     * Order id sent in the logistics query.
     */
    @BindData(key = "default-data")
    private int id;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_ordertrans);
    }

    @Override
    public void initData() {
        super.initData();
        titileView.setText("订单追踪");
        transAdapter = new TransAdapter();
        // The adapter is attached before the query, so the reply's changeList updates a list that
        // is already on screen.
        listView.setAdapter(transAdapter);
        // Removes the list's dividers between steps.
        listView.setDivider(null);
        quertData();

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Any widget click closes the screen, and backView is the only view here registered for
        // clicks.
        finish();
    }

    private void quertData() {
        QueryOrderLogisticsRequest queryOrderLogisticsRequest = new QueryOrderLogisticsRequest();
        queryOrderLogisticsRequest.setOrderId(id);
        new GeneralRemote<OrderLogisticsListResponse>().queryForLoading(queryOrderLogisticsRequest, OrderLogisticsListResponse.class, new IApiHttpCallBack<OrderLogisticsListResponse>() {
            @Override
            public void callback(OrderLogisticsListResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    // changeList replaces the adapter's entries with the list from the reply.
                    transAdapter.changeList(response.getData());
                } else {
                    showToast(response.getResultMsg());
                }
            }
        });

    }

    class TransAdapter extends MyDefaultAdapter<OrderLogistics, TransAdapter.TransHolder> {
        @Override
        public int getItemResourceID() {
            return R.layout.item_ordertrans;
        }

        @Override
        public TransHolder getViewHolder() {
            return new TransHolder();
        }

        class TransHolder {

            @BindView(id = R.id.top)
            TextView top;
            @BindView(id = R.id.info)
            TextView info;
            @BindView(id = R.id.remark)
            TextView remark;
            @BindView(id = R.id.bottom)
            TextView bottom;
            @BindView(id = R.id.time)
            TextView time;


        }

        @Override
        public void bindData(TransHolder viewHolder, OrderLogistics entity, int position) {
            // Both connector views are reset to visible first, because only the first and last
            // rows hide one. For example, with 3 steps row 0 hides top, row 2 hides bottom and row
            // 1 shows both, while a single step hides both.
            viewHolder.top.setVisibility(View.VISIBLE);
            viewHolder.bottom.setVisibility(View.VISIBLE);
            if (position == 0) {
                viewHolder.top.setVisibility(View.INVISIBLE);
            }

            if (position == getCount() - 1) {
                viewHolder.bottom.setVisibility(View.INVISIBLE);
            }
            // The time view first gets the action date, but below it is overwritten with the
            // remark when there is one. The remark view shows the action date.
            viewHolder.time.setText(entity.getActionDate());
            viewHolder.info.setText(entity.getAction());
            viewHolder.remark.setText(entity.getActionDate());
            String remark = entity.getRemark() == null ? null : entity.getRemark();
            // When there is no remark, the time view is hidden entirely.
            if (remark != null) {
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.time.setText(remark);
            } else {
                viewHolder.time.setVisibility(View.GONE);
            }

        }
    }

}
