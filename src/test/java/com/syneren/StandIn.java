package com.syneren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.syneren.network.RequestManager;
import com.syneren.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Waits for the backend stand-in, which the build starts, and for the app's answers from it; the
 * steps the tests share (the home, logging in, following a started activity, finding a text) are here, once.
 */
public class StandIn {
    /**
     * Static: once the port has answered, later calls in the same JVM skip the wait.
     */
    private static boolean ready;
    private static Object app;

    /**
     * Also gives each test's app a request manager of its own, as a new process has: an image answer that
     * came as the last test ended was dropped with its looper, and the old image loader waits on it still
     */
    public static synchronized void awaitReady() throws Exception {
        // A new application context means a new test. Clearing RequestManager's static field makes
        // getInstance build a new queue for it.
        if (app != APP.context) {
            app = APP.context;
            java.lang.reflect.Field instance = RequestManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            RequestManager last = (RequestManager) instance.get(null);
            // The old queue is stopped so its threads deliver nothing into the new test.
            if (last != null) last.getRequestQueue().stop();
            instance.set(null, null);
        }
        // Waits up to 60 s in all; each try is a 500 ms connect plus a 200 ms pause.
        long end = System.currentTimeMillis() + 60000;
        while (!ready) {
            try (Socket socket = new Socket()) {
                // The host comes from -Dstub.address, with loopback as default. The port is always
                // 80.
                socket.connect(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 80), 500);
                ready = true;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the backend stand-in is not listening on port 80", e);
                }
                Thread.sleep(200);
            }
        }
    }

    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while the app's requests get no answer, as before one comes; the requests are dropped after */
    public static void unanswered(Steps steps) throws Exception {
        RequestQueue queue = RequestManager.getInstance().getRequestQueue();
        // A stopped queue dispatches nothing, so the steps see the app as it is before any answer.
        queue.stop();
        try {
            steps.run();
        } finally {
            // Cancelling comes before start, or the held requests would be sent once the queue
            // runs again.
            queue.cancelAll(request -> true);
            queue.start();
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds: Volley delivers its answers there */
    public static void until(Callable<Boolean> condition) throws Exception {
        // 15 s of wall-clock time.
        until(15000, condition);
    }

    public static void until(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Moves the paused main looper's clock 10 ms on and runs what falls due. The sleep
            // gives Volley's network threads real time.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The main page once the home's goods show */
    public static MainActivity home() throws Exception {
        awaitReady();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final AdapterView<?> grid = grid(main, R.id.mgv_lidana);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the home's update check starts 100 ms on, before a user taps
        return main;
    }

    /** The main page on the me tab, logged out */
    public static MainActivity meTab() throws Exception {
        final MainActivity main = home();
        main.findViewById(R.id.main_tab_rdoBtn_me).performClick();
        // The login button shows only on the me tab while logged out.
        until(() -> main.findViewById(R.id.btn_me_login) != null && main.findViewById(R.id.btn_me_login).isShown());
        return main;
    }

    /** Types the phone and password into the page's login fields (the me tab's or the login page's) and taps login */
    public static void login(Activity page, String phone, String password) {
        ((EditText) page.findViewById(R.id.et_user_name)).setText(phone);
        ((EditText) page.findViewById(R.id.et_user_password)).setText(password);
        page.findViewById(R.id.btn_me_login).performClick();
    }

    /** Logs in on the me tab as a person would; the main page stays on the me tab, which shows the profile */
    public static MainActivity login(String phone) throws Exception {
        final MainActivity main = meTab();
        // The same password that freshUser registers.
        login(main, phone, "123456");
        until(() -> main.findViewById(R.id.tv_me_user_name).isShown());
        return main;
    }

    /** Starts the activity the page started, as Android would */
    public static Activity follow(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the activity of the intent, as Android would */
    public static Activity open(Intent next) throws Exception {
        // The intent needs an explicit component; one without a class name fails here.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** The page (fragment) that the activity shows */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(Activity activity) {
        // Null when no fragment sits in android.R.id.content. A wrong T fails at the caller's
        // assignment.
        return (T) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    public static AdapterView<?> grid(Activity page, int id) {
        return (AdapterView<?>) page.findViewById(id);
    }

    /** The first row of the list, as it shows */
    public static String row(Activity page, int listId, int id) {
        AdapterView<?> list = grid(page, listId);
        // Builds a new view for row 0 rather than reading the one on screen. An empty list throws.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /** The view in the tree whose text holds the text, or null */
    public static View find(View view, String text) {
        // Depth first, in child order; the first view whose text contains the text wins, so part
        // of a text matches too.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Alipay installed on the device, so the app offers it */
    public static void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    /** The stand-in's last log line that holds the text, or null */
    private static String lastLogLine(String text) throws Exception {
        String found = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.log")))) {
            // Each later match replaces the last, so the newest line wins. The log path comes from
            // -Dstub.log.
            if (line.contains(text)) found = line;
        }
        return found;
    }

    /** The last code the stand-in sent by SMS to the phone for the purpose, read from its log */
    public static String sms(String phone, String type) throws Exception {
        String line = lastLogLine("SMS to " + phone + " (" + type + "): ");
        // The code is the line's last space-separated word.
        return line == null ? null : line.substring(line.lastIndexOf(' ') + 1);
    }

    /** Whether the last request to the api action (as the app writes it, e.g. "user/login") came over https */
    public static boolean overHttps(String action) throws Exception {
        String line = lastLogLine("/index.php/api/" + action + " ");
        // The space after the action keeps "user/login" from matching a longer action that starts
        // the same way.
        return line != null && line.contains(" https://");
    }

    /** The stand-in's answer to the api action with the form pairs, asked directly */
    public static String api(String action, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs alternate name, value; an odd count throws. Only values are URL-encoded, and the
        // body keeps a trailing '&'.
        for (int i = 0; i < pairs.length; i += 2) body.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8")).append('&');
        HttpURLConnection c = (HttpURLConnection) new URL("https://store.example/index.php/api/" + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        // HttpURLConnection throws here on an error status, so a failed call fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A new user of the phone with password 123456, as the register page would make */
    public static void freshUser(String phone) throws Exception {
        awaitReady();
        // Must come before register: sms reads the code logged for this request.
        api("user/getCode", "phone", phone, "type", "regist");
        api("user/register", "phone", phone, "code", sms(phone, "regist"), "password", "123456");
    }
}
