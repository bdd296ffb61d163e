/*
 * Lets the user pick a place on a Baidu map and hands it back to the calling screen as a
 * LocationBean. initData reads an optional "location" extra, and initWidget depends on it having
 * run first. initWidget either centres the map on the given coordinates or starts a device fix,
 * then searches points of interest across the city using the address text as the keyword. Results
 * fill a paged list and a map overlay. Tapping a row or a marker reverse-geocodes that point into
 * selectedPoiBean and shows an info window. Confirming returns that selection under "Location"
 * with RESULT_OK; cancelling returns RESULT_CANCELED. Most methods share keyword, loadIndex,
 * mLocationBean and selectedPoiBean.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.PoiAdapter;
import com.evlerio.yxb.adapter.SuggestCityAdapter;
import com.evlerio.yxb.bean.LocationBean;
import com.evlerio.yxb.bean.PoiBean;
import com.evlerio.yxb.util.LocationCurrent;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

import zyb.jointem.com.baidu_lbs.overlayutil.PoiOverlay;

/**
 * 选择位置Activity
 */

public class LocationActivity extends BaseActivity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    /**
     * Wrapper around the result area; the first error-free POI result makes it visible.
     */
    @BindView(id = R.id.ll_poi_list_layout)
    private  LinearLayout llPoiListLayout;

    /**
     * Confirm control; widgetClick handles it in the same branch as tvUserPosition.
     */
    @BindView(click = true, id = R.id.ll_user_position)
    private ImageView llUserPosition;

    /**
     * Footer with previous and next page buttons. showResultData builds it once and hides it only
     * when page 0 has fewer than 10 results.
     */
    private View listFooterView;

    @BindView(click = true, id = R.id.tv_location)
    private TextView tvLocation;
    @BindView(click = true, id = R.id.tv_cancel)
    private TextView tvCancel;
    /**
     * Re-runs the device location lookup through startLocation.
     */
    @BindView(click = true, id = R.id.imv_location_crrent)
    private ImageView imvLocationCrrent;
    @BindView(click = true, id = R.id.tv_user_position)
    private ImageView tvUserPosition;
    /**
     * Holds the search keyword typed by the user and also receives addresses from location and
     * geocoding results through setEtAddress.
     */
    @BindView(id = R.id.et_address)
    private EditText etAddress;

    /**
     * Frame holding the POI list; showResultData and showSuggestCityList toggle it against
     * lvSuggestCityList so only one of the two is visible.
     */
    @BindView(id = R.id.fl_has_poi_data)
    private FrameLayout flHasPoiData;
    @BindView(id = R.id.lv_poi_list)
    private ListView lvPoiList;
    /**
     * Lists candidate cities when the search reports an ambiguous keyword; tapping one re-runs the
     * search.
     */
    @BindView(id = R.id.lv_suggest_city_list)
    private ListView lvSuggestCityList;

