/*
 * Drives the shop's home tab: it loads the kitchen list, picks a kitchen (the first one, the
 * user's saved kitchen, or one found from the device location), and then reloads every section of
 * the page for that kitchen. These sections are the banner, the category pager, the scrolling ad
 * text, the delivery fee and the recommended product list. The cart is kept in groupSelect. The
 * grid adapters and the bottom sheet edit it in place and call update, which sets
 * isChangeGouWuChe. The changed cart is sent to the server only before leaving for another screen
 * or tab, or before building an order. Loading runs as a chain of asynchronous GeneralRemote
 * callbacks: kitchenList, then initPage, then the per-section requests, and for a logged-in user
 * initGridView then initGouWuChe.
 */
package com.evrinex.liligou.liligou.ui.home;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.squareup.picasso.Picasso;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.AdBean;
import com.evrinex.liligou.liligou.bean.entity.Advertisement;
import com.evrinex.liligou.liligou.bean.entity.Classify;
import com.evrinex.liligou.liligou.bean.entity.Greens;
import com.evrinex.liligou.liligou.bean.entity.Kitcen;
import com.evrinex.liligou.liligou.bean.entity.PeiSong;
import com.evrinex.liligou.liligou.bean.entity.Recommend;
import com.evrinex.liligou.liligou.bean.entity.UserInfo;
import com.evrinex.liligou.liligou.bean.request.AdRequest;
import com.evrinex.liligou.liligou.bean.request.AdvertisementRequest;
import com.evrinex.liligou.liligou.bean.request.GetUserInfoRequest;
import com.evrinex.liligou.liligou.bean.request.GouWuCheRequest;
import com.evrinex.liligou.liligou.bean.request.HomeClassifyRequest;
import com.evrinex.liligou.liligou.bean.request.KitchenAddRequest;
import com.evrinex.liligou.liligou.bean.request.KitenRequest;
import com.evrinex.liligou.liligou.bean.request.MyRequest;
import com.evrinex.liligou.liligou.bean.request.PeiSongRequest;
import com.evrinex.liligou.liligou.bean.request.PrepareOrderRequest;
import com.evrinex.liligou.liligou.bean.request.RecommendRequest;
import com.evrinex.liligou.liligou.bean.response.AdBeanListRequest;
import com.evrinex.liligou.liligou.bean.response.AdvertisementResponse;
import com.evrinex.liligou.liligou.bean.response.GouWuCheResponse;
import com.evrinex.liligou.liligou.bean.response.HomeClassifyResponse;
import com.evrinex.liligou.liligou.bean.response.KitenListResponse;
import com.evrinex.liligou.liligou.bean.response.KitenResponse;
import com.evrinex.liligou.liligou.bean.response.PeiSongResponse;
import com.evrinex.liligou.liligou.bean.response.PrepareOrderResponse;
import com.evrinex.liligou.liligou.bean.response.RecommendResponse;
import com.evrinex.liligou.liligou.bean.response.UserInfoResponse;
import com.evrinex.liligou.liligou.common.utils.AnimationList;
import com.evrinex.liligou.liligou.common.utils.DensityUtil;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.common.weight.AdTextview;
import com.evrinex.liligou.liligou.common.weight.ChoesePopupWindow;
import com.evrinex.liligou.liligou.common.weight.ClearPopupWindow;
import com.evrinex.liligou.liligou.common.weight.TextWithPopupWindow;
import com.evrinex.liligou.liligou.ui.core.CoreApplication;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.evrinex.liligou.liligou.ui.home.adapter.GridViewAdapter;
import com.evrinex.liligou.liligou.ui.home.adapter.SelectAdapter;
import com.evrinex.liligou.liligou.ui.login.LoginActivity;
import com.evrinex.liligou.liligou.ui.order.BuildOrderActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;
import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.adapter.MyPagerAdpter;
import com.jalrator.lib.core.custom.CustomFragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.widget.SListView;
import org.kymjs.kjframe.widget.SgridView;

/**
 * Fragment for the home tab; it also listens for kitchen picks from the address popup through
 * OnItemCheck.
 */
public class HomeFragment extends CustomFragment implements ChoesePopupWindow.OnItemCheckListener {

    @BindView(id = R.id.banner)
    Banner banner;
    @BindView(id = R.id.scroll_horizontal_listview)
    ViewPager SCHListview;
    @BindView(id = R.id.scrollView)
    ScrollView scrollView;
    @BindView(id = R.id.pei_song)
    TextView pei_song;

    @BindView(id = R.id.mine_listview)
    SListView mine_listview;
    @BindView(id = R.id.bottom)
    LinearLayout botton_gouwuche;
    @BindView(id = R.id.tvCost)
    TextView tvCost;

