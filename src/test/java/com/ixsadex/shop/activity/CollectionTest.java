/*
 * Exercises collecting a payment end to end: the keypad amount, a QR code fed to the scan screen's
 * camera as a synthetic preview frame, the trade result and the refreshed home balance. type maps
 * characters to keypad buttons, and qrFrame renders text with ZXing into an NV21 buffer sized from
 * the camera's preview size. collect chains these steps and hands the scan result back to the
 * keypad screen by hand, because Robolectric does not deliver activity results itself. Separate
 * tests cover the keypad's amount rules and a frame with no code.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaPlayer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collection keypad -> scan -> trade; and the keypad's amount rules.
 */
public class CollectionTest extends ShopFlow {

    /**
     * Indexed by digit value, so DIGITS[c - '0'] maps '7' to R.id.txvSeven.
     */
    private static final int[] DIGITS = {R.id.txvZero, R.id.txvOne, R.id.txvTwo, R.id.txvThree,
            R.id.txvFour, R.id.txvFive, R.id.txvSix, R.id.txvSeven, R.id.txvEight, R.id.txvNine};

    /** Taps the keys: digits, '.' the dot, '<' delete. */
    private static void type(Activity activity, String keys) {
        for (char c : keys.toCharArray()) {
            // A character other than a digit, '.' or '<' indexes outside 0-9 and throws
            // ArrayIndexOutOfBoundsException.
            tap(activity, c == '.' ? R.id.imvDot : c == '<' ? R.id.imvDel : DIGITS[c - '0']);
        }
    }

    /** The scan screen's camera. */
    private static Camera camera(ScanActivity scan) {
        // Reads the scanner view's private camera by reflection, needed for its preview size and
        // to drive its preview callback.
        return ReflectionHelpers.getField(scan.scannerView, "camera");
    }

    /** An NV21 preview frame of the camera's size (luminance, then grey chroma) showing the text's QR code. */
    private static byte[] qrFrame(ScanActivity scan, String text) throws Exception {
        Camera.Size size = camera(scan).getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // Encoding at the full preview size makes the matrix and the frame share coordinates pixel
        // for pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 is a full-size luminance plane followed by interleaved chroma at half that size:
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become luminance 0 and light ones 255, so the decoder sees black on
                // white.
                frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // 128 is neutral chroma, so the frame stays grey-scale.
        for (int i = width * height; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        return frame;
    }

    /** Home -> keypad -> scan screen: the camera sees the code's QR -> the trade result screen. */
    private TradeActivity collect(HomeActivity home, String amount, String code) throws Exception {
        tap(home, R.id.btnCollection);
        CollectionActivity collection = next(CollectionActivity.class);
        type(collection, amount);
        assertEquals(amount, collection.txvMoney.getText().toString());
        tap(collection, R.id.btnScan);
        final ScanActivity scan = next(ScanActivity.class);
        // Going through the preview callback runs the same decoding path a live camera frame
        // would.
        shadowOf(camera(scan)).invokePreviewCallback(qrFrame(scan, code));
        // Decoding completes off the test thread; the scan screen finishing signals that its
        // result is set.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scan.isFinishing();
            }
        });
        // 系统把扫码页的结果交回收款页
        shadowOf(collection).receiveResult(shadowOf(collection).getNextStartedActivityForResult().intent,
                shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // Once the result is received, the keypad screen starts the trade screen, which is
        // returned.
        return next(TradeActivity.class);
    }

    // 首页 -> 收款键盘 -> 扫码 (相机帧解出付款码, 提示音) -> 加密下单 -> 结果页 -> 首页余额刷新;
    // 误扫的不是付款码: 失败的交易, 余额不变
    @Test
    public void collectScanAndTradeReloadBalance() throws Exception {
        // A one-element array lets the anonymous listener update a count held by the method; each
        // MediaPlayer created counts as one beep.
        final int[] beeps = new int[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                beeps[0]++;
            }
        });
        HomeActivity home = signIn(SEED_PHONE, HomeActivity.class);
        // Kept as the displayed string so the reload can be shown to change it.
        String before = yuan(server.balance(SEED_PHONE));
        waitForText(home.txvMoney, before);
        TradeActivity trade = collect(home, "0.53", "281234567890129999");
        assertEquals(1, beeps[0]);
        Map<String, Object> receipt = server.receipts(SEED_PHONE).get(0);
        // The typed 0.53 is stored as 53, so amounts travel in hundredths.
        assertEquals(53, receipt.get("money"));
        assertEquals(0, receipt.get("payType"));
        assertEquals("收款成功", trade.txvStatus.getText().toString());
        assertEquals("0.53", trade.txvMoney.getText().toString());
        assertEquals("支付宝", trade.txvMode.getText().toString());
        assertEquals(receipt.get("outTradeNo"), trade.txvNo.getText().toString());
        int balance = server.balance(SEED_PHONE);
        waitForText(home.txvMoney, yuan(balance));
        // The home screen must have reloaded after the trade and not kept the earlier figure.
        assertFalse(before.equals(home.txvMoney.getText().toString()));
        // 首页把显示的余额换回分传给提现页
        tap(home, R.id.btnWithdrawal);
        // The extra is compared with the server's balance in hundredths, not with the displayed
        // text.
        assertEquals(balance, shadowOf(home).getNextStartedActivity().getIntExtra("money", -1));

        // The receipt at index 0 is the newest one, as the first trade shows, so status 0 and an
        // unchanged balance describe this failed trade.
        trade = collect(home, "2", "http://mp.payshop.example?id=10001");
        assertEquals("收款失败", trade.txvStatus.getText().toString());
        assertEquals(0, server.receipts(SEED_PHONE).get(0).get("status"));
        assertEquals(balance, server.balance(SEED_PHONE));
    }

    // 收款金额规则: 空时删除无效, 只能一个小数点, 小数超过两位不能扫码, 删除一位
    @Test
    public void keypadAmountRules() {
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // Delete on an empty amount leaves it empty without error.
        type(collection, "<");
        assertEquals("", collection.txvMoney.getText().toString());
        // The second dot is ignored, giving 1.234: three decimals are accepted on screen but
        // rejected when scanning.
        type(collection, "1..234");
        assertEquals("1.234", collection.txvMoney.getText().toString());
        tap(collection, R.id.btnScan);
        assertEquals("请输入正确的收款金额", latestDialogMessage());
        // No activity was started for a result, so the scan screen never opened.
        assertNull(shadowOf(collection).getNextStartedActivityForResult());
        // One delete removes only the last character.
        type(collection, "<");
        assertEquals("1.23", collection.txvMoney.getText().toString());
    }

    // 没有二维码的相机帧: 没有结果, 扫码页不关
    @Test
    public void scanIgnoresFrameWithoutCode() throws Exception {
        final ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Camera.Size size = camera(scan).getParameters().getPreviewSize();
        // A zeroed buffer of NV21 size is an all-black frame with nothing to decode.
        shadowOf(camera(scan)).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // Waits for the scanner's private decoding flag to clear so the frame has been processed;
        // checking earlier could pass before decoding ran.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(Boolean) ReflectionHelpers.getField(scan.scannerView, "decoding");
            }
        });
        assertFalse(scan.isFinishing());
    }
}
