/*
 * Drives the bus app's home screen: a looping advert carousel, weather for the saved region, and a
 * pull-to-refresh list of live arrivals at nearby stations. Control runs from requestData through
 * a location-permission check to requestLocation, which gets one location fix and then calls
 * getData. getData loads adverts and starts the permission-gated requestSchedules, which queries
 * stations by the saved region's coordinates. The saved region lives in GDLocationUtil and is
 * shared with the location_refresh handler and the city-picker result, both of which end in
 * getData. Unread-notification counts are held in mUnReadNotifyInfo and shown on a badge over the
 * header's right icon.
 */
package com.talnevo.bus.ui.homepage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.cr.framework.permission.PermissionUtils;
import com.cr.framework.utils.CalendarUtils;
import com.cr.framework.utils.DialogUtils;
import com.cr.framework.utils.LogUtils;
import com.cr.framework.utils.MD5;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.utils.glide.GlideUtils;
import com.cr.framework.widget.RefreshLayout.MaterialRefreshLayout;
import com.cr.framework.widget.RefreshLayout.MaterialRefreshListener;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.BaseActivity;
import com.talnevo.bus.base.BaseFragment;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.model.AdvertDetail;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.model.StationInfo;
import com.talnevo.bus.model.UnreadNotifyInfo;
import com.talnevo.bus.model.WeatherModel;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.Utils;
import com.talnevo.bus.utils.map.GDLocationUtil;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.squareup.picasso.Picasso;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PermissionsDispatcher generates RealBusFragmentPermissionsDispatcher from this annotation and
 * the annotated permission methods below; the ...WithCheck calls and onRequestPermissionsResult go
 * through that generated class.
 */
@RuntimePermissions
public class RealBusFragment extends BaseFragment {

