/*
 * Shows the signed-in user's saved products as a list built by CoreUserListActivity from the
 * request, response class and adapter that this class supplies. Tapping a row opens
 * ShopDetileActivity for that product with request code 4, and coming back re-runs query() so the
 * list reflects any changes made there. A long press asks for confirmation, then delete(position)
 * sends a CLDeleteRequest. On success the row is dropped locally, or the whole list is re-queried
 * when it was the last row. CAdapter renders each MyCollection, choosing between a discounted
 * price shown next to a struck-through original and the plain price.
 */
package com.evrinex.liligou.liligou.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.MyCollection;
import com.evrinex.liligou.liligou.bean.request.CLDeleteRequest;
import com.evrinex.liligou.liligou.bean.request.MyCollectionRequest;
import com.evrinex.liligou.liligou.bean.request.MyRequestList;
import com.evrinex.liligou.liligou.bean.response.MyCollectionResponse;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.CoreUserListActivity;
import com.evrinex.liligou.liligou.ui.home.ShopDetileActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.utils.ImageHttpTool;

public class CollectActivity extends CoreUserListActivity {

    @BindView(id = R.id.menuView, click = true)
    TextView menuView;
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.backView, click = true)
    TextView backView;

    @Override
    protected void LoginedInitWidget() {
        super.LoginedInitWidget();
        menuView.setVisibility(View.VISIBLE);
        titileView.setText("收藏");
        backView.setText("返回");
        query();
        // The position is captured when the dialog opens; delete() later looks it up against the
        // adapter's list as it is at that moment.
        pullableListView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, final View view,  final int position, long id) {
                    // The deletion is wired to the dialog's dismiss() callback. cancel() is left
                    // empty, so declining keeps the item.
                    DialogTool.showChooseDialog(activity, "确定删除此收藏吗？", new DialogInterface() {
                        @Override
                        public void cancel() {
                        }
                        @Override
                        public void dismiss() {
                            delete(position);
                        }
                    });
                    // Returning true consumes the long press, so it does not also fire the
                    // item-click handler that opens the detail page.
                    return true;
                }
            });

        pullableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyCollection entity = (MyCollection)adapter.getEntity(position);
                // Passes the product id together with request code 4, which onActivityResult
                // matches to refresh the list.
                activity.showActivityForResult(ShopDetileActivity.class, entity.getId(), 4);
            }
        });
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_collectoin);
    }

    @Override
    protected Class getResponseClazz() {
        return MyCollectionResponse.class;
    }

    @Override
    protected MyRequestList getMyRequestList() {
        return new MyCollectionRequest();
    }


    @Override
    protected MyDefaultAdapter getAdapter() {
        return new CAdapter();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes whatever the resultCode is, so even a plain back press from the detail page
        // reloads the collection.
        if(requestCode == 4){
            query();
        }
    }

    private class CAdapter extends MyDefaultAdapter<MyCollection, CLHolder> {

        @Override
        public void bindData(CLHolder viewHolder, MyCollection entity, int position) {
            // Hidden first so a recycled row that showed a discount does not keep its old price
            // when bound to an item without one.
            viewHolder.oldprice.setVisibility(View.GONE);
            ImageHttpTool.display(viewHolder.picGreens, entity.getMainImgIdPath());
            viewHolder.greensName.setText(entity.getProductName());
            viewHolder.greensIntroducts.setText(entity.getProductDesc());
            viewHolder.salesVolume.setText(entity.getProductSoldCount() + "");
            // For a discounted item the original price is struck through and the discount price
            // becomes the selling price. For example, price 20 and discount 15 show "20 " crossed
            // out and "15".
            if (entity.isDiscountType()) {
                viewHolder.oldprice.setVisibility(View.VISIBLE);
                viewHolder.oldprice.setText(entity.getProductPrice() + " ");
                viewHolder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.sale.setText(entity.getDiscountPrice() + "");
            } else {
                viewHolder.oldprice.setVisibility(View.GONE);
                viewHolder.sale.setText(entity.getProductPrice() + "");
            }
        }

        @Override
        public int getItemResourceID() {
            return R.layout.item_collect;
        }

        @Override
        public CLHolder getViewHolder() {
            return new CLHolder();
        }
    }

    private boolean isDelete = false;
    /**
     * Created on the first delete and reused; each call overwrites its product ids with the single
     * id being removed.
     */
    private CLDeleteRequest clDeleteRequest;


    /**
     * 删除商品
     *
     * @param position
     */
    private void delete(final int position) {
        MyCollection entity = (MyCollection)adapter.getEntity(position);
        if (clDeleteRequest == null)
            clDeleteRequest = new CLDeleteRequest();
        // Sends the id as a string, one product per request.
        clDeleteRequest.setProductIds(entity.getId() + "");
        final GeneralRemote generalRemote = new GeneralRemote();
        generalRemote.queryForLoading(clDeleteRequest, GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    try {
                        // When the deleted row was the only one, the list is reloaded from the
                        // server. Otherwise only that position is removed and the adapter is
                        // notified, which avoids a reload.
                        if(adapter.getList().size()==1) {
                            query();
                        } else{
                            adapter.removeItem(position);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.showToast(response.getResultMsg());
                }
            }
        });
    }

    /**
     * Row views of item_collect, bound by id through BindView annotations and filled by
     * CAdapter.bindData.
     */
    private class CLHolder {

        @BindView(id = R.id.card_view)
        CardView cardView;
        @BindView(id = R.id.pic_greens)
        ImageView picGreens;
        @BindView(id = R.id.greens_name)
        TextView greensName;
        @BindView(id = R.id.greens_introducts)
        TextView greensIntroducts;
        @BindView(id = R.id.sales_volume)
        TextView salesVolume;
        @BindView(id = R.id.sale)
        TextView sale;
        @BindView(id = R.id.oldprice)
        TextView oldprice;
    }

}
