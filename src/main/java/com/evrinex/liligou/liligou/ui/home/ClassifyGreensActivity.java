/*
 * Lists products or articles for a title and id passed in the launch extras, and on product
 * screens keeps a selection of items with counts that mirrors the server's. query() loads the list
 * with the request from getMyRequestList, and the overridden callback then, for a logged-in user,
 * fetches the server's selection in initGouWuChe and merges the listed rows into it before update2
 * redraws totals and the submit button. Row add and minus taps change each Greens count in place
 * and the shared groupSelect list, then call update, which also sets isChangeGouWuChe. That flag
 * decides whether leaving, submitting or opening a detail page first sends groupSelect through
 * GouWuCheUtils.editProduct, and a bottom sheet shows the same list through SelectAdapter.
 */
package com.evrinex.liligou.liligou.ui.home;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.squareup.picasso.Picasso;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.Greens;
import com.evrinex.liligou.liligou.bean.entity.PeiSong;
import com.evrinex.liligou.liligou.bean.request.ArticleListRequest;
import com.evrinex.liligou.liligou.bean.request.ClassifyListRequest;
import com.evrinex.liligou.liligou.bean.request.GouWuCheRequest;
import com.evrinex.liligou.liligou.bean.request.MyRequestList;
import com.evrinex.liligou.liligou.bean.request.PeiSongRequest;
import com.evrinex.liligou.liligou.bean.request.PrepareOrderRequest;
import com.evrinex.liligou.liligou.bean.request.RecommendListRequest;
import com.evrinex.liligou.liligou.bean.response.ClassifyListResponse;
import com.evrinex.liligou.liligou.bean.response.GouWuCheResponse;
import com.evrinex.liligou.liligou.bean.response.PeiSongResponse;
import com.evrinex.liligou.liligou.bean.response.PrepareOrderResponse;
import com.evrinex.liligou.liligou.common.utils.AnimationList;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.common.weight.ClearPopupWindow;
import com.evrinex.liligou.liligou.ui.core.CoreListActivity;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.evrinex.liligou.liligou.ui.home.adapter.SelectAdapter;
import com.evrinex.liligou.liligou.ui.login.LoginActivity;
import com.evrinex.liligou.liligou.ui.order.BuildOrderActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.core.entity.response.GeneralListResponse;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

/**
 * 蔬菜列表页
 */
