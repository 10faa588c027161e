package com.ixsadex.scan.result;

import java.io.Serializable;

/**
 * 扫码结果
 * Serializable so it can travel as an Intent extra back to the screen that started the scan.
 */
public class ScanResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String text;

    public ScanResult(String text) {
        this.text = text;
    }

    /**
     * 二维码的文本内容
     */
    public String getText() {
        return text;
    }
}
