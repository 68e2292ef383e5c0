/*
 * Plans bus routes between two places with the AMap search services. Each text field feeds a
 * keyword place search whose results fill a suggestion list, and picking a suggestion fixes that
 * end's coordinates. Once both ends are set, a bus-route search runs and its paths fill the route
 * list; the mode buttons re-run it with other strategies. isStart records which field owns the
 * suggestion list, and mStartStr/mEndStr hold text already searched or picked so it is not
 * searched again.
 */
package com.jc.hjc_android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.SearchRouteModel;
import com.jc.hjc_android.ui.adapter.BusRouteAdapter;
import com.jc.hjc_android.ui.adapter.SearchRouteAdapter;

import java.util.ArrayList;

public class BusRouteActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, PoiSearch.OnPoiSearchListener {
    @BindView(R.id.recyclerView_route)
    RecyclerView mRecyclerView;
    @BindView(R.id.recyclerView_address)
    RecyclerView mAddressRv;
    @BindView(R.id.start)
    EditText mStart;
    @BindView(R.id.end)
    EditText mEnd;
    @BindView(R.id.default_bus)
    TextView mDbus;
    @BindView(R.id.walk_bus)
    TextView mWbus;
    @BindView(R.id.time_bus)
    TextView mTbus;
    @BindView(R.id.select_group)
    LinearLayout mSGroup;
    @BindView(R.id.take_bus)
    TextView mTkbus;

    private BusRouteAdapter mBusRouteAdapter;
    private SearchRouteAdapter mAdapter;
    private RouteSearch mRouteSearch;
    /**
     * Start and end coordinates. They are null until a suggestion is picked or the intent supplies
     * them.
     */
    private LatLonPoint mSpoi, mEpoi;
    private BusRouteResult mBusRouteResult;
    private PoiSearch.Query mQuery;// Poi查询条件类
    PoiSearch poiSearch;
    private String mStartStr, mEndStr;
    /**
     * True while the suggestion list serves the start field and false for the end field. The focus
     * and text listeners set it; onPoiSearched and the pick handler read it.
     */
    private boolean isStart;
    /**
     * cityName goes to the bus-route query as its city, and cityCode limits the place searches.
     */
    private String cityName, cityCode;
    public static final String search = "SEARCH";

    /**
     * Launch helper: the model goes into the extras under "SEARCH", and initData reads it back.
     */
    public static void start(Context mContext, SearchRouteModel model) {
        Intent intent = new Intent(mContext, BusRouteActivity.class);
        intent.putExtra(search, model);
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_bus_route;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Without the extra, both fields start empty and both points stay null.
        Parcelable lat = getIntent().getParcelableExtra(search);
        if (lat != null) {
            SearchRouteModel model = (SearchRouteModel) lat;
            mSpoi = model.getsLat();
            mEpoi = model.geteLat();
            mStart.setText(model.getsStr());
            mEnd.setText(model.geteStr());
            cityCode = model.getCityCode();
            // the route search takes the city code until a picked suggestion names the city
            cityName = cityCode;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBusRouteAdapter = new BusRouteAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mBusRouteAdapter);
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        // Passes the tapped path, its position and the whole result, which is the last one stored
        // by onBusRouteSearched.
        mBusRouteAdapter.setOnItemClickListener((adapter, view, position) -> {
            BusPath busPath = (BusPath) adapter.getData().get(position);
            Intent intent = new Intent(this, BusRouteDetailActivity.class);
            intent.putExtra("pos", position);
            intent.putExtra("bus_path", busPath);
            intent.putExtra("bus_result", mBusRouteResult);
            ActivityUtils.startActivity(intent);
        });
        mAdapter = new SearchRouteAdapter(new ArrayList<>());
        mAddressRv.setLayoutManager(new LinearLayoutManager(this));
        mAddressRv.setAdapter(mAdapter);
        // The listeners are attached last, so the setText calls above run before any watcher
        // exists and start no place search.
        searchListener();
    }

