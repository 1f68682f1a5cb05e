/*
 * Drives MainActivity end to end against the panel: the home fragment and the drawer toggle, how
 * the menu config shows items and fills the Config links, the extra link items, what each drawer
 * item starts, back handling, recreation and the text screens. Tests change panel.data before
 * startApp, because the activity requests its config while it starts, and then use await or settle
 * to pump the looper until replies or the drawer animation land.
 */
package com.app.yoursingleradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.app.yoursingleradio.activities.ActivityAbout;
import com.app.yoursingleradio.activities.ActivityPrivacyPolicy;
import com.app.yoursingleradio.activities.Equipe;
import com.android.volley.RequestQueue;
import com.app.yoursingleradio.activities.MainActivity;
import com.app.yoursingleradio.activities.MyApplication;
import com.app.yoursingleradio.activities.Progamacao;
import com.app.yoursingleradio.activities.Promocoes;
import com.app.yoursingleradio.fragments.FragmentRadioAdminPanel;
import com.google.android.material.navigation.NavigationView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * The drawer's menu holds both the XML items and the link items added at run time.
     */
    private static Menu menu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
    }

    /** Robolectric draws no frames: computeScroll moves the drawer as each frame would. */
    private static void settle(DrawerLayout drawer, boolean open) throws InterruptedException {
        // Each round advances the drawer's scroller once and then checks the state; await adds
        // looper time between rounds.
        await(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    @Test
    public void startShowsHomeAndHamburgerOpensDrawer() throws Exception {
        MainActivity activity = startApp();
        // The home fragment is found by its tag, so it must be added under that tag and sit
        // directly in fragment_container.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("collapsing_toolbar");
        assertTrue(home instanceof FragmentRadioAdminPanel);
        assertSame(activity.findViewById(R.id.fragment_container), home.getView().getParent());

        Toolbar toolbar = home.getView().findViewById(R.id.toolbar);
        // The navigation button has no id to find it by, so every ImageButton child of the toolbar
        // is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(activity.findViewById(R.id.drawer_layout), true);
    }

    @Test
    public void menuConfigShowsAndHidesItemsAndStoresLinks() throws Exception {
        // Status values are compared without regard to case: desativado hides an item and ATIVADO
        // shows one, while keys left untouched keep the panel's values.
        panel.data.getJSONArray("MenuApp").getJSONObject(0).put("equipe_status", "desativado")
                .put("twitter_status", "ATIVADO").put("twitter_link", "https://twitter.com/radio");
        Menu menu = menu(startApp());
        // The menu config arrives asynchronously, so the test waits for the twitter item to become
        // visible before it checks the rest.
        await(() -> menu.findItem(R.id.drawer_twitter).isVisible());
        assertFalse(menu.findItem(R.id.drawer_equipe).isVisible());
        assertTrue(menu.findItem(R.id.drawer_site).isVisible());
        assertTrue(menu.findItem(R.id.drawer_promocoes).isVisible());
        assertEquals("https://twitter.com/radio", Config.TWITTER_URL);
        // SITE_URL was not changed here, which shows that every link field is copied, not only the
        // edited one.
        assertEquals("https://www.yoursingleradio.example/", Config.SITE_URL);
    }

    @Test
    public void startAddsActiveLinkItemsAndLogoAndEmptyMenuConfigKeepsDefaults() throws Exception {
        // An empty MenuApp array holds no config object, so every item keeps its starting
        // visibility.
        panel.data.put("MenuApp", new JSONArray());
        MainActivity activity = startApp();
        Menu menu = menu(activity);
        ImageView logo = ((NavigationView) activity.findViewById(R.id.navigation_view)).getHeaderView(0).findViewById(R.id.imageView);
        // The link item, id 0, and the header logo both arrive asynchronously, so the test waits
        // for both.
        await(() -> menu.findItem(0) != null && logo.getDrawable() != null);

        MenuItem loja = menu.findItem(0);
        assertEquals("Loja da rádio", loja.getTitle());
        assertNotNull(loja.getIcon());
        // The count includes the added link item, so a change to either the XML menu or the link
        // list changes it.
        assertEquals(14, menu.size());
        menu.performIdentifierAction(0, 0);
        assertEquals(Uri.parse("https://loja.yoursingleradio.example/"), shadowOf(activity).getNextStartedActivity().getData());

        assertTrue(menu.findItem(R.id.drawer_equipe).isVisible());
        // drawer_site starts hidden and only the menu config shows it, while drawer_equipe starts
        // visible.
        assertFalse(menu.findItem(R.id.drawer_site).isVisible());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() throws Exception {
        panel.data.getJSONArray("MenuApp").getJSONObject(0).put("twitter_status", "ativado").put("twitter_link", "https://twitter.com/radio");
        MainActivity activity = startApp();
        Menu menu = menu(activity);
        await(() -> menu.findItem(R.id.drawer_twitter).isVisible());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is fully open at once; selecting home must then close
        // it.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(menu.performIdentifierAction(R.id.drawer_home, 0));
        settle(drawer, false);

        // Each row pairs a drawer item with either the activity class it must start or the exact
        // URI its VIEW intent must carry. The link URIs come from the panel's menu config, and the
        // last one comes from a string resource.
        Object[][] expected = {
                {R.id.drawer_progamacao, Progamacao.class}, {R.id.drawer_promocoes, Promocoes.class},
                {R.id.drawer_equipe, Equipe.class}, {R.id.drawer_about, ActivityAbout.class},
                {R.id.drawer_privacy, ActivityPrivacyPolicy.class},
                {R.id.drawer_site, "https://www.yoursingleradio.example/"}, {R.id.drawer_whatsapp, "https://wa.me/5511999990000"},
                {R.id.drawer_facebook, "https://www.facebook.com/yoursingleradio"}, {R.id.drawer_twitter, "https://twitter.com/radio"},
                {R.id.drawer_instagam, "https://www.instagram.com/yoursingleradio"},
                {R.id.drawer_more, activity.getString(R.string.play_more_apps)},
        };
        for (Object[] item : expected) {
            assertTrue(menu.performIdentifierAction((Integer) item[0], 0));
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // item's intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (item[1] instanceof Class) {
                assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(item[1], intent.getDataString());
            }
        }

        // With no store app, rate falls back to the store's web page
        String web = "http://play.google.com/store/apps/details?id=com.example.radioapp";
        // Only the web URL gets a resolver, and activity checks are on, so starting any other
        // intent fails. The store intent is therefore refused, and rate must retry with the web
        // address.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(menu.performIdentifierAction(R.id.drawer_rate, 0));
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

        // A link that no app opens only says so
        assertTrue(menu.performIdentifierAction(R.id.drawer_site, 0));
        // Checks are still on and nothing resolves the site URL, so the start fails and a toast is
        // shown instead of a crash.
        assertEquals("Não foi possível abrir o link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkItemsArrivingAfterTheScreenClosedAreDropped() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        JSONArray links = panel.data.getJSONArray("menu");
        // toString blocks until the latch opens, so serialising this array for the get_menu reply
        // waits until the activity has been destroyed.
        panel.data.put("menu", new JSONArray() {
            @Override
            public String toString() {
                // the panel answers the link list only once the screen has closed
                try {
                    closed.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return links.toString();
            }
        });
        AtomicBoolean menuDone = new AtomicBoolean();
        // Sets the flag when the get_menu request finishes, whatever its outcome, so the test ends
        // once the late reply has been delivered.
        MyApplication.requestQueue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("get_menu=")) {
                menuDone.set(true);
            }
        });
        // The whole lifecycle runs through destroy before the latch opens, so the reply can only
        // arrive after the screen is gone; the test passes if delivering it throws nothing.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        closed.countDown();
        await(menuDone::get);
    }

    @Test
    public void backClosesDrawerThenAsksListenerThenGoesBack() throws Exception {
        MainActivity activity = startApp();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        AtomicInteger asked = new AtomicInteger();
        // The listener returns true only on its first call, which means it consumed back that
        // time.
        activity.setOnBackClickListener(() -> asked.incrementAndGet() == 1);

        // With the drawer open, back only closes it, and the listener is not asked.
        activity.onBackPressed();
        settle(drawer, false);
        assertEquals(0, asked.get());
        // The drawer is closed, so the listener is asked; it returns true, which keeps the
        // activity.
        activity.onBackPressed();
        assertEquals(1, asked.get());
        assertFalse(activity.isFinishing());
        // The listener now returns false, so back falls through to the default and the activity
        // finishes.
        activity.onBackPressed();
        assertEquals(2, asked.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsCheckedItem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((NavigationView) controller.get().findViewById(R.id.navigation_view)).setCheckedItem(R.id.drawer_equipe);
        // recreate saves and restores instance state, so the checked item must come back from that
        // state.
        controller.recreate();
        NavigationView nav = controller.get().findViewById(R.id.navigation_view);
        assertEquals(R.id.drawer_equipe, nav.getCheckedItem().getItemId());
        // A single child shows the home fragment is not added a second time when state is
        // restored.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void aboutAndPrivacyShowTheirText() throws Exception {
        // Each pair is a drawer item and the string resource its screen must show.
        int[][] screens = {{R.id.drawer_about, R.string.about_text}, {R.id.drawer_privacy, R.string.privacy_text}};
        for (int[] screen : screens) {
            ActivityAbout about = openFromDrawer(screen[0]);
            assertEquals(about.getString(screen[1]), ((TextView) about.findViewById(R.id.tv)).getText().toString());
            // The up arrow must finish the screen, as ActivityAbout does for any menu item.
            shadowOf(about).clickMenuItem(android.R.id.home);
            assertTrue(about.isFinishing());
        }
    }
}
