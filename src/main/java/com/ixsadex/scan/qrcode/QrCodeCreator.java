/*
 * Renders text as a black-and-white QR code bitmap. A Builder collects the content and the margin
 * choice; build() encodes them with ZXing at a fixed 240dp square in UTF-8 and copies the module
 * matrix pixel by pixel into an ARGB_8888 bitmap.
 */
package com.ixsadex.scan.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixsadex.base.util.DensityUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QrCodeCreator {

    public static class Builder {

        /**
         * 二维码边长，单位dp
         */
        private static final int SIZE_DP = 240;

        private final Context context;
        private String content;
        /**
         * false by default, giving a zero-width quiet zone.
         */
        private boolean margin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Keeps the standard quiet zone of 4 white modules around the code; without it the code
         * fills the bitmap.
         */
        public Builder withMargin() {
            this.margin = true;
            return this;
        }

        /**
         * @return 黑白二维码图片，编码失败时返回null
         */
        public Bitmap build() {
            // At density 3, 240dp becomes 720 px; QRCodeWriter scales modules to fill this size.
            int size = DensityUtils.dpToPx(context, SIZE_DP);
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // UTF-8 so non-ASCII content, such as Chinese text, survives encoding.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, margin ? 4 : 0);
            try {
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
                int width = matrix.getWidth();
                int height = matrix.getHeight();
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Row-major index y * width + x, the layout createBitmap reads.
                        pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
