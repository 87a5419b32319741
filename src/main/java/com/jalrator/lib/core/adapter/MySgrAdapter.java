/*
 * Same paging logic as MyRequestAdapter on the RecyclerView base MySrAdapter: setRequest sets the
 * request's page from the mode and the current item count, then stores the mode for changeList.
 */
package com.jalrator.lib.core.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.jalrator.lib.core.entity.request.GeneralListRequest;

import java.util.List;

/**
 * 继承可以支持分页查询的adapter，基于GeneralListRequest的参数来初始化对象
 */
public  abstract class MySgrAdapter<T , M extends RecyclerView.ViewHolder> extends MySrAdapter<T,M> {


    public MySgrAdapter(List<T> arrList) {
        super(arrList);
    }
    public MySgrAdapter() {
        super();
    }
    public MySgrAdapter(Activity activity) {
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
                // With page size 20, 0 items gives page 0 and no remainder, so page 1; 7 items
                // gives page 0 with remainder 7, so page 2. A page size of 0 throws
                // ArithmeticException.
                int page=getItemCount()/request.getPageSize();
                if(getItemCount()%request.getPageSize()>0)request.setCurPage(page+2);
                else request.setCurPage(page+1);break;
            default:return;
        }
        setState(state);
    }
}
