/*
 * Hosts the app's main screen: a navigation drawer around a fragment container that starts with
 * FragmentRadioAdminPanel. On creation it queues three Volley requests to the panel server. One
 * adds extra drawer entries with downloaded icons, one shows or hides the fixed entries and stores
 * their links in Config, and one loads the radio image into the drawer header. Taps on added
 * entries go to their own listeners, and taps on fixed entries go to onNavigationItemSelected,
 * which opens screens or links. The drawer stays locked until setupNavigationDrawer is called, and
 * a registered OnBackClickListener may claim back presses.
 */
package com.app.yoursingleradio.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.yoursingleradio.Config;
import com.app.yoursingleradio.R;
import com.app.yoursingleradio.fragments.FragmentRadioAdminPanel;
import com.app.yoursingleradio.services.RadioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static String FRAGMENT_DATA = "transaction_data";
    public static String FRAGMENT_CLASS = "transation_target";
    private static final String SELECTED_TAG = "selected_index";
    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "collapsing_toolbar";

    private static final int COLLAPSING_TOOLBAR = 0;

    /**
     * Static, so it outlives the activity; it is set to COLLAPSING_TOOLBAR on a fresh start and
     * written into the saved state so a recreated activity can check the same drawer entry.
     */
    private static int selectedIndex;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * When non-null it gets the first chance to consume a back press that the drawer did not take.
     */
    private OnBackClickListener onBackClickListener;
    private RadioManager radioManager;
    private RoundedImageView iv_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.theme.setTheme(this);
        setContentView(R.layout.activity_main);
        // These requests are queued before navigationView and iv_header are assigned below; that
        // works because Volley delivers responses on the main thread, which can't happen until
        // onCreate has returned and both fields are set.
        adicionarMenu();
        carregarMenuDrawer();


        carregarMenu();
        carregarlogo();

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed until setupNavigationDrawer unlocks it, so the drawer can't be swiped open
        // before a toolbar toggle exists.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        iv_header = navigationView.getHeaderView(0).findViewById(R.id.imageView);
        // These three settings turn the rounded image into a plain rectangle, so the header logo
        // has square corners and no border.
        iv_header.setCornerRadius(0f);
        iv_header.setBorderWidth(0f);
        iv_header.setOval(false);


        // If the saved index is outside the menu's item count, getItem throws.
        if (savedInstanceState != null) {
            navigationView.getMenu().getItem(savedInstanceState.getInt(SELECTED_TAG)).setChecked(true);
        } else {
            // The fragment is added only on a fresh start; after recreation the fragment manager
            // restores the existing one, and adding it again would stack a second copy.
            selectedIndex = COLLAPSING_TOOLBAR;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new FragmentRadioAdminPanel(), COLLAPSING_TOOLBAR_FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * Asks the server which fixed drawer entries to show, reading only the first object of the
     * returned array. A *_status field equal to ativado in any letter case shows its entry; any
     * other value hides it, as does a missing field, because optString then gives an empty string.
     * For site, WhatsApp, Facebook, Twitter and Instagram the matching link is also stored in
     * Config for onNavigationItemSelected. An empty array or bad JSON throws JSONException, which
     * is only printed and leaves the menu as inflated; a network error is ignored.
     */
    private void carregarMenu() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://radio-panel.example/app/api-source1.php?porta=7412&get_MenuApp=true",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonResponse = jsonArray.getJSONObject(0);


                            if (jsonResponse.optString("programacao_status").equalsIgnoreCase("ativado")) {
                                navigationView.getMenu().findItem(R.id.drawer_progamacao).setVisible(true);
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_progamacao).setVisible(false);
                            }
                            if (jsonResponse.optString("equipe_status").equalsIgnoreCase("ativado")) {
                                navigationView.getMenu().findItem(R.id.drawer_equipe).setVisible(true);
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_equipe).setVisible(false);
                            }
                            if (jsonResponse.optString("site_status").equalsIgnoreCase("ativado")) {
                                navigationView.getMenu().findItem(R.id.drawer_site).setVisible(true);
                                // get throws when the link key is absent, which skips every toggle
                                // after this one; appending an empty string turns a non-string
                                // value into text, so 42 becomes "42".
                                Config.SITE_URL = jsonResponse.get("site_link") + "";
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_site).setVisible(false);

                            }
                            if (jsonResponse.optString("whatsapp_status").equalsIgnoreCase("ativado")) {
                                navigationView.getMenu().findItem(R.id.drawer_whatsapp).setVisible(true);
                                Config.WHATSAPP_URL = jsonResponse.get("whatsapp_link") + "";

                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_whatsapp).setVisible(false);
                            }
                            if (jsonResponse.optString("facebook_status").equalsIgnoreCase("ativado")) {
                                navigationView.getMenu().findItem(R.id.drawer_facebook).setVisible(true);
                                Config.FACEBOOK_URL = jsonResponse.get("facebook_link") + "";

                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_facebook).setVisible(false);
                            }
                            if (jsonResponse.optString("twitter_status").equalsIgnoreCase("ativado")) {
                                navigationView.getMenu().findItem(R.id.drawer_twitter).setVisible(true);
                                Config.TWITTER_URL = jsonResponse.get("twitter_link") + "";

                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_twitter).setVisible(false);
                            }
                            if (jsonResponse.optString("instagram_status").equalsIgnoreCase("ativado")) {
                                navigationView.getMenu().findItem(R.id.drawer_instagam).setVisible(true);
                                Config.INSTAGRAM_URL = jsonResponse.get("instagram_link") + "";

                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_instagam).setVisible(false);
                            }
                            if (jsonResponse.optString("promocao_status").equalsIgnoreCase("ativado")) {
                                navigationView.getMenu().findItem(R.id.drawer_promocoes).setVisible(true);
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_promocoes).setVisible(false);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The same flag is sent both in the query string and as this form parameter of the
                // POST body.
                params.put("get_MenuApp", "get_MenuApp");
                return params;
            }
        };
        MyApplication.requestQueue.add(postRequest);


    }

    private void adicionarMenu() {
        LinearLayout mFooterMenuDrawer = findViewById(R.id.footer_menu_drawer);

    }

    /**
     * Adds a drawer item only after its icon loads. If Glide fails to load the icon, the item is
     * never added. All of these items share group 0, id 0 and order 0, so they can't be told apart
     * by id in onNavigationItemSelected, which is why each one gets its own click listener. A list
     * that arrives after the activity was destroyed adds nothing, since Glide can't load for it.
     */
    private void addNewItemMenu(final String url, final String titulo, String icon) {
        if (isDestroyed()) {
            return;
        }
        final Menu m = navigationView.getMenu();
        Glide.with(this)
                .load(icon)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Items are added in the order their icons finish loading, which can
                        // differ from the order of the server's array.
                        MenuItem addedItem = m.add(Menu.NONE, Menu.NONE, Menu.NONE, titulo).setIcon(resource);
                        addedItem
                                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // An invalid or empty url with no activity to handle it
                                        // only shows a message.
                                        abrirLink(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                        // Returning false lets the menu go on to dispatch the
                                        // click to onNavigationItemSelected, whose switch has no
                                        // case for these items' id.
                                        return false;
                                    }
                                });


                    }
                });


    }

    /**
     * Fetches the extra drawer entries. Each array element whose status is exactly ativo becomes
     * an entry through addNewItemMenu, and this check is case-sensitive, unlike the one in
     * carregarMenu. The icon file name is appended to the server's image folder path. A missing
     * url, titulo, icone_menu or status key throws and ends the loop: entries before it are still
     * requested and those after it are not. Bad JSON and network errors leave the drawer
     * unchanged.
     */
    private void carregarMenuDrawer() {
        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://radio-panel.example/app/api-source1.php?porta=7412&get_menu=true",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("livro", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject respostaobj = jsonArray.getJSONObject(i);
                                if (respostaobj.getString("status").equals("ativo"))
                                    addNewItemMenu(respostaobj.getString("url"), respostaobj.getString("titulo"), "https://radio-panel.example/app/img/" + respostaobj.getString("icone_menu"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(postRequest);


    }

    /**
     * Loads the radio's image into the drawer header, reading only the first array element.
     * Without a radio_image key nothing is loaded and the header keeps whatever it already shows;
     * an empty array or bad JSON is printed and ignored. fit() makes Picasso resize the image to
     * the view's measured size, waiting for layout if it has not happened yet.
     */
    private void carregarlogo() {
        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://radio-panel.example/app/api-source1.php?porta=7412&get_radio=true",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("livro", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject respostaobj = jsonArray.getJSONObject(0);


                            if (respostaobj.has("radio_image"))
                                Picasso.get().load("https://radio-panel.example/app/img/" + respostaobj.getString("radio_image")).fit().into(iv_header);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(postRequest);


    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves selectedIndex so onCreate can re-check that drawer item after recreation.
        outState.putInt(SELECTED_TAG, selectedIndex);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated options menu.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Cases that return true mark the item as handled. The link cases open whatever URL Config
        // holds at that moment, or say so when no app opens it.
        switch (menuItem.getItemId()) {
            // Home only closes the drawer and leaves the current fragment in place.
            case R.id.drawer_home:
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            // Tries the store app's market scheme first; when no app handles that scheme, the same
            // listing opens as a web page.
            case R.id.drawer_rate:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.radioapp")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.radioapp")));
                }
                return true;
            case R.id.drawer_more:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
                return true;
            case R.id.drawer_about:
                startActivity(new Intent(getApplicationContext(), ActivityAbout.class));
                return true;
            case R.id.drawer_privacy:
                startActivity(new Intent(getApplicationContext(), ActivityPrivacyPolicy.class));
                return true;
            case R.id.drawer_progamacao:
                startActivity(new Intent(getApplicationContext(), Progamacao.class));
                return true;
            case R.id.drawer_site:
                abrirLink(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.SITE_URL)));
                return true;
            case R.id.drawer_promocoes:
                startActivity(new Intent(getApplicationContext(), Promocoes.class));
                return true;
            case R.id.drawer_equipe:
                startActivity(new Intent(getApplicationContext(), Equipe.class));
                return true;
            case R.id.drawer_facebook:
                abrirLink(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.FACEBOOK_URL)));
                return true;
            case R.id.drawer_twitter:
                abrirLink(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.TWITTER_URL)));
                return true;
            case R.id.drawer_instagam:
                abrirLink(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.INSTAGRAM_URL)));
                return true;
            case R.id.drawer_whatsapp:
                abrirLink(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.WHATSAPP_URL)));
                return true;
        }


        // Items not in the switch, including those added by addNewItemMenu with id 0, are reported
        // as unhandled.
        return false;
    }

    /**
     * Opens a link in whatever app handles it, or says so when none does.
     */
    private void abrirLink(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Não foi possível abrir o link", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ties a drawer toggle to the given toolbar and unlocks the drawer that onCreate locked;
     * syncState makes the toggle icon match the drawer's current open or closed state. It relies
     * on drawerLayout, so it must run after onCreate, and each call adds another listener without
     * removing the earlier one.
     */
    public void setupNavigationDrawer(Toolbar toolbar) {
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        actionBarDrawerToggle.syncState();
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }


    /**
     * A press first closes an open drawer; otherwise a registered listener may consume it by
     * returning true, and the default handling runs only when the listener returns false or none
     * is registered.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (onBackClickListener != null) {
                if (onBackClickListener.onBackClick()) {
                    return;
                }
            }
            super.onBackPressed();
        }

    }


    /**
     * Return true from onBackClick to consume the press, or false to let the activity handle it.
     */
    public interface OnBackClickListener {

        boolean onBackClick();
    }

}
