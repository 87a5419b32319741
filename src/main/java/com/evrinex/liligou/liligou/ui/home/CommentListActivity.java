/*
 * Shows the review history of one product as a list. The product id bound under "default-data"
 * goes into each CommentListRequest, the base list activity loads and parses CommentListResponse,
 * and CAdapter draws each comment with its avatar, stars, text, replies and up to three image
 * thumbnails. Taps on an avatar or a thumbnail all reuse one full-screen PopupWindow and its
 * ImageView iv, and the popup's back view closes it. The title bar's back view only finishes the
 * activity.
 */
package com.evrinex.liligou.liligou.ui.home;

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
import com.evrinex.liligou.liligou.bean.request.CommentListRequest;
import com.evrinex.liligou.liligou.bean.request.MyRequestList;
import com.evrinex.liligou.liligou.bean.response.CommentListResponse;
import com.evrinex.liligou.liligou.common.utils.TimeChangeUtil;
import com.evrinex.liligou.liligou.common.weight.ShowStarBar;
import com.evrinex.liligou.liligou.ui.core.CoreUserListActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.ImageHttpTool;
import org.kymjs.kjframe.widget.RoundImageView;

public class CommentListActivity extends CoreUserListActivity {

    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    TextView menuView;
    @BindView(id = R.id.backView, click = true)
    TextView backView;

    /**
     * Filled by the framework's data binding and sent as the product id of every list request
     * built in getMyRequestList.
     */
    @BindData(key = "default-data")
    int id;
    /**
     * Shared by every row's click handlers; iv is assigned only inside initPopUpWinow, so a tap
     * must make sure the popup exists before it loads an image into iv.
     */
    PopupWindow popupWindow;
    ImageView iv;

    @Override
    protected void LoginedInitWidget() {
        super.LoginedInitWidget();
        titileView.setText("历史评论");
        // Starts the list load through the base class; the popup is built right after, and the row
        // click handlers still rebuild it if it is null.
        query();
        initPopUpWinow();
    }

    private PopupWindow initPopUpWinow() {
        popupWindow = new PopupWindow();
        // A PopupWindow needs a background drawable before touches outside it or the back key can
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        View view = LayoutInflater.from(this).inflate(R.layout.pop_iv, null);
        iv =  (ImageView) view.findViewById(R.id.iv);
        // The back view inside the popup layout closes the preview.
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        // Full width and height plus focus make the preview cover the whole screen and take key
        // events, so the back key closes it.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);

        return popupWindow;
    }

    @Override
    protected Class getResponseClazz() {
        return CommentListResponse.class;
    }

    @Override
    protected MyRequestList getMyRequestList() {
        // A new request is built on each call and carries only the bound product id.
        CommentListRequest request = new CommentListRequest();
        request.setProductId(id);
        return request;
    }

    @Override
    public void widgetClick(View v) {
        // Only backView is bound with click enabled here, so any click that reaches this method
        // closes the screen.
        super.widgetClick(v);
        finish();
    }

