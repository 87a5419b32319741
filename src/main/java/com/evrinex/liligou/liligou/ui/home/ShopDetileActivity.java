/*
 * Shows one product's detail page in a WebView, with native controls for sharing, collecting,
 * comments and a cart bottom sheet. On init it fetches the product details and sets the collect
 * icon from them. If the user is logged in, it then loads the server cart and finds this product's
 * entry in it. Adding the product or editing the sheet changes only the local list groupSelect and
 * recomputes the total. The list is pushed to the server only on leaving or checking out, and only
 * when isChangeGouWuChe is set. A connectivity receiver reloads the page and the details whenever
 * the network comes back.
 */
package com.evrinex.liligou.liligou.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.Detiles;
import com.evrinex.liligou.liligou.bean.entity.Greens;
import com.evrinex.liligou.liligou.bean.entity.PeiSong;
import com.evrinex.liligou.liligou.bean.request.CollectionProductRequest;
import com.evrinex.liligou.liligou.bean.request.GouWuCheRequest;
import com.evrinex.liligou.liligou.bean.request.PeiSongRequest;
import com.evrinex.liligou.liligou.bean.request.PrepareOrderRequest;
import com.evrinex.liligou.liligou.bean.request.productDetailsRequest;
import com.evrinex.liligou.liligou.bean.response.CollectionProductResponse;
import com.evrinex.liligou.liligou.bean.response.GouWuCheResponse;
import com.evrinex.liligou.liligou.bean.response.PeiSongResponse;
import com.evrinex.liligou.liligou.bean.response.PrepareOrderResponse;
import com.evrinex.liligou.liligou.bean.response.ProductDetailsResponse;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.common.utils.NetWorkUtil;
import com.evrinex.liligou.liligou.common.weight.ClearPopupWindow;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.evrinex.liligou.liligou.ui.core.UMengShareService;
import com.evrinex.liligou.liligou.ui.core.WebActivty;
import com.evrinex.liligou.liligou.ui.home.adapter.SelectAdapter;
import com.evrinex.liligou.liligou.ui.login.LoginActivity;
import com.evrinex.liligou.liligou.ui.order.BuildOrderActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.widget.RoundImageView;

public class ShopDetileActivity extends WebActivty implements SelectAdapter.DisListener,NetBroadcastReceiver.NetChangeListener {


    @BindView(click = true, id = R.id.backView)
    TextView backView;

    /**
     * Product id taken from the launching intent's data; it goes into the page URL, the share
     * link, the details and collect requests, and the comment screen.
     */
    @BindData(key = "default-data")
    int id;

    @BindView(click = true, id = R.id.share)
    ImageView share;
    @BindView(click = true, id = R.id.tvSubmit)
    TextView tvSubmit;

    @BindView(id = R.id.webview)
    WebView webview;

    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    TextView menuView;
    @BindView(id = R.id.tvCount)
    TextView tvCount;

    @BindView(click = true, id = R.id.comment)
    RoundImageView comment;

    @BindView(click = true, id = R.id.collect)
    ImageView collect;

    @BindView(id = R.id.pei_song)
    TextView pei_song;

    @BindView(click = true, id = R.id.imgCart)
    ImageView imgCart;
    @BindView(id = R.id.tvCost)
    TextView tvCost;
    @BindView(id = R.id.botton_gouwuche)
    LinearLayout botton_gouwuche;
    @BindView(id = R.id.bottomsheetlayout)
    BottomSheetLayout bottomsheetlayout;
    @BindView(click = true, id = R.id.add_greens)
    RoundImageView add_greens;

