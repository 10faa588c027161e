package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixsadex.scan.result.ScanResult;
import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 15-17: collection keypad -> scan -> trade; and the keypad's amount rules.
 */
public class CollectionTest extends ShopFlow {

    private static final int[] DIGITS = {R.id.txvZero, R.id.txvOne, R.id.txvTwo, R.id.txvThree,
            R.id.txvFour, R.id.txvFive, R.id.txvSix, R.id.txvSeven, R.id.txvEight, R.id.txvNine};

    /** Taps the keys: digits, '.' the dot, '<' delete. */
    private static void type(Activity activity, String keys) {
        for (char c : keys.toCharArray()) {
            tap(activity, c == '.' ? R.id.imvDot : c == '<' ? R.id.imvDel : DIGITS[c - '0']);
        }
    }

    /** Taps scan: true when the scan screen starts, false when the amount dialog shows. */
    private static boolean scan(CollectionActivity activity) {
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(activity, R.id.btnScan);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started != null) {
            assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());
            return true;
        }
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("请输入正确的收款金额", latestDialogMessage());
        return false;
    }

    /** An NV21 preview frame (luminance, then grey chroma) showing the QR code of the text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        for (int i = width * height; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        return frame;
    }

    // 15: 首页 -> 收款键盘 -> 输入金额 -> 扫码页
    @Test
    public void keypadAmountStartsScan() throws Exception {
        HomeActivity home = signIn(SEED_PHONE, HomeActivity.class);
        tap(home, R.id.btnCollection);
        CollectionActivity collection = next(CollectionActivity.class);
        type(collection, "12.5");
        assertEquals("12.5", collection.txvMoney.getText().toString());
        assertTrue(scan(collection));
    }

    // 收款金额规则: 一个小数点, 删除, 前导0, 小数最多两位, 空
    @Test
    public void keypadAmountRules() {
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        type(collection, "<");
        assertEquals("", collection.txvMoney.getText().toString());
        assertFalse(scan(collection));
        type(collection, ".5");
        assertFalse(scan(collection));
        type(collection, "<<1..");
        assertEquals("1.", collection.txvMoney.getText().toString());
        assertFalse(scan(collection));
        type(collection, "<<01");
        assertFalse(scan(collection));
        type(collection, "<<0.05");
        assertTrue(scan(collection));
        type(collection, "<<<<1.234");
        assertFalse(scan(collection));
        type(collection, "<");
        assertEquals("1.23", collection.txvMoney.getText().toString());
        assertTrue(scan(collection));
    }

    // 16: 相机帧按二维码解码, 提示音, 结果返回
    @Test
    public void scanDecodesCameraFrame() throws Exception {
        final int[] beeps = new int[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                beeps[0]++;
            }
        });
        final ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Camera camera = ReflectionHelpers.getField(scan.scannerView, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // 空白帧: 没有结果, 页面不关
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(Boolean) ReflectionHelpers.getField(scan.scannerView, "decoding");
            }
        });
        assertFalse(scan.isFinishing());
        shadowOf(camera).invokePreviewCallback(qrFrame("281234567890129999", size.width, size.height));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scan.isFinishing();
            }
        });
        assertEquals(1, beeps[0]);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        ScanResult result = (ScanResult) shadowOf(scan).getResultIntent().getSerializableExtra("result");
        assertEquals("281234567890129999", result.getText());
    }

    // 17: 扫码结果 -> 加密下单 -> 结果页 -> 首页余额刷新
    @Test
    public void tradeShowsResultAndReloadsBalance() throws Exception {
        final HomeActivity home = signIn(SEED_PHONE, HomeActivity.class);
        final String before = yuan(server.balance(SEED_PHONE));
        waitForText(home.txvMoney, before);
        tap(home, R.id.btnCollection);
        CollectionActivity collection = next(CollectionActivity.class);
        type(collection, "0.53");
        tap(collection, R.id.btnScan);
        Intent data = new Intent().putExtra("result", new ScanResult("281234567890129999"));
        shadowOf(collection).receiveResult(shadowOf(collection).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, data);
        TradeActivity trade = next(TradeActivity.class);
        Map<String, Object> receipt = server.receipts(SEED_PHONE).get(0);
        assertEquals(53, receipt.get("money"));
        assertEquals(0, receipt.get("payType"));
        assertEquals("收款成功", trade.txvStatus.getText().toString());
        assertEquals("0.53", trade.txvMoney.getText().toString());
        assertEquals("支付宝", trade.txvMode.getText().toString());
        assertEquals(receipt.get("outTradeNo"), trade.txvNo.getText().toString());
        waitForText(home.txvMoney, yuan(server.balance(SEED_PHONE)));
        assertFalse(before.equals(home.txvMoney.getText().toString()));
        // 首页把显示的余额换回分传给提现页
        tap(home, R.id.btnWithdrawal);
        assertEquals(server.balance(SEED_PHONE), shadowOf(home).getNextStartedActivity().getIntExtra("money", -1));
    }
}
