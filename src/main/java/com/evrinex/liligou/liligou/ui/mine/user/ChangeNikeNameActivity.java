/*
 * Screen for editing the nickname: it prefills the input with the nickname it was handed, checks
 * the trimmed entry when the menu button is tapped, and returns a valid entry to the caller as the
 * "nickname" result extra. Back closes the screen without a result.
 */
package com.evrinex.liligou.liligou.ui.mine.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;
import com.jalrator.lib.util.DataValidatorUtils;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class ChangeNikeNameActivity extends CoreUserActivity {


    /**
     * Filled from the data the caller passes in; UserDetilesActivity sends the current nickname
     * text here.
     */
    @BindData(key = "default-data")
    String nickName;
    @BindView(id = R.id.backView, click = true)
    ImageView backView;
    @BindView(id = R.id.menuView, click = true)
    TextView menuView;
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.edit_name)
    EditText editName;

    @Override
    protected void LoginedInitWidget() {
        titileView.setText("修改昵称");
        menuView.setText("完成");
        // A null or empty incoming nickname leaves the input blank.
        if (nickName != null && !nickName.isEmpty()) {
            editName.setText(nickName);
            // Places the cursor after the last character so typing continues the existing name.
            editName.setSelection(nickName.length());
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_change_name);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.menuView:
                String s = editName.getText().toString().trim();
                // Length is checked after trimming, so "  ab  " counts as 2 characters and is
                // accepted, while an input of only spaces counts as 0 and shows the toast.
                if (s.length() > 0 && s.length() <= 20) {
                    // A false result from isConSpeCharacters is the rejected case here, so true
                    // means the name passes the character check.
                    if (!DataValidatorUtils.isConSpeCharacters(s)) {
                        activity.showDialogError("昵称不能包含特殊字符和空格!");
                    } else {
                        changeNicknName(s);
                    }
                } else {
                    activity.showToast("昵称在1-20字之间");
                }
                break;
        }
    }

    private void changeNicknName(String s) {
        Intent intent = new Intent();
        intent.putExtra("nickname", s);
        // RESULT_OK together with the "nickname" extra is what
        // UserDetilesActivity.onActivityResult reads before it updates its label.
        activity.setResult(RESULT_OK, intent);
        finish();
    }
}
