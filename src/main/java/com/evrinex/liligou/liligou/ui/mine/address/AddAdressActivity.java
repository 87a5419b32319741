/*
 * Form for creating or editing one delivery address. LoginedInitWidget looks at the entity bound
 * from the "default-data" extra and picks the mode. A present entity pre-fills the fields, sets
 * type to 0 and shows a delete menu. A missing one sets type to 1 for a new address. The location
 * text and coordinates come back from the map screen through onActivityResult, and updateAddress
 * validates every field before posting to the add or edit endpoint that type selects. The back key
 * and the back view both go through a confirm dialog before the screen finishes.
 */
package com.evrinex.liligou.liligou.ui.mine.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.MyAddress;
import com.evrinex.liligou.liligou.bean.request.AddAddressRequest;
import com.evrinex.liligou.liligou.bean.request.DeleteAddressRequest;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DataValidatorUtils;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.widget.ScleanEdit;

public class AddAdressActivity extends CoreUserActivity {

    @BindView(id = R.id.addaddress_activity_sedittext_name)
    ScleanEdit name;
    @BindView(id = R.id.addaddress_activity_sedittext_number)
    ScleanEdit number;
    @BindView(id = R.id.addaddress_activity_sedittext_postnum)
    ScleanEdit addressDetile;
    @BindView(id = R.id.tv_address)
    TextView tv_address;
    @BindView(id = R.id.addaddress_activity_lineraryout_root)
    LinearLayout linearLayout;
    @BindView(click = true, id = R.id.addaddress_activity_btn_yes)
    Button yes;
    @BindView(click = true, id = R.id.backView)
    TextView backView;
    @BindView(click = true,id = R.id.set_weizi)
    LinearLayout setWeizi;

    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(click = true, id = R.id.menuView)
    TextView menuView;

    /**
     * Filled from the launching extras under "default-data"; AddressActivity passes null for a new
     * address and the tapped address for an edit.
     */
    @BindData(key = "default-data")
    MyAddress entity;

    private String userName;
    private String phone;
    /**
     * Mode flag set in LoginedInitWidget: 1 means create and 0 means edit, and it decides which
     * endpoint updateAddress posts to.
     */
    private int type = -1;

    /**
     * Coordinates come from the entity when editing, or from the map screen's result; they stay
     * 0.0 if neither supplies them.
     */
    private double lat;
    private double lng;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_addaddress);
    }

    @Override
    protected void LoginedInitWidget() {
        if (entity != null) {
            type = 0;
            name.setText(entity.getUserName());
            number.setText(entity.getPhone());
            tv_address.setText(entity.getAddress());
            menuView.setVisibility(View.VISIBLE);
            menuView.setText("删除");
            addressDetile.setText(entity.getRemark());
            titileView.setText("编辑收货地址");
            lng = entity.getLng();
            lat = entity.getLat();
        } else {
            menuView.setVisibility(View.GONE);
            type = 1;
            titileView.setText("新增收货地址");
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backView:
                back();
                break;
            case R.id.menuView:
                // Deletion runs only from the dialog's dismiss callback; cancel does nothing, so
                // the address stays.
                DialogTool.showChooseDialog(activity, "确认删除收货地址", new DialogInterface() {
                    @Override
                    public void dismiss() {
                        deleteAddress();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.set_weizi:
                // The picked place comes back through onActivityResult, which fills tv_address,
                // lat and lng.
                activity.showActivityForResult(GaodeMapActivity.class);
                break;
            case R.id.addaddress_activity_btn_yes:
                updateAddress();
                break;

        }
    }

    /**
     * Returning true for the back key stops the system from finishing at once, so the confirm
     * dialog in back() decides whether to leave.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    private void back(){
        DialogTool.showChooseDialog(activity, "是否离开此页面", new DialogInterface() {
            @Override
            public void dismiss() {
                finish();
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void deleteAddress() {
        DeleteAddressRequest deleteAddressRequest = new DeleteAddressRequest();
        // entity is non-null here because the delete menu is only made visible in edit mode.
        deleteAddressRequest.setId(entity.getId());
        remote.queryForLoading(deleteAddressRequest, GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse content) {
                if (GeneralResponse.isSuccess(content)) {
                    activity.finish();
                } else {
                    activity.showToast(content.getResultMsg());
                }
            }
        });
    }

    /**
     * Checks run in order and the first failure shows its message and stops, so nothing is sent
     * until every field passes.
     */
    private void updateAddress() {
        userName = name.getText().toString();
        phone = number.getText().toString();
        String address = tv_address.getText().toString().trim();
        String addressDetile =this.addressDetile.getText().toString();


        if (StringUtils.isBlank(userName)) {
            showDialogError("收货人不能为空！");
        } else if (userName.length() < 1 || userName.length() >= 10) {
            showDialogError("请输入真实姓名！");
        } else if (StringUtils.isBlank(phone)) {
            showDialogError("手机号不能为空！");
        } else if (!DataValidatorUtils.isMobile(phone)) {
            showDialogError("请输入正确的手机号码!");
        } else if (StringUtils.isBlank(address)) {
            showDialogError("所在地不能为空！");
        } else if (StringUtils.isBlank(addressDetile)) {
            showDialogError("门牌号不能为空！");
        } else {
            AddAddressRequest request = new AddAddressRequest();
            request.setAddress(address);
            request.setPhone(phone);
            request.setUserName(userName);
            // Coordinates are sent as strings, e.g. 0.0 becomes "0.0" when no location was picked.
            request.setLat(lat+"");
            request.setLng(lng+"");
            request.setRemark(addressDetile);

            // Create and edit share one request; edit also sends the stored id so the server
            // updates that record.
            if (type == 1){
                request.setServerUrl("https://api.shop.example/api/user/address/addSingelAddress.do");
            }else if (type == 0){
                request.setId(entity.getId());
                request.setServerUrl("https://api.shop.example/api/user/address/editSingelAddress.do");
            }

            remote.queryForLoading(request,GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
                @Override
                public void callback(GeneralResponse content) {
                    if (GeneralResponse.isSuccess(content)) {
                        // RESULT_OK is set only when the caller launched the form with "ischoose",
                        // so such a caller can tell that an address was saved.
                        if (getIntent().getBooleanExtra("ischoose", false)){
                            setResult(RESULT_OK);
                        }
                        activity.finish();
                    } else {
                        activity.showToast(content.getResultMsg());
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map screen may return without data, e.g. when the user backs out, so the fields keep
        // their values.
        if (data== null){
            return;
        }
        // The map result carries "address", "lat" and "lng" extras; all three replace the current
        // location together.
        if (requestCode==DEFAULT_REQ_CODE&&resultCode==RESULT_OK){
            Bundle extras = data.getExtras();
            String address = extras.getString("address");
            lat = extras.getDouble("lat");
            lng = extras.getDouble("lng");
            tv_address.setText(address);
        }
    }
}