//    InfoWindow用来显示当前位置信息
    private TextView tvCurrentLocation;
    /**
     * Close button inside the info window; overlay attaches its click handler.
     */
    private ImageView imvOverlayClose;
    /**
     * Info window content, inflated on the first call to overlay and reused on later calls.
     */
    private View view;

    private MapView bdMapView;

    private BaiduMap mBaiduMap;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;

    /**
     * Marker for the current position. setCurrentPosition adds a new marker on each call and keeps
     * only the newest here, and the marker click listener in initLocation compares against it.
     */
    private Marker myLocation;

    private PoiAdapter poiAdapter;
    private SuggestCityAdapter suggestCityAdapter;

    /**
     * Working location, taken from the intent, replaced by a device fix, and read to restore the
     * position marker after each search result.
     */
    private LocationBean mLocationBean;

    /**
     * Place returned on confirm. While it is null, confirm shows a prompt instead of finishing.
     */
    private PoiBean selectedPoiBean;
    /**
     * Zero-based page number sent with each city search. The next and previous buttons step it,
     * the city list and startLocation with an empty keyword reset it to 0, and onGetPoiResult
     * steps it back when a later page returns nothing.
     */
    private int loadIndex = 0;
    /**
     * Last search keyword, reused unchanged when paging.
     */
    private String keyword = "";
    private Intent mIntent;

    private InfoWindow mInfoWindow;  //定义弹出框
    /**
     * Draggable marker, created on the first setTouchLocation call and only moved on later calls.
     */
    private Marker touchLocation; //覆盖物

    private int totalPage;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_location);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The map view is looked up directly rather than through BindView. Zoom and scale controls
        // are hidden before the initial zoom level of 18 is applied.
        bdMapView = (MapView) findViewById(R.id.bd_map_view);
        bdMapView.showZoomControls(false);
        bdMapView.showScaleControl(false);
        if(bdMapView.getChildAt(1)!=null)
            bdMapView.removeViewAt(1);
        mBaiduMap = bdMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        MapStatus mapStatus = new MapStatus.Builder()
                .zoom(18.0f)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        // Both search objects report to this activity's callbacks, and onDestroy releases them.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        // The stored coordinates are used only when both latitude and longitude are non-zero;
        // otherwise a fresh device fix is requested. For example, latitude 0 with longitude 116.4
        // still calls startLocation. When an address is present it is also shown and searched
        // right away, with loadIndex still 0.
        if(mLocationBean != null) {
            if(StringUtils.isEmpty(mLocationBean.getAddress())) {
                if(mLocationBean.getLatitude() != 0 && mLocationBean.getLongitude() != 0) {
                    initLocation();
                } else {
                    startLocation();
                }

            } else {
                if(mLocationBean.getLatitude() != 0 && mLocationBean.getLongitude() != 0) {
                    initLocation();
                } else {
                    startLocation();
                }

                setEtAddress(mLocationBean.getAddress());
                // The keyword is read back from the field, so it equals the passed address.
                keyword = etAddress.getText().toString();
                searchPoi("", keyword);
            }

        }else {
            startLocation();
        }

        //单击行政区域列表，即切换了区域
        lvSuggestCityList.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // Adds the city name in front of the typed text unless the text already contains
                // it, with no separator: "Main St" with city "X" becomes "XMain St". The search
                // then restarts at page 0.
                CityInfo cityInfo =  (CityInfo) parent.getItemAtPosition(position);
                String key = etAddress.getText().toString();
                if(!key.contains(cityInfo.city)) {
                    key = cityInfo.city + key;
                }
                setEtAddress(key);
                loadIndex=0;
                keyword = key;
                searchPoi("", keyword);
            }
        });

        //各个poi点的单击事件listener
        lvPoiList.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer was added without data, so a tap on it yields null here and is
                // ignored.
                if(parent.getItemAtPosition(position) == null) {
                    return;
                }
                // Clearing every flag before setting this one keeps a single row selected. The
                // reverse geocode below then overwrites the selection's address and coordinates
                // with the geocoder's answer.
                poiAdapter.initSelectedStatus();
                PoiBean poiBean = (PoiBean) parent.getItemAtPosition(position);
                poiBean.setIsSelected(true);
                poiAdapter.notifyDataSetChanged();
                selectedPoiBean = poiBean;
                setCenterPoint(poiBean.getLatitude(), poiBean.getLongitude());
                if(selectedPoiBean != null) {
                    LatLng latLng = new LatLng(selectedPoiBean.getLatitude(), selectedPoiBean.getLongitude());
                    getGeoCoderResult(latLng);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The extra may be missing; initWidget then treats mLocationBean as null and locates the
        // device instead.
        mIntent = getIntent();
        mLocationBean = (LocationBean) mIntent.getParcelableExtra("location");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_user_position:
            case R.id.ll_user_position:
                // Only city, address, latitude and longitude are copied into the returned bean;
                // the POI name is not.
                if(selectedPoiBean == null) {
                    UiUtil.showToast(this, getString(R.string.pmt_please_select_poi));
                } else {
                    Intent intent = new Intent();
                    mLocationBean = new LocationBean();
                    mLocationBean.setCityName(selectedPoiBean.getCity());
                    mLocationBean.setAddress(selectedPoiBean.getAddress());
                    mLocationBean.setLatitude(selectedPoiBean.getLatitude());
                    mLocationBean.setLongitude(selectedPoiBean.getLongitude());
                    intent.putExtra("Location", mLocationBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tv_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            // An empty field triggers a device fix, which searches by the new address only while
            // keyword is still empty. Otherwise the text is searched at the current loadIndex,
            // which is not reset here.
            case R.id.tv_location:   //开始搜索
                hideSoftInputFromWindow();
                if(StringUtils.isEmpty(etAddress.getText())){
                    startLocation();
                } else {
                    keyword = etAddress.getText().toString();
                    searchPoi("", keyword);
                }
                break;
            case R.id.imv_location_crrent:  //设置为当前位置
                startLocation();
                break;
        }

    }

    @Override
    protected void onResume() {
        // The map view must follow the activity lifecycle; the null check covers calls made before
        // initWidget has created it.
        super.onResume();
        if(bdMapView != null) {
            bdMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(bdMapView != null) {
            bdMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Both search objects and the map are released before the base class tears down.
        if(mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if(mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if(bdMapView != null) {
            bdMapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 根据键词进行城市内搜索
     *
     * @param city
     * @param keyword
     */
    private void searchPoi(String city, String keyword) {
        // The progress dialog opened here is dismissed in onGetPoiResult. Every caller in this
        // activity passes "" as the city.
        showRoundProcessDialog(true);
        //搜索建议只支持到市区名称
        if (!StringUtils.isEmpty(keyword)) {
            // When the keyword contains the text_province string, everything before its first
            // occurrence is dropped and the rest is kept. For example, if it starts at index 3 of
            // a 10-character keyword, characters 3 to 9 remain. The parameter shadows the field,
            // so the stored keyword stays untrimmed.
            int index = keyword.indexOf(getResources().getString(R.string.text_province));
            if (index != -1) {
                keyword = keyword.substring(index, keyword.length());
            }
        }
        //全城搜索，
        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(keyword).pageNum(loadIndex));
    }

    /**
     * 下一页
     */
    private void goToNextPage() {
        // No upper bound is checked here; onGetPoiResult moves back one page when the requested
        // page has no results.
        loadIndex++;
        searchPoi("", keyword);
    }

    /**
     * 上一页
     */
    private void goToPreviousPage() {
        // The only caller runs this when loadIndex is not 0, so the page never drops below 0.
        loadIndex--;
        searchPoi("", keyword);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // The dialog is dismissed in both callbacks. A successful fix replaces mLocationBean and
        // updates the field and the marker. If results are already listed, it also clears the
        // selection and the info window. It starts a new search only when no keyword exists yet.
        showRoundProcessDialog(true);
//        当前位置定位
        new LocationCurrent(this).startLocation(new LocationCurrent.OnResult() {

            @Override
            public void resultLocation(LocationBean mLocation) {
                dismissProcessDialog();
                mLocationBean = mLocation;
                initLocation();
                if(poiAdapter != null) {
//                    initSelectedStatus()和notifyDataSetChanged()为更新模型数据之用
                    poiAdapter.initSelectedStatus();
                    poiAdapter.notifyDataSetChanged();
//                    关闭地图上的窗口
                    mBaiduMap.hideInfoWindow();
//                    把选择的位置置空
                    selectedPoiBean = null;
                }
                /**
                 * 如果关键词为空，使用当前位置的地址作为关键词搜索
                 */
                if(StringUtils.isEmpty(keyword)) {
                    loadIndex = 0;
                    keyword = etAddress.getText().toString();
                    searchPoi("", keyword);
                }
            }

            @Override
            public void locationFail() {
                // On failure mLocationBean and the current selection are left as they were.
                UiUtil.showToast(LocationActivity.this, getString(R.string.location_fail));
                dismissProcessDialog();
            }
        });
    }

    /**
     * 根据定位模型，初始化定位数据
     */
    private void initLocation() {
        // Requires mLocationBean to be non-null. The click listener shows the stored address when
        // the user taps the myLocation marker. Returning false lets the map carry on with its
        // default handling. onGetPoiResult later replaces this listener with the POI overlay.
        setEtAddress(mLocationBean.getAddress());
        setCurrentPosition(mLocationBean.getLatitude(), mLocationBean.getLongitude());
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener(){

            @Override
            public boolean onMarkerClick(Marker marker) {
               if(marker == myLocation){
                   Toast.makeText(LocationActivity.this,String.format(getString(R.string.pmt_mine_current_position),mLocationBean.getAddress()),Toast.LENGTH_LONG).show();
               }
                return false;
            }
        });
    }

    /**
     * 使marker到达拖动到屏幕中心的位置，并获得位置的地址
     *
     * @param point
     */
    private void setTouchLocation(LatLng point) {
        //定义Marker坐标点
        if(touchLocation == null) {
            //构建Marker图标
            BitmapDescriptor myBitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.kehu_dian);
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(myBitmap)
                    .position(point);
            //在地图上添加Marker，并显示
            touchLocation = (Marker) mBaiduMap.addOverlay(markerOptions);
//            设置Marker的anchor值，锚点放在图标底部中间
            touchLocation.setAnchor(0.5f, 1.0f);
        }else {
//        设置Marker的新位置，使Marker能够自由移动
            touchLocation.setPosition(point);
        }
        // Coordinates are stored right away; the address follows only when the reverse geocode
        // answers.
        mLocationBean.setLongitude(point.longitude);
        mLocationBean.setLatitude(point.latitude);
//        初始化编码查询实例
        GeoCoder geoCoder = GeoCoder.newInstance();
        // Each call creates its own GeoCoder; the listener writes the address to both
        // mLocationBean and the text field.
        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
        op.location(point);
        geoCoder.reverseGeoCode(op);
        showRoundProcessDialog(true);
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                mLocationBean.setAddress(result.getAddress());
                setEtAddress(result.getAddress());

                dismissProcessDialog();
            }
        });

    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        dismissProcessDialog();
        // A null or not-found result on a later page undoes the page step. For example, loadIndex
        // 2 becomes 1 and the "no more results" toast appears. Page 0 gets the plain "not found"
        // toast instead.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if(loadIndex > 0) {
                loadIndex--;
                Toast.makeText(this, getString(R.string.pmt_un_find_more_result), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.pmt_un_find_result), Toast.LENGTH_LONG).show();
            }
        } else {
            // Each PoiInfo becomes an unselected PoiBean in the same order, so list positions
            // match overlay indexes. An empty result only shows a toast and leaves the old list
            // items in place. Clearing the map also removes the position marker, which is re-added
            // below. Error codes other than the three handled produce no message.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                llPoiListLayout.setVisibility(View.VISIBLE);
                if(result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                    //对返回的poi对象进行再次封装，用于前端展示
                    List<PoiBean> poiBeans = new ArrayList<>();
                    for (int i = 0; i < result.getAllPoi().size(); i++) {
                        PoiBean poiBean = new PoiBean();
                        PoiInfo poiInfo = result.getAllPoi().get(i);
                        poiBean.setName(poiInfo.name);
                        poiBean.setCity(poiInfo.city);
                        poiBean.setAddress(poiInfo.address);
                        poiBean.setLatitude(poiInfo.location.latitude);
                        poiBean.setLongitude(poiInfo.location.longitude);
                        poiBean.setIsSelected(false);
                        poiBeans.add(poiBean);
                    }

                    showResultData(poiBeans);
                } else {
                    Toast.makeText(this, getString(R.string.pmt_poi_empty), Toast.LENGTH_SHORT).show();
                }

//                清空地图，复位覆盖物
                mBaiduMap.clear();
//                创建Poi覆盖物对象
                PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
//                为地图绑定窗口单击事件响应者
                mBaiduMap.setOnMarkerClickListener(overlay);
//                展示搜索结果数据
                overlay.setData(result);
//                在地图上添加Overlay
                overlay.addToMap();
//                缩放地图，使所有的Overlay都在合适的视野内
                overlay.zoomToSpan();

                // After zoomToSpan the map is recentred on mLocationBean at zoom 16, so the final
                // view centres on the working location rather than on the span of all results.
                if(mLocationBean != null) {
//                添加当前位置覆盖物
                    setCurrentPosition(mLocationBean.getLatitude(), mLocationBean.getLongitude());

//                添加中心点覆盖物
                    setCenterPoint(mLocationBean.getLatitude(),mLocationBean.getLongitude());
                }

            } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
