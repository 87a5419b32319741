/*
 * Collects a real name and a six-character company code, checks them locally and sends a join
 * request. The screen closes only when the server reports success. The how_get_code link opens
 * HowGetCommpany, and the back view and the submit button are routed through widgetClick.
 */
package com.evrinex.liligou.liligou.ui.mine.company;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.JoinCompanyRequest;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DataValidatorUtils;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class JoinCompanyActivity extends CoreUserActivity {

    @BindView(id = R.id.backView, click = true)
    TextView backView;

    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    TextView menuView;
    @BindView(id = R.id.really_name)
    EditText reallyName;
    @BindView(id = R.id.company_code)
    EditText companyCode;
    @BindView(id = R.id.how_get_code, click = true)
    TextView howGetCode;
    @BindView(id = R.id.company_tijiao, click = true)
    TextView companyTijiao;

    @Override
    public void setRootView() {
        setContentView(R.layout.jion_company_activity);
    }

    @Override
    protected void LoginedInitWidget() {
        titileView.setText("加入企业");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.how_get_code:
                activity.showActivity(HowGetCommpany.class);
                break;
            case R.id.company_tijiao:
                join();
                break;
        }
    }

    private void join() {
        String name = reallyName.getText().toString().trim();
        // Trimmed names of 1 to 5 characters pass, so a six-character name is rejected here with a
        // toast before the special-character check.
        if (name.length() <= 0 || name.length() > 5) {
            activity.showToast("请填写您的真实姓名");
            return;
        }
        // The name passes only when isConSpeCharacters returns true; on false a dialog is shown,
        // not a toast.
        if (!DataValidatorUtils.isConSpeCharacters(name)) {
            activity.showDialogError("请填写您的真实姓名!");
            return;
        }

        String trim = companyCode.getText().toString().trim();
        // Only the length is checked, after trimming, so " 123456 " passes as "123456".
        if (trim.length() != 6) {
            activity.showDialogError("请填写正确的企业编号!");
            return;
        }


        JoinCompanyRequest joinCompanyRequest = new JoinCompanyRequest();
        joinCompanyRequest.setUserName(name);
        joinCompanyRequest.setCompanyCode(trim);
        // The server message is always toasted, and finish runs only on success, so after a
        // failure the user stays on the form to correct the input.
        remote.queryForLoading(joinCompanyRequest, GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse joinCompanyResponse) {
                activity.showToast(joinCompanyResponse.getResultMsg());
                if(GeneralResponse.isSuccess(joinCompanyResponse)){
                    finish();
                }
            }
        });


    }
}
