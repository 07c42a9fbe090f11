/*
 * Runs a walking navigation between two points passed in as intent extras. initData reads both
 * LatLonPoint extras, and configView, which relies on them already being read, either calls
 * initRoute or shows a toast and closes the screen. initRoute registers this activity as the
 * listener on the AMapNavi instance. The SDK then calls onInitNaviSuccess, which asks for a
 * walking route, and the AMapCalcRouteResult overload of onCalculateRouteSuccess starts GPS
 * guidance. The bound AMapNaviView receives each lifecycle call of the activity, and mAMapNavi is
 * released on destroy.
 */
package com.talnevo.bus.map;

import android.content.res.Resources;
import android.os.Bundle;

import butterknife.BindView;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadActivity;

public class MapWalkRouteActivity extends HeadActivity implements AMapNaviListener {

	/**
	 * Filled by MapWalkRouteActivity_ViewBinding from R.id.navi_view. It must be bound before
	 * onCreate below forwards to it, or that call throws NullPointerException.
	 */
	@BindView(R.id.navi_view)
	AMapNaviView mAMapNaviView;
	/**
	 * Stays null when initRoute never runs or getInstance throws, which is why onDestroy checks it
	 * before destroying.
	 */
	private AMapNavi mAMapNavi;

	/**
	 * Null when the "latlng_start" extra is missing, and configView then closes the activity.
	 */
	private LatLonPoint startLatlng;
	private LatLonPoint endLatlng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAMapNaviView.onCreate(savedInstanceState);
	}


	@Override
	public Resources getResources() {
		return getBaseContext().getResources();
	}


	@Override
	public int getLayoutId() {
		return R.layout.map_navi_activity;
	}

	@Override
	public void configView() {
		setTitle("步行导航");
		// Both points are needed to build the route; if either is null, no navigation object is
		// created.
		if (startLatlng != null && endLatlng != null) {
			initRoute();
		} else {
			ToastUtils.showToast(mContext, "步行数据异常");
			finish();
		}

	}

	@Override
	public void initData() {
		startLatlng = getIntent().getParcelableExtra("latlng_start");

		endLatlng = getIntent().getParcelableExtra("latlng_end");

	}

	@Override
	public void requestData() {

	}

	private void initRoute() {
		try {
			// A failed getInstance takes the same path as an SDK init failure: a toast, finish,
			// and mAMapNavi left null.
			mAMapNavi = AMapNavi.getInstance(MapWalkRouteActivity.this);
		} catch (AMapException e) {
			onInitNaviFailure();
			return;
		}
		// Registration has to come before any SDK event, since onInitNaviSuccess and the route
		// results reach this activity only through this listener.
		mAMapNavi.addAMapNaviListener(this);
		mAMapNaviView.setNaviMode(AMapNaviView.NORTH_UP_MODE);
	}

	@Override
	public void onInitNaviSuccess() {
		// Each LatLonPoint is copied into a NaviLatLng in latitude, longitude order. The answer
		// comes back through onCalculateRouteSuccess or onCalculateRouteFailure.
		mAMapNavi.calculateWalkRoute(new NaviLatLng(startLatlng.getLatitude(), startLatlng.getLongitude()), new NaviLatLng(endLatlng.getLatitude(), endLatlng.getLongitude()));
	}

	@Override
	public void onInitNaviFailure() {
		ToastUtils.showToast(mContext, "导航初始化失败");
		finish();
	}

	/**
	 * This and the other empty callbacks below exist only because AMapNaviListener declares them,
	 * and their events are ignored.
	 */
	@Override
	public void onGpsSignalWeak(boolean b) {

	}

	@Override
	public void onStartNavi(int i) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

	}

	@Override
	public void onGetNavigationText(int i, String s) {

	}

	@Override
	public void onGetNavigationText(String s) {

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onArriveDestination() {

	}

	/**
	 * The int[] form does nothing, and guidance starts from the AMapCalcRouteResult form further
	 * down.
	 */
	@Override
	public void onCalculateRouteSuccess(int[] ints) {

	}

	@Override
	public void onCalculateRouteFailure(int i) {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onArrivedWayPoint(int i) {

	}

	@Override
	public void onGpsOpenStatus(boolean b) {

	}

	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

	}

	@Override
	public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

	}

	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

	}

	@Override
	public void showCross(AMapNaviCross aMapNaviCross) {

	}

	@Override
	public void hideCross() {

	}

	@Override
	public void showModeCross(AMapModelCross aMapModelCross) {

	}

	@Override
	public void hideModeCross() {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

	}

	@Override
	public void hideLaneInfo() {

	}

	@Override
	public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
		// NaviType.GPS follows the device's real position along the route just calculated.
		mAMapNavi.startNavi(NaviType.GPS);
	}

	@Override
	public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

	}

	@Override
	public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

	}

	@Override
	public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

	}

	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

	}

	@Override
	public void onPlayRing(int i) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The navi view tracks the activity lifecycle, so onResume, onPause and onDestroy each
		// pass through to it.
		mAMapNaviView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mAMapNaviView.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// navigation is only created when both points were supplied
		if (mAMapNavi != null) {
			mAMapNavi.destroy();
		}
		// The view is torn down whether or not navigation was ever created.
		mAMapNaviView.onDestroy();

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {

	}

	@Override
	public void notifyParallelRoad(int i) {

	}

}
