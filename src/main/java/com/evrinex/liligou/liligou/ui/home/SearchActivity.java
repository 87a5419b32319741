/*
 * The search screen. Pressing the keyboard action with non-blank text opens Search2Activity with
 * that keyword. A hot-keyword grid is fetched once from initData. The stored search history, and
 * for logged-in users the server's recent entries, are reloaded on every onResume. Each clear
 * button records its target in clearIndex and then asks for confirmation, and clear() reads that
 * field to decide whether to wipe the local history or send a clear request to the server.
 */
package com.evrinex.liligou.liligou.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.MenuS;
import com.evrinex.liligou.liligou.bean.entity.Search;
import com.evrinex.liligou.liligou.bean.request.ClearRecentOrderRequest;
import com.evrinex.liligou.liligou.bean.request.ProductKeyworldRequest;
import com.evrinex.liligou.liligou.bean.request.RecentOrderRequest;
import com.evrinex.liligou.liligou.bean.response.ProductKeyworldResponse;
import com.evrinex.liligou.liligou.bean.response.RecentOrderResponse;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.common.weight.ClearPopupWindow;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.evrinex.liligou.liligou.ui.home.adapter.listViewAdapter;
import com.evrinex.liligou.liligou.ui.home.adapter.listViewAdapter2;
import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.widget.SListView;
import org.kymjs.kjframe.widget.SgridView;

public class SearchActivity extends CoreActivity {
    @BindView(id = R.id.serach_skip)
    EditText serachSkip;
    @BindView(id = R.id.hot_recommend_gridview)
    SgridView hotRecommendGridview;
    @BindView(id = R.id.recent_order_listview)
    SListView recentOrderListview;
    @BindView(id = R.id.clear_recent_order, click = true)
    TextView clearRecentOrder;
    @BindView(id = R.id.history_order_listview)
    SListView historyOrderListview;
    @BindView(id = R.id.clear_history, click = true)
    TextView clearHistory;
    @BindView(id = R.id.cancle_search, click = true)
    TextView cancleSearch;


    @BindView(id = R.id.is_hository)
    LinearLayout is_hository;
    @BindView(id = R.id.is_recent)
    LinearLayout is_recent;

    /**
     * Created only inside initRecentOrder's success callback, and only when the server returns at
     * least one entry; clear() uses it on the "recentorder" path.
     */
    private listViewAdapter recrntAdapter;
    private listViewAdapter2 historyAdapter;

    /**
     * Either "history" or "recentorder", set by widgetClick just before the confirmation is shown.
     * It is reset to "" in onResume, so clear() matches neither branch until a clear button is
     * tapped again.
     */
    private String clearIndex;
    /**
     * Built in initWidget; its confirm click calls clear() and then closes itself, so it relies on
     * clearIndex in the same way as the dialog in showclear.
     */
    private ClearPopupWindow clear_popupwindow;

    @BindView(id = R.id.has_state)
    LinearLayout has_state;

    private TextView empty_state;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The history list is re-read from LoginCache on every resume, so it reflects whatever is
        // stored each time the screen returns to the foreground.
        initHistoryOrder();

        if (LoginCache.isLogin()) {
            initRecentOrder();
        } else {
            // Logged-out users never get a recent-order request; the section is simply hidden.
            is_recent.setVisibility(View.GONE);
        }

