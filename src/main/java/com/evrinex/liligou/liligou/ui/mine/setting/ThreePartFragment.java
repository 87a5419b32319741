/*
 * Settings-package fragment whose inflaterView returns null, so it provides no layout of its own.
 */
package com.evrinex.liligou.liligou.ui.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrator.lib.core.custom.CustomFragment;

public class ThreePartFragment extends CustomFragment {
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return null;
    }


}