    @BindView(id = R.id.containerLayout)
    RelativeLayout containerLayout;

    /**
     * Created on the first cart load and reused by every later cart request.
     */
    private GouWuCheRequest gouWuCheRequest;
    @BindView(id = R.id.bottomsheetlayout)
    BottomSheetLayout bottomsheetlayout;
    /**
     * Built once on first use and kept for later openings, so the adapter inside it stays bound to
     * the same groupSelect list.
     */
    private View bottomSheet;
    private RecyclerView rvSelected;

    /**
     * Stays null until the bottom sheet has been opened once; update and update2 only push cart
     * changes to it after that.
     */
    private SelectAdapter selectAdapter;
    @BindView(id = R.id.tvCount)
    TextView tvCount;
    @BindView(id = R.id.clear, click = true)
    TextView clear;
    @BindView(id = R.id.imgCart, click = true)
    ImageView imgCart;
    @BindView(id = R.id.search_question, click = true)
    LinearLayout searchMemu;
    @BindView(id = R.id.tvSubmit, click = true)
    TextView tvSubmit;
    @BindView(id = R.id.indicator_list)
    LinearLayout indicator_list;
    /**
     * The cart lines loaded from the server and then edited in place. It is null until a logged-in
     * cart load finishes, and every cart-saving path checks for that null before sending it.
     */
    public List<Greens> groupSelect;

    /**
     * Bound to the main looper, so the delayed removal of animated views runs on the UI thread.
     */
    private Handler mHanlder = new Handler(Looper.getMainLooper());
    @BindView(id = R.id.adtextview)
    AdTextview adTextview;
    /**
     * Shared client for the section requests. initData replaces it, and the recommend, banner,
     * category, cart and fee requests go through it.
     */
    private GeneralRemote remote = new GeneralRemote();
    private int color1;
    private int color2;

    //高德地图，定位操盘所需
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Lets the location error toast appear only on the first failed fix. Later failures are only
     * logged.
     */
    boolean isOne = true;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    private void showAd() {
        AdRequest request = new AdRequest();
        new GeneralRemote().query(request, AdBeanListRequest.class, new IApiHttpCallBack<AdBeanListRequest>() {
            @Override
            public void callback(AdBeanListRequest response) {
                if (GeneralResponse.isSuccess(response)) {
                    List<String> list = new ArrayList<>();
                    for (AdBean b : response.getData()) {
                        list.add(b.getContent());
                    }
                    if (list != null && list.size() > 0) {
                        adTextview.changeData(list);
                    } else {
                        adTextview.noData();
                    }

                } else {
                    adTextview.noData();
                }
            }
        });
    }

