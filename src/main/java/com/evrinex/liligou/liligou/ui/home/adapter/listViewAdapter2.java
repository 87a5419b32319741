/*
 * Binds plain keyword strings to search list rows; clicking a row's text opens Search2Activity
 * with that string under the "keyword" key of a bundle.
 */
package com.evrinex.liligou.liligou.ui.home.adapter;

import android.os.Bundle;
import android.view.View;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.home.Search2Activity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.custom.CustomActivity;

public class listViewAdapter2 extends MyDefaultAdapter<String, ListGreensHolder> {
    private final CustomActivity activity;

    public listViewAdapter2(CustomActivity activity) {
        // Unlike listViewAdapter, this constructor passes the activity to the base adapter.
        super(activity);
        this.activity = activity;
    }

    @Override
    public void bindData(ListGreensHolder viewHolder, final String entity, int position) {
        viewHolder.greensTitle.setText(entity);
        viewHolder.greensTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The keyword sent is exactly the string the row shows.
                bundle.putString("keyword",entity);
                activity.showActivity(Search2Activity.class, bundle);
            }
        });
    }

    @Override
    public int getItemResourceID() {
        return R.layout.item_search_listview;
    }

    @Override
    public ListGreensHolder getViewHolder() {
        // Same holder type as listViewAdapter, since both use the item_search_listview layout.
        return new ListGreensHolder();
    }
}
