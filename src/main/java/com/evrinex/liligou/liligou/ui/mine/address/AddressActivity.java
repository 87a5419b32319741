/*
 * Lists the user's delivery addresses in three groups (a default address, company addresses and
 * personal addresses) read from one MultiAddress2 record. The screen doubles as a picker when
 * started with "ischoose". The list base class loads data using getMyRequestList, getResponseClazz
 * and getAdapter, and callback shows the empty view when all three groups are empty.
 * AddressAdapter draws the whole record as one row and fills two nested SListViews, each backed by
 * an ItAdapter. Each ItAdapter's type (1 company, 0 personal) controls whether addresses can be
 * edited and is sent when an address is set as default. In picker mode a tap returns the chosen
 * address through setResult. Otherwise the edit icons open AddAdressActivity and the default
 * marker calls setDefaultAddress, which reloads the list. onResume reloads too, so edits made in
 * the form appear on return.
 */
package com.evrinex.liligou.liligou.ui.mine.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.MultiAddress2;
import com.evrinex.liligou.liligou.bean.entity.MyAddress;
import com.evrinex.liligou.liligou.bean.request.AddressDefaultRequest;
import com.evrinex.liligou.liligou.bean.request.GetMyAddress;
import com.evrinex.liligou.liligou.bean.request.MyRequestList;
import com.evrinex.liligou.liligou.bean.response.AddressListReponse;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.ui.core.CoreUserListActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.entity.response.GeneralListResponse;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.widget.SListView;

public class AddressActivity extends CoreUserListActivity {

    @BindView(id = R.id.menuView)
    TextView menuView;

    @BindView(click = true, id = R.id.backView)
    TextView backView;

    @BindView(id = R.id.titileView)
    TextView titileView;

    @BindView(click = true, id = R.id.add_address)
    LinearLayout add_address;

