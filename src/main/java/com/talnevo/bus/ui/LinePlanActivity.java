/*
 * Picked places arrive in onActivityResult and are stored by request code. query checks that both
 * ends are set, moves the pair to the front of mHistorys, saves the list through SPUtils, and
 * opens the route screen with LaunchUtils.launchRount. showHistory rebuilds the ListView from
 * mHistorys on every change, so row positions always match list indexes.
 */
package com.talnevo.bus.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cr.framework.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.model.SearchHistoryModel;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路规划：选起点和终点（地址搜索页，请求码 0/1）后查询公交换乘；查过的起终点对按最近优先
 * 存为 JSON（LINE_HISTORY_KEY），点一条历史直接再查。
 */
public class LinePlanActivity extends HeadActivity {
    private static final String LINE_HISTORY_KEY = "line_history_key";
    private TextView startAddress;
    private TextView endAddress;
    private View historyLayout;
    private RegionInfo startRegion;
    private RegionInfo endRegion;
    /**
     * Kept in the same order as historyAdapter's rows. The item click depends on this to map a row
     * position to its pair.
     */
    private List<SearchHistoryModel> mHistorys;
    private ArrayAdapter<String> historyAdapter;
    private final Gson gson = new Gson();

    @Override
    public int getLayoutId() {
        return R.layout.activity_line_plan;
    }

    @Override
    public void configView() {
        setTitle("线路规划");
        startAddress = findViewById(R.id.start_address);
        endAddress = findViewById(R.id.end_address);
        historyLayout = findViewById(R.id.history_layout);
        startAddress.setOnClickListener(v -> LaunchUtils.launchSearch(this, 0));
        endAddress.setOnClickListener(v -> LaunchUtils.launchSearch(this, 1));
        findViewById(R.id.query).setOnClickListener(v -> query());
        findViewById(R.id.clear_history).setOnClickListener(v -> {
            // Cleared in place and the key removed, so both memory and storage end empty, and
            // showHistory then hides the history layout.
            mHistorys.clear();
            SPUtils.remove(LINE_HISTORY_KEY);
            showHistory();
        });
        // Gson gives null for null or empty text, which is why the empty-list fallback below is
        // needed.
        mHistorys = gson.fromJson(SPUtils.getString(LINE_HISTORY_KEY), new TypeToken<List<SearchHistoryModel>>() {
        }.getType());
        if (mHistorys == null) {
            mHistorys = new ArrayList<>();
        }
        ListView historyList = findViewById(R.id.history_list);
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener((parent, view, position, id) -> {
            SearchHistoryModel history = mHistorys.get(position);
            // The stored regions are reused, so the re-query goes through query() like a new one
            // and moves this pair to the front.
            startRegion = history.startRegion;
            endRegion = history.endRegion;
            showAddress();
            query();
        });
        showHistory();
    }

    @Override
    public void requestData() {
    }

    private void query() {
        if (startRegion == null) {
            ToastUtils.showToast(mContext, "请选择起点");
            return;
        }
        if (endRegion == null) {
            ToastUtils.showToast(mContext, "请选择终点");
            return;
        }
        SearchHistoryModel history = new SearchHistoryModel();
        history.startRegion = startRegion;
        history.endRegion = endRegion;
        // equals goes by both area names, so a repeated pair moves to the front.
        mHistorys.remove(history);
        // Newest first: index 0 is always the latest query.
        mHistorys.add(0, history);
        // The whole list is rewritten as JSON on every query, before the route screen opens.
        SPUtils.put(LINE_HISTORY_KEY, gson.toJson(mHistorys));
        showHistory();
        LaunchUtils.launchRount(mContext, startRegion, endRegion);
    }

    private void showAddress() {
        // A missing region shows as empty text.
        startAddress.setText(startRegion == null ? "" : startRegion.title);
        endAddress.setText(endRegion == null ? "" : endRegion.title);
    }

    private void showHistory() {
        historyAdapter.clear();
        for (SearchHistoryModel history : mHistorys) {
            // Each row reads like "A  →  B", from the two region titles.
            historyAdapter.add(history.startRegion.title + "  →  " + history.endRegion.title);
        }
        historyLayout.setVisibility(mHistorys.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, or a result with no data, leaves the current picks unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        RegionInfo region = (RegionInfo) data.getSerializableExtra("search_address");
        // Request code 0 comes from the start field and 1 from the end field, as set in
        // configView. Any other code only refreshes the two texts.
        if (requestCode == 0) {
            startRegion = region;
        } else if (requestCode == 1) {
            endRegion = region;
        }
        showAddress();
    }
}
