/*
 * Lets the user pick one of the cities returned by getOpenArea. requestData fetches the list;
 * setCitys tags each city with the uppercased pinyin of its first character, sorts the list and
 * installs CityAdapter. The adapter draws a header on the first row of each initial and tells
 * SectionBar where each initial starts. Tapping a row returns that RegionInfo to the caller and
 * closes the screen.
 */
package com.talnevo.bus.widget.cityindex;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.talnevo.bus.BusApplication;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.utils.map.GDLocationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 城市选择：已开通城市按拼音首字母排序分组，右侧字母条快速定位；定位所在城市（若已开通）置顶。
 * 选中后以 extra region 返回 RESULT_OK。
 */
public class CitySelectorActivity extends HeadActivity {
    private ListView lvCity;
    private SectionBar sbCity;
    /**
     * Shared by the adapter, the item click and the section lookup. Row positions index straight
     * into it, and setCitys refills it in place.
     */
    private final List<RegionInfo> mCitys = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public void configView() {
        setTitle("选择城市");
        lvCity = findViewById(R.id.lvCity);
        sbCity = findViewById(R.id.sbCity);
        lvCity.setOnItemClickListener((parent, view, position, id) -> {
            // For the pinned top row, the caller receives the copy whose sortLetters is "#".
            setResult(RESULT_OK, new Intent().putExtra("region", mCitys.get(position)));
            finish();
        });
    }

    @Override
    public void requestData() {
        showProgressView("加载中");
        Call<BaseModel<List<RegionInfo>>> call = Api.getInstance().service.getOpenArea();
        putCall(call);
        call.enqueue(new Callback<BaseModel<List<RegionInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<RegionInfo>>> call, Response<BaseModel<List<RegionInfo>>> response) {
                BaseModel<List<RegionInfo>> body = response.body();
                // Order of checks: a failed response or missing body shows a generic error. OK
                // with a non-empty list shows the cities. OK with a null or empty list, or the
                // no-data code, shows the empty view. Any other code shows the server's own
                // message.
                if (!response.isSuccessful() || body == null) {
                    showErrorView("服务器请求失败");
                } else if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK) && body.responseData != null && !body.responseData.isEmpty()) {
                    setCitys(body.responseData);
                    showContentView();
                } else if (TextUtils.equals(body.responseCode, ApiResponseCode.RESPHONE_OK) || TextUtils.equals(body.responseCode, ApiResponseCode.NO_DATA)) {
                    showEmptyView("暂无开通城市");
                } else {
                    showErrorView(body.responseMessage);
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<RegionInfo>>> call, Throwable t) {
                showErrorView("服务器请求失败");
            }
        });
    }

    private void setCitys(List<RegionInfo> citys) {
        mCitys.clear();
        for (RegionInfo info : citys) {
            // Cities with no name are dropped, which also keeps charAt(0) from being called on an
            // empty string.
            if (!TextUtils.isEmpty(info.areaName)) {
                // Only the first character's pinyin is kept. For example, a name starting with 北
                // gets "BEI", which section() reduces to "B".
                info.sortLetters = Pinyin.toPinyin(info.areaName.charAt(0)).toUpperCase();
                mCitys.add(info);
            }
        }
        // This relies on RegionInfo's own ordering, and getView's header logic assumes that
        // ordering keeps rows with the same initial next to each other.
        Collections.sort(mCitys);
        // 当前定位城市已开通时，以其副本作为"当前城市"一节放在最前
        RegionInfo current = GDLocationUtil.getmCurrentRegionInfo();
        if (current != null) {
            for (RegionInfo info : mCitys) {
                if (TextUtils.equals(info.areaName, current.areaName)) {
                    // The Gson round trip makes a separate object, so setting "#" on it leaves the
                    // original row in its letter group. The city therefore appears twice: once
                    // pinned and once under its initial.
                    RegionInfo top = BusApplication.getGson().fromJson(BusApplication.getGson().toJson(info), RegionInfo.class);
                    top.sortLetters = "#";
                    mCitys.add(0, top);
                    // Only the first city whose name matches is pinned.
                    break;
                }
            }
        }
        // A new adapter is made per load. SectionBar reads the adapter from the ListView at each
        // touch, so attaching the list is all it needs.
        lvCity.setAdapter(new CityAdapter());
        sbCity.setListView(lvCity);
    }

    private static String section(RegionInfo info) {
        // This is the uppercase first letter of sortLetters: "#" for the pinned row, and "BEI"
        // becomes "B".
        return info.sortLetters.substring(0, 1).toUpperCase();
    }

    private class CityAdapter extends BaseAdapter implements Indexer {

        @Override
        public int getCount() {
            return mCitys.size();
        }

        @Override
        public Object getItem(int position) {
            return mCitys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Row views are inflated once and then recycled, so hiding the state view at
                // inflation holds for every reuse.
                view = LayoutInflater.from(mContext).inflate(R.layout.offline_list_item, parent, false);
                view.findViewById(R.id.state).setVisibility(View.GONE);
            }
            RegionInfo city = mCitys.get(position);
            ((TextView) view.findViewById(R.id.tvName)).setText(city.areaName);
            TextView tvSection = view.findViewById(R.id.tvSection);
            String section = section(city);
            // The header shows only on the first row of each initial.
            if (position == 0 || !section.equals(section(mCitys.get(position - 1)))) {
                tvSection.setVisibility(View.VISIBLE);
                // The pinned row's "#" section is shown as "当前城市" instead of the symbol.
                tvSection.setText("#".equals(section) ? "当前城市" : section);
            } else {
                // This must be hidden explicitly, since a recycled view may still show the header
                // from an earlier row.
                tvSection.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public int getStartPositionOfSection(String section) {
            // A linear scan returns the first row with a matching section. "#" finds the pinned
            // row, and a letter that no city starts with returns -1.
            for (int i = 0; i < mCitys.size(); i++) {
                if (section(mCitys.get(i)).equals(section)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
