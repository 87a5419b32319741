/*
 * Supplies getView with holder reuse: a new row inflates getItemResourceID(), binds its views into
 * a fresh getViewHolder() through AnnotateUtil.initBindView and keeps the holder as the view's
 * tag, while a recycled row takes its holder back from that tag; bindData then fills either one.
 */
package com.jalrator.lib.core.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.kymjs.kjframe.ui.AnnotateUtil;

/**
 * 默认样式
 */
public  abstract class MyDefaultAdapter<T ,V> extends MyRequestAdapter<T>{

    public MyDefaultAdapter(Activity activity) {
        super(activity);
    }
    public MyDefaultAdapter() {
        super();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T entity = getEntity(position);
        V viewHolder = null;
        if (convertView == null) {
            // 初始化布局
            viewHolder=getViewHolder();
            // attachToRoot is false because the list adds the returned row to parent itself.
            convertView = mInflater.inflate(getItemResourceID(), parent, false);
            AnnotateUtil.initBindView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            // The cast holds only if every convertView passed in was created by this getView.
            viewHolder=( V )convertView.getTag();
        }
        //填充数据
        bindData(viewHolder,entity,position);
        return convertView;
    }

    public abstract void bindData(V viewHolder, T entity, int position);

    public abstract int getItemResourceID();

    public abstract V getViewHolder();
}