//                提示地址模糊不清，并列出所有包含关键词的城市
                showSuggestCityList(result.getSuggestCityList());
            }
        }
    }

    /**
     * Detail searches started in onPoiClick report here, and their results are not used.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    /**
     * The suggestion search's callback; it does nothing with the result.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult){

    }

    /**
     * @param cityInfos 显示地址模糊不清时，列出包含给定地址关键词的城市
     */
    private void showSuggestCityList(List<CityInfo> cityInfos) {
        // The adapter is built once with the field text as it is at that moment; later calls only
        // replace its items.
        flHasPoiData.setVisibility(View.GONE);
        lvSuggestCityList.setVisibility(View.VISIBLE);

        if (suggestCityAdapter == null) {
            suggestCityAdapter = new SuggestCityAdapter(this,etAddress.getText().toString());
            lvSuggestCityList.setAdapter(suggestCityAdapter);
        }
        suggestCityAdapter.setItems(cityInfos);
    }

    /**
     * @param poiBeans 要在列表中显示的兴趣点
     */
    private void showResultData(List<PoiBean> poiBeans) {
        // The adapter and footer are created on the first result only. The footer is attached
        // before setAdapter, as older ListView versions require.
        flHasPoiData.setVisibility(View.VISIBLE);
        lvSuggestCityList.setVisibility(View.GONE);

        if (poiAdapter == null) {
            poiAdapter = new PoiAdapter(this);
            listFooterView = LayoutInflater.from(this)
                    .inflate(R.layout.v_poi_list_buttom, null);
            final TextView tvPreviousPage = (TextView) listFooterView
                    .findViewById(R.id.tv_previous_page);
            final TextView tvNextPage = (TextView) listFooterView.findViewById(R.id.tv_next_page);
            tvPreviousPage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // On page 0 the previous button only shows a toast.
                    if (loadIndex != 0) {
                        goToPreviousPage();
                    } else {
                        Toast.makeText(LocationActivity.this, getString(R.string.pmt_is_home_page),Toast.LENGTH_SHORT).show();
                    }

                }
            });
            tvNextPage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goToNextPage();
                }
            });
            lvPoiList.addFooterView(listFooterView);
            lvPoiList.setAdapter(poiAdapter);
        }

        // For example, 7 results on page 0 hide the footer, while 7 results on page 2 keep it so
        // the user can page back.
        if(poiBeans.size()<10&&loadIndex==0){
            listFooterView.setVisibility(View.GONE);
        } else {
            listFooterView.setVisibility(View.VISIBLE);
        }

        poiAdapter.setItems(poiBeans);
        lvPoiList.smoothScrollToPosition(0);
    }

    /**
     * POI overlay whose marker taps select the matching list row and the matching place.
     */
    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * POI 点击响应
         *
         * @param index
         * @return
         */
        @Override
        public boolean onPoiClick(int index) {
            // The index refers to the result's POI list, which onGetPoiResult copied into the
            // adapter in the same order. That is why the same index selects the adapter item and
            // the list row.
            super.onPoiClick(index);

            PoiInfo poi = getPoiResult().getAllPoi().get(index);
//          获取该兴趣点的具体数据
            mPoiSearch.searchPoiDetail(new PoiDetailSearchOption()
                    .poiUid(poi.uid));
//            将地图中心点设为此兴趣点
            setCenterPoint(poi.location.latitude, poi.location.longitude);
//            更新被点击的兴趣点的选中状态
            poiAdapter.initSelectedStatus();
            ((PoiBean) poiAdapter.getItem(index)).setIsSelected(true);
            poiAdapter.notifyDataSetChanged();
//            更新视图
            lvPoiList.smoothScrollToPosition(index);

//            更新选中的兴趣点模型
            selectedPoiBean = new PoiBean();
            // This bean carries no name. The reverse geocode below overwrites its address and
            // coordinates.
            selectedPoiBean.setCity(poi.city);
            selectedPoiBean.setAddress(poi.address);
            selectedPoiBean.setLatitude(poi.location.latitude);
            selectedPoiBean.setLongitude(poi.location.longitude);

//            显示Info 窗口
            if(selectedPoiBean != null) {
                LatLng latLng = new LatLng(selectedPoiBean.getLatitude(), selectedPoiBean.getLongitude());
                getGeoCoderResult(latLng);
            }

            // Returning true marks the tap as handled.
            return true;
        }
    }

    private void setCenterPoint(double latitude, double longitude) {
        // Animates to the point at zoom 16, unlike setCurrentPosition, which jumps there and keeps
        // the current zoom.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(latitude, longitude), 16);
        mBaiduMap.animateMapStatus(u);
    }

    private void setCurrentPosition(double latitude, double longitude) {
        // Moves the map at once, then adds a fresh marker. Markers from earlier calls stay on the
        // map until the next clear.
        LatLng cenpt = new LatLng(latitude, longitude);
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(cenpt);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);


