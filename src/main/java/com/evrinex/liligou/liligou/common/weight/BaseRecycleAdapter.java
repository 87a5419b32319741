/*
 * Holds rows of type T and reports one more row than the list holds. changeList either replaces
 * the contents (create and update behave the same) or appends, then refreshes the whole list.
 * onCreateViewHolder builds the footer_load_more holder for view type 0 and returns null for any
 * other type.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrinex.liligou.R;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;

public abstract class  BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int CHANGE_STATE_CREATE = 0;


    public static final int CHANGE_STATE_UPDATE = 1;


    public static final int CHANGE_STATE_ADD = 2;


    private static final int STATE_LOAD_MORE = 0;

    /**
     * The second constructor keeps the caller's list itself, so changeList changes that list too.
     */
    private List<T> list;

    private LayoutInflater inflater;
    private int state = STATE_LOAD_MORE;

    public BaseRecycleAdapter() {
        list = new ArrayList<>();
    }

    public BaseRecycleAdapter(List<T> list) {
        this.list = list;
    }

    public void changeList(List<T> list, int state) {
        // A state value other than the three constants does nothing.
        switch (state) {
            case CHANGE_STATE_CREATE: {
                createList(list);
                break;
            }
            case CHANGE_STATE_UPDATE: {
                createList(list);
                break;
            }
            case CHANGE_STATE_ADD: {
                addlist(list);
                break;
            }
        }
    }

    private void addlist(List<T> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    private void createList(List<T> list) {
        // If the list passed in is this same list object, clear() empties it first and nothing is
        // added back.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // RecyclerView.Adapter's default getItemViewType returns 0, which equals STATE_LOAD_MORE,
        // so every row gets this holder unless a subclass overrides it.
        if (viewType == STATE_LOAD_MORE) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            View view = inflater.inflate(R.layout.footer_load_more, parent, false);
            holder = new LoadHolder(view);
        }
        return holder;
    }


    @Override
    public int getItemCount() {
        // With 5 items this returns 6, so position 5 is the extra row.
        return list.size() + 1;
    }

    static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(View itemView) {
            super(itemView);
            AnnotateUtil.initBindView(this, itemView);
        }
    }
}
