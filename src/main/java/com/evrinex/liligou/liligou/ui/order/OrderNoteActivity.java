/*
 * Edits an order note and returns it to the caller. The note starts from the "default-data" extra
 * and is updated on every edit through afterTextChanged. Submit puts it under "note" in the
 * launching intent and returns RESULT_OK, while back finishes without setting a result.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class OrderNoteActivity extends CoreActivity implements TextWatcher {

    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.backView, click = true)
    TextView backView;
    @BindView(id = R.id.submit, click = true)
    Button submit;
    /**
     * Holds the current note. It starts from the extra and is replaced on each edit, so submit
     * returns whatever was last typed.
     */
    @BindData(key = "default-data")
    private String note;
    @BindView(id = R.id.note)
    EditText noteEdit;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_ordernote);
    }

    @Override
    public void initData() {
        super.initData();
        titileView.setText("用户备注");
        if (note != null) {
            noteEdit.setText(note);
            // Puts the cursor at the end of the prefilled text.
            noteEdit.setSelection(note.length());
            // A note passed in enables submit at once. With no note, submit stays disabled until
            // text is typed.
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    @Override
    public void initWidget() {
        noteEdit.addTextChangedListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.submit:
                Intent intent = getIntent();
                intent.putExtra("note", note);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    //输入框逻辑处理
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        note = s.toString();
        // Submit is enabled only for 1 to 100 characters, so clearing the field or typing a 101st
        // character disables it.
        boolean isEnable = note != null && note.length() >= 1 && note.length() <= 100;
        submit.setEnabled(isEnable);
    }
}
