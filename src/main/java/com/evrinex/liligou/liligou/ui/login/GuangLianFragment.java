/*
 * Offers two choices after a third-party sign-in: create a new account or bind an existing one.
 * Each button swaps CreatIDFragment or BindIdFragment into LoginActivity's container and adds the
 * swap to the back stack, so the back button returns here. Both target fragments are created on
 * first use and reused for later presses while this instance lives.
 */
package com.evrinex.liligou.liligou.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.jalrator.lib.core.custom.CustomFragment;

import org.kymjs.kjframe.ui.BindView;

/**
 * 描述:绑定账号
 */
public class GuangLianFragment extends CustomFragment {
    @BindView(click = true, id = R.id.gl_bding)
    TextView glBding;
    @BindView(click = true, id = R.id.gl_new)
    TextView glZc;
    @BindView(id = R.id.bd_ll)
    LinearLayout bdLl;
    @BindView(id = R.id.gl_nkname)
    TextView glNkname;
    private int thirdpartyid;
    private String name;
    private String areaName;
    private String icon;
    private String loginKey;
    private CreatIDFragment creatIDFragment;
    private BindIdFragment bindIdFragment;
    private GeneralRemote remote;
    private LoginActivity loginActivity;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guanglian, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The cast ties this fragment to LoginActivity, which supplies mineTitle, mineBack and the
        // fragment manager.
        loginActivity = (LoginActivity) activity;
        loginActivity.mineTitle.setText("帐号绑定");
        loginActivity.mineBack.setVisibility(View.VISIBLE);
        remote = new GeneralRemote<>();

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.gl_new:
                //创建账号
                if (creatIDFragment == null) {
                    // Created lazily, so pressing the button again reuses the same CreatIDFragment
                    // instance.
                    creatIDFragment = new CreatIDFragment();
                }
                // The back-stack entry lets the back button return to this choice screen.
                loginActivity.manager.beginTransaction().replace(R.id.loginactivity_fragment, creatIDFragment, "")
                        .addToBackStack(null).commit();
                break;
            case R.id.gl_bding:
                //绑定账号
                if (bindIdFragment == null) {
                    // Created lazily on the first press, so pressing again reuses the same
                    // BindIdFragment instance.
                    bindIdFragment = new BindIdFragment();
                }
                loginActivity.manager.beginTransaction().replace(R.id.loginactivity_fragment, bindIdFragment, "")
                        .addToBackStack(null).commit();
                break;
        }
    }
}
