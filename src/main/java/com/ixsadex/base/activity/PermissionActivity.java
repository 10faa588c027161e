/*
 * Requests runtime permissions and reports one of three outcomes to a PermissionCallback.
 * requestPermissions stores the callback and asks only for permissions not yet held; if none are
 * missing, onGranted runs at once. Otherwise the system result arrives in
 * onRequestPermissionsResult under code 200. All granted gives onGranted, any denied permission
 * that should show no rationale gives onDenied, and denials that may still be asked again give
 * onGrantedAfterRequest.
 */
package com.ixsadex.base.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.ixsadex.base.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 权限检测使用
 */
public abstract class PermissionActivity extends BaseActivity {

    private String[] permissions;
    /**
     * Only the latest callback is kept; a second request before the first result arrives replaces
     * it, so the earlier callback hears nothing.
     */
    private PermissionCallback callback;
    /**
     * Must equal the case label in onRequestPermissionsResult, which ignores other codes.
     */
    private final int requestCode = 200;


    private void requestMissingPermissions(String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(this, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]),
                    requestCode);
        }
    }

    /**
     * 申请权限
     *
     * @param permissions 需要申请的权限列表
     * @param callback    回调接口
     */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
        requestMissingPermissions(this.permissions);
    }


    /**
     * 检查权限是否已开启
     *
     * @param context    上下文
     * @param permission 权限名称
     * @return true已开启，false未开启
     */
    public boolean hasPermission(Context context, String permission) {
        // Below Android 6.0 (API 23) permissions are granted at install time, so every permission
        // counts as held.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
                (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                List<String> permissionsForSettings = new LinkedList<>();
                // Empty results (an interrupted request) grant nothing. Any non-granted entry fails
                // the whole request and is kept for the rationale check below.
                boolean result = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        permissionsForSettings.add(permissions[i]);
                    }
                }
                if (callback != null) {
                    if (result) {
                        callback.onGranted();
                    } else {
                        //任一权限被拒绝且不再提示时，需跳转到系统设置
                        for (String permission : permissionsForSettings) {
                            // Example: A denied with rationale allowed and B denied for good gives
                            // onDenied when B is reached; if both still allow a rationale, the
                            // loop ends and onGrantedAfterRequest is called.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                callback.onDenied();
                                return;
                            }
                        }
                        callback.onGrantedAfterRequest();
                    }
                }
                break;
        }
    }

}