    /**
     * 根据名称查询
     */
    private void searchPoi(String cityName) {
        //按关键字在当前城市搜索，不限检索类型
        mQuery = new PoiSearch.Query(cityName, "", cityCode);
        // Only the first page of up to 20 places is requested; results arrive in onPoiSearched.
        mQuery.setPageSize(20);
        mQuery.setPageNum(1); //设置查询页码
        poiSearch = new PoiSearch(this, mQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    private void searchListener() {
        mStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The untrimmed text is compared to mStartStr, but the trimmed text is searched.
                // E.g. after a pick sets mStartStr to "X", setText("X") fires this watcher with
                // "X", which is equal, so no new search starts.
                String mS = s.toString();
                // Any edit makes the start field the owner of the suggestion list.
                isStart = true;
                if (!StringUtils.isEmpty(mS.trim())) {
                    if (!mS.equals(mStartStr)) {
                        searchPoi(mS.trim());
                    }
                } else {
                    // An empty or blank field drops its point and empties the suggestions.
                    mSpoi = null;
                    mAdapter.setNewData(new ArrayList<>());
                }
            }
        });
        mStart.setOnFocusChangeListener((v, hasFocus) -> {
            // Only a focus move from the end field starts a search; refocusing the start field
            // while it owns the list does nothing. This path searches the untrimmed text.
            if (hasFocus && !isStart) {
                isStart = true;
                if (!StringUtils.isEmpty(mStart.getText().toString())) {
                    searchPoi(mStart.getText().toString());
                } else {
                    mSpoi = null;
                    mAdapter.setNewData(new ArrayList<>());
                }
            }
        });
        mEnd.setOnFocusChangeListener((v, hasFocus) -> {
            // This mirrors the start field: it searches only when focus moves here from the start
            // field.
            if (hasFocus && isStart) {
                isStart = false;
                if (!StringUtils.isEmpty(mEnd.getText().toString())) {
                    searchPoi(mEnd.getText().toString());
                } else {
                    mEpoi = null;
                    mAdapter.setNewData(new ArrayList<>());
                }
            }
        });
        mEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mS = s.toString();
                // This mirrors the start watcher, with mEndStr as the already-searched text.
                isStart = false;
                if (!StringUtils.isEmpty(mS.trim())) {
                    if (!mS.equals(mEndStr)) {
                        searchPoi(mS.trim());
                    }
                } else {
                    mEpoi = null;
                    mAdapter.setNewData(new ArrayList<>());
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PoiItem item = (PoiItem) adapter.getData().get(position);
            // The picked place's city replaces the initial city code for route queries.
            cityName = item.getCityName();
            mAdapter.setNewData(new ArrayList<>());
            if (isStart) {
                // The text is stored before setText so the watcher it fires sees equal text and
                // skips the search.
                mStartStr = item.getTitle();
                mStart.setText(item.getTitle());
                mSpoi = item.getLatLonPoint();
                if (mEpoi == null) {
                    ToastUtils.showShort("请设置终点");
                }
            } else {
                mEndStr = item.getTitle();
                mEnd.setText(item.getTitle());
                mEpoi = item.getLatLonPoint();
                if (mSpoi == null) {
                    ToastUtils.showShort("请设置起点");
                }
            }
            // A route search starts on its own only here and on swap, both times in BusDefault
            // mode.
            if (mEpoi != null && mSpoi != null) {
                mAddressRv.setVisibility(View.GONE);
                searchByMode(RouteSearch.BusDefault, mSpoi, mEpoi);
            }
        });
    }

    private void searchByMode(int tab, LatLonPoint spoi, LatLonPoint epoi) {
        // showLoading here pairs with hideLoading at the start of onBusRouteSearched, where the
        // result arrives.
        showLoading();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(spoi, epoi);
        RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(fromAndTo, tab, cityName, 0);
        mRouteSearch.calculateBusRouteAsyn(busRouteQuery);
    }

    @OnClick({R.id.map_back, R.id.change_s_e, R.id.default_bus, R.id.walk_bus, R.id.time_bus, R.id.take_bus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.map_back:
                finish();
                break;
            case R.id.change_s_e:
                // Swaps the points and texts. The setText calls fire the text watchers, which may
                // start suggestion searches for the swapped text.
                LatLonPoint spoi = mSpoi;
                mSpoi = mEpoi;
                mEpoi = spoi;
                String start = mStart.getText().toString();
                String end = mEnd.getText().toString();
                mStart.setText(end);
                mEnd.setText(start);
                if (mSpoi != null && mEpoi != null) {
                    searchByMode(RouteSearch.BusDefault, mSpoi, mEpoi);
                }
                break;
            case R.id.default_bus:
                // Each mode button greys all four labels and then highlights itself. The mapping
                // is default_bus to BusComfortable, walk_bus to BusLeaseWalk, time_bus to
                // BusDefault and take_bus to BusLeaseChange.
                initColor();
                mDbus.setTextColor(getResources().getColor(R.color.colorAccent));
                searchByMode(RouteSearch.BusComfortable, mSpoi, mEpoi);
                break;
            case R.id.walk_bus:
                initColor();
                mWbus.setTextColor(getResources().getColor(R.color.colorAccent));
                searchByMode(RouteSearch.BusLeaseWalk, mSpoi, mEpoi);
                break;
            case R.id.time_bus:
                initColor();
                mTbus.setTextColor(getResources().getColor(R.color.colorAccent));
                searchByMode(RouteSearch.BusDefault, mSpoi, mEpoi);
                break;
            case R.id.take_bus:
                initColor();
                mTkbus.setTextColor(getResources().getColor(R.color.colorAccent));
                searchByMode(RouteSearch.BusLeaseChange, mSpoi, mEpoi);
                break;
        }
    }

    private void initColor() {
        mDbus.setTextColor(getResources().getColor(R.color.black_7));
        mWbus.setTextColor(getResources().getColor(R.color.black_7));
        mTbus.setTextColor(getResources().getColor(R.color.black_7));
        mTkbus.setTextColor(getResources().getColor(R.color.black_7));
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        // Loading closes on every outcome, including errors.
        hideLoading();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // Success needs a non-null result with at least one path; otherwise the "未搜索到结果" toast
            // appears.
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // The chosen ends and texts are posted on the app bus with isBack set to 1.
                    SearchRouteModel model = new SearchRouteModel();
                    model.setsLat(mSpoi);
                    model.seteLat(mEpoi);
                    model.setsStr(mStart.getText().toString());
                    model.seteStr(mEnd.getText().toString());
                    model.setIsBack(1);
                    BaseApplication.bus.post(model);
                    // The result is kept for the detail screen opened from the route list.
                    mBusRouteResult = result;
                    mBusRouteAdapter.setNewData(mBusRouteResult.getPaths());
                    mSGroup.setVisibility(View.VISIBLE);
                    // Routes and mode buttons take the place of the suggestion list.
                    mAddressRv.setVisibility(View.GONE);
                } else {
                    ToastUtils.showShort("未搜索到结果");
                }
            } else {
                ToastUtils.showShort("未搜索到结果");
            }
        } else {
            ToastUtils.showShort("搜索失败");
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 搜索poi的结果
            // Results go to the field that owns the list only if that field still has text, so a
            // reply after the field was cleared is dropped. isStart lets at most one branch run.
            if (isStart && !StringUtils.isEmpty(mStart.getText().toString())) {
                // Remembering the searched text stops the watcher from searching it again until it
                // changes.
                mStartStr = mStart.getText().toString();
                ArrayList<PoiItem> poiItems = poiResult.getPois();
                mAdapter.setNewData(poiItems);
                mAddressRv.setVisibility(View.VISIBLE);
                mSGroup.setVisibility(View.GONE);
            }
            if (!isStart && !StringUtils.isEmpty(mEnd.getText().toString())) {
                mEndStr = mEnd.getText().toString();
                ArrayList<PoiItem> poiItems = poiResult.getPois();
                mAdapter.setNewData(poiItems);
                mAddressRv.setVisibility(View.VISIBLE);
                mSGroup.setVisibility(View.GONE);
            }
        } else {//无结果或异常
            ToastUtils.showShort("搜索失败");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
