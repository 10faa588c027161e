/*
 * Lets the user pick an address near their position on an AMap map and returns it to the calling
 * fragment. initView starts a single location fix. onLocationChanged centres the map, places a
 * marker and asks for a reverse geocode, and every finished camera move asks again for the new
 * centre. onRegeocodeSearched rebuilds addressList with the point first and its nearby POIs after,
 * and hands it to addressesView. Tapping an entry returns it under the extra key address with
 * RESULT_OK, and the activity forwards each lifecycle call to the map view.
 */
package com.ixsadex.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.base.log.Logger;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.Address;
import com.ixsadex.shop.view.AddressesView;
import com.ixsadex.shop.view.CollectionRecordListeners;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity
        implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, CollectionRecordListeners.ItemClickListener{

    /**
     * Created in initView and destroyed in onDestroy; btnLocation restarts it for a new fix.
     */
    private AMapLocationClient locationClient;
    /**
     * Null until the first fix; later fixes move this marker instead of adding another.
     */
    private Marker myLocationMarker;

    @BindView(R.id.mapView)
    public MapView mapView;
    @BindView(R.id.addressesView)
    public AddressesView addressesView;

    /**
     * Filled by the geocode callback and read by onItemClick, so list positions must match the
     * order shown in addressesView.
     */
    List<Address> addressList = new ArrayList<>();

    public static void start(Fragment fragment, int requestCode) {
        // The fragment receives the chosen address in onActivityResult under requestCode.
        fragment.startActivityForResult(new Intent(fragment.getContext(), LocationActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolBar).statusBarDarkFont(true)
                .navigationBarColor(R.color.def_white).init();
        mapView.getMap().setOnCameraChangeListener(this);
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // One fix per start, with the cache off so a stale position is not returned.
        locationOption.setOnceLocation(true);
        locationOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void initData() {
        addressesView.setOnItemClickListener(this);
    }


    @OnClick({R.id.btnLocation})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLocation:
                locationClient.startLocation();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses mapView right after super.onCreate, so the binding must be in place by then. The
        // map view needs onCreate before the other lifecycle calls forwarded below.
        mapView.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // 定位客户端随页面销毁: 停掉定位, 不再引用本页
        locationClient.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stopping at once keeps to a single result per start, including after a tap on
        // btnLocation.
        locationClient.stopLocation();
        // A failed fix (no permission, no signal) has no position: error code 0 is a fix.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20.f));
        if (myLocationMarker==null){
            MarkerOptions markerOptions=new MarkerOptions();
            markerOptions.position(latLng);
            BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location);
            // An anchor of 0.5, 0.5 puts the icon's centre, not its bottom edge, on the position.
            markerOptions.anchor(0.5f,0.5f);
            markerOptions.icon(locationIcon);
            myLocationMarker = mapView.getMap().addMarker(markerOptions);
        }else {
            myLocationMarker.setPosition(latLng);
        }
        reverseGeocode(latLng);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Panning the map runs the search again for the new centre, so the list follows what the
        // user is looking at.
        reverseGeocode(cameraPosition.target);
    }


    private void reverseGeocode(LatLng latLng) {
        // A new GeocodeSearch is made for each call; its result comes back asynchronously in
        // onRegeocodeSearched.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Searches within 200 metres of the point, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 means the search succeeded. Any other code leaves the previous list unchanged.
        if (rCode == 1000) {
            addressList.clear();

            final RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            Logger.logDebug(JSON.toJSONString(address));
            Address pointAddress = new Address();
            // The first entry stands for the queried point itself: its township as the name, the
            // full formatted address, and the query's coordinates.
            pointAddress.setName(address.getTownship());
            pointAddress.setAddress(address.getFormatAddress());
            pointAddress.setLat(regeocodeResult.getRegeocodeQuery().getPoint().getLatitude());
            pointAddress.setLng(regeocodeResult.getRegeocodeQuery().getPoint().getLongitude());
            addressList.add(pointAddress);
            // Every POI address is prefixed with this region, which joins province, city,
            // district, township and neighbourhood without separators; the POI snippet follows.
            String region = address.getProvince()+address.getCity()+address.getDistrict()+address.getTownship()+address.getNeighborhood();
            for (PoiItem poiItem:address.getPois()){
                Address poiAddress = new Address();
                poiAddress.setName(poiItem.getTitle());
                poiAddress.setAddress(region+poiItem.getSnippet());
                poiAddress.setLat(poiItem.getLatLonPoint().getLatitude());
                poiAddress.setLng(poiItem.getLatLonPoint().getLongitude());
                addressList.add(poiAddress);
            }

            // runOnUiThread runs at once when already on the main thread and posts otherwise, so
            // setData always touches the view on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addressesView.setData(addressList);
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        Address address = addressList.get(position);
        Intent intent = new Intent();
        // Address must be Serializable or Parcelable for putExtra to accept it; the caller reads
        // it back under this key.
        intent.putExtra("address",address);
        setResult(RESULT_OK,intent);
        finish();
    }
}
