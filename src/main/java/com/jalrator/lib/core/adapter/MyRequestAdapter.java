/*
 * Adds paging to MyBaseAdapter: setRequest writes the page number into a GeneralListRequest based
 * on a mode and stores that mode as the adapter state, so a later single-argument changeList
 * handles the reply the same way.
 */
package com.jalrator.lib.core.adapter;

import android.app.Activity;

import com.jalrator.lib.core.entity.request.GeneralListRequest;

import java.util.List;

/**
 * 继承可以支持分页查询的adapter，基于GeneralListRequest的参数来初始化对象
 */
public  abstract class MyRequestAdapter<T > extends MyBaseAdapter<T> {


    public MyRequestAdapter(List<T> arrList) {
        super(arrList);
    }
    public MyRequestAdapter() {
        super();
    }
    public MyRequestAdapter(Activity activity) {
        super(activity);
    }

    /**
     * 自动设置请求参数（基于当前适配器的状态）
     * @param request
     */
    public void setRequest(GeneralListRequest request){
        setRequest(request,getState());
    }

    /***
     * 按照参数status设置请求参数
     * @param request
     * @param state
     */
    public void setRequest(GeneralListRequest request,int state) {
        switch (state) {
            case CHANGE_STATE_CREATE:
            case CHANGE_STATE_UPDATE:
                request.setCurPage(1);break;
            case CHANGE_STATE_ADD:
                // Next page after the loaded items. Page size 10: 20 items gives 2 with no
                // remainder, so page 3; 25 items gives 2 with remainder 5, so page 4. A page size
                // of 0 throws ArithmeticException.
                int page=getCount()/request.getPageSize();
                if(getCount()%request.getPageSize()>0)request.setCurPage(page+2);
                else request.setCurPage(page+1);break;
            // An unknown state leaves both the request and the stored state unchanged.
            default:return;
        }
        setState(state);
    }
}
