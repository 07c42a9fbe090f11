/*
 * Lets the user pick an address and hands it back to the caller as a RegionInfo under the
 * "search_address" extra with RESULT_OK. There are three ways to get one. The first is the current
 * location, whose place name is filled in later by a reverse geocode started in configView. The
 * second is a point chosen on the map screen and relayed through onActivityResult. The third is a
 * tapped input-tip suggestion, fetched as the user types and listed through onGetInputtips.
 * mRegionInfo is shared between the location row's click handler and the reverse-geocode callback.
 */
package com.talnevo.bus.ui.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.talnevo.bus.R;
import com.talnevo.bus.base.BaseActivity;
import com.talnevo.bus.map.MapChoicePointActivity;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.ui.transfer.adapter.AddressAdapter;
import com.talnevo.bus.utils.map.GDLocationUtil;

import java.util.List;

public class SearchAddressActivity extends BaseActivity implements Inputtips.InputtipsListener, GeocodeSearch.OnGeocodeSearchListener {


    @BindView(R.id.search_address)
    EditText searchAddress;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.current_location)
    TextView currentLocation;
    @BindView(R.id.map_choice_point)
    TextView choicePoint;
    @BindView(R.id.lin_location)
    LinearLayout linLocation;
    @BindView(R.id.lin_map)
    LinearLayout linMap;

    /**
     * Holds the most recent Tip list, which the item click handler reads back by position.
     */
    private AddressAdapter mAdapter;
    private GeocodeSearch geocoderSearch;
    /**
     * Current location captured once in configView; null means no location was available, and the
     * location row then refuses to return anything.
     */
    private RegionInfo mRegionInfo;
    private RegionInfo mCurrentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_address_activity;
    }

    @Override
    public void requestData() {

    }

    @Override
    public void configView() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        // If this is null, no reverse geocode is sent.
        mRegionInfo = GDLocationUtil.getmCurrentRegionInfo();
        if (null != mRegionInfo) {
            // Searches within 200 metres of the point, using AMap's coordinate system.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(mRegionInfo.latitude, mRegionInfo.longitude), 200.0f, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(regeocodeQuery);
        }

        linMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is never checked later, so any RESULT_OK coming back to this
                // activity is relayed.
                startActivityForResult(new Intent(mContext, MapChoicePointActivity.class), 0);
            }
        });
        linLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mRegionInfo) {
                    ToastUtils.showToast(mContext, "定位失败！");
                    return;
                }
                // If tapped before the reverse geocode answers, the object still carries whatever
                // GDLocationUtil supplied.
                setResult(RESULT_OK, new Intent().putExtra("search_address", mRegionInfo));
                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text sends no request, so the list keeps its last suggestions.
                if (!TextUtils.isEmpty(s.toString())) {
                    String newText = s.toString();
                    String city = GDLocationUtil.getRegionInfo().areaName;
                    //  第一步 创建一个InputtipsQuery
                    inputtipsQuery = new InputtipsQuery(newText, city);
                    // 第二步，限定在当前城市内
                    inputtipsQuery.setCityLimit(true);
                    // A new query and Inputtips object are built on every edit and replace the
                    // previous ones held in the fields.
                    inputTips = new Inputtips(SearchAddressActivity.this, inputtipsQuery);
                    // 第三步，设置结果监听
                    inputTips.setInputtipsListener(SearchAddressActivity.this);
                    // 第四步，（异步）请求数据
                    inputTips.requestInputtipsAsyn();
                }
            }
        });


        // Runs after the listeners are set, but tip replies only come after typing, by which time
        // mAdapter exists.
        configRecyclerView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result, such as the user backing out of the map, keeps this screen open. On
        // success the map's extra is forwarded unchanged under the same key.
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK, new Intent().putExtra("search_address", data.getSerializableExtra("search_address")));
            finish();
        }
    }

    private void configRecyclerView() {
        mAdapter = new AddressAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A fresh object is built for each tap, and the tip's name fills both areaName and
                // title.
                RegionInfo regionInfo = new RegionInfo();
                Tip tip = mAdapter.getDatas().get(position);
                regionInfo.areaName = tip.getName();
                regionInfo.title = tip.getName();
                // Tips without a point have no coordinates to return, so a toast is shown and the
                // screen stays open.
                if (null != tip.getPoint()) {
                    regionInfo.latitude = tip.getPoint().getLatitude();
                    regionInfo.longitude = tip.getPoint().getLongitude();
                    setResult(RESULT_OK, new Intent().putExtra("search_address", regionInfo));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, "该地点信息有误,无法查询!");
                }
            }
        });
    }

    /**
     * Only the latest query and request are kept.
     */
    private InputtipsQuery inputtipsQuery;
    private Inputtips inputTips;
    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Replaces the whole list, and the result code i is not checked.
        mAdapter.refreshView(true, list);
    }

    /**
     * 根据经纬度查找地理位置（异步）
     * @param result
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only a successful search counts. Only the first POI's title is used, and
        // mRegionInfo was non-null when the query was sent.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result.getRegeocodeAddress().getPois().size() > 0) {
            // Mutates the shared mRegionInfo, so a later tap on the location row returns this POI
            // title.
            mRegionInfo.areaName = result.getRegeocodeAddress().getPois().get(0).getTitle();
            mRegionInfo.title = "我的位置";
        }
    }

    /**
     * 根据地址查找经纬度（异步）
     * @param geocodeResult
     * @param i
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
