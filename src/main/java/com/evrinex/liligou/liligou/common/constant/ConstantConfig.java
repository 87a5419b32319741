/*
 * Central string constants: endpoint URLs built by joining a relative path onto one of two base
 * prefixes, plus plain tokens for payment channels and payment-result notices. Every field is a
 * compile-time constant, so each concatenation is resolved when this interface is compiled and the
 * value is inlined into every class that reads it; after changing a value, rebuild those classes
 * too. Changing a base prefix moves every endpoint built on it at once.
 */
package com.evrinex.liligou.liligou.common.constant;

public interface ConstantConfig {
    /**
     * Client-level name and password pair, held as ordinary constants like the URLs below, so they
     * are inlined wherever they are read.
     */
    public final static String APP_USER_NAME = "android";
    public final static String APP_PASSWORD = "";
    /**
     * Base prefix for the JSON API. It ends with a slash, so every path appended to it below
     * starts without one; a path with a leading slash would produce a double slash in the URL.
     */
    public final static String YI="https://api.shop.example/";
    /**
     * Declared without static, but interface fields are implicitly public static final, so this is
     * a class constant like the rest; the banner, article list and article page URLs further down
     * are built on it.
     */
    public final   String H5="https://h5.shop.example/";
    public final   String H5EX="http://203.0.113.10:8081/";
    /**
     * These and ACCOUNT_BALANCE are plain identifier tokens sent or compared as they are, not
     * URLs, so they are not built on any prefix.
     */
    public final static String ZHIFUBAO="ZHIFUBAO";
    public final static String WEIXIN="WEIXIN";
    /**
     * From here on, each YI plus path value is a complete endpoint URL; if the server renames an
     * endpoint, only the path part needs to change.
     */
    public final static String LOGINOUT_REQUEST=YI+"api/system/logout.do";
    public final static String ACCOUNT_BALANCE="ACCOUNT_BALANCE";
    public final static String USER_MESSAGECODE_GET=YI+"api/system/sendMsg.do";
    public final static String THIRDREQUEST=YI+"api/system/thirdLogin.do";
    public final static String USER_REGISTER=YI+"api/system/userRegist.do";
    public final static String CREATIDREQUEST=YI+"api/system/createUserOver.do";
    public final static String FASTERREQUEST=YI+"api/system/smsLogin.do";
    public final static String BINDREQUEST=YI+"api/system/pwdBinding.do";
    public final static String USER_RETIREPW=YI+"api/system/forgetPwd.do";
    public final static String RESWER_PASSWORD=YI+"api/system/editPwd.do";
    //购物车模块
    public final static String GOU_WU_CHEREQUEST=YI+"api/user/product/productCartList.do";
    public static final String EDIT_PRODUCT_REQUEST =YI +"api/user/product/editProductCart.do" ;
    public final static String  LOGIN_REQUEST=YI+"api/system/pwdLogin.do";//验证登陆
    public static final String   SETPASSWORD_REQUEST= YI+"api/system/smsSetPwd.do";
    public static final String   HOME_CLASSIFY_REQUEST= YI+"api/product/productClassifyList.do"; //首页分类
    public static final String   RECOMMEND_REQUEST= YI+"api/product/productRecommendList.do";//推荐列表
    public static final String   PRODUCT_KEYWORLD= YI+"api/product/productKeywordList.do";  //关键字列表
    public static final String   CLASSIFY_LIST_REQUEST= YI+"api/product/productClassifyDetails.do"; //分类接口
    public static final String   COLLECTION_PRODUCT= YI+"api/user/product/collectionProduct.do"; //添加收藏
    public static final String MY_COLLECTION=YI+"api/user/product/myCollectionProductList.do"; //我的收藏
    public static final String   PRODUCT_DETAILS= YI+"api/product/productDetails.do"; //详情页面
    public static final String   COMMENT_LIST= YI+"api/product/productCommentList.do"; //商品评论列表
    /**
     * Path segments are sent exactly as written, so the capitalised segment here must stay as it
     * is and must not be changed to match the lowercase kitchen paths elsewhere.
     */
    public final static String CHECK_RANGEREQUEST=YI+"api/Kitchen/distributionRange/getGeofenceStatus.do";
    public static final String EDIT_USER_REQUEST =YI +"api/userInfo/editInfo.do" ;
    public static final String GETUSER_INFOREQUEST =YI+"api/userInfo/info.do";
    public static final String PEISONG_REQUEST =YI+"api/user/product/getProductPlate.do";
    public static final String COMMPANY_REQUEST =YI+"api/user/company/isCompanyUser.do";
    public static final String JOIN_COMPANY_REQUEST =YI+"api/user/company/addCompany.do";
    public static final String ADDRESS =YI+"api/kitchen/selectNearByKitchen.do";
    public static final String RECOMMEND_LIST =YI+"api/product/productRecommendDetails.do";
    public static final String SEARCH_PRODUCT=YI+"api/product/searchProductList.do";
    public final static String GET_MY_ADDRESS=YI+"api/user/address/adressList.do"; //我的地址
    public final static String ADD_ADDRESS_REQUEST=YI+"api/user/address/addSingelAddress.do"; //添加地址
    public final static String EDIT_ADDRESS_REQUEST=YI+"api/user/address/editSingelAddress.do"; //修改地址
    public final static String DELETE_ADDRESSREQUEST=YI+"api/user/address/deleteSingelAddress.do"; //删除地址
    public final static String ADDRESS_DEFAULT_REQUEST=YI+"api/user/address/updateDefultSingelAddress.do"; //设置默认
    public final static String MY_COMMENT_REQUEST=YI+"api/user/product/myProductCommentList.do"; //正在评论
    public final static String CL_DELETE_REQUEST=YI+"api/user/product/delCollectionProduct.do"; //删除收藏
    public   static final String QUERYPAYTYPE=YI+"api/bill/payType/queryPayType.do";//支付方式
    public   static final String QUERYORDER=YI+"api/user/bill/order/queryOrder.do";//查询订单
    public   static final String QUERYORDERDETAIL=YI+"api/user/bill/order/queryOrderDetail.do";//订单详情
    public   static final String QUERYORDERSTATUS=YI+"api/user/bill/pay/queryOrderStatus.do";//订单支付状态
    public   static final String QUERYORDERLOGISTICS=YI+"api/user/bill/order/queryOrderLogistics.do";//订单物流
    public   static final String PLACEORDER=YI+"api/user/bill/pay/placeOrder.do";//下单
    public   static final String DELETEORDER=YI+"api/user/bill/order/deleteOrder.do";//删除订单
    /**
     * COMMONINFO and SALE_AFTER below resolve to the same URL, so both requests reach one
     * endpoint; editing one string does not update the other.
     */
    public   static final String COMMONINFO=YI+"api/feedback/getMaintain.do";//常见问题
    public   static final String OPINION_REQUEST=YI+"api/feedback/addFeedback.do";//意见反馈
    public   static final String SUBMITREFUND=YI+"api/user/bill/refund/submitRefund.do";//提交退款
    public   static final String CHECKKITCHEN=YI+"api/user/kitchen/selectKitchen.do";//检测是否有宅菜
    public   static final String CONTINUEPAY=YI+"api/user/bill/pay/continuePay.do";//继续支付
    public   static final String PAYORDERONLINE=YI+"api/user/bill/pay/payOrderOnline.do";//支付
    public   static final String RECENT_ORDERREQUEST=YI+"api/user/product/getLatelyBuy.do";//最近购买
    public   static final String CLEAR_RECENT_ORDERREQUEST=YI+"api/user/product/emptyOrder.do";//清空最近购买
    public   static final String PREPAREORDER=YI+"api/user/bill/pay/prepareOrder.do";//准备支付
    public   static final String AFTERPAY=YI+"api/user/bill/pay/afterPay.do";//完成支付
    public   static final String CANCELORDER=YI+"api/user/bill/order/cancelOrder.do";//取消订单
    public   static final String GETUSERWALLET=YI+"api/user/bill/pay/getUserWallet.do";
    public   static final String USERRECHARGE=YI+"api/user/bill/pay/userRecharge.do";
    public   static final String USERSRECHARGERECORDLIST=YI+"api/user/usersRechargeRecord/usersRechargeRecordList.do"; //充值列表
    public   static final String QUERYCOUPONLIST=YI+"api/user/operate/coupon/queryCouponList.do"; //优惠券列表
    public   static final String QUERYCANUSECOUPONLIST=YI+"api/user/operate/coupon/queryCanUseCouponList.do"; //可用优惠券列表
    public   static final String USECOUPONCODE=YI+"api/user/operate/coupon/useCoupon.do"; //使用优惠券
    public   static final String CONFIRMRECIVEORDER=YI+"api/user/bill/order/confirmReciveOrder.do"; //确认收货
    /**
     * BANNER and ATTCLIE are page addresses under the H5 prefix, not API calls. ARTICLELIST is a
     * .do API path that also uses H5 rather than YI, so changing H5 moves it too.
     */
    public   static final String BANNER=H5+"liligouh5/banner.html"; //banner
    public   static final String ARTICLELIST=H5+"api/article/article/getArticlePageList.do"; //文章列表
    public   static final String ATTCLIE=H5+"liligouh5/article.html"; //文章内容
    /**
     * ADLIST further down carries the same Chinese label but points at the notice-list path, which
     * is a separate endpoint.
     */
    public   static final String ADVERTISEMENT=YI+"api/advert/advertList.do"; //广告列表
    public   static final String GETPRODUCTCOMMENT=YI+"api/user/product/getProductComment.do"; //正在评论更多评论
    public   static final String ADDPRODUCTCOMMENT=YI+"api/user/product/addProductComment.do"; //添加评论
    public   static final String OSS=YI+"api/user/oss/apiOssStsPolicy/getPolicy.do"; //OSS上传策略
    public static final String KITEN =YI+"api/kitchen/kitchenList.do"; //厨房列表
    public static final String SALE_AFTER =YI+"api/feedback/getMaintain.do"; //售后服务
    public   static final String ADLIST=YI+"api/system/notice/getNoticeList.do"; //广告列表 分页
    /**
     * The last four values are plain tokens, not URLs. SUCCESS_PAY's value differs from its
     * constant name because it carries a BALANCE_ prefix, so code should compare against the
     * constant rather than a hand-typed string.
     */
    public   static final String OTHER_PAY_SUCCESS="OTHER_PAY_SUCCESS"; //支付通知
    public static final String COMPANY_PAY_FOR_OTHER="COMPANY_PAY_FOR_OTHER";//代付
    public static final String SUCCESS_PAY="BALANCE_SUCCESS_PAY";//支付成功
    public static final String FAILD_PAY="FAILD_PAY";//支付失败
}
