/*
 * Binds Greens products to home grid cells: image, name, price with a struck-through old price for
 * discounts, description, sold count and an in-cart count with add and minus buttons. The add and
 * minus clicks change the entity's cart count and keep HomeFragment's shared groupSelect list in
 * step, then call homeFragment.update(false). Add also plays the fragment's animation from the
 * button's position. Both clicks send users who are not logged in to LoginActivity instead. The
 * isNew flag switches between the normal cell, which opens the product detail page, and a taller
 * image cell that opens ArticleActivity.
 */
package com.evrinex.liligou.liligou.ui.home.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.Greens;
import com.evrinex.liligou.liligou.common.utils.AnimationList;
import com.evrinex.liligou.liligou.common.utils.DensityUtil;
import com.evrinex.liligou.liligou.common.weight.GreenPopupWindow;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.evrinex.liligou.liligou.ui.home.ArticleActivity;
import com.evrinex.liligou.liligou.ui.home.GouWuCheUtils;
import com.evrinex.liligou.liligou.ui.home.HomeFragment;
import com.evrinex.liligou.liligou.ui.home.ShopDetileActivity;
import com.evrinex.liligou.liligou.ui.login.LoginActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class GridViewAdapter extends MyDefaultAdapter<Greens, GridViewHolder> {

    /**
     * Used for dp-to-pixel conversion, anchoring the stock popup and starting activities.
     */
    private CustomActivity activity;
    /**
     * Owns the shared groupSelect list and the isChangeGouWuChe flag, and receives the
     * playAnimation and update calls.
     */
    private final HomeFragment homeFragment;
    /**
     * Passed to ArticleActivity as "second-data" when an isNew cell is clicked.
     */
    private final String name;
    /**
     * Shown centered over the window when add is pressed at the stock limit; its click listener
     * does nothing.
     */
    private GreenPopupWindow greenpopupwindow;
    private  boolean isNew=false;


    public boolean isNew() {
        return isNew;
    }

    /**
     * bindData and the detail click read this flag, so a change shows at the next bind or click;
     * the setter does not rebind anything itself.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public GridViewAdapter(CustomActivity activity, HomeFragment fragment, String name) {
        this.homeFragment = fragment;
        this.activity = activity;
        this.name=name;
        greenpopupwindow = new GreenPopupWindow(activity,"没有库存了",new View.OnClickListener(){

            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindData(final GridViewHolder h, final Greens entity, int position) {
        // Optional views start hidden on every bind, and the branches below show only what this
        // entity needs.
        h.oldPrice.setVisibility(View.GONE);
        h.content.setVisibility(View.GONE);
        h.type.setVisibility(View.GONE);
        // isNew cells hide the content view and use a 160 dp image; other cells show content with
        // a 100 dp image.
        if(isNew){
            h.content.setVisibility(View.GONE);
            h.imgGreens.getLayoutParams().height = DensityUtil.dip2px(activity, 160);
        }else {
            h.content.setVisibility(View.VISIBLE);
            h.imgGreens.getLayoutParams().height = DensityUtil.dip2px(activity, 100);
        }
        // The image URL gets a resize query whose height is 140 dp converted to pixels for this
        // screen.
        Picasso.with(CustomApplication.context).load(entity.getMainImgIdPath()+"?x-oss-process=image/resize,h_"+DensityUtil.dip2px(activity,140)).into(h.imgGreens);
        h.greens_name.setText(entity.getProductName());

        // Discounted items show realPrice struck through and discountPrice as the current price;
        // other items show productPrice.
        if (entity.isDiscountType()) {
            h.oldPrice.setVisibility(View.VISIBLE);
            h.oldPrice.setText(entity.getRealPrice() + " ");
            h.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            h.greensPrice.setText(entity.getDiscountPrice() + "");
        } else {
            h.oldPrice.setVisibility(View.GONE);
            h.greensPrice.setText(entity.getProductPrice() + "");
        }

        h.recommendedReason.setText(entity.getProductDesc());
        h.rec_num.setText("销量:"+entity.getProductSoldCount());

        // With nothing in the cart, the count and the minus button stay hidden, so only add is
        // visible.
        int count = entity.getProductCartCount();
        if (count < 1) {
            h.tvCount.setVisibility(View.GONE);
            h.tvMinus.setVisibility(View.GONE);
        } else {
            h.tvCount.setVisibility(View.VISIBLE);
            h.tvMinus.setVisibility(View.VISIBLE);
            h.tvCount.setText(String.valueOf(count));
        }
        h.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginCache.isLogin()) {
                    // Count and stock are read at click time because earlier clicks on this cell
                    // have already changed the entity. Example: with stock 3 and count 3 the popup
                    // shows and nothing changes.
                    int count = entity.getProductCartCount();
                    int productStock = entity.getProductStock();
                    if (count >= productStock) {
                        greenpopupwindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    } else {
                        if (homeFragment.groupSelect == null) {
                            homeFragment.groupSelect = new ArrayList<>();
                        }

                        // If the list does not contain this entity, each element with the same id
                        // is replaced by it. The second contains check then appends the entity
                        // only if no replacement put it in the list.
                        if (!homeFragment.groupSelect.contains(entity)) {
                            for(int i=0;i<homeFragment.groupSelect.size();i++){
                                if(homeFragment.groupSelect.get(i).getId()==entity.getId()){
                                    homeFragment.groupSelect.set(i,entity);
                                }
                            }
                            if (!homeFragment.groupSelect.contains(entity)) {
                                homeFragment.groupSelect.add(entity);
                            }

                        }
                        // Going from 0 to 1 reveals the minus button, using the show animation,
                        // and the count view.
                        if (count < 1) {
                            h.tvMinus.setAnimation(AnimationList.getShowAnimation());
                            h.tvMinus.setVisibility(View.VISIBLE);
                            h.tvCount.setVisibility(View.VISIBLE);

                        }
                        count = count + 1;
                        entity.setProductCartCount(count);
                        h.tvCount.setText(String.valueOf(count));


                        // The button's window coordinates are the start point handed to
                        // playAnimation.
                        int[] loc = new int[2];
                        v.getLocationInWindow(loc);

                        homeFragment.playAnimation(loc);
                        homeFragment.update(false);
                    }
                } else {
                    activity.showActivity(LoginActivity.class);
                }
            }
        });

        h.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginCache.isLogin()) {
                    // Minus reads the count at click time and syncs groupSelect the same way add
                    // does.
                    int count = entity.getProductCartCount();
                    if (!homeFragment.groupSelect.contains(entity)) {
                        for(int i=0;i<homeFragment.groupSelect.size();i++){
                            if(homeFragment.groupSelect.get(i).getId()==entity.getId()){
                                homeFragment.groupSelect.set(i,entity);
                            }
                        }
                        if (!homeFragment.groupSelect.contains(entity)) {
                            homeFragment.groupSelect.add(entity);
                        }

                    }
                    // A count of 1 or less hides the controls and removes the entity from
                    // groupSelect, and the decrement below still runs. Example: count 1 hides them
                    // and ends at 0, while count 3 ends at 2 with the controls kept.
                    if(count<2){
                        h.tvMinus.setAnimation(AnimationList.getHiddenAnimation());
                        h.tvMinus.setVisibility(View.GONE);
                        h.tvCount.setVisibility(View.GONE);
                        homeFragment.groupSelect.remove(entity);
                    }

                    // Keeps the count from going below 0.
                    if(count>0){
                        count = count - 1;
                        h.tvCount.setText(String.valueOf(count));
                        entity.setProductCartCount(count);
                    }
                    homeFragment.update(false);
                } else {
                    activity.showActivity(LoginActivity.class);
                }
            }
        });

        h.to_detile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNew cells open ArticleActivity with a bundle. Other cells open
                // ShopDetileActivity with the product id, after the pending cart edit below when
                // there is one.
                if (!isNew) {

                    // If isChangeGouWuChe is set, the selection, even an empty one, is sent with
                    // editProduct first. The detail page opens only from the callback,
                    // whether or not the call succeeded, and a failure shows the server message.
                    if (homeFragment.groupSelect != null && homeFragment.isChangeGouWuChe) {
                        GouWuCheUtils.editProduct(homeFragment.groupSelect, new IApiHttpCallBack<GeneralResponse>() {
                            @Override
                            public void callback(GeneralResponse response) {
                                if (!GeneralResponse.isSuccess(response)) {
                                    activity.showToast(response.getResultMsg());
                                }
                                activity.showActivity(ShopDetileActivity.class, entity.getId());

                            }
                        });
                    } else {
                        activity.showActivity(ShopDetileActivity.class, entity.getId());
                    }


                } else {
                    // The product id goes under "default-data" and the adapter's name under
                    // "second-data".
                    Bundle bundle = new Bundle();
                    bundle.putInt("default-data", entity.getId());
                    bundle.putString("second-data", name);
                    activity.showActivity(activity, ArticleActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public int getItemResourceID() {
        // Layout whose ids the GridViewHolder fields are bound to.
        return R.layout.item_home_gridview;
    }

    @Override
    public GridViewHolder getViewHolder() {
        // Returns a fresh, empty holder whose fields get their views through the BindView ids.
        return new GridViewHolder();
    }
}
