/*
 * Base fragment that defers loading until the fragment is shown and its view exists; loadData only
 * calls query, which subclasses implement.
 */
package com.evrinex.liligou.liligou.ui.core;

import com.jalrator.lib.core.custom.CustomFragment;

import org.kymjs.kjframe.utils.IDefaultQuery;

public abstract class CoreDataFragment extends CustomFragment implements IDefaultQuery {
    /**
     * 默认延加载
     */
    protected boolean isLoadOnce = true;
    /**
     * 是否加载完
     */
    protected boolean isLoadedData = false;

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (isOnCreatedView) {
                // With isLoadOnce true, only the first visible moment loads. Setting it false in a
                // subclass reloads every time the page becomes visible. While the inherited
                // isOnCreatedView flag is false, nothing loads.
                if (!isLoadOnce||!isLoadedData) {
                    loadData();
                    isLoadedData = true;
                }
            }
        }


    }

    /**
     * 加载数据
     */
    protected void loadData() {
        query();
    }


}
