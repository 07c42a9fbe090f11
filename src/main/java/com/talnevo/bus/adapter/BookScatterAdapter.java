/*
 * Shows one row per string in a RecyclerView, putting the string into the row's route field, and
 * shows the add icon only on the last row. The list is held by reference, so edits to it appear
 * only after the caller notifies the adapter.
 */
package com.talnevo.bus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.talnevo.bus.R;
import com.talnevo.bus.listener.CallBackClick;

import java.util.List;

public class BookScatterAdapter extends RecyclerView.Adapter<BookScatterAdapter.CollectViewHolder> {

    private List<String> beanList;
    private Context context;
    private CallBackClick click;

    public BookScatterAdapter(List<String> beanList, Context context,CallBackClick click) {
        this.beanList = beanList;
        this.context = context;
        this.click=click;
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_book_scatter without attaching it, because RecyclerView attaches
        // rows itself.
        return new CollectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_scatter, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, final int position) {
        // A null entry shows as an empty field rather than the text "null".
        holder.ed_road.setText(beanList.get(position) != null ? beanList.get(position) : "");
        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // With one string, the only row is also the last and shows the icon; an empty list binds
        // no rows.
        if(position==beanList.size()-1){
            holder.img_add.setVisibility(View.VISIBLE);//添加+，显示
        }else{
            holder.img_add.setVisibility(View.GONE);//其余添加按钮则隐藏
        }


    }

    @Override
    public int getItemCount() {
        // beanList must be non-null; its size is the row count.
        return beanList.size();
    }

    /**
     * Looks up each field once per inflated row, so binding a recycled row does not search the
     * view tree again.
     */
    class CollectViewHolder extends RecyclerView.ViewHolder {
        EditText ed_road;
        EditText ed_pay;
        EditText ed_divierName;
        EditText ed_divierNum;
        EditText ed_workTotal;
        EditText ed_carParma;
        EditText ed_carNum;
        EditText ed_workDay;
        EditText ed_startTime;
        EditText ed_endTime;

        ImageView img_add;

        public CollectViewHolder(View itemView) {
            super(itemView);

            ed_road = itemView.findViewById(R.id.ed_road);
            ed_pay = itemView.findViewById(R.id.ed_pay);
            ed_divierName = itemView.findViewById(R.id.ed_divierName);
            ed_divierNum = itemView.findViewById(R.id.ed_divierNum);
            ed_workTotal = itemView.findViewById(R.id.ed_workTotal);
            ed_carParma = itemView.findViewById(R.id.ed_road);
            ed_carNum = itemView.findViewById(R.id.ed_carNum);
            ed_workDay = itemView.findViewById(R.id.ed_workDay);
            ed_startTime = itemView.findViewById(R.id.ed_startTime);
            ed_endTime = itemView.findViewById(R.id.ed_endTime);
            img_add = itemView.findViewById(R.id.img_add);

        }
    }
}
