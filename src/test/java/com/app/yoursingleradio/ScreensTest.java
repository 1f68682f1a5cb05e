/*
 * Each test waits for the screen's asynchronous load from the panel, then reads texts, icon
 * visibilities and started intents from the views. The team test reruns checkTeamRows while
 * scrolling, so rows the RecyclerView reuses are checked too. The schedule test finds each tab's
 * page fragment by its pager tag.
 */
package com.app.yoursingleradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.yoursingleradio.activities.MainActivity;
import com.app.yoursingleradio.activities.NoticiasDetalhes;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Equipe and Programação, reached from the drawer, and the home screen's news. */
public class ScreensTest extends AppTest {

    /**
     * Each row's adapter position n fixes what it must show, matching the data built in the team
     * test: the Facebook icon only for even n, WhatsApp only for multiples of 3, and Instagram
     * never. So row 6 shows both, row 3 only WhatsApp and row 1 neither. Idling the main looper
     * first lets binds still pending after a scroll finish.
     */
    private static void checkTeamRows(RecyclerView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int n = list.getChildAdapterPosition(row);
            assertEquals("Locutor " + n, ((TextView) row.findViewById(R.id.tv_nome)).getText().toString());
            assertEquals("PROGRAMA:   Programa " + n, ((TextView) row.findViewById(R.id.tv_programa)).getText().toString());
            assertEquals(n % 2 == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_facebook).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.iv_instagram).getVisibility());
            assertEquals(n % 3 == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_whatsapp).getVisibility());
        }
    }

    @Test
    public void teamShowsOnlySetLinksAlsoInReusedRowsAndTheyOpen() throws Exception {
        JSONArray equipe = new JSONArray();
        for (int n = 0; n < 30; n++) {
            equipe.put(new JSONObject().put("nome", "Locutor " + n).put("programa", "Programa " + n).put("img_equipe", "ana.png")
                    .put("facebook", n % 2 == 0 ? "https://facebook.example/" + n : "").put("instagram", "")
                    .put("whatsapp", n % 3 == 0 ? "https://wa.me/" + n : ""));
        }
        panel.data.put("equipe", equipe);
        Activity activity = openFromDrawer(R.id.drawer_equipe);
        RecyclerView list = activity.findViewById(R.id.recycler);
        await(() -> list.getChildCount() > 0);
        checkTeamRows(list);
        // Scrolling moves rows off screen, so their holders are rebound to other members. An icon
        // left visible from a holder's previous member fails the check.
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, 150);
            checkTeamRows(list);
        }

        // Taking child first-position % 2 lands on an even adapter position, which has a Facebook
        // link. For example, with row 7 first, child 1 is row 8.
        View row = list.getChildAt(list.getChildAdapterPosition(list.getChildAt(0)) % 2);
        row.findViewById(R.id.iv_facebook).performClick();
        assertEquals("https://facebook.example/" + list.getChildAdapterPosition(row), shadowOf(activity).getNextStartedActivity().getDataString());

        // With no app for the link, the tap only says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.findViewById(R.id.iv_facebook).performClick();
        assertEquals("Não foi possível abrir o link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduleStartsOnSundayAndEachTabShowsItsDay() throws Exception {
        AppCompatActivity activity = openFromDrawer(R.id.drawer_progamacao);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() == 7);
        assertEquals("Dom", tabs.getTabAt(0).getText());
        assertEquals("Sáb", tabs.getTabAt(6).getText());
        String[] pages = {"Domingo\n09:00 Domingo em Família", "Segunda\n06:00 Manhã Total\n14:00 Tarde Livre"};
        for (int i = 0; i < pages.length; i++) {
            tabs.getTabAt(i).select();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(i, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
            // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives each
            // page's fragment.
            ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
            // The first child holds the day's name, then one line per program with its time first.
            assertEquals(pages[i], ((TextView) page.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void homeListsNewsAndTapOpensDetails() throws Exception {
        MainActivity activity = startApp();
        RecyclerView list = activity.findViewById(R.id.rv_noticias);
        await(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Festival de inverno", "Nova grade de programação"), texts(list, R.id.tv_titulo));
        WebView summary = list.getChildAt(0).findViewById(R.id.webView);
        // The summary is handed to the WebView as raw HTML through loadDataWithBaseURL. The detail
        // screen below shows the same text with the tags removed.
        assertEquals("<p>Shows <b>gratuitos</b> na praça central.</p>", shadowOf(summary).getLastLoadDataWithBaseURL().data);

        list.getChildAt(0).performClick();
        NoticiasDetalhes detalhes = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("Festival de inverno", detalhes.getSupportActionBar().getTitle());
        assertEquals("Shows gratuitos na praça central.", ((TextView) detalhes.findViewById(R.id.tv)).getText().toString().trim());
        ImageView image = detalhes.findViewById(R.id.iv_foto);
        await(() -> image.getDrawable() != null);
    }
}
