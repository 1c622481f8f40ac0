/*
 * Lets a person drive the app from standard input inside one Robolectric test. run() starts
 * SplashActivity and then reads one command per line. act() applies each command to the current
 * screen or its dialog, and follow() replays what the screen did in return before show() prints
 * the result. The screens deque holds the activity controllers, with the current one on top:
 * follow() pushes a controller for each activity a screen starts, pops those that finish, and
 * drives pause, stop, restart and destroy in Android's order. act() and show() share the answered
 * field, so each permission request is printed and answered once. Views are named by their
 * resource entry names, both when printed and in commands.
 */
package com.example.pritam.crmclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.pritam.crmclient.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as its launcher does (README: mvn test-compile exec:exec): SplashActivity under
 * Robolectric, against the CRM API's stand-in, then each screen it opens, on a screen tall enough
 * to lay out every row. This is the host's part, Android's and the user's hand: screens stack as
 * Android stacks them, and after each command every reply the app awaits is handled before the
 * screen, with any dialog or permission prompt over it, is printed. The commands are in USAGE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class StartApp {

    /**
     * Printed when a line is no command, lacks its ID, or comes after the app has closed; "launch"
     * is only taken while no screen is open, and "quit" ends run() before act() sees it.
     */
    private static final String USAGE = "? type ID TEXT | click ID [N] | touch ID [N] | pick ID ENTRY [N]"
            + " | menu ID | pull ID | allow | deny | back | launch | quit   (N: the N-th view with that id, from 1)";

    /**
     * Runs the test through JUnitCore so the session can start as a plain Java program; once run()
     * returns at quit or end of input, it prints each failure's trace to standard error and exits
     * with 1 on any failure, else 0.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The screens, the current one first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Compared by identity with the screen's last requested permission, so a request already
     * answered is neither printed nor accepted again, while a later request, being a new object,
     * is.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        StandIn.fresh();
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // Splits into at most three parts, so TEXT keeps its inner spaces: "type name Jane
            // Doe" gives type, name and "Jane Doe"; a blank line gives one empty word, which act()
            // rejects.
            String[] word = line.trim().split(" +", 3);
            if (screens.isEmpty() && word[0].equals("launch")) {
                launch();
                continue;
            }
            try {
                // act() is only called with a screen open, so screen() never peeks an empty deque;
                // a rejected line skips settling and reprinting.
                if (screens.isEmpty() || !act(word)) {
                    System.out.println(USAGE);
                    continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            StandIn.settle();
            follow();
        }
    }

    /** Starts SplashActivity as the launcher does, with all the app stored, and follows it past its delay. */
    private void launch() {
        screens.push(Robolectric.buildActivity(SplashActivity.class).setup());
        show();
        // Advances the main looper's clock by 3.5 seconds so the splash's delayed start runs;
        // StartTest shows nothing is started at 3000 ms and the next screen is by 3500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        follow();
    }

    private Activity screen() {
        return screens.peek().get();
    }

    /** Carries out one command; false if there is no such command. */
    private boolean act(String[] word) {
        // Read before the command runs, so allow or deny answers the request the user was shown.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen()).getLastRequestedPermission();
        if (word[0].equals("back")) {
            if (dialog() != null) {
                // A showing dialog takes back first, as it holds the focus over its screen.
                dialog().onBackPressed();
            } else {
                screen().onBackPressed();
            }
        } else if ((word[0].equals("allow") || word[0].equals("deny")) && asked != null && asked != answered) {
            answered = asked;
            // The array starts at zero, which is PERMISSION_GRANTED, so allow needs no fill;
            // granting on the application as well makes later permission checks see the grant.
            int[] results = new int[asked.requestedPermissions.length];
            if (word[0].equals("allow")) {
                shadowOf(screen().getApplication()).grantPermissions(asked.requestedPermissions);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            screen().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        } else if (word.length < 2) {
            return false;
        } else if (word[0].equals("menu")) {
            int id = id(word[1]);
            // Drawer items are tried first; otherwise the id goes to the options menu through the
            // shadow, which reports whether such an item existed.
            NavigationView drawer = (NavigationView) find(screen().getWindow().getDecorView(), NavigationView.class);
            if (drawer != null && drawer.getMenu().findItem(id) != null) {
                drawer.getMenu().performIdentifierAction(id, 0);
            } else if (!shadowOf(screen()).clickMenuItem(id)) {
                System.out.println("! no menu item " + word[1]);
            }
        } else {
            String[] rest = word.length > 2 ? word[2].split(" ") : new String[0];
            // N is the last extra word, except that pick needs two extra words since its first is
            // ENTRY, and type never takes one because its TEXT may end in digits: "click save 2"
            // gives n 2, "pick city 3" gives n 1, and "pick city 3 2" gives n 2.
            int n = word[0].equals("type") ? 1 : Integer.parseInt(rest.length > (word[0].equals("pick") ? 1 : 0)
                    ? rest[rest.length - 1] : "1");
            // Looked up in the dialog when one shows, so views of the screen behind it can't be
            // reached.
            View view = view(word[1], n);
            if (view == null) {
                System.out.println("! no " + (n > 1 ? n + "th " : "") + word[1] + " here");
            } else if (word[0].equals("type")) {
                ((TextView) view).setText(word.length > 2 ? word[2] : "");
            } else if (word[0].equals("click")) {
                view.performClick();
            } else if (word[0].equals("touch")) {
                // Sends a down and then an up at point (1, 1) with the same time, for views that
                // react to touch events rather than to clicks.
                long now = SystemClock.uptimeMillis();
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
                }
            } else if (word[0].equals("pick") && rest.length > 0) {
                ((Spinner) view).setSelection(Integer.parseInt(rest[0]), false);
            } else if (word[0].equals("pull")) {
                ((SwipeRefreshLayout) view).setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) StandIn.field(view, "mListener")).onRefresh();
            } else {
                // Reached for an unknown verb and for pick without ENTRY, only after the view has
                // been found.
                return false;
            }
        }
        return true;
    }

    /** Opens each screen that the current one starts, drops the screens that finish, and shows the current one. */
    private void follow() {
        // Each pass handles one started intent, or one finish when nothing was started;
        // getNextStartedActivity removes the intent it returns, so the loop ends once the top
        // screen has started nothing more and is not finishing.
        for (Intent next; !screens.isEmpty()
                && ((next = shadowOf(screen()).getNextStartedActivity()) != null || screen().isFinishing()); ) {
            if (next != null && next.getComponent() == null) {
                continue; // the system's own screen, such as the permission prompt, shown with this one
            }
            // The current screen is paused first, as Android pauses it before the next screen
            // resumes.
            ActivityController<? extends Activity> top = screens.peek().pause();
            if (next != null) {
                // The new screen is brought up before the old one stops, in the order Android
                // uses.
                screens.push(StandIn.start(next));
                top.stop();
            }
            // A copy is walked so screens can be removed during the walk; every finishing screen
            // is dropped, not only the top, which covers a screen that started another and then
            // finished.
            for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
                // A finished top that started nothing was only paused, so it is stopped before
                // being destroyed; the others were already stopped.
                if (screen.get().isFinishing()) {
                    screens.remove(screen);
                    (screen == top && next == null ? screen.stop() : screen).destroy();
                }
            }
            // With the top gone and nothing new started, the screen beneath is still stopped, so
            // it goes through restart and resume to become current again.
            if (next == null && !screens.isEmpty()) {
                screens.peek().restart().resume();
            }
            StandIn.settle();
        }
        if (screens.isEmpty()) {
            System.out.println("== (the app has closed: launch | quit)");
        } else {
            show();
        }
    }

    /** The dialog that shows over the current screen, if any. */
    private Dialog dialog() {
        // Walks newest first, so the dialog shown last wins.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            // A dialog's context may wrap its activity, so wrappers are peeled until an activity
            // appears; only a dialog that is still showing and belongs to the current screen
            // counts.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (shown.get(i).isShowing() && context == screen()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The id's n-th view, from 1, where the user can reach it: in the dialog if one shows. */
    private View view(String name, int n) {
        List<View> views = new ArrayList<>();
        // A name unknown in both packages gives id 0, which collect() matches to nothing, so the
        // lookup yields null.
        collect(dialog() != null ? dialog().getWindow().getDecorView() : screen().getWindow().getDecorView(), id(name), views);
        // n counts visible views with that id in depth-first order, from 1; zero, a negative n or
        // one past the count gives null.
        return n >= 1 && n <= views.size() ? views.get(n - 1) : null;
    }

    private int id(String name) {
        int id = screen().getResources().getIdentifier(name, "id", screen().getPackageName());
        // The app's own ids come first; the android package covers framework ids, such as the
        // views of a system dialog.
        return id != 0 ? id : screen().getResources().getIdentifier(name, "id", "android");
    }

    private static void collect(View view, int id, List<View> views) {
        // A view that is not VISIBLE hides its whole subtree, so views the user can't see are
        // never targets.
        if (view.getVisibility() == View.VISIBLE) {
            if (id != 0 && view.getId() == id) {
                views.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, views);
            }
        }
    }

    /**
     * Unlike collect(), this ignores visibility and returns the first match in depth-first order,
     * so a hidden drawer or toolbar is still found.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void show() {
        Activity screen = screen();
        System.out.println("== " + screen.getClass().getSimpleName()
                + (ShadowToast.getLatestToast() == null ? "" : "  [toast: " + ShadowToast.getTextOfLatestToast() + "]"));
        // The toast is reported once: resetting here means the next print shows only toasts made
        // since.
        ShadowToast.reset();
        // Shared by the screen and the dialog, so a repeated id keeps counting across both.
        Map<Integer, Integer> seen = new HashMap<>();
        print(screen.getWindow().getDecorView(), seen);
        NavigationView drawer = (NavigationView) find(screen.getWindow().getDecorView(), NavigationView.class);
        menu("drawer", drawer == null ? null : drawer.getMenu());
        Toolbar bar = (Toolbar) find(screen.getWindow().getDecorView(), Toolbar.class);
        menu("menu", bar == null ? null : bar.getMenu());
        if (dialog() != null) {
            System.out.println("  -- dialog:");
            print(dialog().getWindow().getDecorView(), seen);
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The prompt keeps showing after each command until it is answered with allow or deny.
        if (asked != null && asked != answered) {
            System.out.println("  -- asks for " + Arrays.toString(asked.requestedPermissions) + ": allow | deny");
        }
    }

    private void menu(String name, Menu menu) {
        StringBuilder items = new StringBuilder();
        // Lists only visible items, each as its resource entry name and title; nothing is printed
        // when the menu is null or has no visible item.
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.append(" ").append(screen().getResources().getResourceEntryName(menu.getItem(i).getItemId()))
                        .append(" \"").append(menu.getItem(i).getTitle()).append("\"");
            }
        }
        if (items.length() > 0) {
            System.out.println("  " + name + ":" + items);
        }
    }

    private void print(View view, Map<Integer, Integer> seen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // In a resource id the top byte is the package, 0x7f for the app's own resources; of
        // those, only views a user reads or acts on are listed: text views, spinners, clickable
        // views and pull-to-refresh layouts.
        boolean own = view.getId() > 0 && (view.getId() >>> 24) == 0x7f && (view instanceof TextView
                || view instanceof Spinner || view.isClickable() || view instanceof SwipeRefreshLayout);
        // Framework views, package 0x01, are listed only when they are text views with text, such
        // as a dialog's title or message.
        if (own || view.getId() > 0 && (view.getId() >>> 24) == 0x01 && view instanceof TextView
                && ((TextView) view).length() > 0) {
            // Repeats of an id are numbered from 2 in the order printed: three list rows, each
            // holding an id called name, print as name, name 2 and name 3.
            int n = seen.containsKey(view.getId()) ? seen.get(view.getId()) + 1 : 1;
            seen.put(view.getId(), n);
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            if (view instanceof TextView && ((TextView) view).getError() != null) {
                text += " (" + ((TextView) view).getError() + ")";
            }
            if (view instanceof CompoundButton) {
                text += ((CompoundButton) view).isChecked() ? " (checked)" : "";
            }
            if (view instanceof Spinner) {
                Adapter entries = ((Spinner) view).getAdapter();
                // A spinner prints as its selected position and its indexed entries, for example
                // "= 1 of [0 Red, 1 Blue]"; that index is what pick takes.
                text += " = " + ((Spinner) view).getSelectedItemPosition() + " of [";
                for (int i = 0; entries != null && i < entries.getCount(); i++) {
                    text += (i > 0 ? ", " : "") + i + " " + entries.getItem(i);
                }
                text += "]";
            }
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId())
                    + (n > 1 ? " " + n : "") + " [" + view.getClass().getSimpleName() + "]" + text);
        }
        // Children of a spinner are skipped, as its entries are already printed on its own line.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof Spinner) && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), seen);
        }
    }
}