    /**************** 高德地图，定位操盘所需 */
    private String mPeiSong;
    /**
     * Index of the tab last reported to leaveThisFragemnt, where 0 means this home tab. The banner
     * click saves the cart only while it is 0.
     */
    private int currentPage = 0;
    //定位监听
    public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // The callback may get null, and then only the stop below runs. Error code 0 is
            // treated as success, and any other code still asks for a kitchen, sending -1,-1 as
            // coordinates.
            if (null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {
                    double latitude = amapLocation.getLatitude();
                    double longitude = amapLocation.getLongitude();
                    locationAddress(latitude, longitude);

                } else {//定位失败
                    locationAddress(-1, -1);
                    KJLoger.d("DingWei", "ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    if (isOne)
                        activity.showToast(amapLocation.getErrorInfo());
                    isOne = false;
                }
            }
            // The fix is stopped after every callback. The client is set to repeat every 1000 ms,
            // but each startLocation call therefore gives a single result.
            mLocationClient.stopLocation();
        }
    };

    /**
     * Sends the coordinates as strings to the server, which replies with a kitchen. That kitchen's
     * id, turned into a string, reloads the page through initPage. A failed reply changes nothing.
     */
    private void locationAddress(double latitude, double longitude) {
        KitchenAddRequest request = new KitchenAddRequest();
        request.setLat(latitude + "");
        request.setLng(longitude + "");
        new GeneralRemote().query(request, KitenResponse.class, new IApiHttpCallBack<KitenResponse>() {
            @Override
            public void callback(KitenResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    initPage(response.getData().getId() + "");
                }
            }
        });
    }

    /**
     * kitenList must already be loaded. The id is parsed as an int, and a non-numeric id throws
     * NumberFormatException. If no kitchen matches, the name shown is empty. The id is stored in
     * MyRequest before the loads, the delivery fee among them, are started.
     */
    public void initPage(String id) {
        // Stays empty unless some kitchen id matches. With duplicate ids, the last match in list
        // order wins.
        String name = "";
        MyRequest.setUserKitchenId(id);
        for (Kitcen k : kitenList) {
            if (k.getId() == Integer.parseInt(id))
                name = k.getKitchenName();
        }
        choiceAddress.setText(name);
        initGridView();
        initBanner();
        initSCHListview();
        showAd();
        getPeiSongCost();
    }

    /**
     * The location client comes from CoreApplication, so the listener attached here stays on that
     * shared client until onDestroyView removes it.
     */
    public void initAddress() {
        CoreApplication coreApplication = (CoreApplication) activity.getApplication();
        mLocationClient = coreApplication.mLocationClient;
        mLocationOption = new AMapLocationClientOption();
        //高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        // Asks for the address with each fix and turns off cached fixes, so every request reports
        // a fresh position.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationCacheEnable(false);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationClient.startLocation(); // 启动定位
    }
    /**************** 高德地图，定位操盘所需 */

    @Override
    protected void initData() {
        // Only the kitchen list is requested here. Every other section waits until a kitchen has
        // been chosen in its callback.
        super.initData();
        color1 = getResources().getColor(R.color.indicator1);
        color2 = getResources().getColor(R.color.indicator2);
        remote = new GeneralRemote();
        kitchenList();
    }

    /**
     * Kitchens in server order. The popup rows are built in the same order, so a popup position
     * can be used directly as an index here.
     */
    private List<Kitcen> kitenList;

    @BindView(id = R.id.choice_address)
    TextWithPopupWindow choiceAddress;


    /**
     * 获取厨房列表
     */
    private void kitchenList() {
        // On success this fills the popup, selects and loads the first kitchen, and then calls
        // choseKitchen, which may load a second kitchen on top of it.
        KitenRequest request = new KitenRequest();
        new GeneralRemote().query(request, KitenListResponse.class, new IApiHttpCallBack<KitenListResponse>() {
            @Override
            public void callback(KitenListResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    kitenList = response.getData();
                    ArrayList<ChoesePopupWindow.CheckType> addresslist = new ArrayList<>();
                    for (Kitcen k : kitenList) {
                        addresslist.add(new ChoesePopupWindow.CheckType(k.getKitchenName(), false));
                    }

                    // Assumes the server returns at least one kitchen, because index 0 is read
                    // without a size check.
                    addresslist.get(0).isCheck = true;
                    ChoesePopupWindow choesePopupWindow = new ChoesePopupWindow(activity, addresslist);
                    choiceAddress.setPopupWindow(choesePopupWindow);
                    choiceAddress.setText(addresslist.get(0).type);
                    choesePopupWindow.setListener(HomeFragment.this);
                    initPage(kitenList.get(0).getId() + "");
                    choseKitchen();
                } else {
                    activity.showToast("厨房获取失败");
                }
            }
        });
    }

    /**
     * A logged-in user's saved kitchen id goes straight to initPage. If there is none, or no one
     * is logged in, the device location is used. When coarse location permission is missing, this
     * only asks for it, and initAddress is not called on that path.
     */
    private void choseKitchen() {
        if (LoginCache.isLogin()) {
            new GeneralRemote().query(new GetUserInfoRequest(), UserInfoResponse.class, new IApiHttpCallBack<UserInfoResponse>() {
                @Override
                public void callback(UserInfoResponse response) {
                    if (GeneralResponse.isSuccess(response)) {
                        final UserInfo data = response.getData();
                        String kitchen = data.getSelectedKitchen();
                        if (kitchen != null) {
                            initPage(kitchen);
                        } else {
                            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 0xcafe);
                            } else {
                                initAddress();
                            }

                        }
                    }
                }
            });
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 0xcafe);
            } else {
                initAddress();
            }

        }
    }

    /**
     * Once the page has loaded, later resumes reload the recommended list and the cart, so a login
     * or cart changes made on other screens show up here.
     */
    @Override
    public void onResume() {
        // Scrolls almost to the top on each resume. The delivery fee is fetched again each time,
        // but only if a login and a kitchen id exist.
        super.onResume();
        scrollView.smoothScrollTo(0, 20);
        // Clears the unsaved-cart flag without sending anything, so cart edits made before the
        // pause are not sent from this screen.
        isChangeGouWuChe = false;
        getPeiSongCost();
        if (adapter != null) {
            initGridView();
        }
    }

    /**
     * Called both by initPage and on every resume. A result code of "501" is handled like success,
     * so the fee is still read from its data. Other failures show the server message.
     */
    private void getPeiSongCost() {
        if (LoginCache.isLogin() && MyRequest.getUserKitchenId() != null) {
            PeiSongRequest peiSongRequest = new PeiSongRequest();
            remote.queryForLoading(peiSongRequest, PeiSongResponse.class, new IApiHttpCallBack<PeiSongResponse>() {
                @Override
                public void callback(PeiSongResponse response) {
                    if (GeneralResponse.isSuccess(response) || "501".equals(response.getResultCode())) {
                        PeiSong data = response.getData();
                        mPeiSong = data.getDistributionMoney();
                        pei_song.setText("配送费:" + mPeiSong + "元");
                    } else {
                        activity.showToast(response.getResultMsg());
                    }
                }

            });
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // The clear case runs for both the footer clear button and the one in the bottom sheet,
        // because both have the same id.
        switch (v.getId()) {
            case R.id.imgCart:
                showBottomSheet();
                break;
            // Without a login this opens the login screen. Otherwise, unsaved cart edits are sent
            // first and the order is prepared only after that reply, even when saving failed. With
            // no edits it goes straight to order preparation.
            case R.id.tvSubmit:
                if (!LoginCache.isLogin()) {
                    activity.showActivity(LoginActivity.class);
                    return;
                }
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
                break;
            case R.id.choice_address:
                activity.showToast("暂无分店");
                break;
            // The cart save starts here but is not waited for, so the search screen opens at once,
            // in parallel with the request.
            case R.id.search_question:
                if (groupSelect != null && isChangeGouWuChe) {
                    GouWuCheUtils.editProduct(groupSelect, new IApiHttpCallBack<GeneralResponse>() {
                        @Override
                        public void callback(GeneralResponse response) {
                            if (!GeneralResponse.isSuccess(response)) {
                                activity.showToast(response.getResultMsg());
                            }
                        }
                    });
                }
                activity.showActivity(SearchActivity.class);
                break;
            // The confirm popup is made once and then reused. On confirm, the server cart is
            // cleared. Success empties groupSelect in place, which the sheet adapter also holds,
            // and reloads the list. isChangeGouWuChe is set even when clearing fails.
            case R.id.clear:
                if (clearPopupWindow == null) {
                    clearPopupWindow = new ClearPopupWindow(activity, "确定要清空餐盘吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearPopupWindow.dismiss();
                            GouWuCheUtils.clearProduct(new IApiHttpCallBack<GeneralResponse>() {
                                @Override
                                public void callback(GeneralResponse response) {
                                    isChangeGouWuChe = true;
                                    if (GeneralResponse.isSuccess(response)) {
                                        groupSelect.clear();
                                        initGridView();
                                        bottomsheetlayout.dismissSheet();
                                    } else {
                                        activity.showToast(response.getResultMsg());
                                    }
                                }
                            });

                        }
                    });
                }
                clearPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;

        }
    }

    /**
     * Asks the server to prepare an order and opens BuildOrderActivity only when that succeeds. A
     * failure passes the whole response to showToast.
     */
    public void showBuildOrder() {
        PrepareOrderRequest request = new PrepareOrderRequest();
        new GeneralRemote().queryForLoading(request, PrepareOrderResponse.class, new IApiHttpCallBack<PrepareOrderResponse>() {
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
     * popupWindow点击事件，返回点击项下标
     */
    @Override
    public void OnItemCheck(ChoesePopupWindow choesePopupWindow, View view, int Pos) {
        // Pos indexes the popup list and kitenList alike, since kitchenList built the popup
        // entries in kitenList order.
        choiceAddress.setText(choesePopupWindow.getList().get(Pos).type);
        initPage(kitenList.get(Pos).getId() + "");
    }

    /**
     * Loads advertisements of type 2 into the banner. The banner is shown only after a successful
     * load and start(). A failed request leaves it as it was.
     */
    private void initBanner() {
        AdvertisementRequest request = new AdvertisementRequest();
        request.setType(2);
        remote.query(request, AdvertisementResponse.class, new IApiHttpCallBack<AdvertisementResponse>() {
            @Override
            public void callback(AdvertisementResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    ArrayList<String> list = new ArrayList<String>();
                    final List<Advertisement> data = response.getData();
                    for (Advertisement a : data) {
                        // The image URL gets an OSS resize parameter set to 160 dp in pixels. On a
                        // screen with density 3, for example, it ends with h_480.
                        list.add(a.getAdvertImgPath() + "?x-oss-process=image/resize,h_" + DensityUtil.dip2px(activity, 160));
                    }
                    banner.setIndicatorGravity(6);
                    banner.setDelayTime(5000);
                    //设置banner样式
                    banner.setBannerStyle(1);
                    //设置图片加载器
                    banner.setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            Picasso.with(activity).load((String) path).into(imageView);

                        }
                    });
                    //设置图片集合
                    banner.setImages(list);


                    banner.setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Pending cart edits are saved only while the home tab is current. The
                            // save runs alongside opening the ad page and is not waited for.
                            if (currentPage == 0) {
                                if (groupSelect != null && isChangeGouWuChe) {
                                    GouWuCheUtils.editProduct(groupSelect, new IApiHttpCallBack<GeneralResponse>() {
                                        @Override
                                        public void callback(GeneralResponse response) {
                                            if (!GeneralResponse.isSuccess(response)) {
                                                activity.showToast(response.getResultMsg());
                                            }
                                        }
                                    });
                                }
                            }
                            // The click position is used as 1-based: position 1 reads data index
                            // 0. An ad with a null or empty URL opens nothing.
                            Advertisement advertisement = data.get(position - 1);
                            String url = advertisement.getAdvertUrl();
                            if (url != null && !TextUtils.isEmpty(url)) {
                                activity.showActivity(AdvertisementActivity.class, url);
                            }
                        }
                    });
                    //banner设置方法全部调用完毕时最后调用
                    banner.start();
                    // Made visible only here, after every banner setting and start().
                    banner.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Categories from the last successful load. initViewPager splits them into pages of four.
     */
    private List<Classify> classifiesData;

    private void initSCHListview() {
        HomeClassifyRequest classifyRequest = new HomeClassifyRequest();
        remote.query(classifyRequest, HomeClassifyResponse.class, new IApiHttpCallBack<HomeClassifyResponse>() {
            @Override
            public void callback(HomeClassifyResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    classifiesData = response.getData();
                    initViewPager();
                } else {
                    activity.showToast(response.getResultMsg());
                }
            }

            private void initViewPager() {
                // Page count rounds up, with at least one page. For 10 categories, mod 2 and
                // pageSize 2 give 3 pages. For 3 categories, pageSize 0 becomes 1 page. For 8
                // categories there are exactly 2 pages.
                int mod = classifiesData.size() % 4;
                int pageSize = classifiesData.size() / 4;
                boolean isMode = true;
                if (pageSize == 0) {
                    pageSize = 1;
                    isMode = false;
                }
                int size = pageSize;
                if (mod > 0 && isMode) {
                    size = pageSize + 1;
                }
                
                LayoutInflater inflater = LayoutInflater.from(activity);
                ClassifyListener listener = new ClassifyListener();

                ArrayList<View> views = new ArrayList<>();
                indicator_list.removeAllViews();
                // Builds one pager page and one indicator per page. Only the first indicator
                // starts in the highlight color.
                for (int i = 0; i < size; i++) {
                    View v = inflater.inflate(R.layout.item_home_horizontal_listview, SCHListview, false);
                    LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.ll);
                    View view = inflater.inflate(R.layout.include_index_iv, indicator_list, false);
                    indicator_list.addView(view);
                    if (i == 0) {
                        View iv = view.findViewById(R.id.indicator);
                        iv.setBackgroundColor(getResources().getColor(R.color.indicator1));
                    }

                    for (int j = 0; j < 4; j++) {
                        View inflate = inflater.inflate(R.layout.item_classify, linearLayout, false);
                        View ll = inflate.findViewById(R.id.ll);

                        ll.setOnClickListener(listener);
                        ll.setVisibility(View.VISIBLE);
                        final ImageView iv = (ImageView) inflate.findViewById(R.id.list_pic);
                        final int index = i * 4 + j;
                        // The cell is added before the data lookup, so a slot past the end of the
                        // list still holds its place. The IndexOutOfBoundsException then hides it.
                        // For 10 categories, indices 10 and 11 on the third page end up invisible.
                        try {
                            linearLayout.addView(inflate);
                            final Classify classify = classifiesData.get(index);
                            ll.setTag(classify);
                            Picasso.with(activity).load(classifiesData.get(index).getImgIdPath()).into(iv);
                            TextView tv = (TextView) inflate.findViewById(R.id.title_combo);
                            tv.setText(classifiesData.get(index).getClassifyName());
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            ll.setVisibility(View.INVISIBLE);
                        }
                    }
                    views.add(linearLayout);
                }
                // With a single page the indicator row is emptied, so no dots appear.
                if (size == 1) {
                    indicator_list.removeAllViews();
                }
                MyPagerAdpter adpter = new MyPagerAdpter(views);
                SCHListview.setAdapter(adpter);
                SCHListview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Every indicator is reset to the plain color, and then only the selected
                        // page's dot gets the highlight color.
                        for (int i = 0; i < indicator_list.getChildCount(); i++) {
                            ImageView iv = (ImageView) indicator_list.getChildAt(i).findViewById(R.id.indicator);
                            iv.setBackgroundColor(getResources().getColor(R.color.indicator2));
                        }
                        ImageView iv = (ImageView) indicator_list.getChildAt(position).findViewById(R.id.indicator);
                        iv.setBackgroundColor(getResources().getColor(R.color.indicator1));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

            }
        });

    }

    /**
     * Reads the Classify that initViewPager stored as the cell's tag. Pending cart edits are saved
     * before the category screen opens. That screen opens after the reply, even when saving
     * failed.
     */
    class ClassifyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final Classify e = (Classify) v.getTag();
            if (groupSelect != null && isChangeGouWuChe) {
                GouWuCheUtils.editProduct(groupSelect, new IApiHttpCallBack<GeneralResponse>() {
                    @Override
                    public void callback(GeneralResponse response) {
                        if (!GeneralResponse.isSuccess(response)) {
                            activity.showToast(response.getResultMsg());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", e.getId());
                        bundle.putString("title", e.getClassifyName());
                        bundle.putString("classsify", "classsify");
                        bundle.putBoolean("isProduct", true);
                        activity.showActivity(ClassifyGreensActivity.class, bundle);

                    }
                });
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("id", e.getId());
                bundle.putString("title", e.getClassifyName());
                bundle.putString("classsify", "classsify");
                bundle.putBoolean("isProduct", true);
                activity.showActivity(ClassifyGreensActivity.class, bundle);

            }
        }
    }

    private class LHorView {
        @BindView(id = R.id.recommend_name)
        TextView recommendName;
        @BindView(id = R.id.list_gridview)
        SgridView listGridview;
        @BindView(id = R.id.to_more)
        TextView toMore;
        @BindView(id = R.id.content)
        View content;
        @BindView(id = R.id.the_divider)
        View the_divider;
    }

    /**
     * Null until the recommended list has loaded once. onResume uses this to decide whether to
     * reload.
     */
    private LAdapter adapter;

    private ClearPopupWindow clearPopupWindow;

    /**
     * One row per recommended section. Each row holds its own product grid.
     */
    private class LAdapter extends MyDefaultAdapter<Recommend, LHorView> {

        @Override
        public int getItemResourceID() {
            return R.layout.iten_recommend;
        }

        @Override
        public LHorView getViewHolder() {
            return new LHorView();
        }

        @Override
        public void bindData(LHorView viewHolder, final Recommend entity, final int position) {
            viewHolder.recommendName.setText(entity.getName());
            // Each row gets a new grid adapter with this fragment passed in, and its products are
            // loaded in create state.
            final GridViewAdapter adapter = new GridViewAdapter(activity, HomeFragment.this, entity.getName());
            List<Greens> list = entity.getList();
            adapter.setState(MyBaseAdapter.CHANGE_STATE_CREATE);
            adapter.addList(list);
            viewHolder.the_divider.setVisibility(View.VISIBLE);
            // The divider is set visible first because rows are recycled, and then hidden only on
            // the last row.
            if (position == getCount() - 1) {
                viewHolder.the_divider.setVisibility(View.GONE);
            }
            // The first section, when there are several, uses a one-column grid with setNew(true).
            // Every other row, and a lone first section, uses two columns.
            if (position == 0 && getList().size() > 1) {
                adapter.setNew(true);
                viewHolder.listGridview.setNumColumns(1);
            } else if (position == 0 && getList().size() == 1) {
                adapter.setNew(false);
                viewHolder.listGridview.setNumColumns(2);
            } else {
                adapter.setNew(false);
                viewHolder.listGridview.setNumColumns(2);
            }
            viewHolder.listGridview.setAdapter(adapter);

            viewHolder.toMore.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "more" button opens the product category screen through skipClassify for
                    // later sections, or for a lone section. The first of several sections opens
                    // the article list (isProduct false) with its id instead.
                    if (position > 0 && getList().size() > 1) {
                        skipClassify(entity);
                    } else if (position == 0 && getList().size() == 1) {
                        skipClassify(entity);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", entity.getId());
                        bundle.putString("title", "文章列表");
                        bundle.putString("classsify", "");
                        bundle.putBoolean("isProduct", false);
                        activity.showActivity(ClassifyGreensActivity.class, bundle);

                    }

                }
            }));
        }

        /**
         * The cart is saved first only when edits are pending, NEED_SAVE is true and a cart
         * exists. The screen then opens after the reply, whatever the result.
         */
        private void skipClassify(final Recommend entity) {
            if (isChangeGouWuChe && NEED_SAVE && groupSelect != null) {
                GouWuCheUtils.editProduct(groupSelect, new IApiHttpCallBack<GeneralResponse>() {
                    @Override
                    public void callback(GeneralResponse response) {
                        if (!GeneralResponse.isSuccess(response)) {
                            activity.showToast(response.getResultMsg());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", entity.getId());
                        bundle.putString("title", entity.getName());
                        bundle.putString("classsify", "recommend");
                        bundle.putBoolean("isProduct", true);
                        activity.showActivity(ClassifyGreensActivity.class, bundle);
                    }
                });
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("id", entity.getId());
                bundle.putString("title", entity.getName());
                bundle.putString("classsify", "recommend");
                bundle.putBoolean("isProduct", true);
                activity.showActivity(ClassifyGreensActivity.class, bundle);

            }
        }
    }

    /**
     * 获取推荐产品
     */
    private void initGridView() {
        // A leading section with id -1 is dropped. For logged-in users the list adapter is only set
        // after the cart has loaded.
        RecommendRequest request = new RecommendRequest();
        // 初始化商品信息
        remote.queryForLoading(request, RecommendResponse.class, new IApiHttpCallBack<RecommendResponse>() {
            // A failed request shows the server message and keeps the current adapter, so the list
            // does not change.
            @Override
            public void callback(RecommendResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    List<Recommend> data = response.getData();
                    if (!data.isEmpty() && data.get(0).getId() == -1) {
                        data.remove(0);
                    }
                    // A logged-in user's sections are handed to initGouWuChe, which creates the
                    // adapter once groupSelect is ready. Guests get the adapter right away.
                    if (LoginCache.isLogin()) {
                        initGouWuChe(data);
                    } else {
                        adapter = new LAdapter();
                        adapter.setState(MyBaseAdapter.CHANGE_STATE_CREATE);
                        adapter.addList(data);
                        mine_listview.setAdapter(adapter);
                    }

                } else {
                    activity.showToast(response.getResultMsg());
                }
            }
        });
    }

    /**
     * 初始化购物车
     */
    private void initGouWuChe(final List<Recommend> data) {
        // The request is built once and then reused on every call.
        if (gouWuCheRequest == null)
            gouWuCheRequest = new GouWuCheRequest();
        remote.query(gouWuCheRequest, GouWuCheResponse.class, new IApiHttpCallBack<GouWuCheResponse>() {
            @Override
            public void callback(GouWuCheResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    // init gouwuche data
                    groupSelect = response.getData().getVoList();
                    // update2 only recomputes totals and the submit button. It does not set
                    // isChangeGouWuChe, because this list came straight from the server.
                    update2(false);
                    adapter = new LAdapter();
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_CREATE);
                    adapter.addList(data);
                    mine_listview.setAdapter(adapter);
                } else if ("501".equals(response.getResultCode())) {
                    groupSelect = new ArrayList<Greens>();
                    adapter = new LAdapter();
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_CREATE);
                    adapter.addList(data);
                    mine_listview.setAdapter(adapter);
                    update2(false);
                } else {
                    // On any other failure the cart becomes empty, but no adapter is set, so the
                    // recommended list stays as it was.
                    groupSelect = new ArrayList<Greens>();
                    activity.showToast(response.getResultMsg());
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Stops the ad text and takes this fragment's listener off the shared location client,
        // which outlives the view.
        super.onDestroyView();
        adTextview.stop();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(mAMapLocationListener);
        }
    }

    /**
     * Sums price times count plus box fee times count for each cart line. For example, price
     * 12.50, count 2 and box fee 1.00 give 25.00 + 2.00, shown as "￥27.00" with a count of 2. The
     * count badge is hidden when the total count is 0.
     */
    private void initCost() {
        double cost = 0;
        int num = 0;
        for (Greens g : groupSelect) {
            // The price and quantity are multiplied as BigDecimal and then added as a double. The
            // box fee is multiplied as a double.
            cost += g.getProductPrice().multiply(new BigDecimal(g.getProductCartCount())).doubleValue();
            num += g.getProductCartCount();
            cost += g.getBoxFee().doubleValue() * g.getProductCartCount();

        }
        String format = new DecimalFormat("#0.00").format(cost);
        tvCost.setText("￥" + format);
        if (num == 0) {
            tvCount.setVisibility(View.INVISIBLE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
        }
        tvCount.setText(num + "");
    }


    /**
     * Flies a copy of the add icon from start_location, given in window coordinates from the
     * caller, toward the cart icon.
     */
    public void playAnimation(int[] start_location) {
        ImageView img = new ImageView(activity);// buyImg
        img.setImageResource(R.mipmap.add);// 设置buyImg的图片
        setAnim(img, start_location);
    }

    // 抛物线
    private void setAnim(final View v, int[] start_location) {
        // The moving view is placed in containerLayout. The host activity is cast to HomeActivity
        // for its home_line view, so this needs HomeActivity as the host.
        AnimationList.addViewToAnimLayout(containerLayout, v, start_location);
        HomeActivity activity = (HomeActivity) this.activity;
        Animation set = AnimationList.createAnim(imgCart, activity.home_line, start_location[0], start_location[1]);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flown view is removed 100 ms after the animation ends, through the
                // main-thread handler rather than inside the callback itself.
                mHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        containerLayout.removeView(v);
                    }
                }, 100);
            }
        });
        v.startAnimation(set);
    }

    /**
     * True when groupSelect has local edits that have not been saved. Every save path checks it,
     * and onResume and leaving the tab reset it.
     */
    public boolean isChangeGouWuChe = false;

    /**
     * Called after the cart changes locally. It marks the cart as changed, optionally redraws the
     * product list, refreshes the sheet, and updates totals and the submit button. A null cart
     * skips initCost and turns submit grey and unclickable.
     */
    public void update(boolean refreshGoodList) {
        isChangeGouWuChe = true;
        if (refreshGoodList) {
            adapter.notifyDataSetChanged();
        }
        if (selectAdapter != null) {
            selectAdapter.changeData(groupSelect);
        }
        // A cart with items turns submit yellow and clickable. An empty cart shows zero totals
        // with a grey, disabled button.
        if (groupSelect != null && groupSelect.size() > 0) {
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.title_yellow));
            tvSubmit.setClickable(true);
            initCost();
        } else {
            if (groupSelect != null && groupSelect.size() == 0)
                initCost();
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.gouwuche_grey));
            tvSubmit.setClickable(false);
        }

    }

    /**
     * Same display refresh as update, but the cart is not marked as changed and the product list
     * is not redrawn. The parameter is not read.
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
            if (groupSelect != null && groupSelect.size() == 0)
                initCost();
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.gouwuche_grey));
            tvSubmit.setClickable(false);
        }

    }


    /**
     * Tapping the cart toggles the sheet: an open sheet closes. The sheet only opens when the cart
     * has at least one item.
     */
    private void showBottomSheet() {
        if (bottomSheet == null)
            bottomSheet = createBottomSheetView();
        if (bottomsheetlayout.isSheetShowing()) {
            bottomsheetlayout.dismissSheet();
        } else if (groupSelect != null && groupSelect.size() > 0) {
            bottomsheetlayout.showWithSheetView(bottomSheet);
        }
    }

    private View createBottomSheetView() {

        // Inflated with the decor view as parent only for layout params, and not attached. The
        // bottom sheet layout adds it when shown.
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_bottom_sheet,
                        (ViewGroup) activity.getWindow().getDecorView(), false);
        AnnotateUtil.initBindView(view);
        rvSelected = (RecyclerView) view.findViewById(R.id.selectRecyclerView);
        rvSelected.setLayoutManager(new LinearLayoutManager(activity));
        TextView clear = (TextView) view.findViewById(R.id.clear);
        // The sheet's clear button uses this fragment as its listener, so it goes through the same
        // clear id branch as the footer button.
        clear.setOnClickListener(this);

        // The adapter gets the groupSelect list itself, cast to ArrayList, so in-place edits such
        // as clear() show up in the sheet.
        selectAdapter = new SelectAdapter(activity, this, (ArrayList<Greens>) groupSelect);
        selectAdapter.setListener(new SelectAdapter.DisListener() {
            @Override
            public void dismiss() {
                bottomsheetlayout.dismissSheet();
            }
        });
        rvSelected.setAdapter(selectAdapter);

        return view;
    }


    /**
     * Called with the index of the tab being shown. Leaving for a nonzero tab saves pending edits
     * once, then turns off NEED_SAVE and the change flag. Coming back to tab 0 turns NEED_SAVE on
     * again.
     */
    public void leaveThisFragemnt(int position) {
        currentPage = position;
        if (currentPage != 0) {
            // The save is not waited for. The flags below are reset right after it starts.
            if (isChangeGouWuChe && NEED_SAVE && groupSelect != null) {
                GouWuCheUtils.editProduct(groupSelect, new IApiHttpCallBack<GeneralResponse>() {
                    @Override
                    public void callback(GeneralResponse response) {
                        if (!GeneralResponse.isSuccess(response)) {
                            activity.showToast(response.getResultMsg());
                        }
                    }
                });
            }
            NEED_SAVE = false;
            isChangeGouWuChe = false;

        } else {
            // Only NEED_SAVE is turned back on. isChangeGouWuChe stays false until the next local
            // cart edit calls update.
            NEED_SAVE = true;
        }

    }

    /**
     * 是否需要保存购物车
     */
    private boolean NEED_SAVE = true;

}
