package com.milerix.iti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.milerix.iti.AppTestSupport;
import com.milerix.iti.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * Replaces the field's whole text, so an empty string clears it.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void splashOpensLoginWhenLoggedOutAndMainWhenLoggedIn() {
        // With no login stored, the splash must open login.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper clock by 1.5 seconds so the splash's delayed start comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Storing the seed user's login turns the same splash path toward main.
        loginSeedUser();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void loginStoresTheUserAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, "asha@example.com");
        type(login, R.id.etPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(prefs().getBoolean("is_login", false));
        assertEquals("1", prefs().getString("user_id"));
        assertEquals("9876543210", prefs().getString("mobile"));
        // The password goes in the posted form, not in the address.
        okhttp3.Request request = app.api.ApiClient.getApiService().login("asha@example.com", "secret1", "1").request();
        assertFalse(request.url().toString().contains("secret1"));
        assertEquals("POST", request.method());
    }

    @Test
    public void loginRefusesBadFieldsAndAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each click fails on the first bad field, in order: empty email, malformed email, empty
        // password, then the server's refusal of a wrong password.
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast("Please Enter Email");
        type(login, R.id.etEmail, "asha@");
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast("Please Enter Valid Email");
        type(login, R.id.etEmail, "asha@example.com");
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast("Please Enter Password");
        type(login, R.id.etPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast("Invalid e-mail or password");
        // A refused login stores no login and starts no screen.
        assertFalse(prefs().getBoolean("is_login", false));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Fills every field with fixed values except the email pair, then submits.
     */
    private static RegisterActivity fillRegister(String email, String confEmail) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.etName, "Ravi Kumar");
        type(register, R.id.etEmail, email);
        type(register, R.id.etConfEmail, confEmail);
        type(register, R.id.etMobile, "9000000001");
        type(register, R.id.etPassword, "pw123");
        type(register, R.id.etConfPassword, "pw123");
        register.findViewById(R.id.btnRegister).performClick();
        return register;
    }

    @Test
    public void registerStoresTheUserAndRefusesAMismatchOrATakenEmail() {
        assertFalse(fillRegister("ravi@example.com", "ravi@example.org").isFinishing());
        waitForToast("Email Not Matched");
        RegisterActivity register = fillRegister("ravi@example.com", "ravi@example.com");
        waitForToast("Registration successful. Please log in.");
        assertTrue(register.isFinishing());
        RegisterActivity again = fillRegister("ravi@example.com", "ravi@example.com");
        waitForToast("This e-mail is already registered");
        assertFalse(again.isFinishing());
    }

    @Test
    public void resetPasswordAnswersForAKnownEmailOnly() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.etEmail, "nobody@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        waitForToast("No account uses this e-mail");
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.etEmail, "asha@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        waitForToast("A new password has been sent to your e-mail");
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() {
        loginSeedUser();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The email field is filled in from the stored login.
        assertEquals("asha@example.com", ((EditText) change.findViewById(R.id.etEmail)).getText().toString());
        type(change, R.id.etOldPassword, "guess");
        type(change, R.id.etNewPassword, "secret2");
        type(change, R.id.etConfNewPassword, "secret2");
        change.findViewById(R.id.btnChange).performClick();
        waitForToast("Old password is wrong");
        assertFalse(change.isFinishing());
        // secret1 is the seed user's password, the same one the login test uses.
        type(change, R.id.etOldPassword, "secret1");
        change.findViewById(R.id.btnChange).performClick();
        waitForToast("Profile updated");
        assertTrue(change.isFinishing());
    }

    /**
     * Calls the activity's drawer handler directly instead of opening the drawer, then idles so
     * the fragment change is applied.
     */
    private static void selectDrawerItem(MainActivity main, int id) {
        com.google.android.material.navigation.NavigationView navView = main.findViewById(R.id.navView);
        main.onNavigationItemSelected(navView.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileSavesNameAndMobile() {
        MainActivity main = openMain();
        selectDrawerItem(main, R.id.nav_profile);
        assertEquals("Asha Rao", ((EditText) main.findViewById(R.id.etName)).getText().toString());
        // An empty mobile must be refused before anything is saved.
        type(main, R.id.etMobile, "");
        main.findViewById(R.id.btnSave).performClick();
        waitForToast("Please Enter Mobile");
        type(main, R.id.etName, "Asha R.");
        type(main, R.id.etMobile, "9111111111");
        main.findViewById(R.id.btnSave).performClick();
        waitForToast("Profile updated");
        assertEquals("Asha R.", prefs().getString("username"));
        assertEquals("9111111111", prefs().getString("mobile"));

        // Saved, and the screen is gone before the answer comes (the test holds the server).
        type(main, R.id.etName, "Asha K.");
        // The new name must still reach prefs after the fragment that sent it has been removed.
        synchronized (server) {
            main.findViewById(R.id.btnSave).performClick();
            main.getSupportFragmentManager().beginTransaction()
                    .remove(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).commitNow();
        }
        waitFor(() -> "Asha K.".equals(prefs().getString("username")));
    }

    @Test
    public void logOutClearsPrefsAndReturnsToLogin() {
        MainActivity main = openMain();
        selectDrawerItem(main, R.id.nav_log_out);
        Intent login = waitForStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both flags must be set, so login starts in a new task and the old task is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Logging out removes the stored user id.
        assertNull(prefs().getString("user_id"));
        assertTrue(main.isFinishing());
    }
}
