/*
 * Receives the text of the QR code that ScannerView decoded.
 */
package com.ixsadex.scan;

import com.ixsadex.scan.result.ScanResult;

/**
 * 扫码结果回调，在主线程调用
 */
public interface ScanListener {
    void onScanResult(ScanResult result);
}
