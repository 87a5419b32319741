/*
 * Base fragment for a pull-to-refresh list, loaded lazily through the visibility hint in
 * CoreDataFragment. initWidget creates the remote, binds the views, attaches the adapter and then
 * runs the parent setup. query runs the initHeadView hook, builds a request from the subclass,
 * hands it to the adapter and sends it through GeneralRemote. callback ends the refresh animation,
 * replaces the list and shows the empty panel when nothing is left.
 */
package com.evrinex.liligou.liligou.ui.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.MyRequestList;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.entity.response.GeneralListResponse;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.widget.pullableview.PullToRefreshLayout;
import org.kymjs.kjframe.widget.pullableview.PullableListView;

public abstract class CoreListFragment<Result extends GeneralListResponse> extends CoreDataFragment implements IApiHttpCallBack<Result> {



    protected GeneralRemote remote;
    /**
     * ListView
     */
    protected PullableListView pullableListView;
    /**
     * 拉动刷新控件
     */
    protected PullToRefreshLayout pullToRefreshLayout;
    protected MyDefaultAdapter adapter;
    protected MyRequestList request;

    protected boolean hasHead;

    /**
     * 异常状态档板上面
     */
    protected View no_data;
    protected ImageView iv;
    protected TextView tv_noData;

    @Override
    protected void initWidget(View parentView) {
        remote = new GeneralRemote();

        // Views must be bound first, because initAdapter attaches to pullableListView and
        // registers this fragment with the refresh layout.
        initView(parentView);
        initAdapter();

        // Parent setup runs last, after the list and adapter are ready.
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
        // The header hook runs before setAdapter, the same order the list activity uses.
        hasHead = addHeadView();

        pullableListView.setAdapter(adapter);
        pullToRefreshLayout.setDefaultPullToRefresh(adapter, this);

    }


    protected boolean addHeadView() {

        return false;
    }


    protected abstract Class getResponseClazz();

    protected abstract MyDefaultAdapter getAdapter();

    @Override
    public void callback(Result response) {
        pullToRefreshLayout.loadComplete(adapter);
        adapter.changeList(response.getData());
        // Checks the adapter after changeList; an empty list shows the panel whatever getDataState
        // returns.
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

        if (v.getId() == R.id.no_data) {
            // A tap on the empty panel queries directly, without resetting adapter state.
            query();
        }
    }

    @Override
    public void query() {
        // Runs before every query, so subclasses can rebuild header views on each load.
        initHeadView();

        MyRequestList request = getMyRequestList();

        adapter.setRequest(request);
        remote.queryForLoading(request, getResponseClazz(), this);
    }

    protected void initHeadView() {
    }

    protected abstract MyRequestList getMyRequestList();

}
