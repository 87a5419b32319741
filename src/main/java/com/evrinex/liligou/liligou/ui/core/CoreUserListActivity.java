/*
 * Login-gated pull-to-refresh list activity. All list setup happens in LoginedInitWidget, so it
 * starts only once a login exists. That setup binds the list view, the refresh layout and the
 * empty view, then creates the remote and the adapter and attaches the adapter to both the list
 * and the refresh layout. query sends the subclass request through GeneralRemote, and callback
 * sets the empty view and NoData from the adapter count. Tapping the empty view resets the adapter
 * state and queries again.
 */
package com.evrinex.liligou.liligou.ui.core;

import android.view.View;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.MyRequestList;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.entity.response.GeneralListResponse;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.utils.IDefaultQuery;
import org.kymjs.kjframe.widget.pullableview.PullToRefreshLayout;
import org.kymjs.kjframe.widget.pullableview.PullableListView;

public abstract class CoreUserListActivity<Result extends GeneralListResponse> extends CoreUserActivity implements IApiHttpCallBack<Result>, IDefaultQuery {
    protected GeneralRemote remote;
    protected MyDefaultAdapter adapter;
    protected PullToRefreshLayout pullToRefreshLayout; // 自定义的刷新
    protected PullableListView pullableListView; // 可下拉刷新的列表
    protected MyRequestList request;
    private boolean hasHead;
    protected View no_data; // 没有数据的时候显示,并且可以点击重试
    public TextView nodataa;
    public boolean NoData = false;
    private View view;

    /**
     * 登录后初始化列表和刷新控件
     */
    @Override
    protected void LoginedInitWidget() {
        // Every field used by query and callback is set here, so none of them may run before
        // LoginedInitWidget.
        pullableListView = (PullableListView) findViewById(R.id.pullableListView);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout); // 自定义的刷新
        no_data = findViewById(R.id.no_data);
        nodataa = (TextView) findViewById(R.id.tv_no_data);
        no_data.setOnClickListener(this);

        remote = new GeneralRemote();
        // The adapter is created before the header and footer hooks, which may add views around
        // it.
        adapter = getAdapter();

        hasHead = addHeadView();

        addfooterView();

        // The list view gets the adapter directly, and the refresh layout also receives it to
        // drive paging and completion.
        pullableListView.setAdapter(adapter);
        pullToRefreshLayout.setDefaultPullToRefresh(adapter, this);
    }

    protected void addfooterView() {
    }

    protected void loadData() {
        // Resets the adapter state to CHANGE_STATE_CREATE, then queries again. This is the retry
        // path taken from the empty view.
        adapter.setState(MyBaseAdapter.CHANGE_STATE_CREATE);
        query();
    }

    @Override
    public void callback(Result response) {
        pullToRefreshLayout.loadComplete(adapter);
        adapter.changeList(response.getData());
        // getCount is read after changeList, so it reflects the data just applied. Here an empty
        // list always shows the empty view, with no header check.
        if (adapter.getCount() == 0) {
            if (GeneralResponse.getDataState(response) == GeneralResponse.RESULT_STATE_EMPTY) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.VISIBLE);
            }
            // NoData stays true until a later callback leaves the adapter non-empty.
            NoData = true;
        } else { // 有数据
            NoData = false;
            no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.no_data: // 重新加载数据
                loadData();
                break;
        }
    }

    protected boolean addHeadView() {
        return false;
    }

    protected abstract MyDefaultAdapter getAdapter();

    @Override
    public void query() {
        // This local shadows the request field, which stays unassigned.
        MyRequestList request = getMyRequestList();
        adapter.setRequest(request);
        // The response returns to callback on this activity, parsed as getResponseClazz().
        remote.queryForLoading(request, getResponseClazz(), this);
    }

    protected abstract MyRequestList getMyRequestList();

    /**
     * callback treats the parsed object as Result, so this class must match the type parameter.
     */
    protected abstract Class getResponseClazz();
}