    @Override
    protected MyDefaultAdapter getAdapter() {
        return new CAdapter();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_commentlist);
    }

    /**
     * Rows are recycled, so bindData clears both dynamic containers (replies and thumbnails)
     * before it fills them again.
     */
    private class CAdapter extends MyDefaultAdapter<CommentList, CAdapter.CHolder> {

        @Override
        public void bindData(CAdapter.CHolder viewHolder, final CommentList entity, int position) {
            viewHolder.cmtIcon.setBorderThickness(3);
            viewHolder.cmtIcon.setBorderInsideColor(getResources().getColor(R.color.title_yellow));
            ImageHttpTool.display(viewHolder.cmtIcon, entity.getHeadPath());
            // The avatar URL is stored as the tag so that CHolder.onClick can read it back;
            // cmtIcon is bound with click enabled, which routes its taps to the holder.
            viewHolder.cmtIcon.setTag(entity.getHeadPath());
            viewHolder.cmtName.setText(entity.getUserName());
            // createdAt is first parsed to a Date and then formatted for display.
            Date date = TimeChangeUtil.toDate(entity.getCreatedAt());
            viewHolder.cmtTime.setText(TimeChangeUtil.formatDate(date));
            viewHolder.snackbarCmt.setStar(entity.getProductCommentLevel());
            viewHolder.green_comm.setText(entity.getCommentContent());
            // Without this a recycled row would keep the reply views of the comment it showed
            // before.
            viewHolder.llcomt.removeAllViews();

            List<CommentList.CommentReplyListBean> replyList = entity.getCommentReplyList();

            // Each reply becomes a plain TextView with the commbac background, 20px padding, a
            // 50px inset on both sides and 30px below.
            for (CommentList.CommentReplyListBean bean : replyList) {
                TextView textView = new TextView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 10;
                params.leftMargin = 50;
                params.rightMargin = 50;
                params.bottomMargin = 30;
                textView.setPadding(20, 20, 20, 20);
                textView.setBackgroundResource(R.drawable.commbac);
                textView.setLayoutParams(params);
                textView.setText(bean.getContent());
                viewHolder.llcomt.addView(textView);
            }

            // The thumbnail strip is shown only for a non-empty image list and hidden (GONE)
            // otherwise.
            if (entity.getCommentImages() != null && entity.getCommentImages().size() > 0) {
                viewHolder.evaluateLlivs.removeAllViews();
                viewHolder.evaluateLlivs.setVisibility(View.VISIBLE);
                for (int i = 0; i < entity.getCommentImages().size(); i++) {
                    // Only the first three images get thumbnails; with five images, indexes 0, 1
                    // and 2 are drawn and 3 and 4 are skipped.
                    if (i < 3) {
                        ImageView imageView = new ImageView(activity);
                        // Thumbnails are 100dp squares with a 5dp gap on the right of all but the
                        // third (i == 2); at a density of 2 that is 200px squares with 10px gaps.
                        int dip2px = DensityUtils.dip2px(activity, 100);
                        int mg = DensityUtils.dip2px(activity, 5);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px, dip2px);
                        if (i != 2) {
                            params.setMargins(0, 0, mg, 0);
                        }
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(params);
                        Picasso.with(activity).load(entity.getCommentImages().get(i)).into(imageView);
                        viewHolder.evaluateLlivs.addView(imageView);
                        ArrayList<String> urls = new ArrayList<String>();
                        for (int j = 0; j < entity.getCommentImages().size(); j++) {
                            urls.add(entity.getCommentImages().get(j));
                        }
                        // The index stored as the tag is read back by the listener to pick which
                        // image URL to preview.
                        imageView.setTag(i);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int index = (Integer) view.getTag();
                                String path = entity.getCommentImages().get(index);
                                // Rebuilds the popup lazily in case it was never created; this
                                // also sets iv, which the load below writes into.
                                if (popupWindow == null) {
                                    popupWindow = initPopUpWinow();
                                }
                                // Closes any open preview before showing it again, centred over
                                // the activity's decor view.
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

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
            return R.layout.item_comment_list;
        }

        @Override
        public CAdapter.CHolder getViewHolder() {
            return new CHolder();
        }

        /**
         * Views are filled from item_comment_list by the framework; the holder is also the click
         * listener for cmtIcon.
         */
        protected class CHolder implements View.OnClickListener {
            @BindView(id = R.id.snackbar_cmt)
            ShowStarBar snackbarCmt;
            @BindView(id = R.id.evaluate_llivs)
            LinearLayout evaluateLlivs;
            @BindView(id = R.id.commtv)
            LinearLayout llcomt;
            @BindView(id = R.id.green_comm)
            TextView green_comm;
            @BindView(id = R.id.cmt_icon, click = true)
            RoundImageView cmtIcon;
            @BindView(id = R.id.cmt_name)
            TextView cmtName;
            @BindView(id = R.id.cmt_time)
            TextView cmtTime;


            @Override
            public void onClick(View view) {
                // The tag holds the avatar URL that bindData stored on cmtIcon.
                String path= (String) view.getTag();
                if (popupWindow == null) {
                    popupWindow = initPopUpWinow();
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                Picasso.with(activity).load(path).into(iv);
            }
        }
    }
}
