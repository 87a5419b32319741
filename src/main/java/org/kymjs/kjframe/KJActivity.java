/*
 * Screen base that ties each instance's lifetime to the shared KJActivityStack and lets
 * AnnotateUtil fill annotated fields before any subclass hook runs. Subclasses must implement
 * setRootView, and the other hooks do nothing unless overridden. Clicks arrive because this class
 * is the View.OnClickListener that AnnotateUtil installs, and onClick only forwards to
 * widgetClick.
 */
package org.kymjs.kjframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.KJActivityStack;

/**
 * Base activity. onCreate runs, in this order: the activity joins KJActivityStack, setRootView,
 * binding of the @BindView and @BindData fields, initData, initWidget, registerBroadcast.
 * Clicks on views bound with click = true go to widgetClick.
 */
public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set to this at the start of onCreate, so it is null before then.
     */
    public Activity aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        KJActivityStack.create().addActivity(this);
        // Must come before binding, because the ids are looked up under the decor view; without a
        // content view every bound field would be null.
        setRootView();
        View root = getWindow().getDecorView();
        Bundle extras = getIntent().getExtras();
        // getDeclaredFields sees one class only, so the loop binds each class from the concrete
        // one up to, but not including, KJActivity. For B extends A extends KJActivity, B's fields
        // are bound, then A's.
        for (Class<?> clazz = getClass(); clazz != KJActivity.class; clazz = clazz.getSuperclass()) {
            AnnotateUtil.initBindView(this, clazz, root);
            // extras is null when the intent carries none, and initBindData then leaves every
            // field unchanged.
            AnnotateUtil.initBindData(this, clazz, extras);
        }
        initData();
        initWidget();
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        // Called first, mirroring registerBroadcast as the last step of onCreate.
        unRegisterBroadcast();
        KJActivityStack.create().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 设置布局，调用setContentView
     */
    public abstract void setRootView();

    /**
     * 初始化数据，在initWidget之前调用
     */
    public void initData() {
    }

    /**
     * 初始化控件
     */
    public void initWidget() {
    }

    /**
     * 点击事件回调
     */
    public void widgetClick(View v) {
    }

    public void registerBroadcast() {
    }

    public void unRegisterBroadcast() {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void showActivity(Activity aty, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(aty, cls);
        aty.startActivity(intent);
    }

    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
        Intent intent = new Intent();
        intent.putExtras(extras);
        intent.setClass(aty, cls);
        aty.startActivity(intent);
    }

    /**
     * 跳转到cls并关闭aty
     */
    public void skipActivity(Activity aty, Class<?> cls) {
        // The target is started before aty finishes, and aty may be an activity other than this
        // one.
        showActivity(aty, cls);
        aty.finish();
    }
}
