/*
 * Shows a route-search header with start and end labels above a list of AMap POI results, and
 * hands the chosen endpoints to BusRouteActivity. The fragment is subscribed to the shared Otto
 * bus from onCreateView until onDestroy. SearchRouteModel events fill both labels and both
 * coordinates, while MyLocationModel events replace only the start. The coordinates are kept in
 * mSpoi and mEpoi and read back when any of the three search views is tapped. searchPoi starts an
 * asynchronous keyword search, and onPoiSearched puts its page of results into the adapter.
 * Several steps cast the host to HomeActivity for its city code, so the fragment must be attached
 * to that activity.
 */
package com.jc.hjc_android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.MyLocationModel;
import com.jc.hjc_android.model.SearchRouteModel;
import com.jc.hjc_android.ui.activity.BusRouteActivity;
import com.jc.hjc_android.ui.activity.HomeActivity;
import com.jc.hjc_android.ui.adapter.SearchRouteAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Acts as its own POI search listener, so searchPoi registers this instance and results come back
 * through onPoiSearched.
 */
public class MapFragment extends Fragment implements PoiSearch.OnPoiSearchListener {


    @BindView(R.id.start)
    TextView mStart;
    @BindView(R.id.end)
    TextView mEnd;

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private SearchRouteAdapter mAdapter;
    PoiSearch poiSearch;
    protected View mRootView;
    @BindView(R.id.title)
    RelativeLayout mTitle;
    @BindView(R.id.title_tv)
    TextView mTitleTv;

    public MapFragment() {
    }

    private PoiSearch.Query mQuery;// POI搜索参数
    private int mCurrPage;// 当前页面

    public static MapFragment newInstance() {
        Bundle args = new Bundle();
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must happen before the bus registration and layout changes below, because they,
        // and any event delivered during registration, touch the bound views.
        mRootView = inflater.inflate(R.layout.fragment_map, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        BaseApplication.bus.register(this);
        // The title bar height is 55dp converted to pixels plus the navigation bar height run
        // through px2dp; at density 2 with a 96px bar this gives 110 + 48 = 158 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(55) + ConvertUtils.px2dp(BarUtils.getNavBarHeight()));
        mTitle.setLayoutParams(params);
        // The title text is pushed down by the same converted bar height plus 15 pixels, so on
        // that example screen its top padding is 63.
        mTitleTv.setPadding(0, ConvertUtils.px2dp(BarUtils.getNavBarHeight()) + 15, 0, 0);
        onCreateInit(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.bus.unregister(this);
        // Unbinding clears the view fields and click listeners; the binding throws if unbind is
        // called a second time, so this must run only once per bound view.
        unbinder.unbind();
    }

    private void onCreateInit(Bundle savedInstanceState) {
        mAdapter = new SearchRouteAdapter(new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Subscribe
    public void getSearchRes(SearchRouteModel model) {
        // A null event is ignored; otherwise both labels and both coordinates are overwritten,
        // including any start set earlier by getMyLocation.
        if (model != null) {
            mStart.setText(model.getsStr());
            mEnd.setText(model.geteStr());
            mSpoi = model.getsLat();
            mEpoi = model.geteLat();
        }
    }

    private boolean isStart;

    @Subscribe
    public void getMyLocation(MyLocationModel model) {
        // Only the start side changes, and only when a point is present, so an end chosen earlier
        // survives a location update.
        if (model != null && model.getLatLonPoint() != null) {
            mSpoi = model.getLatLonPoint();
            mStart.setText("我的位置");
        }
    }

    /**
     * Start and end coordinates stay null until one of the bus events above supplies them, and are
     * passed on as they are to the route screen.
     */
    private LatLonPoint mSpoi;
    private LatLonPoint mEpoi;

    /**
     * 开始进行poi搜索
     */
    private void searchPoi(String addName) {
        // Each new keyword restarts at page 1 with a 20-item page limit, searching within the host
        // activity's city code.
        mCurrPage = 1;
        String city = ((HomeActivity) getActivity()).cityName;
        String code = ((HomeActivity) getActivity()).cityCode;
        mQuery = new PoiSearch.Query(addName, "", code);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        mQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(mCurrPage);// 设置查第一页
        poiSearch = new PoiSearch(getActivity(), mQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // On success the page counter moves on (1 becomes 2 after the first page) and the
        // adapter's list is replaced, not appended; any other code keeps the old list and shows a
        // failure toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            mCurrPage++;
            ArrayList<PoiItem> pois = result.getPois();
            mAdapter.setNewData(pois);
        } else {
            ToastUtils.showShort("搜索失败");
        }
    }

    /**
     * Single-item lookups get no handling here; results arrive only through onPoiSearched.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @OnClick({R.id.search_group, R.id.start, R.id.end})
    public void onViewClick(View view) {
        // All three ids fall through to the same branch, so tapping either label or the search
        // group opens the route screen with the current state.
        switch (view.getId()) {
            case R.id.search_group:
            case R.id.start:
            case R.id.end:
                // Text is read straight from the labels, and either coordinate may still be null;
                // isBack is set to 2 and the city code comes from HomeActivity.
                SearchRouteModel model = new SearchRouteModel();
                model.setsStr(mStart.getText().toString());
                model.seteStr(mEnd.getText().toString());
                model.setsLat(mSpoi);
                model.seteLat(mEpoi);
                model.setCityCode(((HomeActivity)getActivity()).cityCode);
                model.setIsBack(2);
                BusRouteActivity.start(getActivity(), model);
                break;
        }
    }
}
