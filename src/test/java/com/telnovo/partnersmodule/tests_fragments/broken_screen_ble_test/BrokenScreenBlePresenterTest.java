/*
 * Runs the insurance flow to its single mandatory BLE broken-screen test, then reaches into the
 * activity and its presenter by reflection to read the QR view and the GATT server. The test acts
 * as the tester phone through Robolectric's Bluetooth shadows: it connects a remote device, places
 * a result on the partners server and writes a didStartUpload message to the first characteristic.
 * It then waits for the test model's status to change and checks the status, the server request,
 * and that advertising stopped.
 */
package com.telnovo.partnersmodule.tests_fragments.broken_screen_ble_test;

import static com.telnovo.labz.PartnersRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telnovo.labz.PartnersRig;
import com.telnovo.labz.activities.PartnersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

import partners.sdk.core.AppConfig;
import partners.sdk.core.ui.BrokenScreenBleActivity;

/**
 * The flow's BLE broken-screen test, opened from the routing page, advertises to the tester phone
 * and shows its link as a QR code; the tester connects over BLE and starts its upload, the presenter asks the partners
 * server for the second phone's result and the test reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrokenScreenBlePresenterTest {
    private PartnersRig rig;

    @Before
    public void startServer() throws Exception {
        // The store offers only brokenScreenBLE, so the flow's next screen is that test, as the
        // assertion on the started class checks.
        rig = new PartnersRig("{\"insurance\":[{\"name\":\"brokenScreenBLE\",\"mandatory\":true}]}");
    }

    @After
    public void stopServer() {
        rig.stop();
    }

    /**
     * ReflectionHelpers reads private fields by name, so renaming mainQr, presenter,
     * mPeripheralConnector or gattServer in the app breaks this test.
     */
    private static Object field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    /** What the tester phone reads in the QR code shown. */
    private static String scan(ImageView qr) throws Exception {
        // The QR view must hold a BitmapDrawable; any other drawable fails the cast.
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // Copies the bitmap's ARGB pixels row by row, with a stride equal to the width, into the
        // array that ZXing's luminance source takes.
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns the luminance into black and white and QRCodeReader decodes it;
        // decode throws if it finds no QR code.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    @Test
    public void testersResultArrivesThroughThePresenter() throws Exception {
        Application app = rig.app;
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        PartnersActivity partners = rig.openPartners(rig.splash());
        partners.findViewById(com.telnovo.app.R.id.insureDeviceRl).performClick();
        Intent started = rig.next("the BLE broken-screen test");
        assertEquals(BrokenScreenBleActivity.class.getName(), started.getComponent().getClassName());
        BrokenScreenBleActivity test = Robolectric.buildActivity(BrokenScreenBleActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the phone advertises and shows the link that the tester phone scans
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
        // Exactly one advertisement is running after setup; the count must drop back to 0 at the
        // end, once the test has its result.
        assertEquals(1, shadowOf(advertiser).getAdvertisementRequestCount());
        ImageView mainQr = (ImageView) field(test, "mainQr");
        String link = scan(mainQr);
        // The link must begin with the SDK's base URL and the share redirect path for company 77;
        // the phone name that follows is not checked.
        assertTrue(link, link.startsWith(AppConfig.getInstance().getConfig().getBaseUrl() + "api/v2/redirect/share?companyID=77&phoneName="));

        // the tester connects over BLE, photographs the screen and starts the upload; the server has its result
        BluetoothGattServer gatt = (BluetoothGattServer) field(field(field(test, "presenter"), "mPeripheralConnector"), "gattServer");
        BluetoothDevice tester = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(gatt).notifyConnection(tester);
        shadowOf(Looper.getMainLooper()).idle();
        // A connected tester hides the QR code.
        assertEquals(View.GONE, mainQr.getVisibility());
        // The result is keyed by the scanned link and is placed before the upload message, so the
        // server already has it when the presenter asks.
        rig.server.putQrResult(link, JsonParser.parseString("{\"status\":2,\"result\":0}").getAsJsonObject());
        // The write goes to the first characteristic of the first service, with request id 1, no
        // prepared write, a response needed, offset 0, and the JSON payload as UTF-8 bytes.
        shadowOf(gatt).notifyOnCharacteristicWriteRequest(tester, 1, gatt.getServices().get(0).getCharacteristics().get(0), false, true, 0,
                "{\"type\":\"didStartUpload\",\"value\":\"\"}".getBytes(StandardCharsets.UTF_8));
        // Status 0 means no result yet, so the wait ends on any change.
        await("the test's result", () -> AppConfig.getInstance().getManager().getTestModels().getValue("brokenScreenBLE").getStatus() != 0);
        // The server's status 2 with result 0 must end as status 1 in the test model.
        assertEquals(1, AppConfig.getInstance().getManager().getTestModels().getValue("brokenScreenBLE").getStatus());
        assertTrue(rig.server.requests().stream().anyMatch(r -> r.contains("qrImagesResult")));
        assertEquals(0, shadowOf(advertiser).getAdvertisementRequestCount());
    }
}