//      构建Marker图标
        BitmapDescriptor myBitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_map_current_location);
//      构建MarkerOption，用于在地图上添加Marker
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(myBitmap)
                .position(cenpt);
        myLocation=(Marker) mBaiduMap.addOverlay(markerOptions);

//       设置Marker的位置
        myLocation.setPosition(cenpt);

    }

    private void setEtAddress(String text) {
        // Puts the cursor after the new text.
        etAddress.setText(text);
        etAddress.setSelection(etAddress.getText().length());
    }

    /**
     * 提示当前位置
     *
     * @param latitudeX
     * @param longitudeY
     * @param poiOverName
     */
    private void overlay(double latitudeX, double longitudeY, String poiOverName) {
        if (view == null) {
            view = LayoutInflater.from(LocationActivity.this)
                    .inflate(R.layout.v_current_location_overlay, null);
            tvCurrentLocation = (TextView) view.findViewById(R.id.tv_current_location);
            TextView tvOverlayTitle = (TextView) view.findViewById(R.id.tv_overlay_title);
            tvOverlayTitle.setText(getString(R.string.text_poi_over_name));
            imvOverlayClose = (ImageView) view.findViewById(R.id.imv_overlay_close);
        }

        // A null name leaves the previous text in the reused view.
        if(poiOverName != null) {
            tvCurrentLocation.setText(poiOverName);
        }

        // The click handler is attached again on every call; it only hides the window.
        imvOverlayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.hideInfoWindow();
            }
        });

        // Coordinates are used only when both are non-zero; otherwise null is passed as the
        // position.
        LatLng ll = null;
        if(latitudeX != 0 && longitudeY != 0){
            ll = new LatLng(latitudeX, longitudeY);
        }

        // -70 is the vertical offset argument of InfoWindow.
        mInfoWindow = new InfoWindow(view, ll, -70);


        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * @param latLng LatLng
     * 使用百度地图的地理编码功能，获取所选位置的具体地址
     * 通过地址编码器设置监听，主要功能是反地理编码。
     */
    private void getGeoCoderResult(LatLng latLng) {
//        初始化编码查询实例
        final GeoCoder geoCoder = GeoCoder.newInstance();
//        设置反地址编码查询的地理坐标
        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
        // Each call creates its own GeoCoder, and the callback destroys it once the answer
        // arrives.
        op.location(latLng);
//        发起查询，并监听回调反编码结果
        geoCoder.reverseGeoCode(op);
        showRoundProcessDialog(true);
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                dismissProcessDialog();
                geoCoder.destroy();

                // After this, selectedPoiBean is never null, so confirm no longer shows the select
                // prompt, even when the result below is empty.
                if(selectedPoiBean == null) {
                    selectedPoiBean = new PoiBean();
                }

                // With no result or no location, the selection keeps its earlier values and no
                // info window is shown.
                if(result == null || result.getLocation() == null) {
                    return;
                }
                // The geocoder's address and coordinates replace those of the chosen POI before
                // the info window displays them.
                selectedPoiBean.setAddress(result.getAddress());
                selectedPoiBean.setLatitude(result.getLocation().latitude);
                selectedPoiBean.setLongitude(result.getLocation().longitude);

                overlay(selectedPoiBean.getLatitude(),selectedPoiBean.getLongitude(), selectedPoiBean.getAddress());

            }
        });
    }

}
