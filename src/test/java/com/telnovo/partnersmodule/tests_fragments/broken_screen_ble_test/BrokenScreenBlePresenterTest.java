package com.telnovo.partnersmodule.tests_fragments.broken_screen_ble_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.telnovo.labz.activities.PartnersActivity;
import com.telnovo.labz.activities.SplashPartnersActivity;
import com.telnovo.labz.utils.java_utils.ShPref;
import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import partners.sdk.core.AppConfig;
import partners.sdk.core.ui.BrokenScreenBleActivity;

/**
 * Job 28, BLE variant: the flow's BLE broken-screen test, opened from the routing page, advertises to the tester phone
 * and shows its link as a QR code; the tester connects over BLE and starts its upload, the presenter asks the partners
 * server for the second phone's result and the test reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrokenScreenBlePresenterTest {
    private PartnersApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new PartnersApiServer().start().useForApp();
        server.addStore("558", "80", "Store 558", JsonParser.parseString("{\"hideTests\":[],\"tests\":{\"insurance\":[{\"name\":\"brokenScreenBLE\",\"isMandatory\":true}]},"
                + "\"testsSavingTime\":30,\"continueTestsPushDuration\":10,\"testSettings\":{\"gridX\":6,\"gridY\":10,\"showSubmitBtn\":true,"
                + "\"showStoragePermissions\":false}}").getAsJsonObject(), "+15550100004");
        server.putTranslations("558", "en", Collections.singletonMap("lang", "en"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** What the tester phone reads in the QR code shown. */
    private static String scan(ImageView qr) throws Exception {
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    @Test
    public void testersResultArrivesThroughThePresenter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        ShPref.put("first_time_try_key", true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Robolectric.buildActivity(SplashPartnersActivity.class, new Intent(app, SplashPartnersActivity.class).putExtra("store_code", "558")).setup();
        Intent[] started = new Intent[1];
        await("the partners screen", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        PartnersActivity partners = Robolectric.buildActivity(PartnersActivity.class, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        partners.findViewById(com.telnovo.app.R.id.insureDeviceRl).performClick();
        await("the BLE broken-screen test", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BrokenScreenBleActivity.class.getName(), started[0].getComponent().getClassName());
        BrokenScreenBleActivity test = Robolectric.buildActivity(BrokenScreenBleActivity.class, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the phone advertises and shows the link that the tester phone scans
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
        assertEquals(1, shadowOf(advertiser).getAdvertisementRequestCount());
        ImageView mainQr = (ImageView) field(test, "mainQr");
        String link = scan(mainQr);
        assertTrue(link, link.startsWith(AppConfig.getInstance().getConfig().getBaseUrl() + "api/v2/redirect/share?companyID=80&phoneName="));

        // the tester connects over BLE, photographs the screen and starts the upload; the server has its result
        BluetoothGattServer gatt = (BluetoothGattServer) field(field(field(test, "presenter"), "mPeripheralConnector"), "gattServer");
        BluetoothDevice tester = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(gatt).notifyConnection(tester);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, mainQr.getVisibility());
        server.putQrResult(link, JsonParser.parseString("{\"status\":2,\"result\":0}").getAsJsonObject());
        shadowOf(gatt).notifyOnCharacteristicWriteRequest(tester, 1, gatt.getServices().get(0).getCharacteristics().get(0), false, true, 0,
                "{\"type\":\"didStartUpload\",\"value\":\"\"}".getBytes(StandardCharsets.UTF_8));
        await("the test's result", () -> AppConfig.getInstance().getManager().getTestModels().getValue("brokenScreenBLE").getStatus() != 0);
        assertEquals(1, AppConfig.getInstance().getManager().getTestModels().getValue("brokenScreenBLE").getStatus());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("qrImagesResult")));
        assertEquals(0, shadowOf(advertiser).getAdvertisementRequestCount());
    }
}
