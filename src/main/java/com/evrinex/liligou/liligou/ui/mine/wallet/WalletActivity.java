/*
 * Shows the wallet balance and opens the recharge and detail screens. initWalert requests the
 * balance once when the widgets are set up and again whenever any activity started for a result
 * returns, so the sum is refreshed after RechargeActivity closes.
 */
package com.evrinex.liligou.liligou.ui.mine.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.MyRequest;
import com.evrinex.liligou.liligou.bean.response.SignResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class WalletActivity extends CoreUserActivity {

	@BindView(id = R.id.menuView)
	ImageView menuView;
	@BindView(id = R.id.titileView)
	TextView titileView;
	@BindView(id = R.id.backView,click = true)
	ImageView backView;
	//总金额
	@BindView(id = R.id.sum_money)
	TextView sumMoney;
	//充值
	@BindView(id = R.id.wallet_recharge,click = true)
	TextView wallet_recharge;
	//明细
	@BindView(id = R.id.wallet_detile,click = true)
	TextView walletDetile;


	@Override
	protected void LoginedInitWidget() {
		initWalert();
	}

	/**
	 * 初始化钱包
	 */
	private void initWalert() {
		MyRequest request = new MyRequest();
		request.setServerUrl("http://api.shop-service.example/api/user/bill/pay/getUserWallet.do");
		new GeneralRemote<SignResponse>().queryForLoading(request, SignResponse.class, new IApiHttpCallBack<SignResponse>() {
			@Override
			public void callback(SignResponse response) {
				if(GeneralResponse.isSuccess(response)){
					// The response data is shown as it comes, after the ￥ sign, for example
					// "￥12.50".
					sumMoney.setText("￥"+response.getData());
				}else{
					showToast(response);
				}
			}
		});
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_wallet);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request and result codes are ignored; the balance is reloaded on every return, even
		// when the recharge was cancelled.
		super.onActivityResult(requestCode, resultCode, data);
		//页面回调
		initWalert();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.backView:
			//返回
			finish();
			break;
		case R.id.wallet_recharge:
			//充值
			activity.showActivityForResult(RechargeActivity.class);
			break;
		case R.id.wallet_detile:
			//明细
			activity.showActivity(WalletDetilesActivity.class);
			break;
		default:
			break;
		}
		
	}

}
