package com.telnovo.labz.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import androidx.navigation.Navigation;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.telnovo.app.R;
import com.telnovo.labz.PartnersRig;
import com.telnovo.labz.TestmLabz;
import com.telnovo.labz.activities.PartnersActivity;
import com.telnovo.labz.dialogs.SimpleAlertDialog;
import com.telnovo.labz.models.SDKParams;
import com.telnovo.labz.utils.TestmLabzExtras;
import com.telnovo.labz.utils.java_utils.ShPref;
import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** On the hardware store's routing page a flow asks the user to log in; Google or Facebook sign-in registers the user with the store and returns to the routing page. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /** One server for the class: the SDK keeps the partners URL it first read as long as the process lives. */
    private static PartnersApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PartnersRig.store("{\"insurance\":[{\"name\":\"battery\",\"mandatory\":true}],\"diagnostics\":[{\"name\":\"wifi\",\"mandatory\":false}]}",
                "routing_login_err_title", "Please log in", "routing_login_err_login_btn", "Log in", "global_btn_cancel_txt", "Cancel",
                "login_screen_title_txt", "Sign in to continue");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static Intent waitForNext(Application app) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(50);
        }
        return null;
    }

    /** Opens the partner program for the hardware store as AppMainActivity does and returns the routing page's activity. */
    public static PartnersActivity openRoutingPage(Application app, String storeCode) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        ShPref.put("first_time_try_key", true);
        TestmLabz.startTestmPartners(new SDKParams(storeCode, null, null, null, null, null, null));
        Intent splash = waitForNext(app);
        Robolectric.buildActivity(Class.forName(splash.getComponent().getClassName()).asSubclass(Activity.class), splash).setup();
        Intent next = waitForNext(app);
        assertNotNull("the splash opened no screen", next);
        PartnersActivity partners = Robolectric.buildActivity(PartnersActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return partners;
    }

    /** A hardware-store user picks the insurance flow and is led to the login page. */
    private static PartnersActivity openLoginPage(Application app) throws Exception {
        // Android creates the manifest's providers at start (Robolectric leaves that to the test): the Facebook SDK's starts the SDK
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.telnovo.app.FacebookInitProvider");
        // a host app that embeds the SDK hands in its extras with its Google client id (the hardware flavour asks its users to log in)
        TestmLabz.with(app, new TestmLabzExtras(null, false, true, false, false, true, false, false, false, false, false,
                "1234-partners.apps.googleusercontent.com"), "testm_labz");
        PartnersActivity partners = openRoutingPage(app, "555");

        // the insurance flow needs a logged-in user: the dialog leads to the login page
        partners.findViewById(R.id.insureDeviceRl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog mustLogin = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SimpleAlertDialog) mustLogin = (AlertDialog) d;
        }
        assertNotNull("no login dialog", mustLogin);
        assertEquals("Log in", mustLogin.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        mustLogin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.loginFragment, Navigation.findNavController(partners, R.id.navController).getCurrentDestination().getId());
        return partners;
    }

    /** The id the login registered with the store (the class's server keeps the earlier tests' ones). */
    private static Map<String, String> awaitStoreUuid(int before) throws InterruptedException {
        for (int i = 0; i < 100 && server.storeUuids().size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(before + 1, server.storeUuids().size());
        return server.storeUuids().get(before);
    }

    @Test
    public void googleLoginRegistersTheUserAndReturnsToTheRoutingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int before = server.storeUuids().size();
        PartnersActivity partners = openLoginPage(app);

        // Google's sign-in screen answers with the account
        ((android.view.ViewGroup) partners.findViewById(R.id.googleSign)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(partners).getNextStartedActivityForResult();
        while (signIn != null && signIn.requestCode < 0) signIn = shadowOf(partners).getNextStartedActivityForResult();
        assertNotNull("no sign-in screen was opened", signIn);
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-1001\",\"email\":\"ann@example.com\",\"displayName\":\"Ann\","
                + "\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"ann\",\"grantedScopes\":[]}");
        shadowOf(partners).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        Map<String, String> registered = awaitStoreUuid(before);
        assertEquals("g-1001", registered.get("uuid"));
        assertEquals("google", registered.get("platform"));
        assertEquals("77", registered.get("companyID"));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(R.id.RoutingPageFragment, Navigation.findNavController(partners, R.id.navController).getCurrentDestination().getId());

        // logged in, the same flow now opens its first test
        partners.findViewById(R.id.insureDeviceRl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent test = shadowOf(partners).getNextStartedActivity();
        assertNotNull("the flow started no test", test);
        assertTrue(test.getComponent().getClassName(), test.getComponent().getClassName().endsWith("TestRunnerActivity"));
    }

    @Test
    public void facebookLoginResultReachesTheLoginPageAndRegistersTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int before = server.storeUuids().size();
        PartnersActivity partners = openLoginPage(app);

        // the Facebook button opens the SDK's FacebookActivity for the login page's result
        partners.findViewById(R.id.fbLoginBtn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(partners).getNextStartedActivityForResult();
        assertNotNull("the Facebook button opened nothing", login);
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        // FacebookActivity answers with a token for the requested permissions (its result type is the SDK's own)
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-2002", Arrays.asList("email"), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        shadowOf(partners).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));
        Map<String, String> registered = awaitStoreUuid(before);
        assertEquals("fb-2002", registered.get("uuid"));
        assertEquals("facebook", registered.get("platform"));
    }
}
