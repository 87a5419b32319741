/*
 * Base activity for a pull-to-refresh list backed by one request type. initWidget binds the list,
 * refresh layout and empty panel, gets the adapter and the optional header and footer from the
 * subclass, attaches the adapter and registers this activity as the refresh handler. query asks
 * the subclass for a request, gives it to the adapter and sends it through GeneralRemote. The
 * response comes back to callback, which fills the adapter and shows or hides the empty panel.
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

public abstract class CoreListActivity<Result extends GeneralListResponse> extends ToolbarActivity implements IApiHttpCallBack<Result>, IDefaultQuery {
    public TextView nodataa;
    /**
     * 异常状态档板上面
     */
    protected View no_data;
    protected GeneralRemote remote;
    protected PullableListView pullableListView;
    protected PullToRefreshLayout pullToRefreshLayout;
    protected MyDefaultAdapter adapter;
    protected MyRequestList request;
    private boolean hasHead;
    private View view;
    /**
     * True after the last callback left the adapter empty.
     */
    public boolean NoData = false;

    @Override
    public void initWidget() {
        super.initWidget();
        pullableListView = (PullableListView) findViewById(R.id.pullableListView);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);

        no_data = findViewById(R.id.no_data);
        nodataa= (TextView)findViewById(R.id.tv_no_data);
        no_data.setOnClickListener(this);

        remote = new GeneralRemote();
        adapter = getAdapter();
        // Header and footer hooks run before setAdapter, so subclasses add their views before the
        // list is bound.
        hasHead = addHeadView();
        addfooterView();

        pullableListView.setAdapter(adapter);
        pullToRefreshLayout.setDefaultPullToRefresh(adapter, this);
    }
    protected void addfooterView() {
    }
    protected boolean addHeadView() {

        return false;
    }


    protected abstract Class getResponseClazz();

    protected abstract MyDefaultAdapter getAdapter();

    protected void loadData(){
        // Marks the load as a fresh create before querying; a tap on the empty panel takes this
        // path.
        adapter.setState(MyBaseAdapter.CHANGE_STATE_CREATE);
        query();
    }
    @Override
    public void callback(Result response) {
        // Ends the refresh or load-more animation before the list contents are replaced.
        pullToRefreshLayout.loadComplete(adapter);

        adapter.changeList(response.getData());
        // Counts the adapter after changeList, so any empty result shows the panel and sets
        // NoData, whatever getDataState reports.
        if (adapter.getCount() == 0) {
            int dataState = GeneralResponse.getDataState(response);
            if (dataState == GeneralResponse.RESULT_STATE_EMPTY) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.VISIBLE);
            }
            NoData = true;
        } else {
            NoData = false;
            no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        if (v.getId() == R.id.no_data) {
                loadData();
        }
    }

    @Override
    public void query() {
        // Builds a new request on every query; the adapter keeps it through setRequest.
        MyRequestList request = getMyRequestList();
        adapter.setRequest(request);
        remote.queryForLoading(request, getResponseClazz(), this);
    }

    protected abstract MyRequestList getMyRequestList();
}
