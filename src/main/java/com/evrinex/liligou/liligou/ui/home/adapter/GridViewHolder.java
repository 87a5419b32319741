/*
 * Holds the views of one grid cell, each field tagged with BindView and the layout id it is bound
 * from; GridViewAdapter reads and changes them in bindData.
 */
package com.evrinex.liligou.liligou.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrinex.liligou.R;

import org.kymjs.kjframe.ui.BindView;

class GridViewHolder {
    @BindView(id = R.id.img_greens)
    ImageView imgGreens;
    @BindView(id = R.id.greens_sname)
    TextView greens_name;
    @BindView(id = R.id.greens_price)
    TextView greensPrice;
    @BindView(id = R.id.recommended_reason)
    TextView recommendedReason;
    @BindView(id = R.id.tvAdd)
    ImageView tvAdd;//添加按钮
    @BindView(id = R.id.count)
    TextView tvCount;//商品数量
    @BindView(id = R.id.tvMinus)
    ImageView tvMinus; //减少按钮
    @BindView(id = R.id.to_detile)
    LinearLayout to_detile;
    @BindView(id = R.id.old_greens_price)
    TextView oldPrice;
    /**
     * bindData always hides this view.
     */
    @BindView(id=R.id.type)
    ImageView type;
    /**
     * Only its visibility is used: hidden for isNew cells and shown otherwise.
     */
    @BindView(id=R.id.content)
    View content;
    @BindView(id=R.id.rec_num)
    TextView rec_num;


}
