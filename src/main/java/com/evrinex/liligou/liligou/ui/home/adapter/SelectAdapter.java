/*
 * Lists the goods in the cart, each row with name, unit price to two decimals, count, and add and
 * minus buttons; the last row also shows the total box fee from initBox. Add raises a count up to
 * the product's stock. Minus goes through cut, which lowers the count and removes the row at 0,
 * and asks for confirmation first when the count is 1. After each change the owner is told to
 * update with true: the fragment when one was given, otherwise the activity if it is a
 * ClassifyGreensActivity or ShopDetileActivity. When cut empties the list, DisListener is told to
 * dismiss.
 */
package com.evrinex.liligou.liligou.ui.home.adapter;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.Greens;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.common.weight.ClearPopupWindow;
import com.evrinex.liligou.liligou.common.weight.GreenPopupWindow;
import com.evrinex.liligou.liligou.ui.home.ClassifyGreensActivity;
import com.evrinex.liligou.liligou.ui.home.HomeFragment;
import com.evrinex.liligou.liligou.ui.home.ShopDetileActivity;
import com.jalrator.lib.core.custom.CustomActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.ViewHolder> {
    /**
     * Holds the very list passed to the constructor or to changeData, so rows removed in cut are
     * also removed from the caller's list.
     */
    private List<Greens> dataList;
    private CustomActivity activity;
    private LayoutInflater mInflater;
    /**
     * The second constructor leaves this null, and updates then go to the activity instead.
     */
    private HomeFragment fragment;
    private GreenPopupWindow greenpopupwindow;

    private NumberFormat nf;
    private ClearPopupWindow clearPopupWindow;
    /**
     * cut calls this once the last row has been removed.
     */
    DisListener listener;
    /**
     * The box fee TextView of the last row. It is kept so that clicks on any row can refresh the
     * total, and it is set only once the last row has been bound; until then that bind shows it.
     */
    TextView  foodTv;
    public  void  setListener(DisListener listener){this.listener=listener;}
    /**
     * Used where a HomeFragment owns the selection; its update(true) is called after each change.
     */
    public SelectAdapter(CustomActivity activity, HomeFragment fragment, ArrayList<Greens> groupSelect) {
        super();
        this.activity = activity;
        this.fragment=fragment;
        this.dataList = groupSelect;
        greenpopupwindow = new GreenPopupWindow(activity, "没有库存了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Used without a fragment, so updates go to the activity when it is one of the two handled
     * types.
     */
    public SelectAdapter(CustomActivity activity, List<Greens> groupSelect) {
        super();
        this.activity = activity;
        this.dataList = groupSelect;
        greenpopupwindow = new GreenPopupWindow(activity, "没有库存了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        nf= NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        mInflater=LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_selected_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the last position shows the box fee row; with 3 items that is position 2.
        if (position == getItemCount() - 1) {
            holder.foodll.setVisibility(View.VISIBLE);

            foodTv=holder.boXtv;
            foodTv.setText(initBox());

        } else {
            holder.foodll.setVisibility(View.GONE);
        }
        // tvCost holds the unit price, not price times count; a price of 3.5 shows as "3.50".
        final Greens item = dataList.get(position);
        holder.tvName.setText( item.getProductName());
        double price = item.getProductPrice().doubleValue();
        String p=new DecimalFormat("#0.00").format(price);
        holder.tvCost.setText(""+p);
        holder.tvCount.setText(String.valueOf(item.getProductCartCount()));

        // The position is stored on the minus view as a tag and read back as pos in the
        // confirmation path.
        holder.tvMinus.setTag(position);
        holder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int count = item.getProductCartCount();
                final int pos= (int) v.getTag();
                // At count 1 the row is cut only from the dismiss callback handed to DialogTool,
                // which rereads the count; cancel does nothing. The rebind after a removal
                // recomputes the box fee on the new last row.
                if(count==1){

                    DialogTool.showChooseDialog(activity, "是否确定删除该商品？", new DialogInterface(){
                        @Override
                        public void cancel() {
                            
                        }

                        @Override
                        public void dismiss() {
                            int count = item.getProductCartCount();
                            cut(count,item,pos,holder);
                        }
                    });

                }else{
                    // Other counts are cut at once, and the stored box fee view is refreshed.
                    // Example: count 3 becomes 2.
                    cut(count,item,position,holder);
                    String s=initBox();
                    if (foodTv != null) {
                        foodTv.setText(s);
                    }
                }
            }
        });

        //增加
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = item.getProductCartCount();
                int productStock = item.getProductStock();
                // At the stock limit only a toast appears. Example: with stock 5 and count 5 the
                // count stays at 5.
                if (count >=  productStock) {
                    Toast.makeText(activity, "没有库存了", Toast.LENGTH_SHORT).show();
                }else{
                    count = count + 1;
                    item.setProductCartCount(count);
                    String s=initBox();
                    if (foodTv != null) {
                        foodTv.setText(s);
                    }
                    holder.tvCount.setText(""+count);
                    double price = item.getProductPrice().doubleValue();
                    String p=new DecimalFormat("#0.00").format(price);
                    holder.tvCost.setText(""+p);
                    // Without a fragment, the update goes to the activity only if it is one of
                    // these two types.
                    if(fragment==null){
                        if(activity instanceof ClassifyGreensActivity){
                            ((ClassifyGreensActivity) activity).update(true);
                        }else if(activity instanceof ShopDetileActivity){
                            ((ShopDetileActivity) activity).update(true);
                        }
                    }else{
                        fragment.update(true);
                    }
                }
            }
        });
    }

    /**
     * Lowers the count by one, never below 0. At 0 the row is removed by position and every row is
     * rebound, and an empty list then notifies listener. Otherwise the row shows the new count and
     * the unit price. The owner is told to update in both cases.
     */
    private void cut(int count, Greens item, int position, ViewHolder holder) {
        // A count of 0 stays at 0 rather than going negative.
        if(count>=1){
            count = count - 1;
        }
        item.setProductCartCount(count);

        if(count<1){
            // Any exception from the removal, such as one for a position that no longer matches
            // the list, is ignored, and the full rebind still runs.
            try{
                dataList.remove(position);
            }catch(Exception e){}
            this.notifyDataSetChanged();
            if(getItemCount()==0&&listener!=null){
                listener.dismiss();
            }
        }else{
            holder.tvCount.setText(""+count);
            double price = item.getProductPrice().doubleValue();
            String p=new DecimalFormat("#0.00").format(price);
            holder.tvCost.setText(""+p);
        }

        if(fragment==null&&activity!=null){
            if(activity instanceof ClassifyGreensActivity){
                ((ClassifyGreensActivity) activity).update(true);
            }else if(activity instanceof ShopDetileActivity){
                ((ShopDetileActivity) activity).update(true);
            }
        }else{
            fragment.update(true);
        }
    }

    /**
     * The owner implements this to react when the list has been emptied.
     */
    public interface  DisListener{public void dismiss();}
    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return dataList==null?0:dataList.size();
    }

    /**
     * Looks up every row view once, when the row is created; the minus and add views are read as
     * TextViews.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = ((TextView) itemView.findViewById(R.id.tvName));
            tvCost = ((TextView) itemView.findViewById(R.id.tvCost));
            tvCount = ((TextView) itemView.findViewById(R.id.count));
            tvMinus = ((TextView) itemView.findViewById(R.id.tvMinus));
            tvAdd = ((TextView) itemView.findViewById(R.id.tvAdd));
            foodll=itemView.findViewById(R.id.foodBoxLL);
            boXtv = ((TextView) itemView.findViewById(R.id.foodBoxTv));

        }

        private TextView tvName;
        private TextView tvCost;
        private TextView tvCount;
        private TextView tvMinus;
        private TextView tvAdd;
        private View foodll;
        private TextView boXtv;
    }

    /**
     * Sums boxFee times cart count over all items and formats the total to two decimals. Example:
     * fees 0.5 × 2 and 1.0 × 1 give "2.00".
     */
    public String  initBox(){
        double  box=0;
        for (Greens g:dataList){
            double d=g.getBoxFee().doubleValue()* g.getProductCartCount();
            box=box+d;
        }
        return new DecimalFormat("#0.00").format(box);
    }
    /**
     * Replaces the list and rebinds every row; the bind of the new last row sets foodTv again.
     */
    public void changeData(List<Greens> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

}
