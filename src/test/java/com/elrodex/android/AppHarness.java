package com.elrodex.android;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.Api.GeneralResponse;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.mainactivity.MainActivity;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;
import siteserver.SiteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh site server for each test, the app pointed at it, and a way to
 * wait for the server's answers, which arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected SiteServer server;
    private final List<HttpServer> fixedAnswers = new ArrayList<>();
    private NetworkInfo network;

    @Before
    public void startServer() throws Exception {
        // ButterKnife turns taps off in a static flag until a posted task turns them on again; a
        // test that ends right after a tap would leave every later test unable to tap.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // CommonMethod keeps one progress dialog for the whole process: none is left from a test
        // before.
        progressField().set(null, null);
        network = connectivity().getActiveNetworkInfo();
        installProviders();
        server = SiteServer.start(0, Paths.get("stubs/server/site-data.txt"));
        System.setProperty(Apiclient.BASE_URL_PROPERTY, "http://localhost:" + server.port() + "/");
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way land in this test, not in the next one
        settle();
        server.stop();
        for (HttpServer fixedAnswer : fixedAnswers) {
            fixedAnswer.stop(0);
        }
        System.clearProperty(Apiclient.BASE_URL_PROPERTY);
    }

    /**
     * Creates the manifest's content providers, as Android does when it starts the app; Robolectric
     * leaves that to its caller.
     */
    public static void installProviders() throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(name, PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
    }

    /** Runs the main looper until done holds; fails after 30 s. */
    protected static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, for answers that must not change anything. */
    protected static void settle() throws Exception {
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The row the list's adapter makes for position, whether or not it is on screen. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Binds one row to the post at picture, then reuses it for noPicture (a post without one) and for
     * pending while its picture (at pendingUrl) loads, then noPicture again: no earlier picture stays
     * or lands late.
     */
    @SuppressWarnings("unchecked")
    protected static void assertReusedRowDropsOldPictures(RecyclerView list, int noPicture, int picture, int pending,
            String pendingUrl) throws Exception {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, 0), other = adapter.createViewHolder(list, 0);
        ImageView image = reused.itemView.findViewById(R.id.deal_item_image);
        adapter.bindViewHolder(reused, picture);
        waitForPicture(image);
        adapter.bindViewHolder(reused, noPicture);
        assertNull(image.getDrawable());
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.image).getVisibility());
        Picasso.get().invalidate(pendingUrl); // the list on screen has it already: it must load anew
        adapter.bindViewHolder(reused, pending);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.image).getVisibility()); // no fallback behind it
        adapter.bindViewHolder(reused, noPicture);
        adapter.bindViewHolder(other, pending);
        waitForPicture((ImageView) other.itemView.findViewById(R.id.deal_item_image));
        assertNull(image.getDrawable());
    }

    /** Waits for Picasso to put a picture in image; it hands results over after a short delay of the (paused) clock. */
    protected static void waitForPicture(final ImageView image) throws Exception {
        waitFor("the picture", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return image.getDrawable() != null;
        });
    }

    /** Taps the drawer's row at position and lets the tap run; returns main. */
    protected static MainActivity tapDrawerRow(MainActivity main, int position) {
        row((RecyclerView) main.findViewById(R.id.drawer_list), position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Stores a signed-in user the way SignInActivity does, after signing in at the server. */
    protected static void signIn(String email, String password) throws Exception {
        JSONObject answer = new GeneralResponse(Apiclient.apiInteface("")
                .signinApi("generate_auth_cookie", email, password).execute()).getResponse_object();
        SharedPrefUtil prefs = SharedPrefUtil.getInstance();
        prefs.saveString("authToken", CommonMethod.encrypt(answer.getString("cookie")));
        prefs.saveString("name", answer.getJSONObject("user").getString("username"));
        prefs.saveBoolean("login", true);
    }

    private static Field progressField() throws Exception {
        Field progress = CommonMethod.class.getDeclaredField("mProgress");
        progress.setAccessible(true);
        return progress;
    }

    /** True while CommonMethod's progress dialog shows. */
    protected static boolean progressShowing() throws Exception {
        Dialog progress = (Dialog) progressField().get(null);
        return progress != null && progress.isShowing();
    }

    /** Turns the device's network off, or back on as it was at the test's start. */
    protected void setOnline(boolean online) {
        shadowOf(connectivity()).setActiveNetworkInfo(online ? network : null);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Points the app at a port where nothing listens: each call fails at network level. */
    protected static void serverUnreachable() throws IOException {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(Apiclient.BASE_URL_PROPERTY, "http://localhost:" + free.getLocalPort() + "/");
        }
    }

    /** Points the app at a path the site server does not serve: each call answers 404. */
    protected void serverAnswers404() {
        System.setProperty(Apiclient.BASE_URL_PROPERTY, "http://localhost:" + server.port() + "/missing/");
    }

    /** Points the app back at the site server. */
    protected void serverBack() {
        System.setProperty(Apiclient.BASE_URL_PROPERTY, "http://localhost:" + server.port() + "/");
    }

    /**
     * Points the app at a server that answers every call with json, for answers whose shape the
     * site server never sends (an item without an optional key, say).
     */
    protected void answerWith(String json) throws IOException {
        answerLater(json, new CountDownLatch(0));
    }

    /** As answerWith, but each answer waits until release is counted down. */
    protected void answerLater(String json, final CountDownLatch release) throws IOException {
        final byte[] body = json.getBytes(StandardCharsets.UTF_8);
        HttpServer fixedAnswer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixedAnswer.createContext("/", exchange -> {
            try {
                release.await();
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        fixedAnswer.start();
        fixedAnswers.add(fixedAnswer);
        System.setProperty(Apiclient.BASE_URL_PROPERTY, "http://localhost:" + fixedAnswer.getAddress().getPort() + "/");
    }

    /** Scrolls the list to its last row and lets the scroll run. */
    protected static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Scrolls to the top and back to the end: a list already at its end asks again only so. */
    protected static void scrollToEndAgain(RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        scrollToEnd(list);
    }
}
