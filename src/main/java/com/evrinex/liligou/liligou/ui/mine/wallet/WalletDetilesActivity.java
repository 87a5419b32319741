/*
 * Lists the wallet records. One RechargeListRequest is sent at setup, and its data fills WAdapter;
 * noData is the list's empty view. Each row shows the time, an amount signed by record type, and a
 * label looked up from the operation type.
 */
package com.evrinex.liligou.liligou.ui.mine.wallet;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.Recharge;
import com.evrinex.liligou.liligou.bean.request.RechargeListRequest;
import com.evrinex.liligou.liligou.bean.response.RechargeListResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.HashMap;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

/**
 * 明细
 */

public class WalletDetilesActivity extends CoreUserActivity {

	@BindView(id = R.id.backView, click = true)
	TextView backView;

	@BindView(id = R.id.titileView)
	TextView titileView;

	@BindView(id = R.id.listview)
	ListView listview;

	@BindView(id = R.id.no_data)
	RelativeLayout noData;

	@BindView(id = R.id.iv_no_data)
	ImageView ivNoData;

	@BindView(id = R.id.tv_no_data)
	TextView tvNoData;

	private WAdapter wAdapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_wallet_detile);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Every click routed here closes the screen after the base class has handled it.
		finish();
	}

	@Override
	protected void LoginedInitWidget() {
		titileView.setText("明细");
		wAdapter = new WAdapter(activity);
		ivNoData.setImageResource(R.mipmap.search_no_data);
		listview.setAdapter(wAdapter);
		listview.setDivider(null);
		// The empty view shows while the adapter has no items, including before the response
		// arrives and after a failed request.
		listview.setEmptyView(noData);

		RechargeListRequest request = new RechargeListRequest();

		new GeneralRemote<RechargeListResponse>().queryForLoading(request, RechargeListResponse.class, new IApiHttpCallBack<RechargeListResponse>() {
			@Override
			public void callback(RechargeListResponse response) {
				if(GeneralResponse.isSuccess(response)){
					wAdapter.changeList(response.getData());
				}else{
					showToast(response);
				}
			}
		});
	}

	class WAdapter extends MyDefaultAdapter<Recharge,WAdapter.WHolder> {

		/**
		 * Maps the server's operation type codes to the labels shown in each row; codes not listed
		 * fall back to the error label in bindData.
		 */
		private HashMap<String,String> keyValue = new HashMap<>();

		public WAdapter(Activity context) {
			super(context);
			keyValue.put("USER_RECHARGE","用户充值成功");
			keyValue.put("PLAT_RECHARGE","后台充值成功");
			keyValue.put("COMPANY_ALLOT","企业配额成功");
			keyValue.put("BILL_REFUND","退款成功");
			keyValue.put("ORDER_CONSUME","下单成功");
		}

		@Override
		public void bindData(WHolder viewHolder, Recharge entity, int position) {
			viewHolder.moneyTime.setText(entity.getCreatedAt());
			// Only "ADD" gets a plus sign, for example "+ ￥50"; every other record type is shown
			// with a minus sign.
			if(entity.getRecordType().equals("ADD")){
				viewHolder.money.setText("+ ￥"+entity.getRechargeNumber());
			}else{
				viewHolder.money.setText("- ￥"+entity.getRechargeNumber());
			}
			try {
				// An operation type missing from keyValue gives null here and shows "类型异常"; the
				// catch shows the same label if the lookup throws.
				String label = keyValue.get(entity.getOperatType());
				viewHolder.moneyDetiles.setText(label != null ? label : "类型异常");
			} catch (Exception e) {
				e.printStackTrace();
				viewHolder.moneyDetiles.setText("类型异常");
			}

		}

		@Override
		public int getItemResourceID() {
			return R.layout.item_wallet;
		}

		@Override
		public WHolder getViewHolder() {
			return new WHolder();
		}

		/**
		 * Holds the three text views of one item_wallet row, bound by their ids.
		 */
		class WHolder{
			@BindView(id = R.id.money_time)
			TextView moneyTime;
			@BindView(id = R.id.money)
			TextView money;
			@BindView(id = R.id.money_detiles)
			TextView moneyDetiles;
		}
	}
}
