/*
 * Lists the cities the server reports as open and lets the user download each one's offline map
 * through the AMap OfflineMapManager. configView creates the manager with this activity as its
 * download and loaded listener. requestData then fetches the city list. Whichever of the server
 * response or the engine's onVerifyComplete arrives second builds the list in setLvCity, which
 * marks rows the engine already holds as downloaded, sorts them and pins the current location city
 * to the top. onDownload then turns engine status codes into the row states the adapter draws: 0
 * not downloaded, 1 downloading, 2 downloaded, 3 waiting.
 */
package com.talnevo.bus.ui.mine.setting;

import android.text.TextUtils;
import android.widget.ListView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.utils.map.GDLocationUtil;
import com.talnevo.bus.widget.cityindex.SectionBar;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 离线地图 Activity
 */
public class OfflineMapActivity extends HeadActivity implements OfflineMapManager.OfflineMapDownloadListener, OfflineMapManager.OfflineLoadedListener {
    ListView lvCity;
    SectionBar sbCity;
    private OfflineMapAdapter mAdapter;
    private OfflineMapManager offlineMapManager;
    /**
     * Regions from the server. This stays null until the open-area request succeeds, which is why
     * onVerifyComplete checks it before building the list.
     */
    private List<RegionInfo> citysList;
    /**
     * Cities the offline engine already holds, re-read on each onVerifyComplete. setLvCity
     * compares region names against these city names.
     */
    private ArrayList<OfflineMapCity> offlineMapCities;


    @Override
    public void configView() {
        try {
            // Passing this activity as the download listener routes progress for every download
            // started from the list to onDownload.
            offlineMapManager = new OfflineMapManager(this, this);
        } catch (Exception e) { // navi SDK 10 throws until the AMap privacy consent is given
            // Rethrowing as unchecked stops setup here instead of leaving the manager null,
            // because onDestroy and the download click use it without a null check.
            throw new IllegalStateException(e);
        }
        offlineMapManager.setOnOfflineLoadedListener(this);
        lvCity = findViewById(R.id.lvCity);
        sbCity = findViewById(R.id.sbCity);
        setTitle("离线地图");
    }

    /**
     * Rows whose name equals a held city get state 2, and each named row gets sortLetters from the
     * pinyin of its first character. Rows with an empty name keep whatever sortLetters they
     * already had. The list is then sorted with RegionInfo's own ordering.
     */
    private void setLvCity() {
        for (RegionInfo info : citysList) {
            if (!TextUtils.isEmpty(info.areaName)) {
                for (OfflineMapCity city : offlineMapCities) {
                    if (city.getCity().equals(info.areaName)) {
                        info.state = 2;
                    }
                }
                // For example, the first character of 北京 gives a string starting with B, and the
                // adapter uses that letter as the section.
                info.sortLetters = Pinyin.toPinyin(info.areaName.charAt(0));
            }
        }
        Collections.sort(citysList);
//      当前定位城市
        RegionInfo info = GDLocationUtil.getmCurrentRegionInfo();
        // The current city's state is reset to 0 and checked again against the held cities. It is
        // given the section "#" so the adapter labels it as the current city, and it is moved to
        // position 0 after sorting so the sort cannot move it.
        if (info != null) {
            info.state = 0;
            for (OfflineMapCity city : offlineMapCities) {
                if (city.getCity().equals(info.areaName)) {
                    info.state = 2;
                }
            }
            info.sortLetters = "#";
            // If the list does not contain this object, remove does nothing but the add still
            // runs, so the list grows by one.
            citysList.remove(info);
            citysList.add(0, info);
        }

        // A new adapter is built on each call, so a second onVerifyComplete redraws the whole list
        // from current state.
        mAdapter = new OfflineMapAdapter(this, citysList);
        mAdapter.setStateOnCLickListener(new OfflineMapAdapter.OnDownLoadClickListener() {
            @Override
            public void onCLick(final int position, String cityName) {
                // The adapter has already set this row to state 1. If the engine rejects the name,
                // the row is reset to 0 and redrawn so it shows 未下载 and is clickable again.
                try {
                    offlineMapManager.downloadByCityName(cityName);
                } catch (AMapException e) {
                    citysList.get(position).state = 0;
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.showToast(mContext, "未查询到" + cityName + "离线地图");
                }
            }
        });
        lvCity.setAdapter(mAdapter);
        sbCity.setListView(lvCity);
    }

    @Override
    public void requestData() {
        showProgressView("加载中");
        Call<BaseModel<List<RegionInfo>>> openArea = Api.getInstance().service.getOpenArea();
        openArea.enqueue(new Callback<BaseModel<List<RegionInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<RegionInfo>>> call, Response<BaseModel<List<RegionInfo>>> response) {
                showContentView();
                // The loading view is cleared before this check, so a non-OK code or an empty body
                // leaves an empty page with no error view.
                if (response.isSuccessful() && response.body() != null && response.body().responseCode.equals(ApiResponseCode.RESPHONE_OK)) {
                    citysList = response.body().responseData;
                    // Built now with the cities the engine holds: its onVerifyComplete is lost when it
                    // verified before configView set the listener, and when it comes it builds again.
                    onVerifyComplete();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<RegionInfo>>> call, Throwable t) {
                showErrorView();
            }
        });
        putCall(openArea);
    }

    /**
     * Example: status 0 with completeCode 45 sets the matching row to state 1 and progress 45,
     * which the adapter shows as 45%. Statuses not listed here are ignored. TextUtils.equals also
     * matches when both names are null.
     */
    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // 4: 下载完成
        if (status == 4) {
            for (RegionInfo info : citysList) {
                if (TextUtils.equals(info.areaName, downName)) {
                    info.state = 2;
                    mAdapter.refresh(citysList);
                }
            }
        // 0: 下载中
        } else if (status == 0) {
            for (RegionInfo info : citysList) {
                if (TextUtils.equals(info.areaName, downName)) {
                    info.state = 1;
                    info.progress = completeCode;
                    mAdapter.refresh(citysList);
                }
            }
        // 2: 等待下载
        } else if (status == 2) {
            for (RegionInfo info : citysList) {
                if (TextUtils.equals(info.areaName, downName)) {
                    info.state = 3;
                    mAdapter.refresh(citysList);
                }
            }
        // 出错时恢复为未下载
        } else if (status == -1 || status == 102 || status == 101 || status == 103 || status == -1) {
            for (RegionInfo info : citysList) {
                if (TextUtils.equals(info.areaName, downName)) {
                    info.state = 0;
                    mAdapter.refresh(citysList);
                }
            }
        }




    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {

    }

    @Override
    public void onRemove(boolean success, String name, String describe) {

    }

    @Override
    protected void onDestroy() {
        // The manager is destroyed before super.onDestroy, while the activity that owns it is
        // still intact.
        offlineMapManager.destroy();
        super.onDestroy();
    }

    /**
     * The engine calls this after it verifies, and onResponse calls it directly. Both read the
     * held cities afresh, and only build the list once citysList is set.
     */
    @Override
    public void onVerifyComplete() {
        offlineMapCities = offlineMapManager.getDownloadOfflineMapCityList();
        if (citysList != null) {
            setLvCity();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city;
    }
}
