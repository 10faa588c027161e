package com.ixsadex.shop.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.bean.Address;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: the location picker.
 */
public class LocationTest extends ShopFlow {

    @After
    public void clearLocation() {
        System.clearProperty("amap.location");
    }

    /** Waits until the row shows that name and address. */
    private static void waitForRow(final LocationActivity location, final int i, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = location.addressesView.getChildAt(i);
                return row != null && text.equals(((TextView) row.findViewById(R.id.txvName)).getText() + " "
                        + ((TextView) row.findViewById(R.id.txvAddress)).getText());
            }
        });
    }

    /** The location marker's position (the map stand-in draws nothing, so read it from the marker). */
    private static LatLng marker(LocationActivity location) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(location, "myLocationMarker"), "position");
    }

    // 14: 定位 -> 标记 -> 逆地理列表 (本点在前, 附近地点随后); 重新定位移动同一标记; 点选返回地址
    @Test
    public void locatesListsAndReturnsTappedAddress() throws Exception {
        // 杭州大厦
        System.setProperty("amap.location", "30.2751,120.1642");
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        waitForRow(location, 0, "武林街道 浙江省杭州市拱墅区武林街道武林社区武林广场21号");
        waitForRow(location, 1, "杭州大厦 浙江省杭州市拱墅区武林街道武林社区武林广场21号");
        assertEquals(30.2751, marker(location).latitude, 1e-9);
        assertEquals(120.1642, marker(location).longitude, 1e-9);

        // 武林广场
        System.setProperty("amap.location", "30.2741,120.1629");
        tap(location, R.id.btnLocation);
        waitForRow(location, 1, "武林广场 浙江省杭州市拱墅区武林街道武林社区武林广场1号");
        assertEquals(30.2741, marker(location).latitude, 1e-9);
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(location.mapView.getMap(), "markers")).size());

        location.addressesView.getChildAt(1).performClick();
        assertTrue(location.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        Address picked = (Address) shadowOf(location).getResultIntent().getSerializableExtra("address");
        assertEquals("武林广场", picked.getName());
        assertEquals("浙江省杭州市拱墅区武林街道武林社区武林广场1号", picked.getAddress());
        assertEquals(30.2741, picked.getLat(), 1e-9);
        assertEquals(120.1629, picked.getLng(), 1e-9);
    }
}
