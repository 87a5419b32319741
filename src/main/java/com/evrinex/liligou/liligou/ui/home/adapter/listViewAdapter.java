/*
 * Binds Search results to search list rows, each showing a product name; clicking a name opens
 * ShopDetileActivity with that product's id.
 */
package com.evrinex.liligou.liligou.ui.home.adapter;

import android.view.View;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.Search;
import com.evrinex.liligou.liligou.ui.home.ShopDetileActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.custom.CustomActivity;

public class listViewAdapter extends MyDefaultAdapter<Search, ListGreensHolder> {
    private final CustomActivity activity;

    public listViewAdapter(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindData(ListGreensHolder viewHolder, final Search entity, int position) {
        // Each bind sets a new listener that captures this row's entity, so a click opens the
        // product the row currently shows.
        viewHolder.greensTitle.setText(entity.getProductName());
        viewHolder.greensTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showActivity(ShopDetileActivity.class, entity.getId());
            }
        });
    }

    @Override
    public int getItemResourceID() {
        // Layout shared with listViewAdapter2, holding the item_search_text view.
        return R.layout.item_search_listview;
    }

    @Override
    public ListGreensHolder getViewHolder() {
        return new ListGreensHolder();
    }
}
