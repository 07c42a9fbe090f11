/*
 * Screen for finding a bus line by name. Each edit of the search box sends a line query and fills
 * the result list, while a second list shows lines opened earlier, read from local storage as
 * JSON. Tapping a line in either list opens its live bus info and moves it to the front of the
 * history, which is saved back to storage at once. The history list object is shared by the
 * history adapter, both click handlers and the clear action, so they all change the same list.
 */
package com.talnevo.bus.ui.real;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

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

public class SearchBusListActivity extends BaseActivity {

    /**
     * Storage key under which the history is kept as a JSON array of BusSearchModel.
     */
    private static final String BUS_HISTORY_KEY = "bus_history_key";
    @BindView(R.id.search_bus)
    EditText searchBus;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.recycler_view_history)
    RecyclerView historyRecyclerView;

    @BindView(R.id.recycler_view_search)
    RecyclerView searchRecyclerView;
    private SearchBusAdapter searchAdapter;
    private SearchBusAdapter historyAdapter;

    /**
     * History in most-recent-first order. The history adapter is built over this same list, and
     * each change is followed by refreshView and a save.
     */
    private List<BusSearchModel> mHistroys;
    /**
     * The last list shown by a successful search. Search clicks index into it, so it has to match
     * what searchAdapter displays.
     */
    private List<BusSearchModel> mSearchLists;
    private Gson gson;


    @Override
    public void configView() {
        // Created first because configRecyclerView parses the stored history with it.
        gson = new Gson();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchBus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-empty edit sends its own request. Erasing the text empties and hides
                // the result list instead.
                if (!TextUtils.isEmpty(editable.toString())) {
                    search(editable.toString());
                } else {
                    searchAdapter.clear();
                    searchRecyclerView.setVisibility(View.GONE);
                }
            }
        });

        // The adapters are built here, after the text watcher is set. The watcher only fires on
        // later edits, so searchAdapter exists by then.
        configRecyclerView();
    }

    private void search(String name) {
        Call<BaseModel<List<BusSearchModel>>> realList = Api.getInstance().service.getRealList(name);
        putCall(realList);
        realList.enqueue(new Callback<BaseModel<List<BusSearchModel>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<BusSearchModel>>> call, Response<BaseModel<List<BusSearchModel>>> response) {
                // A reply for text the box no longer holds is dropped: the box's current text (or
                // its clearing) decides the list.
                if (!TextUtils.equals(name, searchBus.getText())) {
                    return;
                }
                BaseModel body = response.body();
                // A good reply has three outcomes: NO_DATA hides the result list, RESPHONE_OK
                // shows and fills it, and any other code shows the server's message. An HTTP error
                // or an empty body shows the HTTP status message instead.
                if(response.isSuccessful()&&body!=null) {
                    if (TextUtils.equals(body.responseCode, ApiResponseCode.NO_DATA)) {
                        searchRecyclerView.setVisibility(View.GONE);
                    } else if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        searchRecyclerView.setVisibility(View.VISIBLE);
                        // Kept so the search click handler can map a tapped position back to its
                        // item.
                        mSearchLists = (List<BusSearchModel>) body.responseData;
                        searchAdapter.refreshView((List<BusSearchModel>) body.responseData);
                    } else {
                        ToastUtils.showToast(mContext, body.responseMessage);
                    }
                }else {
                    ToastUtils.showToast(mContext,response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<BusSearchModel>>> call, Throwable t) {
                // Reached on a network error or when the request or response could not be
                // processed.
                ToastUtils.showToast(mContext, "服务器连接失败");
            }
        });
    }

    private void configRecyclerView() {
        // When nothing is stored, Gson returns null for the missing text, and the empty list below
        // is used instead.
        mHistroys = gson.fromJson(SPUtils.getString(BUS_HISTORY_KEY), new TypeToken<List<BusSearchModel>>() {
        }.getType());
        if(mHistroys==null){
            mHistroys = new ArrayList<>();
        }
        searchAdapter = new SearchBusAdapter(mContext);
        searchRecyclerView.setAdapter(searchAdapter);
        historyAdapter = new SearchBusAdapter(mContext, mHistroys);
        historyRecyclerView.setAdapter(historyAdapter);
        // Each RecyclerView needs its own LayoutManager, because one instance cannot be attached
        // to two lists.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(linearLayoutManager);
        historyRecyclerView.setLayoutManager(linearLayoutManager1);
        historyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Moves the tapped entry to the front. With history [A, B, C], tapping position 2
                // opens C and leaves [C, A, B], which is then shown and saved.
                BusSearchModel busSearchModel = mHistroys.get(position);
                LaunchUtils.launchRealBusInfo(mContext, busSearchModel.lineId, "",busSearchModel.udType);
                mHistroys.remove(position);

                mHistroys.add(0, busSearchModel);
                historyAdapter.refreshView(mHistroys);
                SPUtils.put(BUS_HISTORY_KEY, gson.toJson(mHistroys));
            }
        });
        searchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BusSearchModel busSearchModel = mSearchLists.get(position);
                LaunchUtils.launchRealBusInfo(mContext, busSearchModel.lineId, "",busSearchModel.udType);
                // contains and remove rely on BusSearchModel equality. A line already in the
                // history is moved to the front rather than added twice; any other line is
                // prepended.
                if (mHistroys.contains(busSearchModel)) {
                    mHistroys.remove(busSearchModel);
                    mHistroys.add(0, busSearchModel);
                } else {
                    mHistroys.add(0, busSearchModel);
                }
                SPUtils.put(BUS_HISTORY_KEY, gson.toJson(mHistroys));
                historyAdapter.refreshView(mHistroys);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.search_bus_activity;
    }

    @Override
    public void requestData() {

    }


    @OnClick(R.id.clear_history)
    public void onViewClicked() {
        // Clears the history kept in memory, the list on screen and the stored copy.
        mHistroys.clear();
        historyAdapter.clear();
        SPUtils.remove(BUS_HISTORY_KEY);
    }
}
