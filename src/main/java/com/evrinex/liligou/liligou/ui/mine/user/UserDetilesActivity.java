/*
 * Profile editing screen. It loads the user's profile from the server into the labels and into
 * fields that hold the pending edits. Nickname, sex, birthday and avatar are edited through the
 * nickname screen, the two popups and the photo dialog with its square uCrop step, and each change
 * only updates local state. Leaving by the back view or the back key sends all pending values in a
 * single EditUserInfoRequest and closes the page only once the server reports success.
 */
package com.evrinex.liligou.liligou.ui.mine.user;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.UserInfo;
import com.evrinex.liligou.liligou.bean.request.EditUserInfoRequest;
import com.evrinex.liligou.liligou.bean.request.GetUserInfoRequest;
import com.evrinex.liligou.liligou.bean.response.UserInfoResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.common.utils.ImageSelectTool;
import com.evrinex.liligou.liligou.common.weight.PhotoSelectDialog;
import com.evrinex.liligou.liligou.common.weight.PicassoRoundTransfrom;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class UserDetilesActivity extends CoreUserActivity implements PhotoSelectDialog.CropResultListener{
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.backView, click = true)
    TextView backView;
    @BindView(id = R.id.menuView)
    TextView menuView;
    @BindView(click = true, id = R.id.user_nickname)
    TextView userNickname;
    @BindView(id = R.id.userlinearlayout)
    LinearLayout linearlayout;
    @BindView(click = true, id = R.id.usericon)
    ImageView usericon;
    @BindView(id = R.id.textView)
    TextView textView;
    @BindView(click = true, id = R.id.user_sex)
    TextView userSex;
    @BindView(click = true, id = R.id.user_age)
    TextView userAge;
    private SelectSexPopuWindow selectSexPopuWindow;
    private DataPopuWindow dataPopuWindow;
    @BindView(id = R.id.user_name)
    TextView userName;
    /**
     * sex, birthday and nickname keep the pending values that leaveThisPage sends; they start from
     * the loaded profile and are replaced by each edit.
     */
    private String sex;
    private String birthday;
    private GetUserInfoRequest userInfoRequest;
    private String nickname;
    private EditUserInfoRequest editUserRequest;
    /**
     * Stays -1 until the profile loads. While it is -1, leaveThisPage sends nothing and closes the
     * page.
     */
    private int id=-1;
    private PhotoSelectDialog dialog;
    /**
     * The cropped avatar's output Uri; once it is set, leaveThisPage converts it into the upload
     * file.
     */
    private Uri uri;
    private Object pic;
    private ImageSelectTool imageSelectTool;
    private int index;
    private File file;

    @Override
    protected void LoginedInitWidget() {
        // Passing this as the listener routes the nan, nv and baomi taps into widgetClick below.
        selectSexPopuWindow = new SelectSexPopuWindow(activity, this);
        dataPopuWindow = new DataPopuWindow(activity);
        dataPopuWindow.setOnListener(new DataPopuWindow.OnCheckDataListener() {
            @Override
            public void OnCheckChange(String y, String m, String d) {
                // Turns the popup's labels into a date string before storing it, for example
                // "1940年","3月","15日" becomes "1940-3-15".
                changeBirth(subString(y, m, d));
            }
        });
        backView.setText("返回");
        titileView.setText("个人中心");
        dialog=new PhotoSelectDialog(this);
        dialog.setCropResultListener(this);
        // The profile request is sent on every widget init; its callback fills the labels and sets
        // id.
        getUserInfo();
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_detiles);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backView:
                leaveThisPage();
                break;
            case R.id.usericon:
               dialog.show();
               break;
            case R.id.user_nickname:
                if (userNickname.getText() != null) {
                    // Sends the current label text as the starting value; the edited nickname
                    // comes back through onActivityResult.
                    activity.showActivityForResult(ChangeNikeNameActivity.class, userNickname.getText().toString().trim());
                }
                break;
            case R.id.user_sex:
                if (selectSexPopuWindow != null) {
                    // Shown anchored to the bottom of the window's decor view.
                    selectSexPopuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.user_age:
                if (dataPopuWindow != null) {
                    dataPopuWindow.showAtLocation(linearlayout, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.nan:
                // The displayed label itself is the value stored in sex and later sent to the
                // server.
                userSex.setText("男");
                sex = "男";
                selectSexPopuWindow.dismiss();
                break;
            case R.id.nv:
                userSex.setText("女");
                sex = "女";
                selectSexPopuWindow.dismiss();
                break;
            case R.id.baomi:
                userSex.setText("保密");
                sex = "保密";
                selectSexPopuWindow.dismiss();
                break;
        }
    }

    public void getUserInfo() {
        if (userInfoRequest == null) {
            userInfoRequest = new GetUserInfoRequest();
        }
        // Uses a new GeneralRemote instance, whereas the save in upUserInfo goes through the
        // inherited remote.
        GeneralRemote generalRemote = new GeneralRemote();
        generalRemote.query(userInfoRequest, UserInfoResponse.class, new IApiHttpCallBack<UserInfoResponse>() {
            @Override
            public void callback(UserInfoResponse userInfoResponse) {
                if (GeneralResponse.isSuccess(userInfoResponse)) {
                    UserInfo userInfo = userInfoResponse.getData();
                    initUser(userInfo);
                } else {
                    // A failure whose message is "暂无数据" is dropped without a toast, and any other
                    // failure message is shown. In both cases id stays -1.
                    if (!userInfoResponse.getResultMsg().equals("暂无数据")) {
                        activity.showToast(userInfoResponse.getResultMsg());
                    }
                }
            }
        });
    }

    /**
     * Fills each label and its matching pending field from the server data. Setting id here is
     * what lets leaveThisPage save instead of just closing.
     */
    private void initUser(UserInfo userInfo) {
        Picasso.with(activity).load(userInfo.getHeadImgPath()).into(usericon);
        nickname = userInfo.getNickName();
        userNickname.setText(nickname);
        userName.setText(userInfo.getUserName());
        sex = userInfo.getSex();
        userSex.setText(sex);
        birthday = userInfo.getBirthday();
        userAge.setText(birthday);
        id=userInfo.getId();
    }

    /**
     * Strips the last character of each label and joins them with dashes, without zero padding, so
     * "1990年","1月","5日" becomes "1990-1-5".
     */
    private String subString(String y, String m, String d) {
        return y.substring(0, y.length() - 1)
                + "-" + m.substring(0, m.length() - 1)
                + "-" + d.substring(0, d.length() - 1);
    }

    private void changeBirth(String s) {
        userAge.setText(s);
        birthday = s;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nickname result is checked first; any other result is passed to the photo dialog,
        // which handles camera and gallery returns.
        if (requestCode == DEFAULT_REQ_CODE && resultCode == RESULT_OK) {
            nickname = data.getStringExtra("nickname");
            userNickname.setText(nickname);
        }else if (dialog!=null){
            dialog.doPhoto(requestCode,data);
        }
        // Checked separately from the branch above, so a crop result also reaches doPhoto. The
        // stored uri is then shown as a round avatar and uploaded when the page is left.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            uri=UCrop.getOutput(data);
            Picasso.with(activity).load(uri).placeholder(R.mipmap.user_de).error(R.mipmap.user_de)
                    .transform(new PicassoRoundTransfrom())
                    .fit().into(usericon);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        }
    }

    @Override
    public void cropResult(Uri uri) {//立即裁剪
        // Called by the photo dialog with the picked image. It opens uCrop with a 1:1 ratio and
        // writes the output into the cache directory, using a file name built from the current
        // Date text followed by "corp.jpg".
        UCrop.Options options=new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setHideBottomControls(true);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.checkButton));
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(),new Date()+"corp.jpg")))
                .withAspectRatio(1,1)
                .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight)
                .withOptions(options)
                .start(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves first; the page closes once the save succeeds.
        if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            leaveThisPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Until the profile has loaded there is nothing to update, so the page simply closes.
     */
    private void leaveThisPage() {
        if (id!=-1) {
            if (editUserRequest == null) {
                editUserRequest = new EditUserInfoRequest();
            }
            try {
                if (uri!=null) {
                   // A content Uri and a file Uri go to SampleBitmap with different arguments.
                   // When no new avatar was cropped, file keeps its earlier value, which is null
                   // until a crop has been saved once.
                   if (uri.toString().startsWith("content")) {
                       file = dialog.SampleBitmap(uri, true, uri, activity);
                    } else {
                       file = dialog.SampleBitmap(uri, false, null, activity);
                    }
                }
                editUserRequest.setFile(file);
                editUserRequest.setNickName(nickname);
                editUserRequest.setSex(sex);
                editUserRequest.setId(id);
                editUserRequest.setBirthday(this.birthday);
                upUserInfo(editUserRequest);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    private void upUserInfo(EditUserInfoRequest editUserRequest) {
        remote.query(editUserRequest, GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse response) {
                // The page closes only on success; otherwise the server message is shown and the
                // user stays on the page to retry.
                if (GeneralResponse.isSuccess(response)){
                    finish();
                }else{
                    activity.showToast(response.getResultMsg());
                }
            }
        });
    }
}
