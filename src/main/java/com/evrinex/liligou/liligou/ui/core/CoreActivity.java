/*
 * Base activity that gives each subclass instance its own GeneralRemote through the protected
 * field remote.
 */
package com.evrinex.liligou.liligou.ui.core;

import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.jalrator.lib.core.custom.CustomActivity;

/**
 * 项目中所有activity的基类，提供共用的网络请求对象
 */
public abstract class CoreActivity extends CustomActivity {
    protected GeneralRemote remote = new GeneralRemote();
}
