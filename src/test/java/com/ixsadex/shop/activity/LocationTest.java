/*
 * Drives the location picker with a position supplied through the system property amap.location,
 * set in each test and cleared after it. waitForRow polls a list row's name and address, and
 * assertMarker checks that the map holds exactly one marker at a spot. The tests cover the first
 * fix with its nearby-place list, dragging the map, locating again and picking a row as the
 * activity result. They also cover a fix with nothing nearby, a denied permission and a fix
 * arriving after the screen is destroyed.
 */
package com.ixsadex.shop.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.bean.Address;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location picker, on AMap's 2D map.
 */
public class LocationTest extends ShopFlow {
    /** The seed store's location (seed.json keeps it as "lng,lat"). */
    private static final String STORE = "39.90923,116.397428";

    /** 登录页请求过的定位权限, 用户允许了 */
    @Before
    public void grantLocation() {
        // Runs before every test; failedFixLeavesMapAlone revokes the permission inside its own
        // body, after this grant.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void clearLocation() {
        // System properties last for the whole JVM, so clearing keeps one test's fix out of the
        // next.
        System.clearProperty("amap.location");
    }

    /** Waits until the row shows that name and address. */
    private static void waitForRow(final LocationActivity location, final int position, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getChildAt returns null until the row exists, which just means keep waiting.
                View row = location.addressesView.getChildAt(position);
                // Name and address are joined with one space to match the expected text.
                return row != null && text.equals(((TextView) row.findViewById(R.id.txvName)).getText() + " "
                        + ((TextView) row.findViewById(R.id.txvAddress)).getText());
            }
        });
    }

    /** The map's only marker, the location marker, at that spot. */
    private static void assertMarker(LocationActivity location, double lat, double lng) {
        List<Marker> markers = location.mapView.getMap().getMapScreenMarkers();
        // Exactly one marker shows that locating again moves the marker and does not add a second.
        assertEquals(1, markers.size());
        assertEquals(lat, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(lng, markers.get(0).getPosition().longitude, 1e-9);
    }

    // 定位 -> 标记 -> 逆地理列表 (本点在前, 附近地点随后); 拖动地图列出新中心的地点;
    // 重新定位回到本点; 点选返回地址
    @Test
    public void locatesDragsAndReturnsTappedAddress() throws Exception {
        System.setProperty("amap.location", STORE);
        LocationActivity location = open(Robolectric.buildActivity(LocationActivity.class));
        waitForRow(location, 0, "东华门街道 北京市东城区东华门街道东长安街");
        waitForRow(location, 1, "天安门 北京市东城区东华门街道东长安街");
        assertMarker(location, 39.90923, 116.397428);

        // 手指向下拖: 地图跟着走, 中心往北 (约 140 米), 到端门旁边
        drag(location.mapView, 300);
        waitForRow(location, 1, "端门 北京市东城区东华门街道天安门内");
        waitForRow(location, 0, "东华门街道 北京市东城区东华门街道天安门内");
        // Only latitude should change: the drag was vertical, so longitude must stay within 1e-5.
        LatLng centre = location.mapView.getMap().getCameraPosition().target;
        assertTrue(centre.latitude > 39.9101);
        assertEquals(116.397428, centre.longitude, 1e-5);

        // Locating again recentres on the stored fix, and its nearest place returns to row 1.
        tap(location, R.id.btnLocation);
        waitForRow(location, 1, "天安门 北京市东城区东华门街道东长安街");
        assertEquals(39.90923, location.mapView.getMap().getCameraPosition().target.latitude, 1e-5);
        assertMarker(location, 39.90923, 116.397428);

        // Row 0 is the fix's own district entry and row 1 the first nearby place, which is the one
        // picked.
        location.addressesView.getChildAt(1).performClick();
        assertTrue(location.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        Address picked = (Address) shadowOf(location).getResultIntent().getSerializableExtra("address");
        assertEquals("天安门", picked.getName());
        assertEquals("北京市东城区东华门街道东长安街", picked.getAddress());
        // The returned coordinates are the place's own, 39.908823, not the device fix 39.90923.
        assertEquals(39.908823, picked.getLat(), 1e-9);
        assertEquals(116.397470, picked.getLng(), 1e-9);
    }

    // 半径内没有地点 (无结果): 标记移到新定位, 列表保持上一次的
    @Test
    public void keepsListWhereNothingIsNear() throws Exception {
        System.setProperty("amap.location", STORE);
        LocationActivity location = open(Robolectric.buildActivity(LocationActivity.class));
        waitForRow(location, 1, "天安门 北京市东城区东华门街道东长安街");
        // Row count before the empty search, to show it is kept.
        int rows = location.addressesView.getAdapter().getItemCount();

        // 故宫里头, 离最近的地点一公里多
        System.setProperty("amap.location", "39.9200,116.3974");
        tap(location, R.id.btnLocation);
        // The marker moves at once even though the list below stays unchanged.
        assertMarker(location, 39.9200, 116.3974);
        waitForRow(location, 1, "天安门 北京市东城区东华门街道东长安街");
        assertEquals(rows, location.addressesView.getAdapter().getItemCount());
    }

    // 没有定位权限, 定位失败: 地图不动, 不在 0,0 放标记
    @Test
    public void failedFixLeavesMapAlone() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationActivity location = open(Robolectric.buildActivity(LocationActivity.class));
        // Idling the main looper delivers the failed fix before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, location.mapView.getMap().getMapScreenMarkers().size());
        // A nonzero latitude shows the camera was not moved to 0,0.
        assertTrue(location.mapView.getMap().getCameraPosition().target.latitude != 0);
    }

    // 离开定位页时还有一次定位没到: 不再送到销毁了的页面
    @Test
    public void leavingDropsPendingFix() throws Exception {
        System.setProperty("amap.location", STORE);
        // The controller is kept so the screen can be taken through pause, stop and destroy.
        ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class).setup();
        LocationActivity location = controller.get();
        waitForRow(location, 1, "天安门 北京市东城区东华门街道东长安街");
        int rows = location.addressesView.getAdapter().getItemCount();

        System.setProperty("amap.location", "30.2751,120.1642");
        location.findViewById(R.id.btnLocation).performClick();
        // Destroyed right after the click and before idling, so the fix is still pending when the
        // screen goes away; idling then delivers whatever was queued.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, location.addressesView.getAdapter().getItemCount());
    }
}
