/*
 * Base fragment for a staggered grid, built on a RecyclerView with pull-to-refresh. initWidget
 * creates the remote, binds the views and asks the subclass for a layout manager. It then attaches
 * the adapter and registers stagger-style refresh before the parent setup runs. query builds the
 * subclass request, gives it to the adapter and sends it through GeneralRemote. callback ends the
 * refresh, replaces the items and shows the empty panel when the adapter has none.
 */
package com.evrinex.liligou.liligou.ui.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.MyRequestList;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.jalrator.lib.core.adapter.MySgrAdapter;
import com.jalrator.lib.core.entity.response.GeneralListResponse;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.widget.pullableview.PullToRefreshLayout;
import org.kymjs.kjframe.widget.pullableview.PullableRecycleView;

/**
 * 瀑布流
 */
public abstract class CoreStaggerFragment<Result extends GeneralListResponse> extends CoreDataFragment implements IApiHttpCallBack<Result> {


    protected GeneralRemote remote;
    /**
     * Private; subclasses reach it only as the argument to setLayoutManager.
     */
    private PullableRecycleView pullableRecycleView;
    /**
     * 拉动刷新控件
     */
    protected PullToRefreshLayout pullToRefreshLayout;
    protected MySgrAdapter adapter;

    /**
     * 异常状态档板上面
     */
    protected View no_data;
    protected ImageView iv;
    protected TextView tv_noData;

    @Override
    protected void initWidget(View parentView) {
        remote = new GeneralRemote();
        initView(parentView);
        // Must run after the view is found and before the adapter is attached, because a
        // RecyclerView without a layout manager lays out no items.
        setLayoutManager(pullableRecycleView);

        initAdapter();

        super.initWidget(parentView);
    }

    protected abstract void setLayoutManager(PullableRecycleView pullableRecycleView);


    protected void initView(View parentView) {
        pullableRecycleView = (PullableRecycleView) parentView.findViewById(R.id.recycleview);
        pullToRefreshLayout = (PullToRefreshLayout) parentView.findViewById(R.id.pullToRefreshLayout);


        no_data = parentView.findViewById(R.id.no_data);
        iv = (ImageView) parentView.findViewById(R.id.iv_no_data);
        tv_noData = (TextView) parentView.findViewById(R.id.tv_no_data);
        no_data.setOnClickListener(this);
    }

    protected void initAdapter() {

        adapter = getAdapter();
        // Returns nothing here, so no header flag is kept.
        addHeadView();

        pullableRecycleView.setAdapter(adapter);
        // Uses the stagger variant of the refresh wiring because the list is a RecyclerView rather
        // than a ListView.
        pullToRefreshLayout.setStaggerPullToRefresh(adapter, this);

    }

    protected void addHeadView() {
    }


    protected abstract Class getResponseClazz();

    protected abstract MySgrAdapter getAdapter();

    @Override
    public void callback(Result response) {
        pullToRefreshLayout.loadComplete(adapter);

        adapter.changeList(response.getData());
        // RecyclerView adapters report their size through getItemCount, read here after
        // changeList.
        if (adapter.getItemCount() == 0) {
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
            query();
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void query() {
        // Unlike the list fragments, query here does not call initHeadView first.
        MyRequestList request = getMyRequestList();

        adapter.setRequest(request);
        remote.queryForLoading(request, getResponseClazz(), this);
    }

    /**
     * 网络加载数据，加载头部的布局
     */
    protected void initHeadView() {
    }

    protected abstract MyRequestList getMyRequestList();

}
