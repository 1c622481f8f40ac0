package com.example.pritam.crmclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.pritam.crmclient.activity.AdminPanel;
import com.example.pritam.crmclient.activity.EmpPanel;
import com.example.pritam.crmclient.activity.ManagerPenal;
import com.example.pritam.crmclient.activity.SignIn;
import com.example.pritam.crmclient.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import crmapi.CrmApiServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private CrmApiServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
    }

    /**
     * Adds a user with password "secret" and returns the id the store gave it; managerId goes into
     * authId, which links an employee to its manager and is null for a manager.
     */
    private String account(String type, String email, String managerId) {
        return (String) server.add("users", StandIn.row("name", type + " user", "email", email,
                "password", "secret", "type", type, "authId", managerId)).get("id");
    }

    /** The screen that SplashActivity opens after its delay. */
    private static Class<?> splashOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock 3.5 seconds; if the splash waits longer, next is null
        // and the class lookup below throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        try {
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs out through the panel's options menu; SignIn opens, and so does the next start. */
    private static void logsOut(Activity panel) {
        shadowOf(panel).clickMenuItem(R.id.action_settings);
        // Reads the start from the application's record rather than the panel's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
        assertSame(SignIn.class, splashOpens());
    }

    @Test
    public void adminSignsInStaysSignedInAndLogsOut() {
        Activity panel = StandIn.signIn(CrmApiServer.ADMIN_EMAIL, CrmApiServer.ADMIN_PASSWORD, false);
        assertSame(AdminPanel.class, panel.getClass());
        assertSame(AdminPanel.class, splashOpens());
        logsOut(panel);
    }

    @Test
    public void managerSignsInWithAdminCheckedStaysSignedInAndLogsOut() {
        account("M", "manager@mail.example", null);
        // Passing false clicks the admin option, yet a manager account still opens ManagerPenal.
        Activity panel = StandIn.signIn("manager@mail.example", "secret", false);
        assertSame(ManagerPenal.class, panel.getClass());
        assertSame(ManagerPenal.class, splashOpens());
        logsOut(panel);
    }

    @Test
    public void employeeSignsInWithEmployeeCheckedStaysSignedInAndLogsOut() {
        String manager = account("M", "manager@mail.example", null);
        account("E", "employee@mail.example", manager);
        // Passing true clicks the employee option before submitting.
        Activity panel = StandIn.signIn("employee@mail.example", "secret", true);
        assertSame(EmpPanel.class, panel.getClass());
        assertSame(EmpPanel.class, splashOpens());
        logsOut(panel);
    }

    @Test
    public void wrongPasswordShowsToastAndStays() {
        final SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        StandIn.type(signIn, R.id.email, CrmApiServer.ADMIN_EMAIL);
        StandIn.type(signIn, R.id.password, "wrong-password");
        StandIn.click(signIn, R.id.submit);
        // Idles the main looper until a toast appears, failing after ten seconds, since the reply
        // arrives asynchronously.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("Enter Valid credentials", ShadowToast.getTextOfLatestToast());
        // Null means the failed sign-in started no screen.
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void invalidFieldsShowTheirErrorsAndSendNothing() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        StandIn.type(signIn, R.id.email, "not-an-email");
        StandIn.type(signIn, R.id.password, "secret");
        StandIn.click(signIn, R.id.submit);
        assertNotNull(((EditText) signIn.findViewById(R.id.email)).getError());
        StandIn.type(signIn, R.id.email, CrmApiServer.ADMIN_EMAIL);
        StandIn.type(signIn, R.id.password, "abc");
        StandIn.click(signIn, R.id.submit);
        // The second submit clears the email error set by the first, so only the short password is
        // flagged.
        assertNull(((EditText) signIn.findViewById(R.id.email)).getError());
        assertEquals(signIn.getString(R.string.invalid_password),
                ((EditText) signIn.findViewById(R.id.password)).getError().toString());
        // Waits until every request the app sent has been answered and handled, so the null checks
        // below show that nothing was sent rather than that no reply had arrived yet.
        StandIn.settle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }
}