public class ClassifyGreensActivity extends CoreListActivity implements SelectAdapter.DisListener {
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    TextView menuView;
    @BindView(id = R.id.bottomsheetlayout)
    BottomSheetLayout bottomsheetlayout;
    @BindView(id = R.id.bottom)
    LinearLayout botton_gouwuche;
    @BindView(id = R.id.pei_song)
    TextView pei_song;
    /**
     * Bound from launch data under "isProduct"; true gives product rows with add and minus
     * controls and shows the bottom bar, false gives article rows.
     */
    @BindData(key = "isProduct")
    boolean isProduct = false;
    /**
     * Read from the "classsify" extra; the values "classsify" and "recommend" pick the list
     * request in getMyRequestList.
     */
    private String classsify;
    /**
     * Selected products shown in the bottom sheet and totals; stays null until the server's
     * selection arrives or the first add, and after initGouWuChe's merge it holds the very Greens
     * objects shown as list rows, so a count change on one shows on the other.
     */
    private List<Greens> groupSelect;
    @BindView(id = R.id.tvCount)
    TextView tvCount;
    @BindView(id = R.id.tvCost)
    TextView tvCost;
    @BindView(click = true, id = R.id.backView)
    TextView backView;
    @BindView(click = true, id = R.id.imgCart)
    ImageView imgCart;
    @BindView(click = true, id = R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(click = true, id = R.id.clear)
    TextView clear;
    private RecyclerView rvSelected;
    private ClearPopupWindow clearPopupWindow;
    private SelectAdapter selectAdapter;
    private View bottomSheet;
    private ViewGroup viewgroup;
    private GouWuCheRequest gouWuCheRequest;
    private Handler mHanlder;
    /**
     * Stays -1 only if the intent has no extras at all; with extras but no "id" key, Bundle.getInt
     * gives 0.
     */
    private int id = -1;
    /**
     * Fee string from the server, shown only in pei_song.
     */
    private String mPeiSong;
    /**
     * Lets onResume skip the query that initWidget already made for the first showing.
     */
    private boolean isFirst=true;
    /**
     * True once the selection is changed on this screen and not yet sent; leaveThisPager, submit
     * and the detail link send groupSelect through GouWuCheUtils.editProduct first only while it
     * is set.
     */
    private boolean isChangeGouWuChe=false;

    /**
     * Every resume reloads the fee and treats the selection as unchanged; from the second resume
     * on it also re-runs query(), which in turn reloads the server's selection, so counts changed
     * on other screens show here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPeiSongCost();
        isChangeGouWuChe=false;
        if(!isFirst){
            query();
        }else{
            isFirst=false;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_classify);
        // viewgroup is the container the flying add icon is attached to in setAnim, so it is set
        // here before any row can be tapped.
        viewgroup = (ViewGroup) findViewById(R.id.activity_contian);
    }

    @Override
    protected Class getResponseClazz() {
        return ClassifyListResponse.class;
    }

    /**
     * Example: classsify "recommend" with id 12 yields a RecommendListRequest for 12; a product
     * screen with any other classsify value returns null, and an article screen falls through to
     * an ArticleListRequest with no id.
     */
    @Override
    protected MyRequestList getMyRequestList() {
        MyRequestList request = null;
        if ("classsify".equals(classsify)) {//分类
            ClassifyListRequest classifyListRequest = new ClassifyListRequest();
            classifyListRequest.setClassifyId(id);
            request = classifyListRequest;
        } else if ("recommend".equals(classsify)) {//推荐
            RecommendListRequest recommendListRequest = new RecommendListRequest();
            recommendListRequest.setRecommendId(id);
            request = recommendListRequest;
        } else if (!isProduct) {//文章
            request = new ArticleListRequest();
        }
        return request;
    }

    @Override
    protected MyDefaultAdapter getAdapter() {
        return new ClassifyAdapter();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The toolbar's plain finish is replaced by this screen's own back, which saves the cart.
        backView.setOnClickListener(this);
        // Main-looper handler used only to remove finished animation views after a short delay.
        mHanlder = new Handler(getMainLooper());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            titileView.setText(title);
            classsify = bundle.getString("classsify");
            id = bundle.getInt("id");
        }
        // The bottom bar is only ever made visible here; article screens keep the layout's
        // setting.
        if (isProduct) {
            botton_gouwuche.setVisibility(View.VISIBLE);
        }
        // First load; the matching first onResume skips its query because isFirst is still true.
        query();
    }

