/*
 * Checks that SplashActivity starts nothing in its first 3000 ms and has started SignIn by 3500
 * ms, by advancing the main looper's clock in two steps, then passes the started intent to
 * StandIn.open.
 */
package com.example.pritam.crmclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.pritam.crmclient.activity.SignIn;
import com.example.pritam.crmclient.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensSignInAfterItsDelayWithNoSession() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Unlike the peek above, this removes the intent it returns.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
        StandIn.open(next);
    }
}
