/*
 * Runs a pull-to-refresh list screen. initWidget binds the refresh layout and the empty view,
 * takes the adapter from the subclass, and hands both to the refresh layout with this activity as
 * the query source. query builds the subclass request, gives it to the adapter and sends it
 * through GeneralRemote with this activity as the callback. callback loads the returned data into
 * the adapter and sets the empty view and the NoData flag. Subclasses supply the adapter, the
 * request and the response class, and may add a header or footer.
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

public abstract class CoreSwipeListActivity<Result extends GeneralListResponse> extends ToolbarActivity implements IApiHttpCallBack<Result>, IDefaultQuery {
    protected GeneralRemote remote;
    protected MyDefaultAdapter adapter;
    protected PullToRefreshLayout pullToRefreshLayout; // 自定义的刷新
    protected MyRequestList request;
    private boolean hasHead;
    protected View no_data; // 没有数据的时候显示,并且可以点击重试
    public TextView nodataa;
    public boolean NoData = false;
    private View view;

    @Override
    public void initWidget() {
        super.initWidget();
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout); // 自定义的刷新
        no_data = findViewById(R.id.no_data);
        nodataa = (TextView) findViewById(R.id.tv_no_data);
        // Clicks on the empty view reach widgetClick, and from there the retry path.
        no_data.setOnClickListener(this);

        remote = new GeneralRemote();
        // The adapter must exist before the header and footer hooks run and before
        // setDefaultPullToRefresh receives it.
        adapter = getAdapter();

        // A true result makes callback hide the empty view even when the adapter holds no rows.
        hasHead = addHeadView();
        addfooterView();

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
        // Ends the refresh or load-more indicator before the list changes.
        pullToRefreshLayout.loadComplete(adapter);
        adapter.changeList(response.getData());
        if (hasHead) {
            no_data.setVisibility(View.GONE);
        } else {
            // getCount is read after changeList, so it reflects the data just applied.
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
        // This local shadows the request field, which the method leaves unchanged.
        MyRequestList request = getMyRequestList();
        adapter.setRequest(request);
        // The response is parsed as getResponseClazz() and comes back to callback on this
        // activity.
        remote.queryForLoading(request, getResponseClazz(), this);
    }

    protected abstract MyRequestList getMyRequestList();

    /**
     * callback receives the parsed object as Result, so this class must match the type parameter.
     */
    protected abstract Class getResponseClazz();
}
