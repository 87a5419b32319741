/*
 * Follows the same pull-to-refresh list flow as the plain list fragment, but uses a
 * MyRequestAdapter and fires the first load during setup. initWidget creates the remote, binds the
 * views and calls initAdapter, which attaches the adapter, wires refresh and calls loadData. As a
 * result, query runs before the parent initWidget. callback ends the refresh animation, replaces
 * the list and shows or hides the empty panel.
 */
package com.evrinex.liligou.liligou.ui.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.MyRequestList;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.jalrator.lib.core.adapter.MyRequestAdapter;
import com.jalrator.lib.core.entity.response.GeneralListResponse;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.widget.pullableview.PullToRefreshLayout;
import org.kymjs.kjframe.widget.pullableview.PullableListView;

public abstract class CoreListMoreTypeFragment<Result extends GeneralListResponse> extends CoreDataFragment implements IApiHttpCallBack<Result> {
    protected GeneralRemote remote;
    /**
     * ListView
     */
    protected PullableListView pullableListView;
    /**
     * 拉动刷新控件
     */
    protected PullToRefreshLayout pullToRefreshLayout;
    protected MyRequestAdapter adapter;
    protected MyRequestList request;

    private boolean hasHead;
    /**
     * 异常状态档板上面
     */
    protected View no_data;
    protected ImageView iv;
    protected TextView tv_noData;

    @Override
    protected void initWidget(View parentView) {
        remote = new GeneralRemote();

        // Order matters: views first, then the adapter, which also starts a query, then the parent
        // setup.
        initView(parentView);
        initAdapter();

        super.initWidget(parentView);
    }


    protected void initView(View parentView) {
        pullableListView = (PullableListView) parentView.findViewById(R.id.pullableListView);
        pullToRefreshLayout = (PullToRefreshLayout) parentView.findViewById(R.id.pullToRefreshLayout);


        no_data = parentView.findViewById(R.id.no_data);
        iv = (ImageView) parentView.findViewById(R.id.iv_no_data);
        tv_noData = (TextView) parentView.findViewById(R.id.tv_no_data);
        no_data.setOnClickListener(this);
    }

    protected void initAdapter() {

        adapter = getAdapter();
        hasHead = addHeadView();

        pullableListView.setAdapter(adapter);
        pullToRefreshLayout.setDefaultPullToRefresh(adapter, this);
        // Starts the first query during setup instead of waiting for the visibility hint.
        loadData();
    }


    protected boolean addHeadView() {
        return false;
    }

    protected abstract Class getResponseClazz();

    protected abstract MyRequestAdapter getAdapter();

    @Override
    public void callback(Result response) {
        pullToRefreshLayout.loadComplete(adapter);
        adapter.changeList(response.getData());
        // Counts the adapter after changeList; any empty result shows the panel.
        if (adapter.getCount() == 0) {
            int dataState = GeneralResponse.getDataState(response);
            if (dataState == GeneralResponse.RESULT_STATE_EMPTY) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.VISIBLE);
            }
        } else {
            no_data.setVisibility(View.GONE);
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id==R.id.no_data) {
            query();
        }
    }

    @Override
    public void query() {
       // Header hook runs before every query so subclasses can refresh header views.
       initHeadView();

        MyRequestList request = getMyRequestList();

        adapter.setRequest(request);
        // The result arrives in callback, which is passed here as this.
        remote.queryForLoading(request, getResponseClazz(), this);
    }
   protected void initHeadView(){
   }

    protected abstract MyRequestList getMyRequestList();

}
