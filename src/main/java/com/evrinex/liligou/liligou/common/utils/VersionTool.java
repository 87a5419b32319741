/*
 * Returns the PackageInfo of the app's own package, looked up through the application-wide context
 * in CoreApplication. If the lookup fails, it returns an empty PackageInfo rather than null, so
 * callers can read its fields without a null check.
 */
package com.evrinex.liligou.liligou.common.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evrinex.liligou.liligou.ui.core.CoreApplication;

public class VersionTool {
    /**
     * 描述：获取安装包对象.
     *
     * @return packageInfo
     */
    public static PackageInfo getPackInfo() {
        // 包管理器
        PackageManager packageManager = CoreApplication.context.getPackageManager();
        // 获取apk信息的类
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(CoreApplication.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packInfo = new PackageInfo();
        }
        return packInfo;
    }

}
