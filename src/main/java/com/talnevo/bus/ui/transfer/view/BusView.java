/*
 * Builds one bus-leg row of a transfer route. The constructor stores a RouteBusLineItem, then
 * initView inflates a layout into this view, binds the annotated TextViews and fills them with the
 * line name, the departure station and the arrival station. Intermediate stops are joined into one
 * newline-separated text. Tapping the stop-count label shows or hides that text, and isExpand
 * records which state is showing.
 */
package com.talnevo.bus.ui.transfer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.talnevo.bus.R;

public class BusView extends LinearLayout {

    private final RouteBusLineItem item;

    @BindView(R.id.start_station_name)
    TextView startStationName;
    @BindView(R.id.end_station_name)
    TextView endStationName;
    @BindView(R.id.bus_name)
    TextView busName;
    @BindView(R.id.way_station)
    TextView wayStation;
    @BindView(R.id.expandable_text)
    TextView expandableText;

    /**
     * False means the stop list is collapsed. It flips after each tap on wayStation.
     */
    private boolean isExpand = false;

    public BusView(Context context, RouteBusLineItem item) {
        super(context);
        // Assigned before initView because initView reads item straight away.
        this.item = item;
        initView(context);
    }

    private void initView(final Context context) {
        // Passing this as the root attaches the inflated views to this LinearLayout, so
        // ButterKnife.bind must come after inflation to find them.
        View view = LayoutInflater.from(context).inflate(R.layout.route_bus_item, this);
        ButterKnife.bind(this,view);
        busName.setText(item.getBusLineName());
        startStationName.setText(item.getDepartureBusStation().getBusStationName());
        // With no intermediate stops the count label is hidden, so its click listener below cannot
        // fire and expandableText is never given text.
        if(item.getPassStationNum() > 0) {
            wayStation.setText("途径" + item.getPassStationNum() + "站");
            StringBuilder builder = new StringBuilder();
            // The separator goes before every name except the first, so stops A, B and C give
            // three lines with no trailing break.
            for(int i = 0 ; i<item.getPassStations().size() ; i++) {
                if(i != 0) {
                    builder.append("\n");
                }
                BusStationItem station = item.getPassStations().get(i);
                builder.append(station.getBusStationName());
            }
            expandableText.setText(builder.toString());
        } else {
            wayStation.setVisibility(GONE);
        }
        wayStation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing sets maxLines to 0 to hide the stops. Expanding allows one line per
                // counted pass station, which matches the one-name-per-line text built above.
                if(isExpand) {
                    expandableText.setMaxLines(0);
                    wayStation.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.bottom_arrow), null);
                } else {
                    expandableText.setMaxLines(item.getPassStationNum());
                    wayStation.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.top_arrow), null);
                }
                isExpand = !isExpand;
            }
        });
        endStationName.setText(item.getArrivalBusStation().getBusStationName());
    }

}