  @BindView(R.id.head_title)
  TextView headTitle;
  @BindView(R.id.viewpager)
  RollPagerView viewpager;
  @BindView(R.id.refresh_layout)
  MaterialRefreshLayout mRefreshLayout;
  @BindView(R.id.head_right_text)
  ImageView headRight;
  @BindView(R.id.head_left_text)
  TextView headLeftText;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.tv_day)
  TextView tvDay;
  @BindView(R.id.marqueeView)
  MarqueeView marqueeView;
  @BindView(R.id.tv_now)
  TextView tvNow;
  @BindView(R.id.tv_day_temp)
  TextView tvDayTemp;
  @BindView(R.id.tv_day_intrudoce)
  TextView tvDayIntrudoce;
  @BindView(R.id.tv_date)
  TextView tvDate;
  @BindView(R.id.img_day)
  ImageView imgDay;
  @BindView(R.id.tv_day_status)
  TextView tvDayStatus;
  Unbinder unbinder;
  @BindView(R.id.lin_main_temp)
  LinearLayout lin_main_temp;
  @BindView(R.id.lin_bottom_main)
  LinearLayout lin_bottom_main;
  @BindView(R.id.ll_bottom_weather)
  LinearLayout ll_bottom_weather;
  @BindView(R.id.lin_search)
  LinearLayout linSearch;
  @BindView(R.id.lin_bottom)
  LinearLayout lin_bottom;

  /**
   * Badge drawn over headRight, created in configView; getUnreadCount sets its number and the
   * read-count handlers hide it.
   */
  private Badge notifyBadge;
  /**
   * Reads the outer adverts field directly, so it must be notified after adverts is replaced.
   */
  private AdvertLoopAdapter mAdapter;
  private SiteListAdapter mSiteAdapter;
  private MaterialDialog materialDialog;


  /**
   * Assigned only in requestSchedules; getData passes it to putCall alongside advertCall.
   */
  private Call<BaseModel<List<StationInfo>>> getSitesCall;
  private Call<BaseModel<List<AdvertDetail>>> advertCall;

  private static final String TAG = "RealBusFragment";
  private Animation transtoLeftAnim, transtoRightAnim;

  /**
   * Set true by the first successful fix and false on failure; requestLocation uses it to decide
   * whether to ask for a location again.
   */
  private boolean isLocation = false;//是否已定位
  /**
   * Appended to today's yyyyMMdd date and MD5-hashed, lowercased, to sign the schedule request.
   */
  private String sign = "cbuspkey";
  /**
   * Replaced as a whole on each successful advert response; the carousel reads it by page
   * position.
   */
  private List<AdvertDetail> adverts;
  private DialogUtils.DefineDialog changeDialog;
  /**
   * Lets only the first successful fix call getData from the location callback.
   */
  private boolean isFirst = true;//首次进入页面
  private boolean isChangeCity = true;

  /**
   * Holds the total count plus the notice and interaction shares that the read-count handlers
   * subtract from it; stays null until getUnreadCount succeeds.
   */
  private UnreadNotifyInfo mUnReadNotifyInfo;

  /**
   * True while lin_bottom_main is slid away; each click on lin_bottom flips it.
   */
  private boolean isShow = false;//被遮住

  /**
   * The posted number is not used. The notice share is taken out of the total and zeroed, so count
   * 5 with noticeCount 2 becomes count 3 with noticeCount 0. Does nothing before counts are
   * loaded.
   */
  @Subscriber(tag = "notify_notice_readed_count")
  public void onChangeNoticeCount(int num) {
    if (mUnReadNotifyInfo != null) {
      mUnReadNotifyInfo.count -= mUnReadNotifyInfo.noticeCount;
      notifyBadge.hide(true);
      mUnReadNotifyInfo.noticeCount = 0;
    }
  }

  /**
   * Mirrors onChangeNoticeCount for interactions: count 5 with interactCount 1 becomes count 4
   * with interactCount 0.
   */
  @Subscriber(tag = "notify_interact_readed_count")
  public void onChangeInteractCount(int num) {
    if (mUnReadNotifyInfo != null) {
      mUnReadNotifyInfo.count -= mUnReadNotifyInfo.interactCount;
      notifyBadge.hide(true);
      mUnReadNotifyInfo.interactCount = 0;
    }
  }


  @Override
  public int getLayoutId() {
    return R.layout.real_time_bus_fragment;
  }

  @Override
  public boolean isUseEventBus() {
    return true;
  }

  @Override
  public void configView() {
    showProgressDialog();

    // Dismisses the progress dialog after eight seconds from a background thread, whether or not
    // requestSchedules has already dismissed it.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(8 * 1000);
          dimissProgressDialog();

        } catch (InterruptedException e) {
          e.printStackTrace();
        }

      }
    }).start();

    mAdapter = new AdvertLoopAdapter(viewpager);
    viewpager.setAdapter(mAdapter);

    // When a saved region exists, the header gets a fixed label rather than that region's
    // areaName.
    if (GDLocationUtil.getRegionInfo() != null) {
      setLeftText("南丰");
    }

    notifyBadge = new QBadgeView(mContext)
        .bindTarget(headRight)
        .setBadgeBackgroundColor(Color.RED)
        .setBadgeTextColor(Color.WHITE);
    headRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the current unread info, which is still null if getUnreadCount has not succeeded.
        LaunchUtils.launchNotify(mContext, mUnReadNotifyInfo);
      }
    });
    headLeftText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A chosen city comes back through onActivityResult, which acts only on request code 1000
        // with RESULT_OK.
        LaunchUtils.launchCity(getActivity());
      }
    });

    linSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LaunchUtils.launchSearchBusList(mContext);
      }
    });

    configRecyclerView();
    UserManager.getInstance().isLogin();

    transtoLeftAnim = AnimationUtils.loadAnimation(getContext(), R.anim.transtoleft);
    transtoRightAnim = AnimationUtils.loadAnimation(getContext(), R.anim.transtoright);
    // Toggles the bottom panel. Hiding plays transtoLeftAnim and sets GONE in its end callback;
    // showing makes it VISIBLE first so transtoRightAnim can be seen. Both branches set a listener
    // on transtoLeftAnim, and the show branch installs an empty one, replacing the listener that
    // hides the panel; the hide branch therefore has to install its own every time.
    lin_bottom.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isShow) {
          lin_bottom_main.setVisibility(View.VISIBLE);
          lin_bottom_main.startAnimation(transtoRightAnim);
          transtoLeftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
          });
          isShow = false;
        } else {
          lin_bottom_main.startAnimation(transtoLeftAnim);
          transtoLeftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

              lin_bottom_main.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
          });
          isShow = true;
        }
      }
    });
    //滚动源
    List<String> info = new ArrayList<>();
    info.add("11111111111111");
    info.add("22222222222222");
    info.add("33333333333333");
    info.add("44444444444444");
    info.add("55555555555555");
    info.add("66666666666666");

    marqueeView.startWithList(info);

    // The second startWithList call passes the in/out animation resources for each flip.
    marqueeView.startWithList(info, R.anim.anim_bottom_in, R.anim.anim_top_out);


    // Day and date labels come from Utils at setup and are not refreshed later.
    tvDay.setText(Utils.getDay());
    tvDate.setText(Utils.getDate());
    getWeatherData();//获取天气;
  }


  /**
   * 获取天气数据
   */
  private void getWeatherData() {
    // Needs a saved region, because its areaName is read directly. The weather block is shown only
    // for an OK code with data and hidden otherwise; on a network failure its visibility is left
    // unchanged and a toast is shown.
    Log.d(TAG, "start getWeatherData=---");
    Call<WeatherModel> meatherCall = Api.getInstance().service.getWeather(
        GDLocationUtil.getRegionInfo().areaName);
    putCall(meatherCall);
    meatherCall.enqueue(new Callback<WeatherModel>() {
      @Override
      public void onResponse(Call<WeatherModel> call, final Response<WeatherModel> response) {
        Log.d(TAG, "getWeatherData成功=---" + response.toString());
        final WeatherModel weatherModel = response.body();
        //天气接口数据获取和展示
        if (weatherModel != null && weatherModel.getResponseCode() != null
            && weatherModel.getResponseCode().equals(ApiResponseCode.RESPHONE_OK)
            && weatherModel.getResponseData() != null) {
          ll_bottom_weather.setVisibility(View.VISIBLE);
          weatherMenu(weatherModel);
        } else {
          ll_bottom_weather.setVisibility(View.GONE);
        }
      }

      @Override
      public void onFailure(Call<WeatherModel> call, Throwable t) {
        Log.d(TAG, "getWeatherData报错--" + t.toString());
        ToastUtils.showToast(mContext, "天气服务器请求失败");
      }
    });
  }

  //天气展示
  private void weatherMenu(WeatherModel weatherModel) {
    tvNow.setText(
        weatherModel.getResponseData().getNowTemp() != null ? weatherModel.getResponseData()
            .getNowTemp() : "");
    tvDayTemp.setText(
        weatherModel.getResponseData().getTemp() != null ? weatherModel.getResponseData()
            .getTemp() : "");
    String sb = "";
    sb = weatherModel.getResponseData().getWind() != null ? weatherModel.getResponseData()
        .getWind() : "";
    sb = weatherModel.getResponseData().getPm() != null ? (sb.equals("") ?
        "pm" + weatherModel.getResponseData().getPm() :
        sb + "  pm" + weatherModel.getResponseData().getPm()) : sb;
    tvDayIntrudoce.setText(sb);
    tvDayStatus.setText(
        weatherModel.getResponseData().getWeatherStatus() != null ? weatherModel.getResponseData()
            .getWeatherStatus() : "");
    if (weatherModel.getResponseData().getWeatherImage() != null) {
      Picasso.with(getContext()).load(weatherModel.getResponseData().getWeatherImage())
          .into(imgDay);
    }
    //晴天、下雨、下雪三种
    if (tvDayStatus.getText().toString().contains("晴")) {
      lin_main_temp.setBackgroundResource(R.mipmap.temp_sun);
    } else if (tvDayStatus.getText().toString().contains("雨")) {
      lin_main_temp.setBackgroundResource(R.mipmap.temp_water);
    } else if (tvDayStatus.getText().toString().contains("雪")) {
      lin_main_temp.setBackgroundResource(R.mipmap.temp_snow);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // 开始滚动
    marqueeView.startFlipping();
  }

  @Override
  public void onStop() {
    super.onStop();
    // 停止滚动
    marqueeView.stopFlipping();
  }

  /**
   * Nested scrolling is turned off so the list scrolls with its enclosing container. Load-more is
   * disabled, and pulling to refresh calls requestData, so every refresh repeats the permission
   * check.
   */
  private void configRecyclerView() {
    mSiteAdapter = new SiteListAdapter(mContext);
    mRecyclerView.setAdapter(mSiteAdapter);
    LinearLayoutManager manager = new LinearLayoutManager(mContext,
        LinearLayoutManager.VERTICAL,
        false);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.setLayoutManager(manager);
    mRecyclerView.setNestedScrollingEnabled(false);
    mRefreshLayout.setShowProgressBg(true);
    mRefreshLayout.setWaveShow(true);
    mRefreshLayout.setLoadMore(false);
    mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
      @Override
      public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        requestData();
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Binds the @BindView fields to the view that super.onCreateView returns.
    View contentView = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, contentView);
    return contentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    // Dismisses any permission dialog so it does not outlive the view it belongs to.
    closeMaterialDialog();
  }


  @Override
  public void requestData() {
    // When the permission is held, the dispatcher runs requestLocation; otherwise it asks the
    // system and routes the outcome to showWhy, showDenied or showNotAsk.
    RealBusFragmentPermissionsDispatcher.requestLocationWithCheck(this);
  }

  @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION})
  public void requestLocation() {
    // Location is requested only until one attempt has succeeded. Nearby data is loaded on the
    // first success; after that a refresh reloads it for the saved region.
    if (isLocation) {
      getData();
    } else {
      // On failure isLocation stays false, so the next refresh asks again. For example, if the
      // first refresh fails and the second succeeds, isFirst is still true and that success calls
      // getData.
      GDLocationUtil.getCurrentLocation(false, new GDLocationUtil.MyLocationListener() {
        @Override
        public void result(RegionInfo regionInfo) {
          Log.d(TAG, "requestLocation :" + "result ");
          isLocation = true;
          if (isFirst) {
            isFirst = false;
            getData();
          }
        }

        @Override
        public void failed() {
          Log.d(TAG, "requestLocation :" + "failed ");
          isLocation = false;
          ToastUtils.showToast(mContext, "定位失败！请确认您的信号！");

        }
      });

    }
  }

  //获取附近站点
  public void getData() {
    // Starts the schedule request through the dispatcher, which re-checks the permission, and then
    // requests adverts for the saved region's areaId. When the permission is already held,
    // requestSchedules runs synchronously, so the getSitesCall given to putCall is the call just
    // created; otherwise it can be the previous call or null.
    Log.d(TAG, "getData :" + GDLocationUtil.getRegionInfo().toString());
    RealBusFragmentPermissionsDispatcher.requestSchedulesWithCheck(this);

    advertCall = Api.getInstance().service.getAdverts(GDLocationUtil.getRegionInfo().areaId, 1);
    advertCall.enqueue(new Callback<BaseModel<List<AdvertDetail>>>() {
      @Override
      public void onResponse(Call<BaseModel<List<AdvertDetail>>> call,
          Response<BaseModel<List<AdvertDetail>>> response) {
        if (response.isSuccessful()) {
          // On an HTTP success the body is read without a null check; a failed advert request
          // leaves the current carousel as it is.
          adverts = response.body().responseData;

          // An empty or missing list hides the carousel instead of showing zero pages.
          if (adverts != null && adverts.size() > 0) {
            viewpager.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();

          } else {
            viewpager.setVisibility(View.GONE);

          }
        }
      }

      @Override
      public void onFailure(Call<BaseModel<List<AdvertDetail>>> call, Throwable t) {
      }
    });
    putCall(advertCall, getSitesCall);
  }

  /**
   * 根据当前区域位置获取附近站点的实时公交信息
   */
  @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION})
  public void requestSchedules() {
    // A saved latitude of 0 means the region has no coordinates. If its name matches the current
    // fix, the fix is saved and used. Otherwise the list is cleared and the spinners stop without
    // any request: a region picked with latitude 0 named A, while located in A, is replaced by the
    // fix; while located in B, the list is emptied.
    Log.d(TAG, "requestSchedules :" + GDLocationUtil.getRegionInfo().toString());
    if (GDLocationUtil.getRegionInfo().latitude == 0) {
      Log.d(TAG, "getmCurrentRegionInfo :" + GDLocationUtil.getmCurrentRegionInfo().toString());
      if (GDLocationUtil.getRegionInfo().areaName.equals(
          GDLocationUtil.getmCurrentRegionInfo().areaName)) {
        GDLocationUtil.saveRegion(GDLocationUtil.getmCurrentRegionInfo());
      } else {
        mSiteAdapter.clear();
        mRefreshLayout.onComplete();
        dimissProgressDialog();
        return;
      }
    }
    Log.d(TAG, "GDLocationUtil.getRegionInfo() :" + GDLocationUtil.getRegionInfo().toString());
    // The signature depends only on the date, so every request on the same day carries the same
    // value.
    String now = CalendarUtils.getInstance()
        .calendarDateToStringFormatyyyyMMdd(new Date().getTime());
    getSitesCall = Api.getInstance().service.getschedules(
        GDLocationUtil.getRegionInfo().latitude,
        GDLocationUtil.getRegionInfo().longitude,
        MD5.getMD5(now + sign).toLowerCase());
    getSitesCall.enqueue(new Callback<BaseModel<List<StationInfo>>>() {
      @Override
      public void onResponse(Call<BaseModel<List<StationInfo>>> call,
          Response<BaseModel<List<StationInfo>>> response) {
        //关闭进度条
        mRefreshLayout.onComplete();
        dimissProgressDialog();
        BaseModel<List<StationInfo>> responseModel = response.body();
        if (response.isSuccessful() && responseModel != null) {
          //00  200
          if (TextUtils.equals(responseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
            //路线情况展示
            mSiteAdapter.refreshView(responseModel.responseData);
          } else if (TextUtils.equals(responseModel.responseCode, ApiResponseCode.NO_DATA)) {
            mSiteAdapter.clear();
            mSiteAdapter.refreshView(responseModel.responseData);
            ToastUtils.showToast(mContext, "未查询到数据");
          } else {
            ToastUtils.showToast(mContext, responseModel.responseMessage);
          }
        } else {
          ToastUtils.showToast(mContext, "数据返回异常");
        }

      }

      @Override
      public void onFailure(Call<BaseModel<List<StationInfo>>> call, Throwable t) {
        // Casts the host activity to BaseActivity to dismiss its dialog as well as this
        // fragment's, so the host must be a BaseActivity.
        ToastUtils.showToast(mContext, "服务器请求错误");
        ((BaseActivity) getActivity()).dimissProgressDialog();
        // 关闭进度条
        mRefreshLayout.onComplete();
        dimissProgressDialog();
      }
    });
  }


  /**
   * A null or empty label is ignored and the previous text stays.
   */
  public void setLeftText(String leftText) {
    if (!TextUtils.isEmpty(leftText)) {
      headLeftText.setText(leftText);
    }
  }

  /**
   * Applies a new location through checkArea, which also reloads the data.
   */
  @Subscriber(tag = "location_refresh")
  public void refreshLoaction(RegionInfo locationInfo) {
    Log.d(TAG, "RegionInfo refreshLoaction:" + locationInfo.toString());
    checkArea(locationInfo);

  }

  /**
   * Returns the straight-line distance in metres from the default region's centre, as computed by
   * AMapUtils.calculateLineDistance.
   */
  public float getDistance(LatLng position) {
    LatLng defaultCenter = new LatLng(GDLocationUtil.getDefaultRegion().latitude, GDLocationUtil.getDefaultRegion().longitude);

    float distance = AMapUtils.calculateLineDistance(position, defaultCenter);
    LogUtils.d("checkArea====distance===", distance + " ");
    return distance;
  }


  /**
   * A region with a blank name is not saved. A region more than 10000 m from the default centre is
   * also not saved: 9500 m is saved, while 12000 m is not and the previously saved region stays.
   * For any non-null region, getData runs whether or not it was saved.
   */
  public void checkArea(RegionInfo currentRegion) {
    LogUtils.e("checkArea=======", "111111111");
    if (currentRegion == null || currentRegion.areaName == null || currentRegion.areaName.equals(
        "")) {
      LogUtils.d("currentRegion===有误====", currentRegion.toString());
    } else {
      // 距默认区域超过10公里时不保存该区域
      if (!(getDistance(new LatLng(currentRegion.latitude, currentRegion.longitude)) > 10000)) {
        GDLocationUtil.saveRegion(currentRegion);
      }
    }
    getData();
  }


  /**
   * Uses an empty token when logged out. On success it replaces mUnReadNotifyInfo and shows its
   * total on the badge; on failure the previous counts stay.
   */
  @Subscriber(tag = "login_refresh")
  private void getUnreadCount(String refresh) {
    String token = UserManager.getInstance().isLogin() ? UserManager.getInstance().getUser().token
        : "";
    Call<BaseModel<UnreadNotifyInfo>> call = Api.getInstance().service.getUnreadNotify(token);
    putCall(call);
    call.enqueue(new Callback<BaseModel<UnreadNotifyInfo>>() {
      @Override
      public void onResponse(Call<BaseModel<UnreadNotifyInfo>> call,
          Response<BaseModel<UnreadNotifyInfo>> response) {
        BaseModel<UnreadNotifyInfo> baseModel = response.body();
        if (response.isSuccessful() && baseModel != null && baseModel.responseData != null) {
          mUnReadNotifyInfo = baseModel.responseData;
          notifyBadge.setBadgeNumber(mUnReadNotifyInfo.count);
        }

      }

      @Override
      public void onFailure(Call<BaseModel<UnreadNotifyInfo>> call, Throwable t) {

      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Only request code 1000 with RESULT_OK is handled, and data is read without a null check.
    // Unlike checkArea, the picked region is saved without a distance check; other listeners are
    // told through the change_city event, and then the data reloads.
    if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
      isChangeCity = false;
      RegionInfo mRegionInfo = (RegionInfo) data.getSerializableExtra("region");
      GDLocationUtil.saveRegion(mRegionInfo);
      EventBus.getDefault().post(true, "change_city");
      getData();

    }
  }

  //位置权限申请
  @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
  void showWhy(final PermissionRequest request) {

    // Closes any open dialog first so only one materialDialog exists. Confirming stops the refresh
    // indicator and lets the dispatcher ask the system again.
    closeMaterialDialog();
    materialDialog = new MaterialDialog.Builder(mContext)
        .title("权限申请")
        .content("请开启位置权限，以正常使用首页附近站点，线路详情，路线换乘等功能")
        .positiveText("知道了")
        .onPositive((dialog, which) -> {
          mRefreshLayout.onComplete();
          request.proceed();
        })
        .show();
  }

  @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
  void showNotAsk() {
    // Both buttons stop the refresh indicator; the positive one opens this app's system settings
    // page.
    closeMaterialDialog();
    materialDialog = new MaterialDialog.Builder(mContext)
        .title("需要打开系统定位开关")
        .content("用于提供精确的定位和导航类服务")
        .negativeText("取消")
        .negativeColor(Color.GRAY)
        .positiveText("去设置")
        .onNegative((dialog, which) -> mRefreshLayout.onComplete())
        .onPositive((dialog, which) -> {
          mRefreshLayout.onComplete();
          PermissionUtils.startAppSettings(mContext);
        })
        .show();
  }

  /**
   * The reference is cleared only when the dialog was still showing.
   */
  private void closeMaterialDialog() {
    if (materialDialog != null && materialDialog.isShowing()) {
      materialDialog.dismiss();
      materialDialog = null;
    }
  }

  @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
  public void showDenied() {
    // Stops the refresh indicator; no data is loaded after a denial.
    mRefreshLayout.onComplete();
    ToastUtils.showToast(mContext, "未授权位置权限，定位失败~");
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the result to the generated dispatcher so the annotated permission callbacks run.
    RealBusFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  ////////////////////////////////////adapter///////////////////////////////////////////////

  private class AdvertLoopAdapter extends LoopPagerAdapter {

    /**
     * Builds carousel pages from the outer adverts list; getRealCount gives the loop size.
     */
    public AdvertLoopAdapter(RollPagerView viewPager) {
      super(viewPager);
    }

    @Override
    public View getView(ViewGroup container, int position) {
      ImageView view = new ImageView(container.getContext());
      // Every occurrence of "807" anywhere in the URL is replaced with "800" before the image is
      // loaded.
      String advertUrl = adverts.get(position).advertImg;
      //807处理为800
      String realUrl = advertUrl.replace("807", "800");
      Log.d(TAG, "Img:" + realUrl);
      GlideUtils.displayImage(mContext, view, realUrl, R.mipmap.advert_default);
      view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      view.setLayoutParams(
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
      // Title and link are read from adverts at click time, by this page's position.
      view.setOnClickListener(v -> {
        LaunchUtils
            .launchWebView(mContext, adverts.get(position).title, adverts.get(position).advertUrl);
      });

      return view;
    }

    @Override
    public int getRealCount() {

      // A null list gives 0 pages, which is the state before the first advert response.
      return adverts == null ? 0 : adverts.size();
    }
  }

  /**
   * Binds each StationInfo to a site_real_item row with line name, direction, stops remaining and
   * nearby station.
   */
  public class SiteListAdapter extends CommonAdapter<StationInfo> {

    public SiteListAdapter(Context context) {
      super(context);
    }

    @Override
    protected void convert(ViewHolder holder, final StationInfo stationInfo, int position) {
      // A null name shows nothing; a name without "路" gets it appended, so "12" becomes "12路"
      // while "K1路" is unchanged.
      holder.setText(R.id.bus_name, stationInfo.lineName != null ?
          stationInfo.lineName.contains("路") ? stationInfo.lineName :
              stationInfo.lineName + "路" : "");
      holder.setText(R.id.to_name, "开往" + stationInfo.terminalStation);
      // Visibility is set in every branch because rows are recycled and keep the previous row's
      // state. -1 hides the count and shows a no-vehicle label; 0 shows an arriving text in the
      // count slot; any other value, such as 3, shows the number with a stops-away label.
      if (stationInfo.siteCount == -1) {
        holder.setVisible(R.id.site_count, false);
        holder.setText(R.id.label, "暂无车辆");
      } else if (stationInfo.siteCount == 0) {
        holder.setVisible(R.id.site_count, true);
        holder.setText(R.id.site_count, "即将到站");
        holder.setText(R.id.label, "");
      } else {
        holder.setText(R.id.site_count, stationInfo.siteCount + "");
        holder.setText(R.id.label, "站后到达");
        holder.setVisible(R.id.site_count, true);
      }

      holder.setText(R.id.station_name, "附近站点:" + stationInfo.stationName);

      holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens live info for this line at this station, passing lineId, stationName and udType.
          LaunchUtils.launchRealBusInfo(mContext, stationInfo.lineId, stationInfo.stationName,
              stationInfo.udType);
        }
      });
    }

    @Override
    public int getLayoutId() {
      return R.layout.site_real_item;
    }
  }

}