        clearIndex = "";
    }

    @Override
    public void initWidget() {
        super.initWidget();
        serachSkip.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Trimming means whitespace-only input gives an empty string and opens nothing.
                // For example, "  tea " is sent as "tea".
                String keyName = v.getText().toString().trim();
                if (keyName.length() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", keyName);
                    activity.showActivity(Search2Activity.class, bundle);
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs after the new screen is opened.
                return false;
            }

        });

        clear_popupwindow = new ClearPopupWindow(activity, "确定删除搜索记录吗", new View.OnClickListener() {

            //清除搜索记录
            @Override
            public void onClick(View v) {

                clear();

                clear_popupwindow.dismiss();

            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        initRecommend();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.clear_recent_order:
                clearIndex = "recentorder";
                showclear();
                break;
            case R.id.clear_history:
                clearIndex = "history";
                showclear();
                break;
            case R.id.cancle_search:
                finish();
                break;
            default:
                break;
        }
    }

    private void showclear() {
        // The dismiss callback is what runs clear(); the cancel callback deliberately does
        // nothing, so backing out keeps the records.
        DialogTool.showChooseDialog(activity, "确定删除搜索记录吗", new DialogInterface() {
            @Override
            public void cancel() {

            }

            @Override
            public void dismiss() {

                clear();
            }
        });
    }

    public void clear() {
        // The history branch is purely local and takes effect at once. The recent-order branch
        // also requires a login and only empties the list after the server reports success; on
        // failure, the server's message is shown and the list stays.
        if ("history".equals(clearIndex)) {
            //清楚本地的搜索记录
            LoginCache.clearSearchHistory();
            historyAdapter.getList().clear();
            historyAdapter.notifyDataSetChanged();
            is_hository.setVisibility(View.GONE);
        } else if ("recentorder".equals(clearIndex) && LoginCache.isLogin()) {
            //清除服务器的
            ClearRecentOrderRequest clearorder = new ClearRecentOrderRequest();
            remote.queryForLoading(clearorder, GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
                @Override
                public void callback(GeneralResponse result) {
                    if (GeneralResponse.isSuccess(result)) {
                        recrntAdapter.getList().clear();
                        recrntAdapter.notifyDataSetChanged();
                        is_recent.setVisibility(View.GONE);
                    } else {
                        activity.showToast(result.getResultMsg());
                    }
                }
            });

        }
    }

    private void initHistoryOrder() {
        List<String> data = LoginCache.getSearchHistory();
        // A fresh adapter is made on every resume. When the stored list is empty, it is not
        // attached, so the section is only hidden and the list view keeps its earlier adapter.
        historyAdapter = new listViewAdapter2(activity);
        if (data == null || data.size() == 0) {
            is_hository.setVisibility(View.GONE);
        } else {
            historyAdapter.addList(data);
            historyOrderListview.setAdapter(historyAdapter);
            is_hository.setVisibility(View.VISIBLE);
        }

    }

    private void initRecentOrder() {
        RecentOrderRequest request = new RecentOrderRequest();
        remote.query(request, RecentOrderResponse.class, new IApiHttpCallBack<RecentOrderResponse>() {
            @Override
            public void callback(RecentOrderResponse result) {

                if (GeneralResponse.isSuccess(result)) {
                    List<Search> data = result.getData();
                    // A new adapter is built for each non-empty response. Setting
                    // CHANGE_STATE_CREATE before changeList hands the adapter the full server list
                    // for this load.
                    if (data.size() > 0) {
                        recrntAdapter = new listViewAdapter(activity);
                        recentOrderListview.setAdapter(recrntAdapter);
                        recrntAdapter.setState(MyBaseAdapter.CHANGE_STATE_CREATE);
                        recrntAdapter.changeList(data);
                        is_recent.setVisibility(View.VISIBLE);
                    } else {
                        is_recent.setVisibility(View.GONE);
                    }

                } else {
                    // On failure, the server message is toasted and the section is hidden, so a
                    // stale list is not shown beside an error.
                    activity.showToast(result.getResultMsg());
                    is_recent.setVisibility(View.GONE);
                }
            }
        });
    }

    private SearchGridViewAdapter gridViewAdapter;

    private void initRecommend() {
        ProductKeyworldRequest request = new ProductKeyworldRequest();
        remote.queryForLoading(request, ProductKeyworldResponse.class, new IApiHttpCallBack<ProductKeyworldResponse>() {
            @Override
            public void callback(ProductKeyworldResponse result) {

                if (GeneralResponse.isSuccess(result)) {
                    // The adapter is kept across calls and addList appends, so a second successful
                    // load would add the keywords after the existing ones.
                    if (gridViewAdapter == null) {
                        gridViewAdapter = new SearchGridViewAdapter();
                    }

                    gridViewAdapter.setState(MyBaseAdapter.CHANGE_STATE_CREATE);
                    gridViewAdapter.addList(result.getData());
                    hotRecommendGridview.setAdapter(gridViewAdapter);
                } else {
                    activity.showToast(result.getResultMsg());
                }
            }
        });

        // The listener is attached right away, independent of the request. goDetiles reads
        // gridViewAdapter, which exists only after a successful response has filled the grid.
        hotRecommendGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goDetiles(position);
            }
        });

    }

    private void goDetiles(int position) {
        MenuS entity = gridViewAdapter.getEntity(position);
        // Only the keyword entity's id is passed on to the product detail screen.
        activity.showActivity(ShopDetileActivity.class, entity.getId());
    }

    private class SearchGridViewAdapter extends MyDefaultAdapter<MenuS, SearchActivity.MenusHolder> {

        @Override
        public int getItemResourceID() {
            return R.layout.item_search_recommend;
        }

        @Override
        public SearchActivity.MenusHolder getViewHolder() {
            return new MenusHolder();
        }

        @Override
        public void bindData(SearchActivity.MenusHolder viewHolder, final MenuS entity, int position) {
            viewHolder.greensTitle.setText(entity.getKeywordName());
            // A click listener on the title makes that view handle the tap itself. Taps on the
            // title therefore open the search results with the whole MenuS passed under "entity",
            // instead of reaching the grid's item listener that opens the detail screen.
            viewHolder.greensTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", entity);
                    activity.showActivity(Search2Activity.class, bundle);
                }
            });
        }
    }

    /**
     * Holds the views of one grid cell; greensTitle is matched to its layout view through the id
     * in its BindView annotation.
     */
    private class MenusHolder {

        @BindView(id = R.id.greens_title)
        TextView greensTitle;
    }

}
