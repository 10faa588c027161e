/*
 * Drives PermissionActivity's permission callbacks through a LoginActivity and records the name of
 * each callback, in order, in calls. The test first grants the login screen's own permissions and
 * builds the activity. It then denies one location permission so that later requests have
 * something to ask for. Each onRequestPermissionsResult call fakes the system's answer, most of
 * them with request code 200. A single assertion at the end checks the whole sequence.
 */
package com.ixsadex.base.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import com.ixsadex.base.callback.PermissionCallback;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * PermissionActivity's callbacks: all held, granted, denied but askable, denied for good,
 * interrupted (empty results).
 */
public class PermissionActivityTest extends ShopFlow {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * The order matters, because the final assertion compares the whole list rather than single
     * entries.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void callbackFollowsTheAnswer() {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                calls.add("granted");
            }

            @Override
            public void onDenied() {
                calls.add("denied");
            }

            @Override
            public void onGrantedAfterRequest() {
                calls.add("again");
            }
        };
        // 登录页自己的申请不能还挂着 (挂着时系统对新申请直接回空结果): 先给齐它要的权限
        shadowOf(app).grantPermissions(CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, LOCATION);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This is denied only after setup(), so CAMERA stays held while LOCATION is missing for
        // the combined request below.
        shadowOf(app).denyPermissions(LOCATION);
        // 都已拥有: 立即 onGranted
        activity.requestPermissions(new String[]{CAMERA}, callback);
        assertEquals(Arrays.asList("granted"), calls);
        activity.requestPermissions(new String[]{CAMERA, LOCATION}, callback);
        String[] asked = {CAMERA, LOCATION};
        // The first answer grants both permissions, which adds a second "granted".
        activity.onRequestPermissionsResult(200, asked, new int[]{GRANTED, GRANTED});
        // 拒绝但还能再问
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
        // Denied while a rationale can still be shown: this adds "again", not "denied".
        activity.onRequestPermissionsResult(200, asked, new int[]{GRANTED, DENIED});
        // 拒绝且不再提示
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, false);
        // Denied with no rationale left: this is the only answer here that adds "denied".
        activity.onRequestPermissionsResult(200, asked, new int[]{GRANTED, DENIED});
        // 申请被打断, 结果为空: 不算授权
        activity.onRequestPermissionsResult(200, new String[0], new int[0]);
        // 别的请求码不回调
        activity.onRequestPermissionsResult(1, asked, new int[]{GRANTED, GRANTED});
        // Traced in order, the list is: the immediate grant, the grant after the first answer,
        // "again" for denied-but-askable, "denied" for denied-for-good, and "again" for the empty
        // result. The call with code 1 adds nothing.
        assertEquals(Arrays.asList("granted", "granted", "again", "denied", "again"), calls);
    }
}
