/*
 * Shows the about-us page, filling its version text view with the versionName from the PackageInfo
 * that VersionTool.getPackInfo returns.
 */
package com.evrinex.liligou.liligou.ui.mine.setting;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.common.utils.VersionTool;
import com.jalrator.lib.core.custom.CustomFragment;

import org.kymjs.kjframe.ui.BindView;

public class UsFragment extends CustomFragment {

    @BindView(id = R.id.versionname)
    TextView textView;
    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Passing false for attachToRoot returns the inflated layout unattached, so the fragment
        // host can attach it itself.
        return layoutInflater.inflate(R.layout.fragment_about_us,viewGroup,false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData, so the bound text view is expected to exist by the time the
        // version name is written into it.
        PackageInfo packInfo = VersionTool.getPackInfo();
        String versionName = packInfo.versionName;
        textView.setText(versionName);
    }
}
