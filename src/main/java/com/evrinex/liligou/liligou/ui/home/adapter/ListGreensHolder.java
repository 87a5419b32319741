/*
 * Holds the title TextView of one search list row, used by both list adapters.
 */
package com.evrinex.liligou.liligou.ui.home.adapter;

import android.widget.TextView;

import com.evrinex.liligou.R;

import org.kymjs.kjframe.ui.BindView;

class ListGreensHolder {
    @BindView(id = R.id.item_search_text)
    TextView greensTitle;
}