    /**
     * Skipped when logged out, so pei_song keeps its layout text.
     */
    private void getPeiSongCost() {
        if (LoginCache.isLogin()) {
            PeiSongRequest peiSongRequest=new PeiSongRequest();
            remote.queryForLoading(peiSongRequest, PeiSongResponse.class, new IApiHttpCallBack<PeiSongResponse>() {
                @Override
                public void callback(PeiSongResponse response) {
                    // A "501" result code goes down the same path as success and reads the data.
                    if (!GeneralResponse.isSuccess(response) && !"501".equals(response.getResultCode())) {
                        activity.showToast(response.getResultMsg());
                    } else {
                        PeiSong peiSong=response.getData();
                        mPeiSong=peiSong.getDistributionMoney();
                        pei_song.setText("配送费:"+ mPeiSong+"元");
                    }
                }
            });

        }

    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backView:
                leaveThisPager();
                break;
            // The cart icon does nothing until the server's selection or a first add has created
            // groupSelect; showBottomSheet toggles the sheet.
            case R.id.imgCart:
                if(groupSelect==null){
                    return;
                }
                showBottomSheet();
                break;
            // Submitting needs login; pending edits are saved first, and the order step still runs
            // when that save fails, after showing its message.
            case R.id.tvSubmit:
                if (!LoginCache.isLogin()) {
                    activity.showActivity(LoginActivity.class);
                    return;
                }
                if(groupSelect!=null&&isChangeGouWuChe){
                    GouWuCheUtils.editProduct(groupSelect, new IApiHttpCallBack<GeneralResponse>() {
                        @Override
                        public void callback(GeneralResponse response) {
                            if(!GeneralResponse.isSuccess(response)){
                                activity.showToast(response.getResultMsg());
                            }
                            if(bottomsheetlayout!=null&&bottomsheetlayout.isSheetShowing()){
                                bottomsheetlayout.dismissSheet();
                            }
                            showBuildOrder();
                        }
                    });
                }else{
                    if(bottomsheetlayout!=null&&bottomsheetlayout.isSheetShowing()){
                        bottomsheetlayout.dismissSheet();
                    }
                    showBuildOrder();
                }
                break;
            case R.id.clear:
                // The clear request is sent from the listener's dismiss(); cancel() does nothing.
                DialogTool.showChooseDialog(activity, "确定要清空餐盘吗？", new DialogInterface() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void dismiss() {
                        GouWuCheUtils.clearProduct(new IApiHttpCallBack<GeneralResponse>() {
                            @Override
                            public void callback(GeneralResponse response) {
                                // On success the local list is emptied and marked changed, the
                                // sheet closed, and the list re-queried so row counts are reloaded
                                // from the server.
                                if(GeneralResponse.isSuccess(response)){
                                    isChangeGouWuChe=true;
                                    groupSelect.clear();
                                    bottomsheetlayout.dismissSheet();
                                    query();
                                }else{
                                    activity.showToast(response.getResultMsg());
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Asks the server to prepare an order and opens BuildOrderActivity only on success; otherwise
     * the whole response goes to showToast.
     */
    public void showBuildOrder() {
        PrepareOrderRequest prepareOrderRequest = new PrepareOrderRequest();
        new GeneralRemote<PrepareOrderResponse>().queryForLoading(prepareOrderRequest,PrepareOrderResponse.class, new IApiHttpCallBack<PrepareOrderResponse>() {
            @Override
            public void callback(PrepareOrderResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    activity.showActivity(BuildOrderActivity.class);
                } else {
                    activity.showToast(response);
                }
            }
        });

    }

    /**
     * After the base class handles the list response, a logged-in user's selection is fetched; a
     * failed list passes null so no rows are merged.
     */
    @Override
    public void callback(GeneralListResponse response) {
        super.callback(response);
        if (GeneralResponse.isSuccess(response)) {
            List data = response.getData();
            if (LoginCache.isLogin())
                initGouWuChe(data);
        } else {
            if (LoginCache.isLogin())
                initGouWuChe(null);
        }
    }

    private void initGouWuChe(final List data) {
        // One request object is built lazily and reused for every later selection query.
        if(gouWuCheRequest==null){
            gouWuCheRequest=new GouWuCheRequest();
        }
        remote.query(gouWuCheRequest,GouWuCheResponse.class,new IApiHttpCallBack<GouWuCheResponse>() {
            @Override
            public void callback(GouWuCheResponse response) {
                if(GeneralResponse.isSuccess(response)){
                    // The server's list replaces groupSelect as a whole.
                    groupSelect=response.getData().getVoList();
                    // Each selection entry whose id matches a listed row is replaced by that row
                    // object. Example: selection [A id 3, B id 7] and rows [C id 7] give [A, C],
                    // so C's count and buttons drive the sheet entry too.
                    if(groupSelect.size()>0&&data!=null){
                        for(int i=0;i<data.size();i++) {
                            Greens reGreens = (Greens) data.get(i);
                            for(int j=0;j<groupSelect.size();j++) {
                                Greens greens = groupSelect.get(j);
                                if (greens.getId() == reGreens.getId()) {
                                    groupSelect.set(j, reGreens);
                                }
                            }
                        }
                    }
                    // update2 rather than update, so loading from the server does not count as a
                    // local change.
                    update2(false);
                }else{
                    // "501" is handled as an empty selection and the totals are redrawn; any other
                    // failure empties the list and shows the message but leaves the totals as they
                    // were.
                    if("501".equals(response.getResultCode())){
                        groupSelect=new ArrayList<>();
                        update2(false);
                    }else{
                        groupSelect = new ArrayList<>();
                        activity.showToast(response.getResultMsg());
                    }
                }
            }
        });
    }

    /**
     * 开启抛物线动画
     */
    public void playAnimation(int[] start_location) {
        // start_location holds the tapped add button's window coordinates; a new icon view is made
        // for each tap, so several can fly at once.
        ImageView img = new ImageView(activity);
        img.setImageResource(R.mipmap.add);
        setAnim(img, start_location);
    }

    /**
     * The view is placed in viewgroup at the start point and animated toward imgCart; it is
     * removed 100 ms after the animation ends, posted through mHanlder.
     */
    private void setAnim(final View v, int[] start_location) {
        AnimationList.addViewToAnimLayout(viewgroup, v, start_location);
        Animation set = AnimationList.createAnim(imgCart, null, start_location[0], start_location[1]);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewgroup.removeView(v);
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(set);
    }

    /**
     * Called after a row's add or minus tap: marks the selection as changed, refreshes the main
     * list only if asked, passes groupSelect to the sheet adapter, and sets the submit button and
     * totals.
     */
    public void update(boolean refreshGoodList) {
        isChangeGouWuChe=true;
        if (refreshGoodList) {
            adapter.notifyDataSetChanged();
        }
        if (selectAdapter != null) {
            selectAdapter.changeData(groupSelect);
        }

        // Submit is yellow and clickable only with at least one entry; an empty list still
        // recomputes totals to zero, while a null list leaves the old totals shown.
        if (groupSelect != null && groupSelect.size() > 0) {
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.title_yellow));
            tvSubmit.setClickable(true);
            initCost();
        } else {
            if(groupSelect!=null&&groupSelect.size()==0){
                initCost();
            }
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.gouwuche_grey));
            tvSubmit.setClickable(false);
        }


    }

    /**
     * Same redraw as update but leaves isChangeGouWuChe alone and never refreshes the main list;
     * used after the selection is loaded from the server.
     */
    public void update2(boolean refreshGoodList) {
        if (selectAdapter != null) {
            selectAdapter.changeData(groupSelect);
        }

        if (groupSelect != null && groupSelect.size() > 0) {
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.title_yellow));
            tvSubmit.setClickable(true);
            initCost();
        } else {
            if(groupSelect!=null&&groupSelect.size()==0){
                initCost();
            }
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.gouwuche_grey));
            tvSubmit.setClickable(false);
        }


    }

    /**
     * Sums price times count plus box fee times count for each entry. Example: price 2.50, count 3
     * and box fee 0.50 give 7.50 + 1.50 = 9.00, shown as "￥9.00" with a badge of 3.
     */
    private void initCost() {
        double cost = 0;
        int num=0;
        for (Greens g : groupSelect) {
            cost += g.getProductPrice().multiply(new BigDecimal(g.getProductCartCount())).doubleValue();
            num+=g.getProductCartCount();
            cost+=g.getBoxFee().doubleValue()*g.getProductCartCount();
        }
        String p = new DecimalFormat("#0.00").format(cost);
        tvCost.setText("￥" + p);
        // The count badge is hidden at zero but its text is still set.
        if(num==0){
            tvCount.setVisibility(View.INVISIBLE);
        }else{
            tvCount.setVisibility(View.VISIBLE);
        }
        tvCount.setText(num+"");


    }

    /**
     * 底部对话框
     */

    private void showBottomSheet() {
        // The sheet view is built once and reused; a tap while it shows closes it, and an empty
        // selection never opens it.
        if (bottomSheet == null) {
            bottomSheet = createBottomSheetView();
        }
        if (bottomsheetlayout.isSheetShowing()) {
            bottomsheetlayout.dismissSheet();
        } else {
            if (groupSelect.size() != 0) {
                bottomsheetlayout.showWithSheetView(bottomSheet);
            }

        }
    }

    /**
     * Inflated with the decor view only for layout parameters, not attached; its clear button
     * routes to widgetClick, and the adapter gets groupSelect as it is now, with later changes
     * arriving through changeData.
     */
    private View createBottomSheetView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_sheet,
                (ViewGroup) activity.getWindow().getDecorView(), false);
        AnnotateUtil.initBindView(view);
        rvSelected = (RecyclerView) view.findViewById(R.id.selectRecyclerView);
        rvSelected.setLayoutManager(new LinearLayoutManager(activity));
        TextView clear = (TextView) view.findViewById(R.id.clear);
        clear.setOnClickListener(this);
        selectAdapter = new SelectAdapter(this, groupSelect);
        selectAdapter.setListener(this);
        rvSelected.setAdapter(selectAdapter);
        return view;
    }

    /**
     * SelectAdapter's listener callback; closes the sheet.
     */
    @Override
    public void dismiss() {
        bottomsheetlayout.dismissSheet();
    }

    /**
     * Back is consumed and goes through leaveThisPager, so pending cart edits are sent before
     * finishing. Other keys keep their usual handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            leaveThisPager();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When edits are pending, finishing waits for the save reply and happens whether or not the
     * save succeeded; otherwise it finishes at once.
     */
    private void leaveThisPager(){
        if(groupSelect!=null&&isChangeGouWuChe){
            GouWuCheUtils.editProduct(groupSelect, new IApiHttpCallBack<GeneralResponse>() {
                @Override
                public void callback(GeneralResponse response) {
                    if(!GeneralResponse.isSuccess(response)){
                        activity.showToast(response.getResultMsg());
                    }
                    finish();
                }
            });
        }else{
            finish();
        }
    }

    /**
     * Binds both row kinds from one layout: product rows get image, name, sold count, description,
     * price and the add and minus controls, article rows only the article image, and both get the
     * detail link.
     */
    private class ClassifyAdapter extends MyDefaultAdapter<Greens, ClassifyAdapter.ClassifyHolder> {


        @Override
        public void bindData(final ClassifyHolder viewHolder, final Greens entity, int position) {

            // content is made visible only for products; article rows keep the layout's visibility
            // for it.
            if (isProduct) {
                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.oldprice.setVisibility(View.GONE);
                Picasso.with(CustomApplication.context).load(entity.getMainImgIdPath()).into(viewHolder.picGreens);
                viewHolder.greensName.setText(entity.getProductName());
                viewHolder.salesVolume.setText(entity.getProductSoldCount() + "");
                viewHolder.greensIntroducts.setText(entity.getProductDesc());

                //购物车数量
                if (entity.getProductCartCount() < 1) {
                    // The count controls stay hidden while the product is not selected.
                    viewHolder.tvCount.setVisibility(View.GONE);
                    viewHolder.tvMinus.setVisibility(View.GONE);
                } else {
                    viewHolder.tvCount.setVisibility(View.VISIBLE);
                    viewHolder.tvMinus.setVisibility(View.VISIBLE);
                    viewHolder.tvCount.setText(String.valueOf(entity.getProductCartCount()));
                }
                //是折扣还是正常价格
                if (entity.isDiscountType()) {
                    // Discounted items show the real price struck through beside the discount
                    // price; others show only getProductPrice.
                    viewHolder.oldprice.setVisibility(View.VISIBLE);
                    viewHolder.oldprice.setText(entity.getRealPrice() + " ");
                    viewHolder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                    viewHolder.sale.setText(entity.getDiscountPrice()+"");
                } else {
                    viewHolder.oldprice.setVisibility(View.GONE);
                    viewHolder.sale.setText(entity.getProductPrice()+"");
                }
                // Adding needs login; it raises the entity's count in place, adds it to
                // groupSelect once, plays the fly animation and redraws totals through update.
                viewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(LoginCache.isLogin()) {
                            if (groupSelect == null) {
                                groupSelect = new ArrayList<>();
                            }
                            int count = entity.getProductCartCount();
                            int productStock = entity.getProductStock();
                            // Stops when the count has reached the stock. Example: stock 5 and
                            // count 5 give the toast and no change, while count 4 becomes 5.
                            if (count == productStock) {
                                activity.showToast("没有库存了");
                                return;
                            }
                            // The first add of an item reveals the minus button with an animation,
                            // and the count.
                            if (count < 1) {
                                viewHolder.tvMinus.setAnimation(AnimationList.getShowAnimation());
                                viewHolder.tvMinus.setVisibility(View.VISIBLE);
                                viewHolder.tvCount.setVisibility(View.VISIBLE);
                            }
                            count++;
                            entity.setProductCartCount(count);
                            viewHolder.tvCount.setText(String.valueOf(count));
                            //判断是否存在
                            if (!groupSelect.contains(entity)) {
                                // contains uses Greens.equals; after the merge the row object is
                                // itself in the list, so a second add does not duplicate it.
                                groupSelect.add(entity);
                            }
                            int[] start_location = new int[2];
                            v.getLocationInWindow(start_location);
                            playAnimation(start_location);
                            // false because this row's views were already set directly above.
                            update(false);
                        }else{
                            activity.showActivity(LoginActivity.class);
                        }
                    }
                });
                // At count 1 the controls are hidden and the entity leaves groupSelect, then the
                // count drops to 0; at count 0 nothing changes. Example: count 3 becomes 2 and
                // stays selected.
                viewHolder.tvMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int count = entity.getProductCartCount();
                        if (count < 2) {
                            viewHolder.tvMinus.setAnimation(AnimationList.getHiddenAnimation());
                            viewHolder.tvMinus.setVisibility(View.GONE);
                            viewHolder.tvCount.setVisibility(View.GONE);
                            groupSelect.remove(entity);
                        }
                        if (count > 0) {
                            count--;
                            viewHolder.tvCount.setText(String.valueOf(count));
                            entity.setProductCartCount(count);
                            update(false);
                        }

                    }
                });
            } else {
                Picasso.with(CustomApplication.context).load(entity.getArticleImgPath()).into(viewHolder.picGreens);
            }

            // Product rows save pending edits before opening ShopDetileActivity with the id, and
            // open it even if the save failed; onResume resets the flag on return. Article rows
            // open ArticleActivity with id and title under "default-data" and "second-data".
            viewHolder.to_detile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isProduct) {
                        if(groupSelect!=null&&isChangeGouWuChe){
                            GouWuCheUtils.editProduct(groupSelect, new IApiHttpCallBack<GeneralResponse>() {
                                @Override
                                public void callback(GeneralResponse response) {
                                    if(!GeneralResponse.isSuccess(response)){
                                        activity.showToast(response.getResultMsg());
                                    }
                                    activity.showActivity(ShopDetileActivity.class, entity.getId());
                                }
                            });
                        }else{
                            activity.showActivity(ShopDetileActivity.class, entity.getId());
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("default-data", entity.getId());
                        bundle.putString("second-data", entity.getTitle());
                        activity.showActivity(activity, ArticleActivity.class, bundle);
                    }
                }
            });
        }

        @Override
        public int getItemResourceID() {
            return R.layout.item_classify_activity;
        }

        @Override
        public ClassifyHolder getViewHolder() {
            return new ClassifyHolder();
        }

        /**
         * Fields bound by id from item_classify_activity; one holder serves both row kinds.
         */
        protected class ClassifyHolder {


            @BindView(id = R.id.pic_greens)
            ImageView picGreens;
            @BindView(id = R.id.content)
            View content;
            @BindView(id = R.id.oldprice)
            TextView oldprice;
            @BindView(id = R.id.greens_name)
            TextView greensName;
            @BindView(id = R.id.sales_volume1)
            TextView salesVolume;
            @BindView(id = R.id.greens_introducts)
            TextView greensIntroducts;
            @BindView(id = R.id.tvAdd)
            ImageView tvAdd;
            @BindView(id = R.id.count)
            TextView tvCount;
            @BindView(id = R.id.tvMinus)
            ImageView tvMinus;
            @BindView(id = R.id.sale)
            TextView sale;
            @BindView(id = R.id.to_detile)
            LinearLayout to_detile;

        }

    }

}
