/*
 * Lists appointment beans in a RecyclerView, one row each, showing the shift date, line name and
 * chartered type joined by two spaces. A tap on a row is forwarded to the CallBackAppointClick
 * given at construction. The list is held by reference, so changes to it appear only after the
 * caller notifies the adapter.
 */
package com.talnevo.bus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevo.bus.R;
import com.talnevo.bus.listener.CallBackAppointClick;
import com.talnevo.bus.model.AppointCarBean;

import java.util.List;

public class AppointAdapter extends RecyclerView.Adapter<AppointAdapter.CollectViewHolder> {

    private List<AppointCarBean> beanList;
    private Context context;
    private CallBackAppointClick click;

    public AppointAdapter(List<AppointCarBean> beanList, Context context, CallBackAppointClick click) {
        this.beanList = beanList;
        this.context = context;
        this.click = click;
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new CollectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_appoint, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, final int position) {
        // Null fields become empty strings. For example, date "D", line "L" and a null type give
        // "D  L  " rather than text containing "null".
        String shift_date=beanList.get(position).getShift_date()!=null?beanList.get(position).getShift_date():"";
        String customerLineName = beanList.get(position).getCustomer_line_name() != null ? beanList.get(position).getCustomer_line_name() : "";
        String charteredType = beanList.get(position).getChartered_type() != null ? beanList.get(position).getChartered_type() : "";
        holder.carName.setText(shift_date + "  " + customerLineName + "  " + charteredType);
        holder.lin_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when the row was last bound, which is the index
                // into the caller's list.
                click.onClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // beanList must be non-null; its size is the row count.
        return beanList.size();
    }

    class CollectViewHolder extends RecyclerView.ViewHolder {
        TextView carName;
        LinearLayout lin_car;

        public CollectViewHolder(View itemView) {
            super(itemView);
            carName = itemView.findViewById(R.id.carName);
            lin_car = itemView.findViewById(R.id.lin_car);
        }
    }
}