    private View bottomSheet;
    private RecyclerView rvSelected;
    private SelectAdapter selectAdapter;
    /**
     * Cart entry for this product. It is either the matching element of the server cart (set in
     * initGouWuChe) or built from responseData on the first add.
     */
    public Greens mGreens;
    /**
     * Local cart list. It stays null until the cart loads or the first add; the sheet adapter, the
     * total and checkout all read it.
     */
    public ArrayList<Greens> groupSelect;
    private GouWuCheRequest gouWuCheRequest;
    /**
     * Set by update() whenever the local list changes; when true, leaving or checking out first
     * sends the list through editProduct.
     */
    private boolean isChangeGouWuChe = false;
    /**
     * Cleared while a leave-time edit request is pending, so a second back press cannot start
     * another request or finish twice.
     */
    private boolean canLeave = true;
    /**
     * False after the cart is cleared or after returning from a result screen. The next add then
     * counts from 0 instead of mGreens's old count, and the flag is set back to true.
     */
    private boolean isClean = true;
    private CollectionProductRequest mCrequest;
    private Detiles responseData;
    /**
     * Collection state from the details: 0 shows the not-collected icon, any other value shows the
     * collected icon; collect() flips it between 0 and 1.
     */
    private int state;
    private String mPeiSong;
    private NetBroadcastReceiver netBroadcastReceiver;
    private ClearPopupWindow clearPopupWindow;


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen resets the change flag and refreshes the delivery fee.
        isChangeGouWuChe = false;
        getPeiSongCost();
    }

    @Override
    protected WebView getWebView() {
        return webview;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10:8081/h5/index.html?id=" + id + "&accessToken=";
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.web_shop_detile);
    }

    @Override
    public void registerBroadcast() {
        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // The listener is set before registering, so the first broadcast already reaches
        // onNetChange; unregistering clears it first so no callback comes after.
        netBroadcastReceiver.setListener(this);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netBroadcastReceiver, filter);
    }

    @Override
    public void unRegisterBroadcast() {
        netBroadcastReceiver.setListener(null);
        unregisterReceiver(netBroadcastReceiver);
    }

    /**
     * Runs only when logged in. A success or a "501" result code both read the fee from the data
     * and show it; any other result only shows the server message.
     */
    private void getPeiSongCost() {
        if (LoginCache.isLogin()) {
            PeiSongRequest peiSongRequest = new PeiSongRequest();
            remote.query(peiSongRequest, PeiSongResponse.class, new IApiHttpCallBack<PeiSongResponse>() {
                @Override
                public void callback(PeiSongResponse response) {
                    if (!GeneralResponse.isSuccess(response) && !"501".equals(response.getResultCode())) {
                        activity.showToast(response.getResultMsg());
                    } else {
                        PeiSong data = response.getData();
                        mPeiSong = data.getDistributionMoney();

                        pei_song.setText("配送费:" + mPeiSong + "元");
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
        initPage();
    }

    /**
     * Stores the details in responseData. The cart is requested only after this succeeds, because
     * initGouWuChe needs the product id to find mGreens.
     */
    private void initPage(){
        productDetailsRequest request = new productDetailsRequest();
        request.setId(id);
        remote.query(request, ProductDetailsResponse.class, new IApiHttpCallBack<ProductDetailsResponse>() {
            @Override
            public void callback(ProductDetailsResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    responseData = response.getData();
                    state = responseData.getCollentState();
                        if(state == 0){
                            collect.setImageResource(R.mipmap.collection);
                        }else{
                            collect.setImageResource(R.mipmap.has_collection);
                        }
                    if (LoginCache.isLogin()) {
                        initGouWuChe(responseData);
                    }
                }else {
                    showToast(response);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backView:
                leaveThisPager();
                break;

            case R.id.share:
                if (LoginCache.isLogin()){
                    // Until the details have loaded there is nothing to share, so a toast is shown
                    // and the click ends.
                    if (responseData == null)
                    {
                        showToast("网络不畅通 请重试");
                        return;
                    }
                    UMengShareService ushare = new UMengShareService(null, this, null);
                    String shareurl = "http://h5.shop.example/share.html?id=" + id + "&accessToken=";
                    ushare.share(shareurl, responseData.getProductName(), responseData.getProductDesc(), responseData.getMainImgIdPath());
                }else{
                    showActivityForResult(LoginActivity.class);
                }
                break;
            case R.id.imgCart://餐盘
                //展开底部弹层
                showBottomSheet();
                break;

            case R.id.tvSubmit://去结算

                if (!LoginCache.isLogin()) {
                    activity.showActivityForResult(LoginActivity.class);
                } else {
                    // Unsaved edits are pushed first. The order step runs in the callback even
                    // when the edit failed, after closing an open sheet.
                    if (groupSelect != null && isChangeGouWuChe) {
                        GouWuCheUtils.editProduct(groupSelect, new IApiHttpCallBack<GeneralResponse>() {
                            @Override
                            public void callback(GeneralResponse response) {
                                if (!GeneralResponse.isSuccess(response)) {
                                    activity.showToast(response.getResultMsg());
                                }
                                if (bottomsheetlayout != null && bottomsheetlayout.isSheetShowing()) {
                                    bottomsheetlayout.dismissSheet();
                                }
                                showBuildOrder();
                            }
                        });
                    } else {
                        if (bottomsheetlayout != null && bottomsheetlayout.isSheetShowing()) {
                            bottomsheetlayout.dismissSheet();
                        }
                        showBuildOrder();
                    }
                }

                break;
            case R.id.clear:
                // The clear runs from the dialog's dismiss callback; cancel does nothing.
                DialogTool.showChooseDialog(activity, "确定要清空餐盘吗？", new DialogInterface() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void dismiss() {
                        GouWuCheUtils.clearProduct(new IApiHttpCallBack<GeneralResponse>() {
                            @Override
                            public void callback(GeneralResponse response) {
                                if (GeneralResponse.isSuccess(response)) {
                                    // After the server clears the cart the list is emptied in
                                    // place, so the adapter's shared list also empties.
                                    // isClean=false makes the next add restart from 0, since
                                    // mGreens still holds its old count.
                                    groupSelect.clear();
                                    isClean = false;
                                    update(true);
                                    bottomsheetlayout.dismissSheet();
                                } else {
                                    activity.showToast(response.getResultMsg());
                                }
                            }
                        });
                    }
                });
                break;

            case R.id.collect:
                if (LoginCache.isLogin()) {
                    collect();
                } else {
                    showActivityForResult(LoginActivity.class);
                }
                break;
            case R.id.comment:
                activity.showActivity(CommentListActivity.class, id);
                break;
            case R.id.add_greens:

                if (!LoginCache.isLogin()) {
                    showActivityForResult(LoginActivity.class);
                } else {
                    // Adding needs loaded details and a product that is still available, or it
                    // stops with a toast.
                    if (responseData == null) {
                        showToast("网络问题请重试");
                        return;
                    }
                    if (!responseData.isCanUse()) {
                        showToast("商品已下架 不可添加到餐盘");
                        return;
                    }
                    if (responseData != null) {
                        if (groupSelect == null) {
                            groupSelect = new ArrayList<Greens>();
                        }


                        // Built once from the details when the server cart had no entry for this
                        // product; later adds reuse the same object.
                        if (mGreens == null) {
                            mGreens = new Greens();
                            mGreens.setId(responseData.getId());
                            mGreens.setProductPrice(responseData.getProductPrice());
                            mGreens.setProductStock(responseData.getProductStock());
                            mGreens.setProductName(responseData.getProductName());
                            mGreens.setBoxFee(responseData.getBoxFee());
                            mGreens.setDiscountType(responseData.isDiscountType());
                            mGreens.setDiscountPrice(responseData.getDiscountPrice());
                        }
                        int count = mGreens.getProductCartCount();
                        if(!isClean){
                            count = 0;
                            isClean = true;
                        }
                        int productStock = mGreens.getProductStock();
                        // Compared before incrementing: with stock 3, a count of 3 shows the
                        // out-of-stock toast and stays 3, while a count of 2 becomes 3.
                        if (count == productStock) {
                            activity.showToast("没有库存了");
                            return;
                        }
                        count++;

                        mGreens.setProductCartCount(count);

                        // When mGreens already came from the server list it is that list's element
                        // and is not added twice.
                        if (!groupSelect.contains(mGreens)) {
                            groupSelect.add(mGreens);
                        }

                        update(false);

                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Returning with RESULT_OK from a screen started with the default request code, such as
        // login, reloads the cart. isClean=false makes the next add count from 0.
        if (requestCode == DEFAULT_REQ_CODE && resultCode == RESULT_OK) {
            isClean = false;
            if (LoginCache.isLogin()) {
                initGouWuChe(responseData);
            }
        }
    }

    /**
     * Asks the server to prepare an order and opens BuildOrderActivity only on success; otherwise
     * it shows the response.
     */
    public void showBuildOrder() {
        PrepareOrderRequest request = new PrepareOrderRequest();

        new GeneralRemote().query(request, PrepareOrderResponse.class, new IApiHttpCallBack<PrepareOrderResponse>() {
            @Override
            public void callback(PrepareOrderResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    activity.showActivityForResult(BuildOrderActivity.class);
                } else {
                    activity.showToast(response);
                }
            }
        });
    }

    /**
     * The request object is reused across clicks. The server message is always shown, but the icon
     * and state flip only on success.
     */
    private void collect() {
        if (mCrequest == null) {
            mCrequest = new CollectionProductRequest();
        }

        mCrequest.setProductId(id);
        remote.query(mCrequest, CollectionProductResponse.class, new IApiHttpCallBack<CollectionProductResponse>() {
            @Override
            public void callback(CollectionProductResponse response) {

                activity.showToast(response.getResultMsg());
                if (GeneralResponse.isSuccess(response)) {
                    if (state == 0) {
                        collect.setImageResource(R.mipmap.has_collection);
                        state = 1;
                    } else {
                        collect.setImageResource(R.mipmap.collection);
                        state = 0;
                    }

                }
            }
        });
    }

    /**
     * The sheet view is inflated once and then reused. A click closes an open sheet, and opens it
     * only when the cart has items.
     */
    private void showBottomSheet() {
        if (bottomSheet == null) {
            bottomSheet = createBottomSheetView();
        }
        if (bottomsheetlayout.isSheetShowing()) {
            bottomsheetlayout.dismissSheet();
        } else {
            if (groupSelect != null && groupSelect.size() != 0) {
                bottomsheetlayout.showWithSheetView(bottomSheet);
            }

        }
    }

    private View createBottomSheetView() {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_bottom_sheet,
                        (ViewGroup) activity.getWindow().getDecorView(), false);
        AnnotateUtil.initBindView(view);
        rvSelected = (RecyclerView) view.findViewById(R.id.selectRecyclerView);
        rvSelected.setLayoutManager(new LinearLayoutManager(activity));

        TextView clear = (TextView) view.findViewById(R.id.clear);
        clear.setOnClickListener(this);

        // The adapter gets the list as it is now; lists replaced later reach it through changeData
        // in update and update2.
        selectAdapter = new SelectAdapter(activity, groupSelect);
        selectAdapter.setListener(this);
        rvSelected.setAdapter(selectAdapter);

        return view;
    }

    /**
     * Replaces groupSelect with the server list and picks this product's entry by id; if several
     * match, the last one wins. A "501" result is handled as an empty cart and refreshes the UI.
     * Other failures leave an empty list and show the message without refreshing.
     */
    private void initGouWuChe(Detiles detiles) {
        if (gouWuCheRequest == null) {
            gouWuCheRequest = new GouWuCheRequest();
        }

        remote.query(gouWuCheRequest, GouWuCheResponse.class, new IApiHttpCallBack<GouWuCheResponse>() {
            @Override
            public void callback(GouWuCheResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    groupSelect = (ArrayList<Greens>) response.getData().getVoList();
                    if (groupSelect.size() > 0) {
                        for (int i = 0; i < groupSelect.size(); i++) {
                            Greens greens = groupSelect.get(i);
                            if (greens.getId() == detiles.getId()) {
                                mGreens = greens;
                            }
                        }
                        update2(false);
                    }
                } else {
                    if ("501".equals(response.getResultCode())) {
                        groupSelect = new ArrayList<Greens>();
                        update2(false);
                    } else {
                        groupSelect = new ArrayList<Greens>();
                        activity.showToast(response.getResultMsg());
                    }
                }
            }
        });
    }

    /**
     * Used for local edits: it marks the list as changed, refreshes the adapter, then enables the
     * submit button only for a non-empty list. The total is recomputed whenever the list is
     * non-null.
     */
    public void update(boolean refreshGoodList) {
        isChangeGouWuChe = true;
        if (selectAdapter != null) {
            selectAdapter.changeData(groupSelect);
        }
        if (groupSelect != null && groupSelect.size() > 0) {
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.title_yellow));
            tvSubmit.setClickable(true);
            initCost();
        } else {
            if (groupSelect != null && groupSelect.size() == 0) {
                initCost();
            }
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.gouwuche_grey));
            tvSubmit.setClickable(false);
        }
    }


    /**
     * Same refresh as update but without setting the change flag, since the list was just loaded
     * from the server and needs no push.
     */
    private void update2(boolean refresh) {

        if (selectAdapter != null) {
            selectAdapter.changeData(groupSelect);
        }
        if (groupSelect != null && groupSelect.size() > 0) {
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.title_yellow));
            tvSubmit.setClickable(true);
            initCost();
        } else {
            if (groupSelect != null && groupSelect.size() == 0) {
                initCost();
            }
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.gouwuche_grey));
            tvSubmit.setClickable(false);
        }
    }

    /**
     * Total = sum of (price + box fee) × count. Example: price 12.50, box fee 1.00, count 2 gives
     * 25.00 + 2.00 = 27.00, shown as "￥27.00", with badge "2".
     */
    private void initCost() {
        double cost = 0;

        int num = 0;
        for (Greens g : groupSelect) {
            // The price product is done in BigDecimal and then converted, so the running total is
            // a double.
            cost += (g.getProductPrice().multiply(new BigDecimal(g.getProductCartCount())).doubleValue());
            num += g.getProductCartCount();
            cost += (g.getBoxFee().doubleValue() * g.getProductCartCount());
        }

        String format = new DecimalFormat("#0.00").format(cost);
        tvCost.setText("￥" + format);

        // The count badge is hidden at zero, but its text is still set.
        if (num == 0) {
            tvCount.setVisibility(View.INVISIBLE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
        }
        tvCount.setText(num + "");


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes through leaveThisPager so pending edits are saved before finishing,
        // and it is reported as handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            leaveThisPager();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void leaveThisPager() {
        if (canLeave) {
            canLeave = false;
            // Without changes it finishes at once; otherwise it finishes in the edit callback,
            // even when the edit failed.
            if (groupSelect != null && isChangeGouWuChe) {
                GouWuCheUtils.editProduct(groupSelect, new IApiHttpCallBack<GeneralResponse>() {
                    @Override
                    public void callback(GeneralResponse response) {
                        if (!GeneralResponse.isSuccess(response)) {
                            activity.showToast(response.getResultMsg());
                        }
                        canLeave = true;
                        finish();
                    }
                });
            } else {
                canLeave = true;
                finish();
            }
        }
    }

    @Override
    public void dismiss() {
        bottomsheetlayout.dismissSheet();
    }

    @Override
    public void onNetChange(int state) {
        // On any connected state it reloads the page and the product details; the cart is not
        // reloaded here.
        if (state != NetWorkUtil.NETWORK_NONE){//有网络
            getWebView().loadUrl(getUrl());
            initPage();
        }
    }
}
