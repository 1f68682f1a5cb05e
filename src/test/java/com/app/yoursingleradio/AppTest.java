/*
 * Base for Robolectric tests that drive the real activities over HTTP. Each test gets a fresh
 * RadioPanel, started before it and stopped after it, plus the Picasso and Facebook init providers
 * the app expects to have run. Helpers pump the main looper until asynchronous results show up,
 * build the activity named by a captured intent, and read row texts from a recycler.
 */
package com.app.yoursingleradio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yoursingleradio.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.RadioPanel;

/**
 * Runs the app as the system would, against the stand-in panel in stubs/: the providers that the
 * system starts from the manifest are started by hand, since Robolectric starts none.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        // Android's HttpURLConnection is OkHttp's. The JVM's own fails the Facebook SDK's GET
        // requests, which ask for chunked streaming, so the app's connections go through OkHttp here too.
        try {
            // The factory can be set only once per JVM. A second call throws an Error, which is
            // swallowed so that later test classes still load.
            URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        } catch (Error alreadySet) {
        }
    }

    protected RadioPanel panel;

    @Before
    public void startPanel() throws Exception {
        panel = new RadioPanel().start();
        // Picasso.get takes its context from this provider, so the provider is set up before any
        // screen loads an image.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
    }

    @After
    public void stopPanel() {
        panel.stop();
    }

    /** Runs the main looper, where Volley, Picasso and Glide deliver, until done holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms looper time plus a 25 ms real sleep, about 10 s of wall time
        // in all, so replies from background threads can land.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the activity that the app's intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // Only the intent's class name picks the activity; the intent itself is passed along so
        // its data and extras reach the activity.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The text of view id in each row that the list shows. */
    protected static List<String> texts(RecyclerView list, int id) {
        // Idling first lets pending layout and adapter binds finish, so that only rows currently
        // attached are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the app and opens the screen of a drawer item. */
    protected <T extends Activity> T openFromDrawer(int item) throws Exception {
        MainActivity activity = startApp();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return open(shadowOf(activity).getNextStartedActivity());
    }
}
