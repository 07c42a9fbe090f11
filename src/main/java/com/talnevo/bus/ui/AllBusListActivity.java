/*
 * Shows every bus line from the server in one list and the user's recently opened lines in
 * another. configView starts the line request and builds both lists. The response fills the search
 * list and mSearchLists. A tap there opens the line through LaunchUtils.launchRealBusInfo and
 * moves that line to the front of the history, which is kept as JSON in SPUtils under
 * BUS_HISTORY_KEY and reloaded on the next visit.
 */
package com.talnevo.bus.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.BaseActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.BusSearchModel;
import com.talnevo.bus.ui.real.adapter.SearchBusAdapter;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllBusListActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.recycler_view_history)
    RecyclerView historyRecyclerView;
    @BindView(R.id.recycler_view_search)
    RecyclerView searchRecyclerView;

    /**
     * Preference key for the history list, stored as a JSON array of BusSearchModel.
     */
    private static final String BUS_HISTORY_KEY = "bus_history_key";
    private SearchBusAdapter searchAdapter;
    private List<BusSearchModel> mHistroys;
    /**
     * Same list the search adapter shows, so a click position indexes straight into it.
     */
    private List<BusSearchModel> mSearchLists;
    private Gson gson;

    @Override
    public int getLayoutId() {
        return R.layout.all_bus_activity;
    }

    @Override
    public void configView() {
        // gson must exist before configRecyclerView reads the stored history.
        gson = new Gson();
        back.setOnClickListener(v -> finish());
        // searchAdapter is only created in configRecyclerView below; this works because Retrofit
        // delivers the response later on the main thread, after configView has returned.
        search("1");

        configRecyclerView();
    }

    private void search(String name) {
        Call<BaseModel<List<BusSearchModel>>> call = Api.getInstance().service.getAllList(name);
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<BusSearchModel>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<BusSearchModel>>> call, Response<BaseModel<List<BusSearchModel>>> response) {

                BaseModel<List<BusSearchModel>> baseModel = response.body();
                if (response.isSuccessful() && baseModel != null) {
                    // NO_DATA hides the search list instead of showing an empty one.
                    if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_DATA)) {
                        searchRecyclerView.setVisibility(View.GONE);
                    } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        searchRecyclerView.setVisibility(View.VISIBLE);
                        mSearchLists = baseModel.responseData;
                        searchAdapter.refreshView(baseModel.responseData);
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                } else {
                    // Covers both a non-2xx reply and a 2xx reply with no body; the toast shows
                    // the HTTP status message.
                    ToastUtils.showToast(mContext, response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<BusSearchModel>>> call, Throwable t) {
                ToastUtils.showToast(mContext, "服务器连接失败");
            }
        });
    }

    @Override
    public void requestData() {

    }

    private void configRecyclerView() {

        // Gson returns null when nothing is stored, so the list falls back to empty.
        mHistroys = gson.fromJson(SPUtils.getString(BUS_HISTORY_KEY), new TypeToken<List<BusSearchModel>>() {
        }.getType());
        if (mHistroys == null) {
            mHistroys = new ArrayList<>();
        }

        searchAdapter = new SearchBusAdapter(mContext);
        searchRecyclerView.setAdapter(searchAdapter);
        // The history adapter gets mHistroys itself, so later reorders change the same list it was
        // built with.
        historyRecyclerView.setAdapter(new SearchBusAdapter(mContext, mHistroys));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        // Each RecyclerView needs its own LayoutManager, because one instance cannot be attached
        // to two views.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        searchRecyclerView.setLayoutManager(linearLayoutManager);
        historyRecyclerView.setLayoutManager(linearLayoutManager2);

        searchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                BusSearchModel busSearchModel = mSearchLists.get(position);
                LaunchUtils.launchRealBusInfo(mContext, busSearchModel.lineId, "",busSearchModel.udType);
                // Moves a line to the front without duplicating it, using BusSearchModel.equals:
                // from [A, B, C], tapping B gives [B, A, C] and tapping a new D gives [D, A, B,
                // C].
                if (mHistroys.contains(busSearchModel)) {
                    mHistroys.remove(busSearchModel);
                    mHistroys.add(0, busSearchModel);
                } else {
                    mHistroys.add(0, busSearchModel);
                }
                // The whole list is rewritten to preferences after every tap.
                SPUtils.put(BUS_HISTORY_KEY, gson.toJson(mHistroys));
            }
        });
    }
}
