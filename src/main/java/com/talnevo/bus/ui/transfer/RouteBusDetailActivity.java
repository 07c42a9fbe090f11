/*
 * Shows one transfer route taken entirely from the intent, with no request: the endpoint titles, a
 * summary line, then each BusStep in order. Each step adds its walk text before its bus leg.
 */
package com.talnevo.bus.ui.transfer;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusWalkItem;
import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.ui.transfer.view.BusView;

/**
 * 换乘方案详情：按顺序列出每段步行和乘车（BusView）。
 */
public class RouteBusDetailActivity extends HeadActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_route_bus_detail;
    }

    @Override
    public void configView() {
        setTitle("方案详情");
        RegionInfo startRegion = (RegionInfo) getIntent().getSerializableExtra("start_address");
        RegionInfo endRegion = (RegionInfo) getIntent().getSerializableExtra("end_address");
        // Without the parcelled path the screen shows only an error view and fills nothing else.
        BusPath busPath = getIntent().getParcelableExtra("bus_path");
        if (busPath == null) {
            showErrorView("方案信息有误");
            return;
        }
        ((TextView) findViewById(R.id.route_address)).setText((startRegion == null ? "" : startRegion.title)
                + "  →  " + (endRegion == null ? "" : endRegion.title));
        ((TextView) findViewById(R.id.route_summary)).setText(busPath.getDuration() / 60 + "分钟  |  步行"
                + (int) busPath.getWalkDistance() + "米  |  乘车" + (int) busPath.getBusDistance() + "米");
        LinearLayout steps = findViewById(R.id.route_steps);
        for (BusStep step : busPath.getSteps()) {
            RouteBusWalkItem walk = step.getWalk();
            // Zero-length walks are skipped, so a step with only a bus leg adds just the BusView.
            if (walk != null && walk.getDistance() > 0) {
                steps.addView(walkView(walk));
            }
            if (step.getBusLines() != null && !step.getBusLines().isEmpty()) {
                // When a step offers several bus lines, only the first one is drawn.
                steps.addView(new BusView(this, step.getBusLines().get(0)));
            }
        }
    }

    @Override
    public void requestData() {
    }

    private TextView walkView(RouteBusWalkItem walk) {
        TextView walkText = new TextView(this);
        // 12 dp in pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        walkText.setPadding(padding, padding, padding, padding);
        walkText.setTextColor(Color.parseColor("#666666"));
        // Whole minutes with a floor of 1: 40 seconds shows 1 minute, 150 shows 2.
        walkText.setText("步行" + (int) walk.getDistance() + "米，约" + Math.max(1, walk.getDuration() / 60) + "分钟");
        return walkText;
    }
}
