/*
 * The "my account" tab. It titles its own header, and on every onResume switches between a
 * logged-in and a logged-out look according to LoginCache. When logged in, getUserInfo() fetches
 * the profile and fills the round avatar, the nickname and an account-type badge. When logged out,
 * the login prompt is shown and the avatar is reset to the default image. Every clickable entry in
 * widgetClick only opens another activity through the host. The only state the fragment keeps is
 * the cached request object.
 */
package com.evrinex.liligou.liligou.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.UserInfo;
import com.evrinex.liligou.liligou.bean.request.GetUserInfoRequest;
import com.evrinex.liligou.liligou.bean.response.UserInfoResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.evrinex.liligou.liligou.ui.login.LoginActivity;
import com.evrinex.liligou.liligou.ui.mine.address.AddressActivity;
import com.evrinex.liligou.liligou.ui.mine.company.CompanyActivity;
import com.evrinex.liligou.liligou.ui.mine.setting.SettingActivity;
import com.evrinex.liligou.liligou.ui.mine.user.UserDetilesActivity;
import com.evrinex.liligou.liligou.ui.mine.wallet.WalletActivity;
import com.evrinex.liligou.liligou.ui.order.MineCouponsActivity;
import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.core.custom.CustomFragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.widget.RoundImageView;

public class MineFragment extends CustomFragment {

    @BindView(id = R.id.mine_back)
    ImageView mineBack;
    @BindView(id = R.id.mine_title)
    TextView mineTitle;
    @BindView(id = R.id.answer_number)
    TextView answerNumber;
    @BindView(id = R.id.mse, click = true)
    RelativeLayout msg;
    @BindView(id = R.id.user_icon, click = true)
    RoundImageView userIcon;
    @BindView(id = R.id.user_change_icon)
    TextView userChangeIcon;
    @BindView(id = R.id.wei_login, click = true)
    TextView wei_login;
    @BindView(id = R.id.user_status)
    ImageView user_status;
    @BindView(id = R.id.user_wallet, click = true)
    TextView userWallet;
    @BindView(id = R.id.user_company, click = true)
    TextView userCompany;
    @BindView(id = R.id.user_address, click = true)
    TextView userAddress;
    @BindView(id = R.id.user_red_packet, click = true)
    TextView userRedPacket;
    @BindView(id = R.id.user_collect, click = true)
    TextView userCollect;
    @BindView(id = R.id.user_comment, click = true)
    TextView userComment;
    @BindView(id = R.id.user_sale_after, click = true)
    TextView userSaleAfter;
    @BindView(id = R.id.user_setting, click = true)
    TextView userSetting;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    protected void initWidget(View rootview) {
        super.initWidget(rootview);
        mineBack.setVisibility(View.GONE);
        mineTitle.setText("我的");
        // Border thickness and inner colour are set once here; the avatar image itself is changed
        // later in onResume and getUserInfo.
        userIcon.setBorderThickness(3);
        userIcon.setBorderInsideColor(getResources().getColor(R.color.title_yellow));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked in onResume rather than initWidget so that returning from another screen, for
        // example after logging in through LoginActivity, re-applies the current login state.
        if (LoginCache.isLogin()) {
            // The profile request is asynchronous. The visibility changes below take effect at
            // once, before the avatar and nickname arrive.
            getUserInfo();
            wei_login.setVisibility(View.GONE);
            userChangeIcon.setVisibility(View.VISIBLE);
            user_status.setVisibility(View.VISIBLE);
        } else {
            wei_login.setVisibility(View.VISIBLE);
            userChangeIcon.setVisibility(View.GONE);
            user_status.setVisibility(View.GONE);
            // Replaces any avatar left from an earlier logged-in state, with default_user as both
            // the placeholder and the error image.
            Picasso.with(CustomApplication.context)
                    .load("..")
                    .placeholder(R.mipmap.default_user)
                    .fit()
                    .error(R.mipmap.default_user)
                    .into(userIcon);
        }


    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.user_icon:
                activity.showActivity(UserDetilesActivity.class);
                break;
            case R.id.wei_login:
                activity.showActivity(LoginActivity.class);
                break;
            case R.id.mse:
                activity.showActivity(MessageActivity.class);
                break;
            case R.id.user_wallet:
                activity.showActivity(WalletActivity.class);
                break;
            case R.id.user_company:
                activity.showActivity(CompanyActivity.class);
                break;
            case R.id.user_address:
                activity.showActivity(activity, AddressActivity.class);
                break;
            case R.id.user_red_packet:
                activity.showActivity(MineCouponsActivity.class);
                break;
            case R.id.user_collect:
                activity.showActivity(CollectActivity.class);
                break;
            case R.id.user_comment:
                activity.showActivity(MyCommentActivity.class);
                break;
            case R.id.user_sale_after:
                activity.showActivity(SaleAfterActivity.class);
                break;
            case R.id.user_setting:
                activity.showActivity(SettingActivity.class);
                break;
        }
    }

    /**
     * Built on the first fetch and reused by every later onResume.
     */
    private GetUserInfoRequest userInfoRequest;

    public void getUserInfo() {
        if (userInfoRequest == null)
            userInfoRequest = new GetUserInfoRequest();
        final GeneralRemote generalRemote = new GeneralRemote<>();
        generalRemote.query(userInfoRequest, UserInfoResponse.class, new IApiHttpCallBack<UserInfoResponse>() {
            @Override
            public void callback(UserInfoResponse response) {
                // A failed response is ignored, leaving the views as onResume set them.
                if (GeneralResponse.isSuccess(response)) {
                    UserInfo userInfo = response.getData();
                    Picasso.with(CustomApplication.context)
                            .load(userInfo.getHeadImgPath())
                            .placeholder(R.mipmap.default_user)
                            .fit()
                            .error(R.mipmap.default_user)
                            .into(userIcon);
                    // Only the exact type string for a personal account gets the person badge. Any
                    // other value, including null, shows the company badge. The nickname is shown
                    // in both cases.
                    if ("个人用户".equals(userInfo.getType())){
                        user_status.setImageResource(R.mipmap.person);
                        userChangeIcon.setText(userInfo.getNickName());
                    }else {
                        user_status.setImageResource(R.mipmap.company_user);
                        userChangeIcon.setText(userInfo.getNickName());
                    }
                }
            }
        });
    }
}
