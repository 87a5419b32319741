/*
 * Shows whether the signed-in user belongs to a company. Once the base class has a logged-in user,
 * it requests the company record and either shows the company name and code or shows the join
 * button. The join button opens JoinCompanyActivity, and the back view closes the screen. The
 * join_company view is bound twice, to joinCompany and jionCompany, and only the jionCompany
 * binding registers clicks, so both the back view and the join button reach widgetClick.
 */
package com.evrinex.liligou.liligou.ui.mine.company;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.Company;
import com.evrinex.liligou.liligou.bean.request.CommpanyRequest;
import com.evrinex.liligou.liligou.bean.response.CompanyResponse;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class CompanyActivity extends CoreUserActivity {

    @BindView(id = R.id.backView, click = true)
    TextView backView;

    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    TextView menuView;
    @BindView(id = R.id.company_information)
    TextView companyInformation;
    @BindView(id = R.id.company_code)
    TextView company_code;
    @BindView(id = R.id.join_company)
    TextView joinCompany;
    @BindView(id = R.id.textView5)
    TextView textView5;
    @BindView(id = R.id.wenti)
    LinearLayout wenti;
    @BindView(id = R.id.join_company, click = true)
    TextView jionCompany;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_company);
    }

    @Override
    protected void LoginedInitWidget() {
        titileView.setText("企业");

        CommpanyRequest commpanyRequest = new CommpanyRequest();
        // The response arrives later through callback and the views change only there, so until it
        // returns company_code and join_company keep the visibility set in the layout.
        remote.query(commpanyRequest, CompanyResponse.class, new IApiHttpCallBack<CompanyResponse>() {
            @Override
            public void callback(CompanyResponse companyResponse) {
                if (GeneralResponse.isSuccess(companyResponse)) {
                    Company data = companyResponse.getData();
                    if (1 == data.getFlag()) {// 1：尚未加入企业
                        // Any flag other than 1 falls into the else branch and is treated as
                        // membership, so the name and code are shown.
                        company_code.setVisibility(View.GONE);
                        joinCompany.setVisibility(View.VISIBLE);
                    } else {
                        companyInformation.setText(data.getCompanyName());//企业名称
                        company_code.setVisibility(View.VISIBLE);
                        joinCompany.setVisibility(View.GONE);
                        company_code.setText("企业编码:" + data.getCompanyCode());

                    }
                } else {
                    // A failed response shows the server message and then falls back to the
                    // not-joined layout, so the user can still reach the join screen.
                    activity.showToast(companyResponse.getResultMsg());
                    company_code.setVisibility(View.GONE);
                    joinCompany.setVisibility(View.VISIBLE);
                }

            }
        });


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.join_company:
                activity.showActivity(JoinCompanyActivity.class);
                break;

        }
    }
}
