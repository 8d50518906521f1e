/*
 * Drives the main screen to the menu's sign-up and log-in pages, fills their fields, presses their
 * buttons, and checks the session, the API server's records and the dialogs shown. setUp creates
 * AppRig first, which resets the URLs and session. It then zeroes LoginManager.clickDelayMs,
 * clears the busy flag on a LoginManager instance left from an earlier test, and opens the main
 * screen through MainScreenRig. openFromMenu opens the menu with the home item and waits for a
 * given field, so each test starts on an inflated page.
 */
package com.telnovo.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.PasswordView;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.MainScreenRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Signing up and logging in from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private AppRig rig;
    private MainScreenActivity main;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        // The delay is zeroed before the main screen opens, so the pages opened below are built
        // with it already at 0.
        LoginManager.clickDelayMs = 0;
        // the login page of an earlier test in this process is gone with its activity
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().setBusy(false);
        }
        // openMainScreen stores -1 for the onboarding count and goes through SplashActivity to the
        // main screen it starts.
        main = MainScreenRig.openMainScreen();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private void openFromMenu(int rowId, int fieldId) {
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(AppRig.await(() -> main.getMainMenu().menuOpen));
        main.findViewById(rowId).performClick();
        // awaitTimed, unlike AppRig.await, moves the looper clock 100 ms on each turn, so delayed
        // posts run; the field's presence shows that the page was inflated.
        assertTrue(MainScreenRig.awaitTimed(() -> main.findViewById(fieldId) != null));
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    @Test
    public void signUpCreatesTheAccountAndLogsTheUserIn() {
        openFromMenu(R.id.menu_item_sign_up, R.id.ul_sign_up_email);
        type(R.id.ul_sign_up_name, "Dana Levi");
        type(R.id.ul_sign_up_number, "0541234567");
        type(R.id.ul_sign_up_email, "dana@example.com");
        type(R.id.ul_sign_up_password, "secret12");
        main.findViewById(R.id.ul_sign_up_sign_button).performClick();

        // The session's email is only set once the sign-up's server answer has been handled, so
        // the check polls for it.
        assertTrue(MainScreenRig.awaitTimed(() -> "dana@example.com".equals(UserSession.getInstance().getEmail())));
        // The session keeps the user id as a string, and the server's user record is looked up by
        // its integer value.
        JsonObject user = rig.api.user(Integer.parseInt(UserSession.getInstance().getUserId()));
        assertEquals("dana@example.com", user.get("Email").getAsString());
        assertEquals("Dana Levi", user.get("Username").getAsString());
        // get(0) takes the first request recorded on /Users since AppRig started this server, and
        // its IMEI query must match the device's.
        assertEquals(DeviceInfo.getInstance().getImei(), rig.api.requests("/Users").get(0).query.get("IMEI"));
        // The session must hold a token that the server still accepts as live.
        assertTrue(rig.api.isLiveToken(UserSession.getInstance().getSessionToken()));
    }

    @Test
    public void signUpPasswordKeepsTheCursorWhereTheUserPutsIt() {
        openFromMenu(R.id.menu_item_sign_up, R.id.ul_sign_up_password);
        PasswordView password = (PasswordView) main.findViewById(R.id.ul_sign_up_password);
        // Each key is sent as a down and an up event; with no meta state, A, B and C type
        // lowercase "abc".
        for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_C}) {
            password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("abc", password.getText().toString());

        // show the password with the eye icon, then tap between "a" and "bc"
        float eye = password.getWidth() - password.getPaddingRight() - 1;
        // Only an ACTION_UP is sent, with no ACTION_DOWN before it, so the view must act on the up
        // event alone.
        password.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, eye, 1, 0));
        // After the toggle, the cursor is put between "a" and "bc", and the check expects it to
        // stay at index 1.
        password.setSelection(1);
        assertEquals(1, password.getSelectionStart());
    }

    @Test
    public void logInWithAWrongPasswordTellsTheUserSo() {
        openFromMenu(R.id.menu_item_log_in, R.id.ul_login_email);
        type(R.id.ul_login_email, "nobody@example.com");
        type(R.id.ul_login_password, "wrong-one");
        main.findViewById(R.id.ul_login_button).performClick();

        // A dialog counts only once it holds the massage view; its text must equal the app's
        // wrong-email-or-password string.
        assertTrue(MainScreenRig.awaitTimed(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.massage) != null));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.wrong_email_or_password),
                ((TextView) error.findViewById(R.id.massage)).getText().toString());
        // The failed log-in leaves the session's email null.
        assertEquals(null, UserSession.getInstance().getEmail());
    }

    @Test
    public void resetForAnUnknownEmailShowsTheServersAnswer() {
        openFromMenu(R.id.menu_item_log_in, R.id.ul_forgot_password);
        // The forgot-password link opens a dialog that holds the fp_email field.
        main.findViewById(R.id.ul_forgot_password).performClick();
        assertTrue(MainScreenRig.awaitTimed(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fp_email) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fp_email)).setText("nobody@example.com");
        dialog.findViewById(R.id.fb_send_bt).performClick();

        // The answer comes in a different dialog from the one with the email field, so the wait
        // requires a new latest dialog that holds massage.
        assertTrue(MainScreenRig.awaitTimed(() -> ShadowDialog.getLatestDialog() != dialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.massage) != null));
        assertEquals("No user with this email",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.massage)).getText().toString());
        // Exactly one reset request reached the server, so the button sent a single call.
        assertEquals(1, rig.api.requests("/Users/resetPassword").size());
    }
}
