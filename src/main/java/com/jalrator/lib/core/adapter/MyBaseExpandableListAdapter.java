/*
 * Groups live in arrGroupList and their children in arrChildList, where index i of one always
 * belongs to index i of the other; every adding method changes both together. Incoming groups are
 * matched to stored ones by IGroupEntity.compare, and a match has its children merged into the
 * stored group rather than being added twice. changeList chooses create (clear and refill), update
 * (prepend) or add (append). Group and child ids are positions.
 */
package com.jalrator.lib.core.adapter;

import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.core.entity.request.IGroupEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseExpandableListAdapter<P extends IGroupEntity ,K> extends BaseExpandableListAdapter {
    public static final int CHANGE_STATE_CREATE = 1;
    public static final int CHANGE_STATE_UPDATE = 2;
    public static final int CHANGE_STATE_ADD = 3;
    protected List<P> arrGroupList = new ArrayList<>();
    /**
     * Parallel to arrGroupList: arrChildList.get(i) is the child list of arrGroupList.get(i).
     */
    protected List<List<K>> arrChildList = new ArrayList<>();
    protected LayoutInflater mInflater;

    public MyBaseExpandableListAdapter() {
        mInflater = LayoutInflater.from(CustomApplication.context);
    }

    /**
     * Here update prepends through addListFirstIndex instead of replacing, unlike the flat
     * adapters; other values do nothing.
     */
    public void changeList(List<P> arrGroupList, List<List<K>> arrChildList, int change) {
        switch (change) {
            case CHANGE_STATE_CREATE:
                createList(arrGroupList, arrChildList);
                break;
            case CHANGE_STATE_UPDATE:
                addListFirstIndex(arrGroupList, arrChildList);
                break;
            case CHANGE_STATE_ADD:
                addList(arrGroupList, arrChildList);
                break;
        }
    }

    public void createList(List<P> arrGroupList, List<List<K>> arrChildList) {
        // clearList sends no notify, and addList notifies only when it added something, so the
        // clearing is told here; a null or empty input leaves an empty list.
        clearList();
        notifyDataSetChanged();
        addList(arrGroupList, arrChildList);
    }

    /**
     * 追加分组，已存在的分组合并子项
     */
    public void addList(List<P> arrGroupList, List<List<K>> arrChildList) {
        // The caller's child lists must line up with its groups, as entry i is read for group i.
        // Example: stored [A], incoming [A, B] with [[a1], [b1]]; A matches index 0 and a1 is
        // appended to A's children, B is appended with [b1]. A repeated group inside one call is
        // added the first time and merged the second. A new group's child list object itself is
        // stored, so later merges into that group also change the caller's list.
        boolean isChanged = false;
        if (arrGroupList != null) {
            for (int i = 0; i < arrGroupList.size(); i++) {
                int index = contains(arrGroupList.get(i));
                if (index > -1) {
                    this.arrChildList.get(index).addAll(arrChildList.get(i));
                    isChanged = true;
                } else {
                    this.arrGroupList.add(arrGroupList.get(i));
                    this.arrChildList.add(arrChildList.get(i));
                    isChanged = true;
                }
            }
        }
        if (isChanged) notifyDataSetChanged();
    }

    /**
     * 在首部插入分组，已存在的分组在子项首部合并
     */
    public void addListFirstIndex(List<P> arrGroupList, List<List<K>> arrChildList) {
        boolean isChanged = false;
        if (arrGroupList != null) {
            // Walking backward while inserting at 0 keeps the incoming order: stored [C], incoming
            // [A, B] gives [B, C] and then [A, B, C]. Merged children go in front as one block, so
            // their own order is kept.
            for (int i = arrGroupList.size() - 1; i >= 0; i--) {
                int index = contains(arrGroupList.get(i));
                if (index > -1) {
                    this.arrChildList.get(index).addAll(0, arrChildList.get(i));
                    isChanged = true;
                } else {
                    this.arrGroupList.add(0, arrGroupList.get(i));
                    this.arrChildList.add(0, arrChildList.get(i));
                    isChanged = true;
                }
            }
        }
        if (isChanged) notifyDataSetChanged();
    }

    /**
     * 根据group的内容来寻找
     *
     * @param groupEntity
     * @return -1 不存在该组
     */
    private int contains(P groupEntity) {

        for (int i = 0; i < arrGroupList.size(); i++) {
            P group = arrGroupList.get(i);
            // compare runs on the stored group with the incoming one as argument, and the first
            // match wins.
            if (group.compare(groupEntity)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as contains, but over any list the caller passes and with a yes or no answer.
     */
    public boolean groupContains(List<P> arrGroupList, P groupEntity) {
        for (int i = 0; i < arrGroupList.size(); i++) {
            P group = arrGroupList.get(i);
            if (group.compare(groupEntity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears both lists together to keep them parallel; sends no notify.
     */
    public void clearList() {
        arrGroupList.clear();
        arrChildList.clear();
    }

    public List<P> getGroupList() {
        return arrGroupList;
    }

    public List<List<K>> getChildList() {
        return arrChildList;
    }

    public P getGroupEntity(int groupPosition) {
        return (P) getGroup(groupPosition);
    }

    public K getChildEntity(int groupPosition, int childPosition) {
        return (K) getChild(groupPosition, childPosition);
    }

    public P getLastGroupEntity() {
        return getGroupCount() > 0 ? getGroupEntity(getGroupCount() - 1) : null;
    }

    public P getFirstGroupEntity() {
        return getGroupCount() > 0 ? getGroupEntity(0) : null;
    }

    public K getLastChildEntity() {
        // Last child of the last group; null when there are no groups or that group has no
        // children.
        return getGroupCount() > 0 ? getLastChildEntity(getGroupCount() - 1) : null;
    }

    public K getLastChildEntity(int groupPosition) {
        return getChildrenCount(groupPosition) > 0 ? getChildEntity(groupPosition, getChildrenCount(groupPosition) - 1) : null;
    }

    public K getFirstChildEntity() {
        return getGroupCount() > 0 ? getFirstChildEntity(0) : null;
    }

    public K getFirstChildEntity(int groupPosition) {
        return getChildrenCount(groupPosition) > 0 ? getChildEntity(groupPosition, 0) : null;
    }

    @Override
    public int getGroupCount() {
        return arrGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws for a group position outside arrChildList.
        return arrChildList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arrGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return arrChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children at the same position in different groups
        // share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which move when groups are prepended.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
