/*
 * Sets activity_comment as the root view and binds a title, menu and back view, a text input and a
 * submit text by id; no listeners, input handling or requests are set up in this class.
 */
package com.evrinex.liligou.liligou.ui.home;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 *商品评价
 */
public class CommentActivity extends CoreActivity{

    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    ImageView menuView;
    @BindView(id = R.id.backView)
    ImageView backView;
    @BindView(id = R.id.introduct_comment)
    EditText introductComment;
    @BindView(id = R.id.comment_tijiao)
    TextView commentTijiao;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);

    }
}
