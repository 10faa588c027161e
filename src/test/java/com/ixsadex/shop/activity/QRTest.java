/*
 * Reads the bitmap from the QR screen, decodes it with ZXing, and checks that it carries the
 * merchant's id. It then taps save twice and inspects the shadow content resolver. Exactly one
 * insert must reach the media store, followed by an update that clears the pending flag and no
 * delete.
 */
package com.ixsadex.shop.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant QR code from the user id, saved to the gallery once.
 */
public class QRTest extends ShopFlow {

    @Test
    public void qrCodeDecodesToUserIdAndSavesOnce() throws Exception {
        HomeActivity home = signIn(SEED_PHONE, HomeActivity.class);
        tap(home, R.id.btnQR);
        QRActivity qr = next(QRActivity.class);

        // 图上的二维码解回内容
        Bitmap bitmap = ((BitmapDrawable) qr.imvQR.getDrawable()).getBitmap();
        // ZXing's luminance source takes packed ARGB ints row by row, so the array is width times
        // height and the stride is the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("http://mp.payshop.example?id=10001", text);

        // 只保存一次
        ShadowContentResolver resolver = shadowOf(qr.getContentResolver());
        tap(qr, R.id.txvSave);
        assertEquals("收款码已保存到相册", ShadowToast.getTextOfLatestToast());
        // A second save only shows the already-saved toast and writes nothing.
        tap(qr, R.id.txvSave);
        assertEquals("收款码已保存过了", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("星辰商城收款码", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // 图片写完才发布: 不再待定, 也没有删掉
        assertEquals(0, resolver.getDeleteStatements().size());
        // The first update sets IS_PENDING to 0, publishing the image after its bytes were
        // written.
        assertEquals(Integer.valueOf(0), resolver.getUpdateStatements().get(0).getContentValues()
                .getAsInteger(MediaStore.MediaColumns.IS_PENDING));
    }
}
