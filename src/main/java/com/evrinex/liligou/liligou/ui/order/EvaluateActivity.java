/*
 * Lets the user rate each product of one order, plus two overall star bars, and posts all ratings
 * as a single JSON string. initData first fetches temporary storage credentials and builds the OSS
 * client. Only after that call succeeds does it load the order's products and call setUI, so every
 * SAdapter is built after oss has been assigned. setUI builds one row per product and records its
 * holder, and submit reads those rows back by index to assemble the request. orderId is injected
 * under "default-data" and is sent by both the product query and the submit.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.squareup.picasso.Picasso;
import com.evrinex.liligou.PImageLoader;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.Comment;
import com.evrinex.liligou.liligou.bean.entity.OssBean;
import com.evrinex.liligou.liligou.bean.request.AddProductCommentRequest;
import com.evrinex.liligou.liligou.bean.request.MyRequest;
import com.evrinex.liligou.liligou.bean.request.OrderRequest;
import com.evrinex.liligou.liligou.bean.request.getProductCommentRequest;
import com.evrinex.liligou.liligou.bean.response.CommonResponse;
import com.evrinex.liligou.liligou.bean.response.OssBeanResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.common.utils.RoundTransform;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.evrinex.liligou.liligou.ui.core.CoreApplication;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.widget.SgridView;

/**
 * 评价
 */
public class EvaluateActivity extends CoreActivity {

    @BindView(click = true, id = R.id.backView)
    TextView backView;

    @BindView(click = true, id = R.id.menuView)
    TextView menuView;

    @BindView(id = R.id.addEvaluateLl)
    LinearLayout addEvaluateLl;


    @BindView(id = R.id.starbarService)
    SimpleRatingbar starbarService;
    @BindView(id = R.id.starbarTran)
    SimpleRatingbar starbarTran;

    /**
     * Filled by the framework from the "default-data" extra. If nothing is injected it keeps
     * Java's default of 0, and both requests send that value.
     */
    @BindData(key = "default-data")
    private int orderId;

    @Override
    public void setRootView() {
        setContentView(R.layout.acticity_evaluate);
    }

    @Override
    public void widgetClick(View v) {
        // Only the two click-bound views reach here. Back closes without saving anything, and
        // menuView sends the ratings.
        switch (v.getId()) {
            case R.id.backView: {
                finish();
                break;
            }
            case R.id.menuView: {
                submit();
                break;
            }
        }
    }

    /**
     * Holds one entry per product row, added in the same order as the views. submit uses its size
     * as the row count.
     */
    List<EvaHolder> evaHolders = new ArrayList<>();

    /**
     * Stays null until the credential callback succeeds. setUI runs only after that, so the
     * adapters receive the built client.
     */
    private OSSClient oss;

