/*
 * Fragment counterpart of KJActivity, without stack tracking or Bundle binding. Subclasses return
 * their layout from inflaterView, and @BindView fields are looked up under that returned view, not
 * under the activity's window.
 */
package org.kymjs.kjframe.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: onCreateView inflates the layout, binds the @BindView fields, then calls
 * initData and initWidget. Clicks on views bound with click = true go to widgetClick.
 */
public abstract class KJFragment extends Fragment implements View.OnClickListener {

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bindings search this root, so it must not be null when the class declares @BindView
        // fields.
        View root = inflaterView(inflater, container, savedInstanceState);
        // Each class, from the concrete one up to but not including KJFragment, binds its own
        // declared fields.
        for (Class<?> clazz = getClass(); clazz != KJFragment.class; clazz = clazz.getSuperclass()) {
            AnnotateUtil.initBindView(this, clazz, root);
        }
        initData();
        // root is passed because getView() stays null until onCreateView returns.
        initWidget(root);
        return root;
    }

    /**
     * 初始化数据，在initWidget之前调用
     */
    protected void initData() {
    }

    /**
     * 初始化控件
     */
    protected void initWidget(View parentView) {
    }

    /**
     * 点击事件回调
     */
    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
