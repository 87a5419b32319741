/*
 * Shows the coupons the server returns for a payment and sends the user's choice back to the
 * screen that opened this one. The list always starts with a "不使用优惠券" entry with id -1, and the
 * server's coupons follow it. Each row's check icon depends on whether its id equals checkID. A
 * tap puts the coupon id and a display label into the launching intent, sets it as the OK result
 * and finishes.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.CouponsBean;
import com.evrinex.liligou.liligou.bean.request.PayCouponsRequest;
import com.evrinex.liligou.liligou.bean.response.CouponsListResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class PayCouponsActivity extends CoreActivity implements AdapterView.OnItemClickListener {

    @BindView(id = R.id.listview)
    private ListView listView;
    /**
     * Filled from the "default-data" extra. bindData compares every row id with it, so a caller
     * passing -1 sees the no-coupon row checked.
     */
    @BindData(key = "default-data")
    private int checkID;
    MySimpleAdapter adapter;
    private List<CouponsBean> list;
    @BindView(click = true, id = R.id.backView)
    TextView backView;
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.no_data)
    private View noDate;

    @Override
    public void setRootView() {
        setContentView(R.layout.acticity_paycoupons);
    }

    @Override
    public void initData() {
        super.initData();
        titileView.setText("使用优惠券");
        list = new ArrayList<>();
        adapter = new MySimpleAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        // Runs after list and adapter exist, because the response callback writes into both.
        query();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // backView is the only view bound with click = true here, so any click ends the screen
        // without setting a result.
        finish();
    }

    private void query() {
        PayCouponsRequest request = new PayCouponsRequest();
        new GeneralRemote<CouponsListResponse>().queryForLoading(request, CouponsListResponse.class, new IApiHttpCallBack<CouponsListResponse>() {

            @Override
            public void callback(CouponsListResponse response) {

                // The placeholder is added before the success check. It therefore shows even when
                // the request fails, and because it goes in first it sits at position 0.
                CouponsBean bean = new CouponsBean();
                bean.setId(-1);
                bean.setAmount("不使用优惠券");
                list.add(bean);
                adapter.changeList(list);
                if (CouponsListResponse.isSuccess(response)) {

                    // The server's coupons go after the placeholder, so adapter positions line up
                    // with list indexes.
                    list.addAll(response.getData());
                    adapter.changeList(list);
                } else {

                    showToast(response);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CouponsBean entity = adapter.getEntity(position);
        // The launching intent is reused as the result, so its original extras go back together
        // with couponId and title.
        Intent intent = getIntent();
        intent.putExtra("couponId", entity.getId());
        String amount = entity.getAmount();
        // The placeholder label starts with "不" and goes back unchanged. A coupon amount such as
        // "5" goes back as "-5" for the caller to show as a discount.
        if (!amount.startsWith("不")) {

            amount = "-" + amount;
        }
        intent.putExtra("title", amount);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    class MySimpleAdapter extends MyDefaultAdapter<CouponsBean, MySimpleAdapter.ViewHolder> {

        public MySimpleAdapter(Activity context) {
            super(context);
        }

        @Override
        public void bindData(ViewHolder viewHolder, CouponsBean entity, int position) {

            // Equality with checkID picks the checked icon. If several rows share that id, each of
            // them is shown checked.
            if (checkID == (entity.getId())) {

                viewHolder.couponsCheck.setImageResource(R.mipmap.checked);
            } else {
                viewHolder.couponsCheck.setImageResource(R.mipmap.unchecked);
            }
            viewHolder.priceCoupons.setText(entity.getAmount());
            viewHolder.couponsDesc.setText(entity.getTitle());
        }

        @Override
        public int getItemResourceID() {
            return R.layout.item_nomcoupon;
        }

        @Override
        public ViewHolder getViewHolder() {
            return new ViewHolder();
        }

        class ViewHolder {

            @BindView(id = R.id.couponsCheck)
            ImageView couponsCheck;
            @BindView(id = R.id.priceCoupons)
            TextView priceCoupons;
            @BindView(id = R.id.couponsDesc)
            TextView couponsDesc;
        }
    }
}
