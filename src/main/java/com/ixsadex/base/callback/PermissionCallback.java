package com.ixsadex.base.callback;

/**
 * 权限请求回调接口
 */
public interface PermissionCallback {
    /**
     * 权限均已拥有
     */
    void onGranted();

    /**
     * 权限授权拒绝后且选择不再提示后,需自行跳转到系统设置界面去开启权限
     */
    void onDenied();

    /**
     * 权限被拒绝，但仍可再次申请
     */
    void onGrantedAfterRequest();

}
