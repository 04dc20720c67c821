/*
 * Runs a QR scan screen on the legacy Camera API. The surface callbacks and the resume/pause
 * lifecycle open and close the back camera, and an open camera asks for one preview frame at a
 * time through setOneShotPreviewCallback. onPreviewFrame posts each frame to a HandlerThread,
 * decode reads it with one shared MultiFormatReader, and the outcome is posted back through
 * mHandler. There a found text ends the screen through onCodeResult, and a miss asks for the next
 * frame. The camera opens only when the surface exists, the permission is granted and no result
 * has been read, so surfaceCreated, onResume and the permission reply all try, and whichever comes
 * last succeeds.
 */
package com.dorvonor.shop.QRCode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Scans a QR code with the back camera and hands its text back: RESULT_OK with the String extra
 * EXTRA_CODE_RESULT ("codeResult"), then finishes. Preview frames are decoded one at a time on a
 * worker thread, from the centre square of the frame that the on-screen box marks.
 */
public class MipcaCaptureActivity extends BaseTitleActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String EXTRA_CODE_RESULT = "codeResult";
    /**
     * Request code matched in onRequestPermissionsResult; replies with any other code are passed
     * on and ignored here.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Milliseconds between auto focus cycles, used only when the camera settles on
     * FOCUS_MODE_AUTO.
     */
    private static final long AUTO_FOCUS_INTERVAL = 2000L;
    /**
     * Preview sizes above this many pixels are skipped; more pixels only slow decoding.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    SurfaceView previewSurface;
    /**
     * Open camera, or null when closed; openCamera and closeCamera both check this null, so
     * calling either twice does nothing the second time.
     */
    Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume and the permission reply open the
     * camera only while it holds, since setPreviewDisplay needs a live surface.
     */
    boolean hasSurface;
    /**
     * Read back from the camera after setParameters, so decode crops with the size the frames
     * really have, not the size that was asked for.
     */
    int previewWidth, previewHeight;
    /**
     * Created in onResume and quit in onPause, so decodeHandler is null while paused and
     * onPreviewFrame then only asks for another frame.
     */
    HandlerThread decodeThread;
    Handler decodeHandler;
    /**
     * Built once in initView and shared by every decode, which locks on it.
     */
    MultiFormatReader reader;
    /**
     * Set once a code is read, so no later frame is handled.
     */
    boolean isFinished;

    /**
     * Self-rescheduling focus loop: each run starts one autoFocus, and the callback (or a failure)
     * posts the next run AUTO_FOCUS_INTERVAL later; closeCamera removes the pending run, and the
     * null check stops a run that was already dequeued.
     */
    private final Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (camera == null) {
                return;
            }
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera c) {
                        mHandler.postDelayed(autoFocusRunnable, AUTO_FOCUS_INTERVAL);
                    }
                });
            } catch (RuntimeException e) {
                // Focusing failed this time; the next cycle tries again.
                mHandler.postDelayed(autoFocusRunnable, AUTO_FOCUS_INTERVAL);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mipca_capture;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("扫一扫");
        previewSurface = (SurfaceView) findViewById(R.id.previewSurface);
        previewSurface.getHolder().addCallback(this);

        reader = new MultiFormatReader();
        // Limiting the reader to QR_CODE spares it from trying every other format on each frame;
        // the character set hint tells it how to turn the code's bytes into text.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);

        if (!hasCameraPermission()) {
            // Only asks here; the camera opens later from onRequestPermissionsResult once granted,
            // or from surfaceCreated/onResume when the permission is already held.
            AppUtils.requestPermissions(that, REQUEST_CAMERA, Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started before openCamera, so the first frame already has a handler to go to.
        startDecodeThread();
        if (hasSurface) {
            openCamera(previewSurface.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // The camera goes first, so its frame chain stops before the decode thread is quit.
        closeCamera();
        stopDecodeThread();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        closeCamera();
        stopDecodeThread();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview display the camera was given is gone, so the camera is closed; hasSurface
        // false keeps onResume from reopening before a new surface exists.
        hasSurface = false;
        closeCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults (request cancelled) counts as denied and ends the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (hasSurface) {
                openCamera(previewSurface.getHolder());
            }
        } else {
            showMsg("没有使用相机权限");
            finish();
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(that, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void startDecodeThread() {
        // A second call while a thread runs keeps that thread.
        if (decodeThread != null) {
            return;
        }
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    private void stopDecodeThread() {
        if (decodeThread == null) {
            return;
        }
        // quit drops decodes still queued; one that is already running finishes and posts its
        // outcome through mHandler.
        decodeThread.quit();
        decodeThread = null;
        decodeHandler = null;
    }

    /**
     * Opens the back camera on the surface and starts asking for frames. Without the camera
     * permission it waits for onRequestPermissionsResult.
     */
    private void openCamera(SurfaceHolder holder) {
        // Each caller may call this freely: it returns at once when already open, after a result,
        // or without permission.
        if (camera != null || isFinished || !hasCameraPermission()) {
            return;
        }
        try {
            int cameraId = findBackCamera();
            camera = Camera.open(cameraId);
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            camera.setDisplayOrientation(getDisplayOrientation(cameraId));
            Camera.Parameters parameters = camera.getParameters();
            // A null size (no supported size fits) leaves the camera's default preview size.
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous picture focus needs no loop, so it is preferred; plain auto focus falls
            // back on autoFocusRunnable; with neither mode supported the focus mode is left as it
            // is.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            Camera.Parameters actual = camera.getParameters();
            previewWidth = actual.getPreviewSize().width;
            previewHeight = actual.getPreviewSize().height;
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Auto focus is a single shot, so it is repeated; continuous focus runs by itself.
            if (Camera.Parameters.FOCUS_MODE_AUTO.equals(actual.getFocusMode())) {
                mHandler.post(autoFocusRunnable);
            }
            // First frame request; every later one comes from the decode outcome in
            // onPreviewFrame, so at most one frame is in flight.
            requestFrame();
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
            showMsg("无法打开相机");
        }
    }

    private void closeCamera() {
        // Removed even when camera is already null, so a pending focus run never outlives the
        // camera.
        mHandler.removeCallbacks(autoFocusRunnable);
        if (camera == null) {
            return;
        }
        // Drops any pending one-shot frame request before the preview stops.
        camera.setOneShotPreviewCallback(null);
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException e) {
            // Nothing to cancel.
        }
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    private void requestFrame() {
        if (camera != null && !isFinished) {
            // A one-shot callback delivers a single frame and then unregisters, so each miss has
            // to ask again.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera c) {
        if (isFinished) {
            return;
        }
        // Copied to a local because stopDecodeThread can set the field to null between the check
        // and the post.
        final Handler handler = decodeHandler;
        // With no data or no decode thread (paused), this frame is skipped but the request chain
        // goes on.
        if (data == null || handler == null) {
            requestFrame();
            return;
        }
        // The size is captured now, so a camera reopened with another size cannot be mixed with
        // this frame's bytes.
        final int width = previewWidth;
        final int height = previewHeight;
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                // Back through mHandler, where isFinished and the camera are touched.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            onCodeResult(text);
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads a QR code from the Y plane of an NV21 frame, within the centre square of 3/4 of the
     * shorter side. A QR code reads in any rotation, so the sensor's landscape frame is used as it
     * comes. Returns null when no code is found.
     */
    String decode(byte[] data, int width, int height) {
        // Only the first width*height bytes (the Y plane) are read, so data shorter than that is
        // rejected.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        // For a 1280x720 frame: side = 720*3/4 = 540, left = (1280-540)/2 = 370, top = (720-540)/2
        // = 90, so the crop is the 540x540 square at (370, 90).
        int side = Math.min(width, height) * 3 / 4;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        // A decode still running on the thread of an earlier resume may overlap this one.
        synchronized (reader) {
            try {
                // The last argument false leaves the crop unmirrored.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, side, side, false);
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                return result.getText();
            } catch (ReaderException e) {
                return null;
            } finally {
                // reset clears the state decodeWithState keeps, so the next frame starts fresh.
                reader.reset();
            }
        }
    }

    private void onCodeResult(String text) {
        // Guards against a second result posted before finish takes effect.
        if (isFinished) {
            return;
        }
        // Set before closeCamera, so frames and decodes that return later are dropped.
        isFinished = true;
        closeCamera();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CODE_RESULT, text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * First back-facing camera; 0 when none faces back, and with no camera at all Camera.open then
     * fails and openCamera reports it.
     */
    private int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The turn that shows the sensor image upright on the current screen rotation.
     */
    private int getDisplayOrientation(int cameraId) {
        // Back camera, sensor orientation 90, screen rotation 0: (90 - 0 + 360) % 360 = 90. Front
        // camera, orientation 270, rotation 0: (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90,
        // the extra step making up for the mirrored front preview.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The supported size whose shape is closest to the screen's, the larger one on a tie, up to
     * MAX_PREVIEW_PIXELS.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Point screen = AppUtils.getScreenSize(that);
        // Long side over short side, so the ratio is the same in either orientation; Math.max(1,
        // …) avoids dividing by zero. A 2340x1080 screen gives 2.1667.
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.max(1, Math.min(screen.x, screen.y));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width * size.height > MAX_PREVIEW_PIXELS || size.width <= 0 || size.height <= 0) {
                continue;
            }
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - screenRatio);
            // Screen 1920x1080 (1.778): 1280x720 (diff 0) is taken, then 1920x1080 replaces it
            // because the diffs tie within 0.01 and it has more pixels; 640x480 (1.333) loses to
            // both.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        // Null when every size is over MAX_PREVIEW_PIXELS or invalid.
        return best;
    }
}
