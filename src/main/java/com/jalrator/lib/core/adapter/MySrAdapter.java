/*
 * RecyclerView counterpart of MyBaseAdapter with the same arrList, inflater, mode constants and
 * changeList dispatch, where create and update both replace the items and add appends them. The
 * single-argument changeList uses the stored state set by subclasses such as MySgrAdapter. Each
 * change calls notifyDataSetChanged rather than range notifications, and item ids are positions.
 */
package com.jalrator.lib.core.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.jalrator.lib.core.custom.CustomApplication;

import java.util.ArrayList;
import java.util.List;

/****
 * recycleView专用适配器
 * @param <T>
 */
public abstract class MySrAdapter<T ,M extends RecyclerView.ViewHolder>  extends RecyclerView.Adapter<M> {
    public static final int CHANGE_STATE_CREATE = 1;
    public static final int CHANGE_STATE_UPDATE = 2;
    public static final int CHANGE_STATE_ADD = 3;
    protected List<T> arrList = new ArrayList<>();
    protected LayoutInflater mInflater;
    /**
     * Starts as create; read by changeList(List) and set only through setState.
     */
    private int state=CHANGE_STATE_CREATE;
    public MySrAdapter( ) {
        mInflater = LayoutInflater.from(CustomApplication.context);
    }
    public MySrAdapter(Activity activity){
        if(activity!=null){mInflater = LayoutInflater.from(activity);}
        else mInflater = LayoutInflater.from(CustomApplication.context);
    }
    public MySrAdapter(List<T> arrList) {
        this();
        // this() sets mInflater before addList notifies.
        addList(arrList);
    }
    /**
     * 修改list采用默认状态
     * @param arrList
     */
    public void changeList(List<T> arrList) {
        changeList(arrList,state);
    };
    /**
     * 根据change修改list
     * @param arrList
     * @param change
     */
    public void changeList(List<T> arrList,int change) {
        // A value other than the three constants changes nothing and sends no notify.
        switch (change){
            case CHANGE_STATE_CREATE:createList(arrList);
                break;
            case CHANGE_STATE_UPDATE:createList(arrList);
                break;
            case CHANGE_STATE_ADD:addList(arrList);
                break;
        }
    }
    /**
     * 清空后重新设置列表
     * @param arrList
     */
    public void createList(List<T> arrList) {
        this.arrList.clear();
        addList(arrList);
    }
    /**
     * 增加列表项
     * @param arrList
     */
    public void addList(List<T> arrList) {
        // A null list adds nothing but still triggers a full notify.
        if(arrList!=null){
            this.arrList.addAll(arrList);
        }
        notifyDataSetChanged();
    };
    /**
     *  增加列表项首部
     * @param arrList
     */
    public void addListFirstIndex(List<T> arrList){
        if(arrList!=null){
            this.arrList.addAll(0, arrList);
        }
        notifyDataSetChanged();;
    };
    /**
     * 清除列表
     */
    public void clearList(){
        // Sends no notify, unlike every other method that changes the list.
        arrList.clear();
    };
    public List<T> getList() {
        // Returns the live list; changes made through it skip any notify.
        return arrList;
    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }

    public T getItem(int position) {
        return arrList.get(position);
    }
    public T getEntity(int position){ return getItem(position);};

    public T getLastEntity(){
        return  getItemCount()>0? getItem(getItemCount()-1):null;
    }
    public T getFirstEntity(){return  getItemCount()>0? getItem(0):null;}
    @Override
    public long getItemId(int position) {
        // Ids are positions; RecyclerView only treats them as stable once setHasStableIds(true) is
        // called.
        return position;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
