/*
 * Fragment version of the pull-to-refresh list. initWidget creates the remote, then binds the
 * views in initView, then builds the adapter and refresh layout in initAdapter. Only after that
 * does it call the parent's initWidget. query runs the initHeadView hook before each request and
 * delivers the response to callback, which shows the empty view whenever the adapter ends up
 * empty. Tapping the empty view calls query directly, without resetting the adapter state.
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

public abstract class CoreSwipeListFragment<Result extends GeneralListResponse> extends CoreDataFragment implements IApiHttpCallBack<Result> {
    protected GeneralRemote remote;
    protected MyDefaultAdapter adapter;
    protected PullToRefreshLayout pullToRefreshLayout; // 自定义的刷新
    protected View no_data;
    protected TextView tv_noData;
    protected ImageView iv;
    protected MyRequestList request;

    @Override
    protected void initWidget(View parentView) {
        remote = new GeneralRemote();

        initView(parentView);
        initAdapter();

        // The parent's initWidget runs last, so the remote, the views and the adapter already
        // exist when it runs.
        super.initWidget(parentView);
    }

    protected void initView(View parentView){
        pullToRefreshLayout = (PullToRefreshLayout) parentView.findViewById(R.id.pullToRefreshLayout); // 自定义的刷新
        no_data = parentView.findViewById(R.id.no_data);
        iv = (ImageView) parentView.findViewById(R.id.iv_no_data);
        tv_noData = (TextView) parentView.findViewById(R.id.tv_no_data);
        // Routes taps on the empty view to widgetClick.
        no_data.setOnClickListener(this);
    }

    protected void initAdapter(){
        adapter = getAdapter();
        // The header hook runs after the adapter exists and before the refresh layout is given it.
        addHeadView();
        pullToRefreshLayout.setDefaultPullToRefresh(adapter, this);
    }

    protected void addHeadView() {
    }

    @Override
    public void callback(Result response) {
        pullToRefreshLayout.loadComplete(adapter);
        adapter.changeList(response.getData());
        // Unlike the activity base, there is no header check, so an empty adapter always shows the
        // empty view.
        if (adapter.getCount() == 0) {
            if (GeneralResponse.getDataState(response) == GeneralResponse.RESULT_STATE_EMPTY) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.VISIBLE);
            }
        } else { // 有数据
            no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.no_data: // 重新加载数据
                // Retry goes straight to query, leaving the adapter state as it is.
                query();
                break;
        }
    }

    protected abstract MyDefaultAdapter getAdapter();

    @Override
    public void query() {
        // initHeadView runs before every request this method sends, including retries from the
        // empty view.
        initHeadView();
        MyRequestList request = getMyRequestList();
        adapter.setRequest(request);
        remote.queryForLoading(request, getResponseClazz(), this);
    }

    protected void initHeadView(){
    }

    protected abstract MyRequestList getMyRequestList();

    protected abstract Class getResponseClazz();
}
