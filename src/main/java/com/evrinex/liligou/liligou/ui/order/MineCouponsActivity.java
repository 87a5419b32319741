/*
 * Loads all of the user's coupons and splits them by status into two lists. Coupons with status
 * "NOTUSE" go to the upper list with the usable background. All others go to the lower list, with
 * the unusable background and grey text. The two help buttons open HowGetCouponAct, and the title
 * passed decides which section it shows.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.CouponsBean;
import com.evrinex.liligou.liligou.bean.request.AllUserCouponRequest;
import com.evrinex.liligou.liligou.bean.response.CouponsListResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.CoreApplication;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.widget.SListView;

/**
 * 我的优惠券
 */
public class MineCouponsActivity extends CoreUserActivity {

    @BindView(click = true, id = R.id.backView)
    TextView backView;

    @BindView(id = R.id.titileView)
    TextView titileView;

    @BindView(click = true, id = R.id.get)
    TextView get;

    @BindView(click = true, id = R.id.use)
    TextView use;

    @BindView(id = R.id.listviewUp)
    SListView listview1;

    @BindView(id = R.id.listviewDown)
    SListView listview2;

    @BindView(id = R.id.menuView)
    TextView menuView;

    @BindView(id = R.id.noData1)
    View noData1;

    @BindView(id = R.id.noData2)
    View noData2;

    @BindView(id = R.id.scrollView)
    ScrollView scrollView;

    private CouponsAdapter useAdapter;
    private CouponsAdapter hisAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_allusecoupon);
    }

    @Override
    protected void LoginedInitWidget() {
        titileView.setText("优惠券");
        useAdapter = new CouponsAdapter(activity, true);
        hisAdapter = new CouponsAdapter(activity, false);
        listview1.setAdapter(useAdapter);
        listview1.setDivider(null);
        listview2.setDivider(null);
        listview2.setAdapter(hisAdapter);
        // The request runs once when the page sets up. Results go to handleCoupons on success; on
        // failure the response is only toasted.
        AllUserCouponRequest request = new AllUserCouponRequest();
        new GeneralRemote<CouponsListResponse>()
                .queryForLoading(request, CouponsListResponse.class,
                        new IApiHttpCallBack<CouponsListResponse>() {
                            @Override
                            public void callback(CouponsListResponse resp) {
                                if (GeneralResponse.isSuccess(resp)) {
                                    handleCoupons(resp.getData());
                                } else {
                                    showToast(resp);
                                }
                            }
                        });
    }

    public void handleCoupons(List<CouponsBean> data) {
        List<CouponsBean> useList = new ArrayList<>();
        List<CouponsBean> hisList = new ArrayList<>();
        for (CouponsBean bean : data) {
            // getStatus must be non-null. Only exactly "NOTUSE" counts as usable, and every other
            // status goes to the history list.
            if (bean.getStatus().equals("NOTUSE")) {
                useList.add(bean);
            } else {
                hisList.add(bean);
            }
        }
        useAdapter.changeList(useList);
        hisAdapter.changeList(hisList);
        // noData1 is shown only when both lists are empty. If just one list is empty, it simply
        // shows no rows, and noData2 is not touched here.
        boolean isCouponNull = hisList.size() + useList.size() == 0;
        // Scrolls back to the top after both adapters are refilled.
        scrollView.smoothScrollTo(0, 0);
        if (isCouponNull) {
            noData1.setVisibility(View.VISIBLE);
            listview1.setVisibility(View.GONE);
            listview2.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backView: {
                activity.finish();
                break;
            }
            case R.id.get: {
                // These titles steer HowGetCouponAct: "如…" shows the how-to-get section, and
                // "红包使用说明" shows the usage section.
                activity.showActivity(HowGetCouponAct.class, "如何获取优惠券");
                break;
            }
            case R.id.use: {
                activity.showActivity(HowGetCouponAct.class, "红包使用说明");
                break;
            }
        }
    }

    public static class CouponsAdapter
            extends MyDefaultAdapter<CouponsBean, CouponsAdapter.CouponsHolder> {

        /**
         * true for the usable list. It picks the background and whether the row's text is greyed.
         */
        boolean isUse;

        public CouponsAdapter(Activity activity, boolean isUse) {
            super(activity);
            this.isUse = isUse;
        }

        @Override
        public void bindData(CouponsHolder viewHolder, CouponsBean entity, int position) {
            // Status and price are set to the theme colour on every bind. For history rows,
            // setTextColor then turns every TextView inside bac grey, including those two.
            int color = CoreApplication.context.getResources().getColor(R.color.theme);
            viewHolder.couponsStatus.setTextColor(color);
            viewHolder.couponsPrice.setTextColor(color);
            if (isUse) {
                viewHolder.bac.setBackgroundResource(R.mipmap.red_can_use);
            } else {
                setTextColor(viewHolder.bac);
                viewHolder.bac.setBackgroundResource(R.mipmap.red_cannot_use);
            }
            viewHolder.couponsTime.setText(entity.getCanUseDateDesc());
            // For example, a limit amount of 50 shows "满50元可用".
            viewHolder.couponsRequired.setText("满" + entity.getLimitAmount() + "元可用");
            viewHolder.couponsDesc.setText(entity.getUseRangeDesc());
            viewHolder.couponsType.setText(entity.getSendTypeDesc());
            viewHolder.couponsPrice.setText(entity.getAmount());
            viewHolder.couponsStatus.setText(entity.getStatusDesc());
        }

        /**
         * Walks the view tree recursively. Children of each ViewGroup are visited, every TextView
         * found is set to text_grey, and other views are left unchanged.
         */
        public void setTextColor(View view) {
            if (view instanceof ViewGroup) {
                int childCount = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    setTextColor(((ViewGroup) view).getChildAt(i));
                }
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(CoreApplication.context.getResources().getColor(R.color.text_grey));
            }
        }

        @Override
        public int getItemResourceID() {
            return R.layout.item_coupon;
        }

        @Override
        public CouponsHolder getViewHolder() {
            return new CouponsHolder();
        }

        /**
         * Fields are bound by id from item_coupon, one holder per row view.
         */
        public class CouponsHolder {

            @BindView(id = R.id.couponsBac)
            LinearLayout bac;

            @BindView(id = R.id.couponsStatus)
            TextView couponsStatus;

            @BindView(id = R.id.couponsPrice)
            TextView couponsPrice;

            @BindView(id = R.id.couponsTime)
            TextView couponsTime;

            @BindView(id = R.id.couponsRequired)
            TextView couponsRequired;

            @BindView(id = R.id.couponsDesc)
            TextView couponsDesc;

            @BindView(id = R.id.couponsType)
            TextView couponsType;

            @BindView(id = R.id.couponsInS)
            TextView couponsInS;
        }
    }

}
