/*
 * Product search screen. A search starts either from the keyboard action on the input field or,
 * when the screen opens, from intent extras carrying a MenuS entity or a plain keyword. Each
 * search builds a SearchRequest and shows the results in a ListView or shows the no-data label.
 * Every term searched is saved to a newest-first history of at most three entries in LoginCache.
 * The cancel view returns to HomeActivity.
 */
package com.evrinex.liligou.liligou.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.MenuS;
import com.evrinex.liligou.liligou.bean.entity.Search;
import com.evrinex.liligou.liligou.bean.request.SearchRequest;
import com.evrinex.liligou.liligou.bean.response.SearchResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.evrinex.liligou.liligou.ui.home.adapter.listViewAdapter;
import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class Search2Activity extends CustomActivity {

    @BindView(id = R.id.serach_skip)
    EditText serachSkip;
    @BindView(id = R.id.cancle_search, click = true)
    TextView cancleSearch;

    @BindView(id = R.id.search_Listview)
    ListView listView;
    @BindView(id = R.id.search_no_data)
    TextView search_no_data;//无数据
    @BindView(id = R.id.have_data)
    LinearLayout have_data;
    private listViewAdapter adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search2);
    }


    @Override
    public void initWidget() {
        super.initWidget();

        serachSkip.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The text is trimmed and blank input is ignored; returning false leaves the
                // keyboard's default action handling in place.
                String keyName = textView.getText().toString().trim();
                if (keyName.length() > 0) {
                    getData(keyName, null);
                    saveHistory(keyName);
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            MenuS entity = (MenuS) bundle.getSerializable("entity");
            String keyword = bundle.getString("keyword");
            // An entity extra takes precedence over a keyword extra; with neither, nothing is
            // loaded.
            if (entity != null) {
                String keywordName = entity.getKeywordName();
                saveHistory(keywordName);

                serachSkip.setText(keywordName);
                serachSkip.setSelection(keywordName.length());
                getData(null, entity);
            } else if (keyword != null) {
                saveHistory(keyword);
                serachSkip.setText(keyword);
                serachSkip.setSelection(keyword.length());
                getData(keyword, null);
            }
        }
    }

    private void getData(String keyword, MenuS entity) {
        SearchRequest request = new SearchRequest();
        // A menu entity searches with type 1 plus its id; a plain keyword uses type 0 with only
        // the word.
        if (entity != null) {
            request.setType(1);
            request.setSearchWord(entity.getKeywordName());
            request.setSearchId(entity.getId());
        } else if (keyword != null) {
            request.setType(0);
            request.setSearchWord(keyword);
        }
        new GeneralRemote<SearchResponse>().queryForLoading(request, SearchResponse.class, new IApiHttpCallBack<SearchResponse>() {
            @Override
            public void callback(SearchResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    List<Search> data = response.getData();
                    if (data.size() > 0) {
                        search_no_data.setVisibility(View.GONE);
                        have_data.setVisibility(View.VISIBLE);
                        // A new adapter is made for each successful result, so the list shows only
                        // the latest search.
                        adapter = new listViewAdapter(activity);
                        adapter.setState(MyBaseAdapter.CHANGE_STATE_CREATE);
                        adapter.addList(data);
                        listView.setAdapter(adapter);
                    } else {
                        search_no_data.setVisibility(View.VISIBLE);
                        have_data.setVisibility(View.GONE);
                    }
                } else {
                    activity.showToast(response.getResultMsg());
                }
            }
        });
    }

    /**
     * Keeps the history newest first and free of duplicates: ["b","c","d"] plus "a" becomes
     * ["a","b","c","d"] and is cut back to ["a","b","c"]. A term already in the list stays where
     * it is and nothing is saved.
     */
    private void saveHistory(String keyName) {
        List<String> history = LoginCache.getSearchHistory();
        if (history == null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(keyName);
            LoginCache.saveSearchHistory(list);
        } else {
            boolean isInHistory = false;
            for (String h : history) {
                if (h.equals(keyName)) {
                    isInHistory = true;
                }
            }
            if (!isInHistory) {
                history.add(0, keyName);
                if (history.size()>3){
                    history.remove(3);
                }
                LoginCache.saveSearchHistory((ArrayList<String>) history);
            }

        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The cancel view is the only click-bound view here, so every click goes back to
        // HomeActivity.
        skipActivity(this, HomeActivity.class);
    }
}
