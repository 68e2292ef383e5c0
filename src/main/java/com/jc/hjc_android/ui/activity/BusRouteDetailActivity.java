/*
 * Shows one bus plan from an AMap bus route search: a map with the chosen path drawn, and a list
 * of that path's steps under a header with duration, distance and taxi cost. initData reads a
 * BusPath, the whole BusRouteResult and a start index from the intent. It then builds one
 * BusRouteOverlay and pre-formatted strings for every path, and fills a ViewPager with all the
 * paths. When the pager settles, setCurrMap swaps the list contents and the visible overlay to
 * that page. The activity forwards its lifecycle to the MapView, and both map-load and overlay-add
 * callbacks hide the loading indicator.
 */
package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.jc.hjc_android.R;
import com.jc.hjc_android.ui.adapter.BusSegmentListAdapter;
import com.jc.hjc_android.ui.adapter.MapRouteAdapter;
import com.jc.hjc_android.ui.overlay.BusRouteOverlay;
import com.jc.hjc_android.utils.AMapUtil;
import com.jc.hjc_android.widget.BannerIndicator;
import com.yinglan.scrolllayout.content.ContentListView;

import java.util.ArrayList;
import java.util.List;

public class BusRouteDetailActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.InfoWindowAdapter, BusRouteOverlay.IOnAddToMapListener {

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker-click handling in place.
		return false;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null here and from getInfoContents makes the map use its default info window.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@BindView(R.id.route_map)
	MapView mapView;
	@BindView(R.id.listView)
	ContentListView mListView;
	/**
	 * These header views are not bound by ButterKnife; they live in the inflated bus_route_header
	 * and are found by hand in initData.
	 */
	TextView firstLine;
	ViewPager viewPager;
	BannerIndicator indicator;
	TextView secondLine;
	private BusSegmentListAdapter mAdapter;
	/**
	 * mBuses, mBuseSteps, mDurs and mDiss are parallel lists indexed by position in
	 * mBusRouteResult.getPaths(), and setCurrMap reads all four at the same index.
	 */
	private List<BusRouteOverlay> mBuses;
	private BusRouteResult mBusRouteResult;
	private List<List<BusStep>> mBuseSteps;
	private List<String> mDurs;
	private List<String> mDiss;
	private AMap aMap;
	private BusRouteOverlay mBusrouteOverlay;
	private BusPath mBuspath;
	public static final String BUS_PATH = "bus_path";
	public static final String BUS_RESULT = "bus_result";
	@BindView(R.id.back)
	ImageView mBack;
	public static final String POS = "pos";
	@Override
	protected int initView(@Nullable Bundle savedInstanceState) {
		return R.layout.activity_bus_route_detail;
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		mBack.setOnClickListener(view -> {
			finish();
		});
		mBuses = new ArrayList<>();
		mBuseSteps = new ArrayList<>();
		mDurs = new ArrayList<>();
		mDiss = new ArrayList<>();
		// MapView needs onCreate before getMap is called and before any overlay is added.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		registerListener();
		mBuspath = (BusPath) getIntent().getParcelableExtra(BUS_PATH);
		mBusRouteResult = (BusRouteResult) getIntent().getParcelableExtra(BUS_RESULT);
		// The list first shows the steps of the BUS_PATH extra, and setCurrMap then replaces them
		// with the steps at index POS.
		mAdapter = new BusSegmentListAdapter(getApplicationContext(), mBuspath.getSteps());
		mListView.setAdapter(mAdapter);
		View view = LayoutInflater.from(this).inflate(R.layout.bus_route_header, null);
		firstLine = (TextView) view.findViewById(R.id.firstline);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicator = (BannerIndicator) view.findViewById(R.id.indicator);
		secondLine = (TextView) view.findViewById(R.id.secondline);
		mListView.addHeaderView(view);
		for (int i = 0; i < mBusRouteResult.getPaths().size(); i++) {
			mBuses.add(new BusRouteOverlay(this, aMap, mBusRouteResult.getPaths().get(i), mBusRouteResult.getStartPos(), mBusRouteResult.getTargetPos(), this));
			mBuseSteps.add(mBusRouteResult.getPaths().get(i).getSteps());
			// Distance and duration are cast to int before formatting, which drops any fractional
			// part.
			mDiss.add(AMapUtil.getFriendlyLength((int) mBusRouteResult.getPaths().get(i).getDistance()));
			mDurs.add(AMapUtil.getFriendlyTime((int) mBusRouteResult.getPaths().get(i).getDuration()));
		}
		// ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are still
		// kept alive.
		viewPager.setOffscreenPageLimit(0);
		MapRouteAdapter adapter = new MapRouteAdapter(this, mBusRouteResult.getPaths());
		viewPager.setAdapter(adapter);
		// POS defaults to 0 when absent, and it must be a valid index into getPaths(), or the list
		// lookups in setCurrMap throw.
		mLast = getIntent().getIntExtra(POS, 0);
		viewPager.setCurrentItem(mLast);
		indicator.setUpWidthViewPager(viewPager);
		// This is called directly once, because the page listener is added afterwards and reacts
		// only to scroll-state changes.
		setCurrMap(mLast);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {
				// Redraw the route once the pager has settled
				if (i == ViewPager.SCROLL_STATE_IDLE) {
					setCurrMap(viewPager.getCurrentItem());
				}
			}
		});
	}

	/**
	 * The header reads duration then distance in brackets; for example, if mDurs holds "D" and
	 * mDiss holds "X", it shows "D(X)". The taxi cost is truncated, so 23.8 shows as 23. Every
	 * overlay is removed before the selected one is added, so only one path is drawn, and
	 * zoomToSpan fits the camera to it.
	 */
	private void setCurrMap(int last) {
		firstLine.setText(mDurs.get(last) + "(" + mDiss.get(last) + ")");
		int taxiCost = (int) mBusRouteResult.getTaxiCost();
		secondLine.setText("打车约" + taxiCost + "元");
		mAdapter.refresh(mBuseSteps.get(last));
		for (int i = 0; i < mBuses.size(); i++) {
			mBuses.get(i).removeFromMap();
		}
		mBuses.get(last).addToMap();
		mBuses.get(last).zoomToSpan();
		mLast = last;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// before super, which unbinds the views
		mapView.onDestroy();
		super.onDestroy();
	}

	private void registerListener() {
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	@Override
	public void onMapLoaded() {
		// Whichever of map load, overlay success or overlay failure happens, the loading indicator
		// is dismissed.
		hideLoading();
	}

	@Override
	public void addSuccess() {
		hideLoading();
	}

	@Override
	public void addFailed() {
		hideLoading();
	}

	/**
	 * Holds the index last shown; it is set from POS and updated by each setCurrMap call.
	 */
	private int mLast = 0;

}
