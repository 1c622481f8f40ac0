package com.example.pritam.crmclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.pritam.crmclient.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

/**
 * Starts the app as its launcher does (README: mvn test-compile exec:exec): SplashActivity under
 * Robolectric, against the CRM API's stand-in, then each screen it opens. Each screen is printed as
 * its views' ids and texts; on standard input, "type ID TEXT", "click ID", "menu ID" and "back"
 * work the screen, and "quit" or the end of input stops.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private Activity screen;

    @Test
    public void run() throws Exception {
        StandIn.fresh();
        screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        follow();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] word = line.trim().split(" ", 3);
            int id = word.length > 1
                    ? screen.getResources().getIdentifier(word[1], "id", screen.getPackageName()) : 0;
            if (word[0].equals("type") && id != 0) {
                ((TextView) screen.findViewById(id)).setText(word.length > 2 ? word[2] : "");
            } else if (word[0].equals("click") && id != 0) {
                screen.findViewById(id).performClick();
            } else if (word[0].equals("menu") && id != 0) {
                shadowOf(screen).clickMenuItem(id);
            } else if (word[0].equals("back")) {
                screen.onBackPressed();
            } else {
                System.out.println("? type ID TEXT | click ID | menu ID | back | quit");
                continue;
            }
            for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            follow();
        }
    }

    /** Opens the screen that the current one started, if any, and prints what is shown. */
    private void follow() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = StandIn.open(next);
        }
        show();
    }

    private void show() {
        System.out.println("== " + screen.getClass().getSimpleName()
                + (ShadowToast.getLatestToast() == null ? "" : "  [toast: " + ShadowToast.getTextOfLatestToast() + "]"));
        ShadowToast.reset();
        print(screen.getWindow().getDecorView());
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            if (view instanceof TextView && ((TextView) view).getError() != null) {
                text += " (" + ((TextView) view).getError() + ")";
            }
            System.out.println("  " + screen.getResources().getResourceEntryName(view.getId())
                    + " [" + view.getClass().getSimpleName() + "]" + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
