/*
 * Lets a logged-in user top up their wallet. It loads the payment methods from the server, drops
 * ACCOUNT_BALANCE, shows one selectable row per method and normalises the typed amount. On
 * recharge it sends a UserRechargeRequest. For ZHIFUBAO the returned sign goes to AlPayTool, which
 * reports back to this activity's callback; for WEIXIN a PayReq goes to CoreApplication.getApi(),
 * and the result returns later as a local broadcast. Both paths end in callback(GeneralResponse),
 * which queries the order status with the saved payId and finishes with RESULT_OK. One index,
 * payType, ties together the types list, the images array and the children of typesLL.
 */
package com.evrinex.liligou.liligou.ui.mine.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.PayTapeBean;
import com.evrinex.liligou.liligou.bean.entity.RechargeSign;
import com.evrinex.liligou.liligou.bean.entity.WXPayRecharge;
import com.evrinex.liligou.liligou.bean.entity.WXPaySgin;
import com.evrinex.liligou.liligou.bean.request.QueryOrderStatusRequest;
import com.evrinex.liligou.liligou.bean.request.QueryPayTypeRequest;
import com.evrinex.liligou.liligou.bean.request.UserRechargeRequest;
import com.evrinex.liligou.liligou.bean.response.PayTypeResponse;
import com.evrinex.liligou.liligou.bean.response.RechargeSignResponse;
import com.evrinex.liligou.liligou.bean.response.SignResponse;
import com.evrinex.liligou.liligou.bean.response.WXPayRechargeResponse;
import com.evrinex.liligou.liligou.common.utils.AlPayTool;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.CoreApplication;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class RechargeActivity extends CoreUserActivity implements TextWatcher,IApiHttpCallBack<GeneralResponse> {

	@BindView(id = R.id.menuView)
	TextView menuView;
	
	@BindView(id = R.id.titileView)
	TextView titileView;
	
	@BindView(id = R.id.editMoney)
	EditText editMoney;
	
	@BindView(id = R.id.typesLlId)
	LinearLayout typesLL;
	
	@BindView(id = R.id.tvRecharge,click = true)
	TextView tvRecharge;
	
	@BindView(id = R.id.backView,click = true)
	TextView backView;
	
	/**
	 * Check-state icons, one per payment row, at the same positions as types and the typesLL
	 * children; getPayTypes fills it.
	 */
	private ImageView[] images;
	
	/**
	 * Set by onTextChanged when it rewrites the text, so afterTextChanged moves the cursor to the
	 * end once and then clears it.
	 */
	private boolean isChange;//标志位标志已经改变
	
	//支付订单ID
	private int payId = -1;
	
	//选中的支付方式
	private int payType = -1;

	//微信支付监听
	private BroadcastReceiver broadcastReceiver;

	/**
	 * Payment methods from the server with ACCOUNT_BALANCE removed; row i in typesLL and images[i]
	 * describe types.get(i).
	 */
	private List<PayTapeBean.PayTypeListBean> types;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_recharge);
		// The receiver is registered as soon as the layout is set and is unregistered in
		// onDestroy.
		initWeiXin();
	}

	/**
	 * 注册微信广播
	 */
	private void initWeiXin() {
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle b = intent.getExtras();
				// The "default-data" extra carries the result code as a string: "0" shows success
				// and then builds a response with code 0000, which is passed to callback like an
				// AlPayTool result; "-1" and "-2" only show a dialog; any other code is ignored.
				if (b.containsKey("default-data")) {
					String errCode = b.get("default-data").toString();
					if(errCode.equals("0")){
						showDialogSuccess("支付成功!");
						GeneralResponse response = new GeneralResponse();
						response.setResultCode("0000");
						response.setResultMsg("支付成功");
						callback(response);
					}else if(errCode.equals("-1")){
						showDialogSuccess("支付失败!");
					}else if(errCode.equals("-2")){
						showDialogSuccess("支付取消!");
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		// The action must match the string used by whoever sends the pay result;
		// LocalBroadcastManager delivers only broadcasts sent inside this process.
		filter.addAction("WX.PAY.RESULT.ACTION");
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null) {
			// Guards the case where the activity is destroyed before initWeiXin ran.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
		}
	}


	@Override
	protected void LoginedInitWidget() {
		
		editMoney.addTextChangedListener(this);

		titileView.setText("充值");

		QueryPayTypeRequest request = new QueryPayTypeRequest();
		new GeneralRemote<PayTypeResponse>().query(request, PayTypeResponse.class, new IApiHttpCallBack<PayTypeResponse>() {
			@Override
			public void callback(PayTypeResponse response) {
				if(GeneralResponse.isSuccess(response)){
					types = response.getData().getPayTypeList();
					PayTapeBean.PayTypeListBean b = null;
					// The match is only remembered during the loop and removed afterwards, because
					// removing from the list inside the enhanced for would throw
					// ConcurrentModificationException; if several entries match, only the last one
					// is removed.
					for (PayTapeBean.PayTypeListBean bean:types){
						if(bean.getPayType().equals("ACCOUNT_BALANCE")){
							b = bean;
						}
					}
					if(b !=null){
						types.remove(b);
					}
					getPayTypes(types);
				}else{
					showToast(response);
				}
			}
		});
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.backView:
			//返回
			finish();
			break;
		case R.id.tvRecharge:
			getPayResult();
			break;
		// Each row's click listener is this activity, so the row's position inside typesLL becomes
		// payType; that index is valid for types and images as long as typesLL holds only the rows
		// added by getPayTypes, in list order.
		case R.id.payTypeLLId:
			payType = typesLL.indexOfChild(v);
			refreshPayType();
			break;
		default:
			break;
		}
	}


	/**
	 * 去往支付页面、上传支付类型、支付金额
	 */
	private void getPayResult() {

		// -1 means no row has been tapped yet.
		if(payType == -1){
			showToast("没有选择支付方式");
		}else{

			// tvRecharge is enabled only for non-empty text, and the amount must still parse as a
			// number above zero; for example "0.00" is rejected here.
			if (Double.parseDouble(editMoney.getText().toString()) <= 0) {
				showToast("充值金额必须大于零");
				return;
			}

			PayTapeBean.PayTypeListBean bean = types.get(payType);
			// This local shadows the int field and holds the method code string used by the switch
			// below.
			String payType = bean.getPayType();
			UserRechargeRequest request = new UserRechargeRequest();
			request.setPayTypeId(bean.getId());
			request.setRechargeAmount(editMoney.getText().toString());

			if(bean == null){
				showToast("支付方式异常");
				return;
			}
			// 0 支付宝 1 微信
			int type = -1;
			// Maps the code to a branch; any code other than ZHIFUBAO or WEIXIN leaves type at -1,
			// and then no request is sent.
			switch (payType) {
				case "ZHIFUBAO":
					type = 0;
					break;
				case "WEIXIN":
					type = 1;
					break;
			}
			switch (type) {
				case 0:
					//支付宝
					new GeneralRemote<RechargeSignResponse>().query(request, RechargeSignResponse.class, new IApiHttpCallBack<RechargeSignResponse>() {
						@Override
						public void callback(RechargeSignResponse response) {
							if(GeneralResponse.isSuccess(response)){
								// AlPayTool gets this activity as its callback, so its pay result
								// runs callback(GeneralResponse) and the status query that uses
								// payId.
								AlPayTool tool = AlPayTool.getInstance(activity);
								//得到支付结果
								tool.setCallBack(RechargeActivity.this);
								RechargeSign data = response.getData();
								tool.pay(data.getPaySign());
								payId = data.getPayId();
							}else{
								showToast(response);
							}
						}
					});
					break;
				case 1:
					//微信
					remote.queryForLoading(request, WXPayRechargeResponse.class, new IApiHttpCallBack<WXPayRechargeResponse>() {
						@Override
						public void callback(WXPayRechargeResponse response) {
							if(GeneralResponse.isSuccess(response)){
								WXPayRecharge data = response.getData();
								//支付签名
								WXPaySgin wxPaySgin = data.getPaySign();
								payId = data.getPayId();
								// This PayReq shadows the outer UserRechargeRequest; each field is
								// copied from the server's sign.
								PayReq request = new PayReq();
								request.appId = wxPaySgin.getAppid();
								request.partnerId = wxPaySgin.getPartnerid();
								request.prepayId = wxPaySgin.getPrepayid();
								request.packageValue = wxPaySgin.getAppPackage();
								request.nonceStr = wxPaySgin.getNoncestr();
								request.timeStamp = wxPaySgin.getTimestamp();
								request.sign = wxPaySgin.getSign();
								CoreApplication.getApi().sendReq(request);
							}else{
								activity.showDialog(response);
							}
						}
					});
					break;
			}

		}
		
	}

	/**
	 * 设置支付方式
	 */
	private void refreshPayType() {
		
		Drawable check = getResources().getDrawable(R.mipmap.checked);
		Drawable uncheck = getResources().getDrawable(R.mipmap.unchecked);
		// Both drawables get the bounds of the checked icon, so checked and unchecked icons have
		// the same size.
		check.setBounds(0,0,check.getIntrinsicWidth(),check.getIntrinsicHeight());
		uncheck.setBounds(0,0,check.getIntrinsicWidth(),check.getIntrinsicHeight());
		
		// All icons are reset before the selected index is marked, so only one row ever shows as
		// checked.
		for (int i = 0; i < images.length; i++) {
			images[i].setImageDrawable(uncheck);
		}
		
		images[payType].setImageDrawable(check);
	}

	/**
	 * Builds one row per method in list order and records each row's check icon in images; a tap
	 * on a row reaches widgetClick through its payTypeLLId id.
	 */
	private void getPayTypes(List<PayTapeBean.PayTypeListBean> types) {
		
		//生成支付方式
		images = new ImageView[types.size()];
		
		for (int i = 0; i < types.size(); i++) {
			
			// attachToRoot is false, so the row can be added to typesLL explicitly below.
			View view = LayoutInflater.from(activity).inflate(R.layout.include_paytype, typesLL, false);
			RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.payTypeLLId);
			TextView name = (TextView) view.findViewById(R.id.typeNameId);

			name.setText(types.get(i).getPayName());
			TextView desc = (TextView) view.findViewById(R.id.typeDescId);
			ImageView check = (ImageView) view.findViewById(R.id.typeCheckStateId);

			desc.setText(types.get(i).getDepict());
			ll.setOnClickListener(this);
			images[i] = check;
			// The tag holds the method code, such as ZHIFUBAO or WEIXIN.
			ll.setTag(types.get(i).getPayType());
			typesLL.addView(ll);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 规范金额输入：去掉多余的前导零和开头的小数点，最多保留两位小数
		String strAmount = s.toString();
        // Examples: "007" becomes "07" and then "7"; "0.5" is kept because a dot follows the zero;
        // ".5" becomes "5"; "12.345" becomes "12.34", since indexDot is 2 and 2+3 < 6 cuts the
        // string at 5.
        while (strAmount.startsWith("00")) {
            strAmount = strAmount.substring(1);
        }

        if (strAmount.startsWith("0") && strAmount.length() > 1
                && !strAmount.substring(1).startsWith(".")) {
            strAmount = strAmount.substring(1);
        }
        int indexDot = strAmount.indexOf(".");
        if (indexDot == 0) {
            strAmount = strAmount.substring(1);
        }
        if (indexDot > 0 && indexDot + 3 < strAmount.length()) {
            strAmount = strAmount.substring(0, indexDot + 3);
        }
        // setText runs onTextChanged again; the second pass finds nothing to change, so it stops
        // there. isChange is set first so that afterTextChanged moves the cursor.
        if (!strAmount.equals(s.toString())) {
            isChange = true;
            editMoney.setText(strAmount);
        }

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (isChange && s instanceof Spannable) {
            Selection.setSelection((Spannable) s, s.length());
        }
        isChange = false;
        
        String number = s.toString();
        // An empty field disables tvRecharge, which keeps empty text away from parseDouble in
        // getPayResult.
        if (number == null || number.length() < 1) {
        	tvRecharge.setEnabled(false);
        } else {
        	tvRecharge.setEnabled(true);
        }

	}

	/**
	 * Reached from AlPayTool and from the WEIXIN broadcast. On success it checks the order with
	 * payId, then shows the reply, sets RESULT_OK and finishes whatever that reply says;
	 * WalletActivity reloads the balance when this screen returns.
	 */
	@Override
	public void callback(GeneralResponse response) {
		if(GeneralResponse.isSuccess(response)){
			QueryOrderStatusRequest request = new QueryOrderStatusRequest();
			request.setPayId(payId);
			//查询结果
			new GeneralRemote<SignResponse>().query(request, SignResponse.class, new IApiHttpCallBack<SignResponse>() {
				@Override
				public void callback(SignResponse response) {
					showToast(response);
					setResult(RESULT_OK);
					finish();
				}
			});
		}else{
			showToast(response);
		}

	}
}