    /**
     * True when opened to pick an address; it hides the edit and default controls and makes list
     * taps return a result.
     */
    private boolean ischoose;
    /**
     * Colours are read once here; hint colour marks out-of-range addresses and title colour marks
     * normal ones.
     */
    private int mHintcolor;
    private int mTitlecolor;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.add_address:
                editAddress(null);
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_address);
    }

    @Override
    public void LoginedInitWidget() {
        super.LoginedInitWidget();
        Intent intent = this.getIntent();
        // Pull gestures are disabled both ways; reloads come only from onResume and after a
        // default is set.
        pullableListView.setIsCanDown(false);
        pullableListView.setIsCanup(false);
        ischoose = intent.getBooleanExtra("ischoose", false);
        mHintcolor = getResources().getColor(R.color.edit_hint);
        mTitlecolor = getResources().getColor(R.color.text_666);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reload until the adapter exists, so query only runs once the list has been set
        // up.
        if (adapter!=null){
            query();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titileView.setText("地址");
    }

    /**
     * The response's data holds a single MultiAddress2 at index 0. The empty view shows only when
     * all three groups are empty, e.g. an empty company list, a null default and a null personal
     * list.
     */
    @Override
    public void callback(GeneralListResponse content) {
        super.callback(content);
        // The empty-view message is set on every callback, before success is checked.
        nodataa.setText("你还没有添加收货地址");
        if (GeneralResponse.isSuccess(content)) {
            boolean companyEmpty = false;
            boolean defaultEmpty = false;
            boolean singleEmpty = false;
            List<Object> data = content.getData();
            MultiAddress2 addre = (MultiAddress2) data.get(0);
            List<MyAddress> companyArrressList = addre.getCompanyArrressList();
            if (companyArrressList==null||companyArrressList.size()==0){
                companyEmpty = true;
            }
            MyAddress defalutAddress = addre.getDefalutAddress();
            if (defalutAddress==null){
                defaultEmpty=true;
            }

            List<MyAddress> singleArrressList = addre.getSingleArrressList();
            if (singleArrressList==null||singleArrressList.size()==0){
                singleEmpty = true;
            }

            if (companyEmpty&&defaultEmpty&&singleEmpty){
                no_data.setVisibility(View.VISIBLE);
            }else {
                no_data.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected Class getResponseClazz() {
        return AddressListReponse.class;
    }

    @Override
    protected MyRequestList getMyRequestList() {
        return new GetMyAddress();
    }

    @Override
    protected MyDefaultAdapter getAdapter() {
        return new AddressAdapter();
    }

    /**
     * Appends a one-space SpannableString whose only character is drawn as the out_of_size icon.
     * Bounds are set to the drawable's intrinsic size so the span has a size to draw with. Callers
     * clear the text first and append the address after, so the icon leads the line.
     */
    private void addImageSpan(TextView tvShowImage){

        SpannableString ss = new SpannableString(" ");

        Drawable drawable = getResources().getDrawable(R.mipmap.out_of_size);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        ImageSpan imgSpan = new ImageSpan(drawable,DynamicDrawableSpan.ALIGN_BASELINE);
        ss.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvShowImage.append(ss);
    }
    /**
     * A null entity opens the form in create mode and a non-null one in edit mode; the
     * "default-data" key matches the form's BindData key.
     */
    private void editAddress(final MyAddress entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("default-data", entity);
        showActivity(AddAdressActivity.class, bundle);
    }

    /**
     * type is the ItAdapter's group (0 personal, 1 company). On success the list is reloaded so
     * the new default moves into the default block.
     */
    private void setDefaultAddress(final int id, int type) {
        AddressDefaultRequest request = new AddressDefaultRequest();
        request.setId(id);
        request.setAddressType(type);
        remote.queryForLoading(request, GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse content) {
                if (GeneralResponse.isSuccess(content)) {
                    query();
                } else {
                    activity.showToast(content.getResultMsg());
                }
            }
        });
    }

    /**
     * Binds one MultiAddress2 per row: the default block at the top, then the company and personal
     * lists, each shown only when it has entries.
     */
    class AddressAdapter extends MyDefaultAdapter<MultiAddress2, AddressAdapter.ViewHolder> {
        @Override
        public void bindData(AddressAdapter.ViewHolder viewHolder, final MultiAddress2 entity, int position) {
            List<MyAddress> singleArrressList = entity.getSingleArrressList();
            List<MyAddress> companyArrressList = entity.getCompanyArrressList();
            final MyAddress defalutAddress = entity.getDefalutAddress();
            if (defalutAddress != null) {
                viewHolder.i_moren.setVisibility(View.VISIBLE);
                String name;
                // A company name, when present, is shown in place of the person's name.
                if (defalutAddress.getCompanyName()==null){
                    name = defalutAddress.getUserName();
                }else {
                    name = defalutAddress.getCompanyName();
                }
                viewHolder.adUserName.setText("收货人: " + name + " " + defalutAddress.getPhone());
                String flag = defalutAddress.getInOrOut();
                // "FALSE" marks an out-of-range address, which gets the icon prefix and hint
                // colour; any other value, null included, is drawn normally.
                if ("FALSE".equals(flag)){
                    viewHolder.adInfo.setText("");
                    addImageSpan(viewHolder.adInfo);
                    viewHolder.adInfo.append("  "+defalutAddress.getAddress());
                    viewHolder.adUserName.setTextColor(mHintcolor);
                    viewHolder.adInfo.setTextColor(mHintcolor);
                }else {
                    viewHolder.adInfo.setText("" + defalutAddress.getAddress());
                    viewHolder.adUserName.setTextColor(mTitlecolor);
                    viewHolder.adInfo.setTextColor(mTitlecolor);

                }
                // Only a default whose type is "singel_user" gets the editable icon.
                // setOnClickListener makes the view clickable again, so the type check inside the
                // listener is what keeps other defaults from opening the form.
                if ("singel_user".equals(defalutAddress.getType())) {
                    viewHolder.editAddress.setImageResource(R.mipmap.allow_edit);
                    viewHolder.editAddress.setClickable(true);
                } else {
                    viewHolder.editAddress.setImageResource(R.mipmap.unallow_edit);
                    viewHolder.editAddress.setClickable(false);
                }

                viewHolder.editAddress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("singel_user".equals(defalutAddress.getType())) {
                                    editAddress(defalutAddress);
                                }
                            }
                        }

                );
                // Picker mode hides the edit icon and the default controls of the default block.
                if (ischoose){
                    viewHolder.editAddress.setVisibility(View.GONE);
                    viewHolder.moren.setVisibility(View.GONE);
                }else {
                    viewHolder.editAddress.setVisibility(View.VISIBLE);
                    viewHolder.moren.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.i_moren.setVisibility(View.GONE);
            }


            if (companyArrressList != null && companyArrressList.size()>0) {
                viewHolder.addressType.setVisibility(View.VISIBLE);
                viewHolder.SListview.setVisibility(View.VISIBLE);
                viewHolder.addressType.setText("企业收货地址");

                // Company entries use ItAdapter type 1, which makes them non-editable and sends 1
                // as the address type when one is set as default.
                final ItAdapter itAdapter = new ItAdapter(1);
                itAdapter.setState(1);

                itAdapter.changeList(companyArrressList);
                viewHolder.SListview.setAdapter(itAdapter);
                viewHolder.SListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps do nothing outside picker mode. In picker mode an out-of-range
                        // entry only shows a toast. An in-range entry is tagged with address type
                        // 1, returned under "address" with RESULT_OK, and the screen finishes.
                        if (ischoose){
                            MyAddress item = (MyAddress) itAdapter.getEntity(position);
                            if ("FALSE".equals(item.getInOrOut())){
                                activity.showToast("超出范围");
                            }else {
                                Intent intent = new Intent();
                                item.setAddressType(1);
                                intent.putExtra("address",item);
                                activity.setResult(RESULT_OK,intent);
                                finish();
                            }
                        }
                    }
                });
            } else {
                viewHolder.addressType.setVisibility(View.GONE);
                viewHolder.SListview.setVisibility(View.GONE);
            }



            if (singleArrressList != null && singleArrressList.size()>0){
                viewHolder.addressType2.setVisibility(View.VISIBLE);
                viewHolder.SListview2.setVisibility(View.VISIBLE);

                viewHolder.addressType2.setText("个人收货地址");

                // Personal entries use ItAdapter type 0, so they can be edited and return address
                // type 0 when picked.
                final ItAdapter itAdapter = new ItAdapter(0);
                itAdapter.setState(1);

                itAdapter.changeList(singleArrressList);
                viewHolder.SListview2.setAdapter(itAdapter);
                viewHolder.SListview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same picker flow as the company list, but the chosen entry is tagged
                        // with address type 0.
                        if (ischoose){
                            MyAddress item = (MyAddress) itAdapter.getEntity(position);
                            if ("FALSE".equals(item.getInOrOut())){
                                activity.showToast("超出范围");
                            }else {
                                Intent intent = new Intent();
                                item.setAddressType(0);
                                intent.putExtra("address",item);
                                activity.setResult(RESULT_OK,intent);
                                finish();
                            }
                        }
                    }
                });
            }else {
                viewHolder.addressType2.setVisibility(View.GONE);
                viewHolder.SListview2.setVisibility(View.GONE);
            }



        }

        @Override
        public int getItemResourceID() {
            return R.layout.item_address_type;
        }

        @Override
        public AddressAdapter.ViewHolder getViewHolder() {
            return new ViewHolder();
        }

        class ViewHolder {

            @BindView(id = R.id.ad_user_name1)
            TextView adUserName;
            @BindView(id = R.id.edit_address1)
            ImageView editAddress;
            @BindView(id = R.id.add_detile)
            LinearLayout addDetile;
            @BindView(id = R.id.ad_info1)
            TextView adInfo;
            @BindView(id = R.id.address_type)
            TextView addressType;
            @BindView(id = R.id.S_listview)
            SListView SListview;
            @BindView(id = R.id.S_listview2)
            SListView SListview2;
            @BindView(id = R.id.i_moren)
            RelativeLayout i_moren;
            @BindView(id = R.id.ll_moren)
            LinearLayout moren;
            @BindView(id = R.id.address_type2)
            TextView addressType2;

        }
    }
    /**
     * Adapter for the nested lists; its type, fixed at construction, marks every entry in it as
     * personal (0) or company (1).
     */
    private class ItAdapter extends MyDefaultAdapter<MyAddress, ItHolder> {

        private int type;
        public ItAdapter(int type){
            this.type = type;
        }

        @Override
        public void bindData(ItHolder viewHolder, final MyAddress entity,int position) {
            String name;
            if (entity.getCompanyName()==null){
                name = entity.getUserName();
            }else {
                name = entity.getCompanyName();
            }
            viewHolder.adUserName.setText("收货人: " + name + " " + entity.getPhone());

            viewHolder.editAddress.setVisibility(View.VISIBLE);

            String flag = entity.getInOrOut();
            if ("FALSE".equals(flag)){
                viewHolder.adInfo.setText("");
                addImageSpan(viewHolder.adInfo);
                viewHolder.adInfo.append("  "+entity.getAddress());
                viewHolder.adUserName.setTextColor(mHintcolor);
                viewHolder.adInfo.setTextColor(mHintcolor);
            }else {
                viewHolder.adInfo.setText("" + entity.getAddress());
                viewHolder.adUserName.setTextColor(mTitlecolor);
                viewHolder.adInfo.setTextColor(mTitlecolor);

            }
            // The visibility set in this block is replaced by the ischoose block below; only the
            // icon image and clickability set here remain.
            if (type == 0){
                viewHolder.editAddress.setImageResource(R.mipmap.allow_edit);
                viewHolder.editAddress.setClickable(true);
            }else if (type == 1){
                viewHolder.editAddress.setImageResource(R.mipmap.unallow_edit);
                viewHolder.editAddress.setVisibility(View.INVISIBLE);
                viewHolder.editAddress.setClickable(false);
            }
            if (ischoose) {
                viewHolder.editAddress.setVisibility(View.GONE);
                viewHolder.moren.setVisibility(View.GONE);
            }else {
                viewHolder.editAddress.setVisibility(View.VISIBLE);
                viewHolder.moren.setVisibility(View.VISIBLE);
            }
            // Only personal entries (type 0) open the edit form; taps on company icons are
            // ignored.
            viewHolder.editAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (type == 0){
                                editAddress(entity);
                            }
                        }
                    }
            );

            viewHolder.moren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogTool.showChooseDialog(activity, "设置为默认收货地址", new DialogInterface() {
                        @Override
                        public void dismiss() {
                            // Only addresses marked "TRUE" can become the default; any other value
                            // shows a toast and sends no request.
                            if (entity.getInOrOut().equals("TRUE")){
                                setDefaultAddress(entity.getId(),type);
                            }else {
                                showToast("超出范围的收货地址不可以设为默认");
                            }

                        }

                        @Override
                        public void cancel() {

                        }
                    });

                }
            });
        }

        @Override
        public int getItemResourceID() {
            return R.layout.item_address_listview;
        }

        @Override
        public ItHolder getViewHolder() {
            return new ItHolder();
        }

    }

    /**
     * Holder for one nested-list row in item_address_listview; moren is the tap target for setting
     * the default address.
     */
    private class ItHolder {
        @BindView(id = R.id.ad_user_name)
        TextView adUserName;
        @BindView(id = R.id.edit_address)
        ImageView editAddress;
        @BindView(id = R.id.add_detile)
        LinearLayout addDetile;
        @BindView(id = R.id.ad_info)
        TextView adInfo;
        @BindView(id = R.id.moren)
        ImageView moren;
    }

}
