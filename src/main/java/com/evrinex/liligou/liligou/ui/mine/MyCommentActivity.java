/*
 * Shows the signed-in user's product reviews as a list and lets them enlarge a review photo in a
 * full-screen popup. The inherited list flow gets its request from getMyRequestList, parses
 * replies into the class from getResponseClazz, and renders rows through the adapter from
 * getAdapter. LoginedInitWidget sets the title, builds the popup, then calls query. MAdapter fills
 * each CommentHolder row with product image, name, star level, date, text, seller replies as added
 * text views, and up to three photo thumbnails. Every thumbnail shares one popup and its ImageView
 * iv, so the popup must exist before the first tap.
 */
package com.evrinex.liligou.liligou.ui.mine;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.CommentList;
import com.evrinex.liligou.liligou.bean.entity.MyComment;
import com.evrinex.liligou.liligou.bean.request.MyCommentRequest;
import com.evrinex.liligou.liligou.bean.request.MyRequestList;
import com.evrinex.liligou.liligou.bean.response.MyCommentResponse;
import com.evrinex.liligou.liligou.common.utils.TimeChangeUtil;
import com.evrinex.liligou.liligou.common.weight.PicassoRoundTransfrom;
import com.evrinex.liligou.liligou.common.weight.ShowStarBar;
import com.evrinex.liligou.liligou.ui.core.CoreUserListActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class MyCommentActivity extends CoreUserListActivity {

    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    TextView menuView;
    @BindView(click = true, id = R.id.backView)
    TextView backView;
    /**
     * Image view inside the popup, assigned only by initPopUpWinow; thumbnail taps load the chosen
     * photo into it, so it is null until the popup has been built.
     */
    ImageView iv;
    /**
     * One popup shared by every row; the row listeners rebuild it if it is still null.
     */
    private PopupWindow popupWindow;

    @Override
    protected void LoginedInitWidget() {
        super.LoginedInitWidget();

        titileView.setText("评价");
        // Built here, before any row can be tapped, so iv is already set when a thumbnail listener
        // loads into it.
        initPopUpWinow();
        query();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // backView is the only view bound with click = true in this class, so this is the title
        // bar's back action.
        if (v.getId() == R.id.backView) {
            finish();
        }
    }

    @Override
    protected Class getResponseClazz() {
        return MyCommentResponse.class;
    }

    @Override
    protected MyRequestList getMyRequestList() {
        return new MyCommentRequest();
    }

    @Override
    protected MyDefaultAdapter getAdapter() {
        return new MAdapter();
    }

    /**
     * Adapter typed on MyComment entities and CommentHolder rows; bindData runs per visible
     * position and must reset everything a reused row may still hold.
     */
    private class MAdapter extends MyDefaultAdapter<MyComment, CommentHolder> {

        @Override
        public void bindData(CommentHolder viewHolder, final MyComment entity, int position) {
            Picasso.with(activity).load(entity.getMainImgIdPath()).transform(new PicassoRoundTransfrom()).fit().into(viewHolder.comPic);
            viewHolder.comTitle.setText(entity.getProductName());
            viewHolder.starCount.setStar(entity.getProductCommentLevel());
            // createdAt is parsed to a Date first, then formatted for display.
            Date date = TimeChangeUtil.toDate(entity.getCreatedAt());
            String formattedTime = TimeChangeUtil.formatDate(date);
            viewHolder.commentTime.setText(formattedTime);
            viewHolder.comIntrudict.setText(entity.getCommentContent());

            // 商家回复的多条信息
            viewHolder.llcomt.removeAllViews();
            // The container was emptied just above because rows can be reused; a null or empty
            // reply list leaves it empty rather than keeping an earlier comment's replies.
            List<CommentList.CommentReplyListBean> replyListBean = entity.getCommentReplyList();
            if (replyListBean != null && replyListBean.size() > 0) {
                for (CommentList.CommentReplyListBean replyBean : replyListBean) {
                    TextView textView = new TextView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixels, not dp; the later rightMargin assignment wins, so
                    // replies end up inset 50 px on both sides with 30 px below.
                    params.rightMargin = 10;
                    params.leftMargin = 50;
                    params.rightMargin = 50;
                    params.bottomMargin = 30;
                    textView.setPadding(20, 20, 20, 20);
                    textView.setBackgroundResource(R.drawable.commbac);
                    textView.setLayoutParams(params);
                    textView.setText(replyBean.getContent());
                    viewHolder.llcomt.addView(textView);
                }
            }

            // With photos the strip is cleared and shown; with none it is hidden, so a reused row
            // never shows another comment's thumbnails.
            if (entity.getCommentImages()!=null && entity.getCommentImages().size()>0) {
                viewHolder.evaluateLlivs.removeAllViews();
                viewHolder.evaluateLlivs.setVisibility(View.VISIBLE);
                for (int i = 0; i < entity.getCommentImages().size(); i++) {
                    // Only indices 0, 1 and 2 produce thumbnails; any further photos are not shown
                    // in the row.
                    if (i < 3) {
                        ImageView imageView = new ImageView(activity);
                        // Thumbnails are 100 dp squares with a 5 dp gap, e.g. at density 2.0 that
                        // is 200 px and 10 px.
                        int px = DensityUtils.dip2px(activity, 100);
                        int mg = DensityUtils.dip2px(activity, 5);
                        LinearLayout.LayoutParams params
                                = new LinearLayout.LayoutParams(px, px);
                        // The third thumbnail gets no right margin, so the strip ends flush after
                        // it.
                        if (i != 2) {
                            params.setMargins(0, 0, mg, 0);
                        }
                        // 设置图片显示方式
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(params);
                        Picasso.with(activity).load(entity.getCommentImages().get(i)).into(imageView);
                        viewHolder.evaluateLlivs.addView(imageView);

                        ArrayList<String> strings = new ArrayList<>();
                        for (int j = 0; j < entity.getCommentImages().size(); j++) {
                            strings.add(entity.getCommentImages().get(j));
                        }

                        // The index is stored on the view so the shared listener code can find
                        // which photo was tapped.
                        imageView.setTag(i);
                        // 设置点击放大监听器
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads back the Integer set by setTag(i) and uses it to pick the
                                // full photo path from the same entity.
                                int psotion = (int) v.getTag();
                                String path = entity.getCommentImages().get(psotion);
                                // Guards the case where the popup field was never created.
                                if (popupWindow == null) {
                                    popupWindow = initPopUpWinow();
                                }
                                // Any open instance is closed first so each tap reopens it fresh.
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                // Anchored to the window's decor view and centred; with
                                // MATCH_PARENT sizes it covers the screen.
                                popupWindow.showAtLocation(activity.getWindow()
                                        .getDecorView(), Gravity.CENTER, 0, 0);
                                // Loads into the shared iv after the popup is showing.
                                Picasso.with(activity).load(path).into(iv);
                            }
                        });
                    }
                }
            } else {
                viewHolder.evaluateLlivs.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemResourceID() {
            return R.layout.item_mycomment;
        }

        @Override
        public CommentHolder getViewHolder() {
            return new CommentHolder();
        }
    }

    /**
     * Row fields are bound by id from item_mycomment.
     */
    private class CommentHolder {
        @BindView(id = R.id.com_pic)
        ImageView comPic;
        @BindView(id = R.id.com_title)
        TextView comTitle;
        @BindView(id = R.id.star_count)
        ShowStarBar starCount;
        @BindView(id = R.id.comment_time)
        TextView commentTime;
        @BindView(id = R.id.com_intrudict)
        TextView comIntrudict;
        @BindView(id = R.id.commtv)
        LinearLayout llcomt;
        @BindView(id = R.id.evaluate_llivs)
        LinearLayout evaluateLlivs;
    }

    /**
     * Creates a full-screen, focusable popup from pop_iv and stores it in
     * popupWindow and iv. A background drawable is set so that outside touches and the back key
     * can dismiss it.
     */
    private PopupWindow initPopUpWinow() {
        // Assigns the field as well as returning it, so every call replaces the previous popup.
        popupWindow = new PopupWindow();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(this).inflate(R.layout.pop_iv, null);
        iv = (ImageView) view.findViewById(R.id.iv);
        // The layout's back view closes the popup only if it is currently showing.
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);

        return popupWindow;
    }

    @Override
    public void setRootView() {
        // Layout that supplies titileView, menuView and backView.
        setContentView(R.layout.activity_my_comment);
    }
}
