package com.example.pritam.crmclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.pritam.crmclient.activity.SignIn;
import com.example.pritam.crmclient.api.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import crmapi.CrmApiServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Runs the app against the CRM API's stand-in (stubs/crm-api): the JVM's proxy settings send the
 * app's fixed http URLs to it, on loopback. Retrofit answers on the main looper, so waiting means
 * idling that looper until the reply has been handled.
 */
public final class StandIn {

    private static CrmApiServer server;

    private StandIn() {
    }

    /** The running stand-in, started once per class loader, its store new for each caller. */
    public static CrmApiServer fresh() {
        if (server == null) {
            // On Android, Retrofit answers on the main looper; it tells Android by the VM's name.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            server = CrmApiServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("http.nonProxyHosts", "");
        }
        server.reset();
        return server;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits, as the clock runs, until every request that the app has sent is answered and handled. */
    public static void settle() {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Retrofit retrofit = ReflectionHelpers.getStaticField(ApiClient.class, "retrofit");
            Dispatcher http = retrofit == null ? null : ((OkHttpClient) retrofit.callFactory()).dispatcher();
            return (http == null || http.queuedCallsCount() + http.runningCallsCount() == 0)
                    && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /**
     * Runs the action while every request gets that HTTP status with no body (for 0, a connection
     * closed with no reply), and waits until what it sent is answered and handled.
     */
    public static void failing(final int status, Runnable action) {
        String port = System.getProperty("http.proxyPort");
        HttpServer failing;
        try {
            failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        failing.createContext("/", exchange -> {
            if (status > 0) {
                exchange.sendResponseHeaders(status, -1);
            }
            exchange.close();
        });
        failing.start();
        try {
            System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
            dropPooledConnections();
            action.run();
            settle();
        } finally {
            System.setProperty("http.proxyPort", port);
            dropPooledConnections();
            failing.stop(0);
        }
    }

    /** Makes the app's http client open new connections, so that they follow the proxy settings. */
    private static void dropPooledConnections() {
        Retrofit retrofit = ReflectionHelpers.getStaticField(ApiClient.class, "retrofit");
        if (retrofit != null) {
            ((OkHttpClient) retrofit.callFactory()).connectionPool().evictAll();
        }
    }

    /** Waits until the activity starts another one, and starts that one as Android would. */
    public static Activity next(final Activity from) {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return open(started[0]);
    }

    public static Activity open(Intent intent) {
        return start(intent).get();
    }

    /** Starts the intent's activity as Android would, and returns its controller. */
    public static ActivityController<? extends Activity> start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in through SignIn as a user does, and returns the screen that it opens. */
    public static Activity signIn(String email, String password, boolean employee) {
        Activity signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        type(signIn, R.id.email, email);
        type(signIn, R.id.password, password);
        click(signIn, employee ? R.id.employee : R.id.admin);
        click(signIn, R.id.submit);
        return next(signIn);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A store row from key, value pairs, in their order. */
    public static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** The text of the view with that id within the given view. */
    public static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The text of the view with that id in the list's row-th laid-out row. */
    public static String text(RecyclerView list, int row, int id) {
        return text(list.getChildAt(row), id);
    }

    /** Waits for the screen's list with that id to hold n rows, and lays them out. */
    public static RecyclerView rows(Activity screen, int id, int n) {
        return rows((RecyclerView) screen.findViewById(id), n);
    }

    /** Waits for the list to hold n rows, and lays them out. */
    public static RecyclerView rows(final RecyclerView list, final int n) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        layout(list);
        return list;
    }

    /** Lays the list out on a 1080 by 5000 pixel screen, so that its rows are views. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    /** Allows what the activity last asked for, as the user's tap on the permission prompt does. */
    public static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps OK in the latest confirmation dialog. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row's action, confirms its dialog, and returns the screen it opens, if asked. */
    public static Activity confirm(Activity from, View row, int action) {
        row.findViewById(action).performClick();
        confirm();
        return from == null ? null : next(from);
    }

    /** The value of an object's field, read by reflection. */
    public static Object field(Object of, String name) {
        try {
            Field field = of.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
