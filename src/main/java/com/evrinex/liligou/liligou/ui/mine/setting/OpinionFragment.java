/*
 * Feedback form shown in SettingActivity's container. It sends the trimmed text as an
 * OpinionRequest and pops itself off the back stack when the server accepts it. SettingActivity
 * finds it by the tag opinionFragment so it can hide the keyboard when leaving it.
 */
package com.evrinex.liligou.liligou.ui.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.OpinionRequest;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.jalrator.lib.core.custom.CustomFragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class OpinionFragment extends CustomFragment {

    @BindView(id = R.id.my_opinion)
    EditText my_opinion;
    @BindView(id = R.id.tijiao, click = true)
    TextView tijiao;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragemnt_opinion, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        ((SettingActivity) activity).titileView.setText("意见反馈");
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tijiao:
                String trim = my_opinion.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected before any request is made.
                if(trim.length() <= 0){
                    activity.showToast("内容不能为空");
                    return;
                }
                OpinionRequest opinionRequest = new OpinionRequest();
                opinionRequest.setRemark(trim);

                // A new GeneralRemote is built for each tap, and nothing blocks repeated taps from
                // each sending a request.
                GeneralRemote remote = new GeneralRemote();
                remote.queryForLoading(opinionRequest, GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
                    @Override
                    public void callback(GeneralResponse generalResponse) {

                        // The server message is toasted for both outcomes. popBackStack returns to
                        // SettingHomeFragment, which added this fragment with addToBackStack.
                        activity.showToast(generalResponse.getResultMsg());
                        if(GeneralResponse.isSuccess(generalResponse)){
                            activity.getSupportFragmentManager().popBackStack();
                        }

                    }
                });


               break;
        }

    }
}
