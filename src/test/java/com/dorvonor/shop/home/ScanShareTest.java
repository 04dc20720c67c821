/*
 * Drives the dashboard's scan button and WeChat buttons under Robolectric. scan runs the whole
 * capture path: it grants the camera and registers a back camera, then builds MipcaCaptureActivity
 * from the started intent. Next it fires the preview surface callbacks so the activity opens its
 * camera, feeds one NV21 frame holding a QR code, and hands the scanner's result back to
 * MainActivity. The frame is built by code and frame from the app's own encoder. The share test
 * records sendReq calls through Screens.recordWeChat and checks both the requests and what the SDK
 * does by itself when no WeChat app is present.
 */
package com.dorvonor.shop.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.QRCode.MipcaCaptureActivity;
import com.dorvonor.shop.QRCode.encoding.EncodingHandler;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.order.OrderDetailActivty;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a customer's order code and opening or sharing the shop's mini program. */
@RunWith(RobolectricTestRunner.class)
public class ScanShareTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Set by openDashboard; scan and both tests rely on main and dashboard.
     */
    MainActivity main;
    View dashboard;

    void openDashboard() {
        // The shop is logged in and marked paid before MainActivity starts on the shop tab, so the
        // dashboard is shown.
        app.login("13970000001");
        app.api().markShopPaid(AppConfig.getLoginAccount().shop_id);
        main = Screens.main(R.id.tab_shop);
        dashboard = Screens.fragment(main, ShopFragment.class).getView();
    }

    /** Scans with the back camera a frame holding the code, as the customer shows it on a phone. */
    Intent scan(String code) {
        // The dashboard starts the scanner for a result. The request is kept so the result can
        // later be delivered against it.
        dashboard.findViewById(R.id.shopQrcodeBtn).performClick();
        Intent request = Screens.started(MipcaCaptureActivity.class);
        // The permission and a back camera at index 0 are set up before the activity is built, so
        // its start-up finds them.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<MipcaCaptureActivity> controller = Robolectric.buildActivity(MipcaCaptureActivity.class, request).setup();
        MipcaCaptureActivity scanner = controller.get();
        SurfaceView preview = scanner.findViewById(R.id.previewSurface);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric's fake holder does not create a surface by itself. Calling surfaceCreated on
        // every registered callback is what lets the activity start its preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The preview size of the opened camera sets the frame's dimensions, so the decoder gets a
        // frame of the size it expects.
        Camera camera = openedCamera(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(code(code), size.width, size.height));
        AppRule.waitFor(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        // The scanner's result is delivered to MainActivity by hand, paired with the original
        // request.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        return result;
    }

    @Test
    public void scanningAnOrderCodeOpensThatOrder() {
        openDashboard();
        assertEquals("M7301", scan("M7301").getStringExtra("codeResult"));
        Intent detail = null;
        // Polls for up to 10 seconds, settling each time, because the order lookup is asynchronous
        // and each started call drains the record.
        for (long end = System.currentTimeMillis() + 10000; detail == null && System.currentTimeMillis() < end; ) {
            AppRule.settle();
            detail = Screens.started(OrderDetailActivty.class);
        }
        assertEquals(7301, detail.getIntExtra("extraOrderId", 0));

        // Another shop's order, or a code that names no order, opens nothing.
        scan("M7304");
        AppRule.waitFor(() -> ShadowToast.showedToast("未找到该订单"));
        // Clears the toast record so the second wait cannot pass on the first toast.
        ShadowToast.reset();
        scan("no-such-order");
        AppRule.waitFor(() -> ShadowToast.showedToast("未找到该订单"));
        assertNull(Screens.started(OrderDetailActivty.class));
    }

    @Test
    public void theMiniProgramAndTheShopCardGoToWeChat() {
        openDashboard();
        // Recording starts before any click, so entry 0 is the launch request and entry 1 the shop
        // card.
        List<Object[]> sent = Screens.recordWeChat();
        AppRule.waitFor(() -> dashboard.findViewById(R.id.goXcxBtn).hasOnClickListeners());
        // Empties the start record so the later empty check sees only what the launch click
        // started.
        Screens.started();
        dashboard.findViewById(R.id.goXcxBtn).performClick();
        WXLaunchMiniProgram.Req open = (WXLaunchMiniProgram.Req) sent.get(0)[0];
        assertEquals("gh_shop_xcx", open.userName);
        // The path carries the shop's strkey, cg7001.
        assertEquals("pages/home/home?strkey=cg7001", open.path);

        // The request goes to the SDK as the app built it; with no WeChat here, nothing opens.
        assertTrue(Screens.started().isEmpty());

        dashboard.findViewById(R.id.shareBtn).performClick();
        PopupWindow menu = shadowOf(getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.shareShopBtn1).performClick();
        SendMessageToWX.Req card = (SendMessageToWX.Req) sent.get(1)[0];
        assertEquals("晨光百货的店铺", card.message.title);
        // WeChat is not installed here: the SDK itself turns the card into its web-page fallback.
        assertEquals("http://www.qq.com", ((WXWebpageObject) card.message.mediaObject).webpageUrl);
        // ...and hands it to WeChat's entry screen, which is all the user gets without WeChat.
        List<Intent> handed = Screens.started();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", handed.get(0).getComponent().getClassName());
        assertFalse(main.isFinishing());

        // With a share picture on the shop's info, 分享店铺 shares the shop's mini program poster,
        // which the stand-in makes: it is fetched and saved for WeChat.
        app.api().find("shop", AppConfig.getLoginAccount().shop_id).put("share_img", "http://img.example/shop/7001.png");
        dashboard.findViewById(R.id.shareBtn).performClick();
        shadowOf(getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shareShopBtn).performClick();
        String poster = AppConfig.getLoginAccount().xcx_bill;
        // The poster URL is stored on the login account as xcx_bill and must start with the
        // backend's base URL. The message shows the value if the check fails.
        assertTrue(String.valueOf(poster), poster != null && poster.startsWith(app.api().baseUrl()));
        // The saved name is RootFile.md5 of the poster URL plus .jpg, in the app's image folder.
        File saved = new File(RootFile.createImagePath(RootFile.md5(poster) + ".jpg"));
        // The download is asynchronous, and a non-empty file means the poster was fetched and
        // written.
        AppRule.waitFor(() -> saved.length() > 0);
    }

    /** The customer's code, made by the app's own encoder. */
    static Bitmap code(String text) {
        try {
            // Encodes the text with size 200. A WriterException fails the test as an
            // AssertionError.
            return EncodingHandler.createQRCode(text, 200);
        } catch (com.google.zxing.WriterException e) {
            throw new AssertionError(e);
        }
    }

    static Camera openedCamera(MipcaCaptureActivity scanner) {
        try {
            // camera is a private field read by reflection. A missing or renamed field fails the
            // test with an AssertionError.
            java.lang.reflect.Field field = MipcaCaptureActivity.class.getDeclaredField("camera");
            field.setAccessible(true);
            return (Camera) field.get(scanner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An NV21 preview frame with the code drawn in its centre on white. */
    static byte[] frame(Bitmap code, int width, int height) {
        // NV21 is a full luma plane of width times height bytes followed by interleaved chroma at
        // quarter resolution, which is half as many bytes again. For 640 by 480 that is 307200
        // plus 153600, or 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Every luma byte starts at 255, white.
        java.util.Arrays.fill(nv21, (byte) 0xff);
        // Chroma is set to 128, the neutral value, so the frame carries no colour.
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        // Centres the code. For a 640 by 480 preview and a 200 pixel code, left is 220 and top is
        // 140.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                int pixel = code.getPixel(x, y);
                // Only the luma plane is written: a blue channel above 127 becomes white 255,
                // anything else black 0, which is enough for a black-on-white code.
                nv21[(top + y) * width + left + x] = (byte) ((pixel & 0xff) > 127 ? 0xff : 0);
            }
        }
        return nv21;
    }
}