    @Override
    public void initData() {
        // Configures GalleryFinal with PImageLoader as its image loader, passing null for the
        // remaining builder argument.
        CoreConfig coreConfig = new CoreConfig.Builder(this, new PImageLoader(), null).build();
        GalleryFinal.init(coreConfig);
        MyRequest ossrequest = new MyRequest();
        ossrequest.setServerUrl("https://api.app.example/api/user/oss/apiOssStsPolicy/getPolicy.do");
        // The two requests are chained. The product list is queried only inside the success branch
        // of the credential query.
        new GeneralRemote<OssBeanResponse>().query(ossrequest, OssBeanResponse.class, new IApiHttpCallBack<OssBeanResponse>() {
            @Override
            public void callback(OssBeanResponse resp) {
                if (GeneralResponse.isSuccess(resp)) {
                    OssBean ossBean = resp.getData();
                    // Builds an STS credential provider from the key id, secret and security token
                    // in the response, then builds the OSS client from it.
                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossBean.getAccessKeyId(), ossBean
                            .getAccessKeySecret(), ossBean.getSecurityToken());
                    oss = new OSSClient(CoreApplication.context, "https://oss-cn-shanghai.aliyuncs.com", credentialProvider);
                    OrderRequest request = new getProductCommentRequest();
                    request.setOrderId(orderId);
                    new GeneralRemote<CommonResponse>().queryForLoading(request, CommonResponse.class, new IApiHttpCallBack<CommonResponse>() {
                        @Override
                        public void callback(CommonResponse response) {
                            if (GeneralResponse.isSuccess(response)) {
                                setUI(response);
                            } else {
                                showToast(response);
                            }
                        }
                    });
                } else {
                    // Without credentials the page cannot continue, so it shows a toast and
                    // closes.
                    showToast("页面加载失败 请重试");
                    finish();
                }

            }
        });
    }

    /**
     * Adds one row per Comment. Row i's view sits at child index i of addEvaluateLl, its holder at
     * index i of evaHolders, and its SAdapter is built with position i. submit depends on these
     * indexes lining up.
     */
    private void setUI(CommonResponse order) {
        List<Comment> data = order.getData();
        for (int i = 0; i < data.size(); i++) {
            Comment bean = data.get(i);
            // attachToRoot is false so the row takes its layout params from addEvaluateLl, but it
            // is only added at the end of the loop.
            View evaView = LayoutInflater.from(this).inflate(R.layout.include_evaluate, addEvaluateLl, false);
            SAdapter adapter = new SAdapter(i, this, oss);
            EvaHolder holder = new EvaHolder();
            holder.sAdapter = adapter;
            holder.porductId = bean.getProductId();
            // This fills the holder's @BindView fields from the row view, so it must run before
            // any holder view is used below.
            AnnotateUtil.initBindView(holder, evaView);
            // The tag is how submit later gets the holder back from each child view.
            evaView.setTag(holder);

            holder.sgridView.setAdapter(adapter);
            holder.evaTvUp.setText(bean.getProductName());
            holder.evaTvDown.setText("x " + bean.getCount());
            // Loads the product image with a RoundTransform of 40 and shows orderlogo until the
            // load finishes.
            Picasso.with(activity)
                    .load(bean.getImgPath())
                    .transform(new RoundTransform(40))
                    .placeholder(R.mipmap.orderlogo)
                    .into(holder.evaIv);
            evaHolders.add(holder);
            addEvaluateLl.addView(evaView);
        }
    }


    public void submit() {
        AddProductCommentRequest request = new AddProductCommentRequest();
        AddProductCommentRequest.Commstr commstr = new AddProductCommentRequest.Commstr();
        commstr.setOrderId(orderId);
        // The starbarTran rating becomes the kitchen level and the starbarService rating becomes
        // the distribution level. kitchenId is always sent as 1.
        commstr.setKitchenCommentLevel(starbarTran.getRating());
        commstr.setKitchenId(1);
        commstr.setDistributionCommentLevel(starbarService.getRating());

        List<AddProductCommentRequest.ProductCommentListBean> beans = new ArrayList<>();
        // The count comes from evaHolders, but each holder is read from the child view at the same
        // index. This assumes addEvaluateLl contains only the rows added in setUI, in the same
        // order.
        for (int i = 0; i < evaHolders.size(); i++) {
            View view = addEvaluateLl.getChildAt(i);
            EvaHolder holder = (EvaHolder) view.getTag();
            AddProductCommentRequest.ProductCommentListBean b = new AddProductCommentRequest.ProductCommentListBean();
            String comm;
            // Blank or whitespace-only text becomes "". Anything else is trimmed, so "  good " is
            // sent as "good".
            if (holder.evaEditText.getText().toString() == null || holder.evaEditText.getText().toString().trim().isEmpty()) {
                comm = "";
            } else {
                comm = holder.evaEditText.getText().toString().trim();
            }
            b.setCommentImages(holder.sAdapter.getImageList());
            b.setCommentContent(comm);
            b.setProductCommentLevel(holder.evaRating.getRating());
            b.setProductId(holder.porductId);
            b.setProductName(holder.evaTvUp.getText().toString());
            beans.add(b);
        }
        // commstr is serialised with Gson and parsed back into a JSONObject. The Gson-serialised
        // row list is then added under "productCommentList", giving the outer fields plus one
        // array entry per row.
        String json = GsonUtils.toJsonString(commstr);
        try {
            JSONObject object = new JSONObject(json);
            object.put("productCommentList", new JSONArray(GsonUtils.toJsonString(beans)));
            request.setCommentStr(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("json异常");
        }
        new GeneralRemote<>().query(request, GeneralResponse.class,
                new IApiHttpCallBack<GeneralResponse>() {
                    @Override
                    public void callback(GeneralResponse resp) {
                        // The server's message is always toasted. Only on success is RESULT_OK set
                        // and the page closed after a delay.
                        showToast(resp);
                        if (GeneralResponse.isSuccess(resp)) {
                            EvaluateActivity.this.setResult(RESULT_OK);
                            finishFor1s();
                        }
                    }
                });
    }

    /**
     * Row holder whose view fields are bound by annotation. sAdapter and porductId are assigned by
     * hand in setUI.
     */
    static class EvaHolder {
        @BindView(id = R.id.evaIv)
        ImageView evaIv;

        @BindView(id = R.id.evaTvUp)
        TextView evaTvUp;

        @BindView(id = R.id.evaTvDown)
        TextView evaTvDown;

        @BindView(id = R.id.evaEditText)
        EditText evaEditText;

        @BindView(id = R.id.evaRating)
        SimpleRatingbar evaRating;

        @BindView(id = R.id.evaTvFlavors)
        TextView evaTvFlavors;

        @BindView(id = R.id.gridview)
        SgridView sgridView;
        SAdapter sAdapter;
        Integer porductId;


    }
}
