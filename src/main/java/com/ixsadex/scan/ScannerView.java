/*
 * resume() and pause() pair up around the host's visible period; the surface callbacks attach the
 * preview whenever the surface and the camera both exist. Frames go from onPreviewFrame to a
 * single-thread executor, and results come back through mainHandler, where the camera, decoding
 * and scanned flags decide whether they are reported. pause() clears pending main-thread posts, so
 * a result queued before release is not delivered. dispatchDraw reschedules itself every
 * LINE_DELAY ms while the camera is open, which drives the scan-line animation.
 */
package com.ixsadex.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixsadex.base.log.Logger;
import com.ixsadex.base.util.DensityUtils;
import com.ixsadex.scan.result.ScanResult;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 二维码扫描控件
 * resume() opens the back camera and starts the preview, pause() releases it. Preview frames
 * (NV21) are decoded as QR codes on a worker thread, one frame at a time; frames that arrive while
 * one is decoding are dropped. The first code found beeps and goes to the listener on the main
 * thread, once per resume. Over the preview it draws the mask, the frame and a moving line.
 */
public class ScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * 扫描线刷新间隔（毫秒）
     */
    private static final long LINE_DELAY = 30;

    /**
     * Child that shows the preview; this view is its holder callback, so surface state arrives in
     * surfaceCreated and surfaceDestroyed.
     */
    private final SurfaceView surfaceView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw instead of being allocated, and recomputed from the current size each
     * time.
     */
    private final Rect frame = new Rect();
    /**
     * 2dp in pixels, used as the border width, the line thickness and the line's inset from the
     * border.
     */
    private final int strokeWidth;
    /**
     * Carries decode results from the worker back to the main thread; pause() empties it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only on the decoding thread.
     */
    private final QRCodeReader reader = new QRCodeReader();

    /**
     * Translucent black: alpha byte 0x60 is 96 of 255, about 38% opacity.
     */
    private int maskColor = 0x60000000;
    private int frameColor = Color.WHITE;
    /**
     * 扫描线每次刷新移动的像素
     */
    private int lineSpeed = 5;
    /**
     * Distance of the scan line below frame.top in pixels, advanced in dispatchDraw and wrapped
     * back to 0.
     */
    private int lineOffset;
    /**
     * 0 means no sound; playBeep() returns at once.
     */
    private int beepSound;
    private ScanListener scanListener;

    // The fields below are touched on the main thread only.
    private Camera camera;
    /**
     * Preview size read in resume(); each frame copies it into locals before handing work to the
     * worker.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * A fresh executor for each resume(); null means scanning is stopped and frames are ignored.
     */
    private ExecutorService decoder;
    private boolean surfaceReady;
    /**
     * True while a frame is with the worker, so at most one frame is decoded at a time; cleared by
     * the result post.
     */
    private boolean decoding;
    /**
     * Set by the first result; blocks later frames and results until the next resume().
     */
    private boolean scanned;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = DensityUtils.dpToPx(context, 2);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
        invalidate();
    }

    public void setLineSpeed(int lineSpeed) {
        this.lineSpeed = lineSpeed;
    }

    /**
     * @param beepSound 扫码成功时播放的raw资源
     */
    public void setBeepSound(int beepSound) {
        this.beepSound = beepSound;
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    /**
     * 打开相机开始扫描
     */
    public void resume() {
        // A second resume() while the camera is open keeps the running session.
        if (camera != null) {
            return;
        }
        // Reset before opening so a new session can report a code again.
        scanned = false;
        decoding = false;
        try {
            // Throws RuntimeException when the camera is in use or can't be connected; camera then
            // stays null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Logger.logError("相机打开失败：" + e.getMessage());
        }
        // open() gives null on a device without a back camera.
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus only when the device lists it; otherwise the camera's default
            // parameters are kept.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Read back after setParameters, so the size matches the frames onPreviewFrame will
            // receive.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // 竖屏显示
            camera.setDisplayOrientation(90);
            // Without a surface yet the preview starts once surfaceCreated supplies one.
            if (surfaceReady) {
                // The surface already exists, so attach it now; otherwise surfaceCreated attaches
                // it later.
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
            // Set before startPreview so the first frames already reach onPreviewFrame.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Logger.logError("相机预览失败：" + e.getMessage());
        }
        // New executor each time, because pause() shuts the previous one down and a shut-down
        // executor takes no tasks.
        decoder = Executors.newSingleThreadExecutor();
        // Restarts the scan-line animation, which stopped rescheduling while camera was null.
        invalidate();
    }

    /**
     * 停止扫描并释放相机
     */
    public void pause() {
        if (camera != null) {
            // Callback removed before stopping, so no frame is delivered for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decoder != null) {
            // Interrupts a running decode task and discards any that are queued.
            decoder.shutdownNow();
            decoder = null;
        }
        // 丢弃尚未送达的结果
        mainHandler.removeCallbacksAndMessages(null);
        decoding = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (camera == null || decoder == null || scanned || decoding) {
            return;
        }
        // Copied into finals because the worker thread reads them, while the fields can change on
        // the next resume().
        final int width = previewWidth;
        final int height = previewHeight;
        // An NV21 frame holds width*height luma bytes followed by chroma; 1280x720 needs 921600 Y
        // bytes of its 1382400.
        if (data == null || data.length < width * height) {
            return;
        }
        // Set before execute so frames arriving meanwhile are dropped by the check above.
        decoding = true;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the early returns, so a frame without a code lets the
                        // next frame be decoded.
                        decoding = false;
                        // camera null means pause() ran; scanned drops a second result within one
                        // session.
                        if (text == null || camera == null || scanned) {
                            return;
                        }
                        scanned = true;
                        playBeep();
                        if (scanListener != null) {
                            scanListener.onScanResult(new ScanResult(text));
                        }
                    }
                });
            }
        });
    }

    /**
     * 按二维码解析一帧，只用Y分量
     *
     * @return 二维码内容，未识别时返回null
     */
    private String decode(byte[] data, int width, int height) {
        // Whole frame, no crop and no horizontal mirror; only the first width*height bytes are
        // read as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // Frames with no readable code throw NotFoundException, ChecksumException or
            // FormatException, all ReaderException, so they map to null.
            return reader.decode(bitmap).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // The reader is reused for every frame, so its state is reset after each attempt.
            reader.reset();
        }
    }

    private void playBeep() {
        if (beepSound == 0) {
            return;
        }
        try {
            // create() gives null when the sound can't be prepared; the scan is reported anyway.
            MediaPlayer player = MediaPlayer.create(getContext(), beepSound);
            if (player != null) {
                // Each beep gets its own player, released when playback ends.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
            }
        } catch (RuntimeException e) {
            Logger.logError("提示音播放失败：" + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Remembered so a later resume() can attach the display immediately.
        surfaceReady = true;
        if (camera != null) {
            try {
                // Camera opened before the surface existed; the preview gets its display now.
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                Logger.logError("相机预览失败：" + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next resume() waits for surfaceCreated before attaching a display.
        surfaceReady = false;
    }

    /**
     * Drawn after the preview child, so the mask, frame and line lie over the camera picture.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // 居中的正方形扫描框，边长为短边的2/3
        int side = Math.min(width, height) * 2 / 3;
        // 1080x1920 view: side 720, left 180, top 600, so the frame is 180..900 by 600..1320.
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);

        // 遮罩
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four bands — above, left, right, below — cover everything outside the frame, leaving the
        // frame area unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // 边框
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the frame edge, so half of it falls inside the frame.
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(frameColor);
        canvas.drawRect(frame, paint);

        // 扫描线，自上而下循环移动
        paint.setStyle(Paint.Style.FILL);
        // Still painted with frameColor, set for the border above.
        int lineTop = frame.top + lineOffset;
        // Inset by strokeWidth on both sides so the line stays inside the border.
        canvas.drawRect(frame.left + strokeWidth, lineTop, frame.right - strokeWidth, lineTop + strokeWidth, paint);

        // The line moves only while the camera runs.
        if (camera != null && side > 0) {
            // With side 720 and strokeWidth 6, the offset rises 5 px per tick and wraps after
            // passing 714: 143 ticks, about 4.3 s per sweep.
            lineOffset += lineSpeed;
            if (lineOffset > side - strokeWidth) {
                lineOffset = 0;
            }
            // Stops rescheduling once pause() nulls the camera.
            postInvalidateDelayed(LINE_DELAY);
        }
    }
}
