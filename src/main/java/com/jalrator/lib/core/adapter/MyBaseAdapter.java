/*
 * Generic BaseAdapter keeping its items in arrList and inflating with the given activity or,
 * failing that, the application context. changeList dispatches on a mode: create and update both
 * clear and refill, add appends. The single-argument changeList uses the stored state, which
 * subclasses such as MyRequestAdapter set while preparing a paged request, so setting the state
 * and then changing the list must happen in that order. Item ids are plain positions.
 */
package com.jalrator.lib.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.jalrator.lib.core.custom.CustomApplication;

import java.util.ArrayList;
import java.util.List;

public abstract  class MyBaseAdapter<T> extends BaseAdapter {
    public static final int CHANGE_STATE_CREATE = 1;
    public static final int CHANGE_STATE_UPDATE = 2;
    public static final int CHANGE_STATE_ADD = 3;
    protected List<T> arrList = new ArrayList<>();
    protected LayoutInflater mInflater;
    /**
     * Starts as create; read by changeList(List) and changed only through setState.
     */
    private int state=CHANGE_STATE_CREATE;
    public MyBaseAdapter( ) {
        mInflater = LayoutInflater.from(CustomApplication.context);
    }
    public MyBaseAdapter(Activity activity){
        if(activity!=null){ mInflater = LayoutInflater.from(activity);}
        else mInflater = LayoutInflater.from(CustomApplication.context);
    }
    public MyBaseAdapter(List<T> arrList) {
        // this() sets mInflater before addList runs, since addList already notifies the list.
        this();
        addList(arrList);
    }
    /**
     * 修改list采用默认状态
     * @param arrList
     */
    public void changeList(List<T> arrList) {
        changeList(arrList,state);
    }
    /**
     * 根据change修改list
     * @param arrList
     * @param change
     */
    public void changeList(List<T> arrList,int change) {
        // A change value other than the three constants does nothing and sends no notify.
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
        // A null list adds nothing, yet the list is still notified.
        if(arrList!=null){
            this.arrList.addAll(arrList);
        }
        notifyDataSetChanged();
    }
    //移除指定位置的对象
    public void removeItem(int position) throws Exception {
        // Only the upper bound is checked here; a negative position reaches arrList.remove, which
        // throws IndexOutOfBoundsException instead.
        if(position>=arrList.size())throw new Exception("索引越界异常！");
        arrList.remove(position);
        notifyDataSetChanged();
    }
    /**
     * 移除所有对象
     */
    public void removeAll() {
        if (arrList.size() > 0) {
            arrList.clear();
        }
        notifyDataSetChanged();
    }
    /**
     *  增加列表项首部
     * @param arrList
     */
    public void addListFirstIndex(List<T> arrList){
        if(arrList!=null){
            this.arrList.addAll(0, arrList);
        }
        notifyDataSetChanged();;
    }
    /**
     * 清除列表
     */
    public void clearList() {
            // Unlike removeAll this sends no notify, so a caller must notify or refill before the
            // list draws again.
            arrList.clear();
    }
    public List<T> getList() {
        // Returns the live list, so changes made through it skip notifyDataSetChanged.
        return arrList;
    }

    @Override
    public int getCount() {
        return arrList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrList.get(position);
    }
    /**
     * Unchecked cast; it holds because items only enter arrList as T.
     */
    public T getEntity(int position){ return ( T) getItem(position);}

    public T getLastEntity(){
        return  getCount()>0?getEntity(getCount()-1):null;
    }
    public T getFirstEntity(){return  getCount()>0?getEntity(0):null;}
    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
