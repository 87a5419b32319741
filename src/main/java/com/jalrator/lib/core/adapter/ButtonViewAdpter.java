/*
 * Adapter over ButtonViewEntity items that reports no row as enabled, leaves click handling to
 * subclasses through buttonClickCallBack, and edits entries by their type.
 */
package com.jalrator.lib.core.adapter;

import com.jalrator.lib.core.entity.entity.ButtonViewEntity;

import java.util.List;

public abstract class ButtonViewAdpter extends MyBaseAdapter<ButtonViewEntity> {
    public static final int POSTION_KEY=0;
    public abstract void buttonClickCallBack( ButtonViewEntity entity);
    /**
     * Sets the marker on every entry of the given type but sends no notify, so the caller must
     * refresh the list to show it.
     */
    public  void refListMarker(int type,String marker){
        for(ButtonViewEntity entity:arrList){
            if(entity.getType()==type)entity.setMarker(marker);
        }
    }
    public ButtonViewAdpter(List<ButtonViewEntity> arrList) {
        super(arrList);
    }

    public ButtonViewAdpter() {
    }

    @Override
    public boolean isEnabled(int position) {
      // Returning false for each position makes the list treat no row as clickable or selectable,
      // so clicks have to come from views inside the rows.
      return false;
    }
    //根据type删除按钮,注意:不会删除重复的type
    public void removeButton(int type) {
        // The loop keeps overwriting index, so only the last matching entry is removed, and the
        // list is told.
        int index = -1;
        for (int i = 0; i < getCount(); i++) {
            if (getEntity(i).getType() == type) {
                index = i;
            }
        }
        if (index > -1) {
            arrList.remove(index);
            notifyDataSetChanged();
        }
    }
}
