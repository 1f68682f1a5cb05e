/*
 * Shows a message board of posts fetched from the panel server and lets the user add one.
 * carregarList loads the posts on start, on swipe-to-refresh and after a successful post,
 * replacing the shared list and the adapter each time. The floating button opens a dialog whose
 * save button checks both fields and calls addMural, which posts the name and message. If that
 * post fails, the same dialog is shown again so nothing typed is lost. The loading indicator and
 * the empty-state text are toggled from each request's callbacks.
 */
package com.app.yoursingleradio.activities;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.yoursingleradio.R;
import com.app.yoursingleradio.adapters.Mural_rv_adapter;
import com.app.yoursingleradio.models.MuralModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mural extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Shared with the adapter created in carregarList and cleared and refilled on each load, so it
     * holds only the latest server answer.
     */
    private ArrayList<MuralModel> muralModelArrayList = new ArrayList<MuralModel>();
    private Mural_rv_adapter adapter;
    private RecyclerView my_recycler_view;
    /**
     * Holds the most recently built post dialog; addMural's error handler reopens it.
     */
    private AlertDialog dialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar pg;
    private TextView tv;
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mural);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Mural");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // setStatusBarColor exists only from API 21, hence the check; older devices keep the
        // theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        pg = findViewById(R.id.pg);
        tv = findViewById(R.id.tv);
        my_recycler_view = findViewById(R.id.my_recycler_view);
        my_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        my_recycler_view.setItemAnimator(new DefaultItemAnimator());
        my_recycler_view.setHasFixedSize(true);

        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        carregarList();

                    }
                }
        );

        // pg is hidden by the first response or error and is not shown again by this class.
        carregarList();


        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh view and dialog are built on every tap, so text typed in an earlier
                // dialog is not carried over.
                View viewAlert = getLayoutInflater().inflate(R.layout.alert_add_mural, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(Mural.this);
                builder.setView(viewAlert);
                Button bt_salvar = viewAlert.findViewById(R.id.bt_salvar);
                final EditText ed_nome = viewAlert.findViewById(R.id.ed_nome);
                final EditText ed_mensagem = viewAlert.findViewById(R.id.ed_mensagem);
                bt_salvar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only empty fields are rejected; a name or message made only of spaces
                        // passes.
                        if (ed_nome.getText().toString().length() == 0) {
                            toast("Informe seu nome");
                            return;
                        }
                        if (ed_mensagem.getText().toString().length() == 0) {
                            toast("Informe a mensagem");
                            return;
                        }

                        addMural(ed_nome.getText().toString(), ed_mensagem.getText().toString());
                        // The dialog is dismissed right after the request is queued, before the
                        // server answers.
                        dialog.dismiss();
                    }
                });

                dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Posts a new message with set_mural, nome and mensagem as form fields. A JSON object reply
     * has its resposta text toasted if present and then reloads the list. A reply that is not a
     * JSON object is only printed, so the list is not reloaded.
     */
    private void addMural(final String nome, final String mensagem) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://radio-panel.example/app/api-source1.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("livro", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("resposta")) {
                                toast(jsonObject.getString("resposta"));
                            }
                            carregarList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                toast("Erro tente novamente mais tarde");
                // The typed name and message are still in the dismissed dialog, so it is shown
                // again unless the screen is gone.
                if (!isDestroyed()) {
                    dialog.show();
                }
                // no response body on timeouts or connection failures
                if (error.networkResponse == null) {
                    return;
                }

                try {
                    // Logs the error body as UTF-8 text along with the headers; the catch covers
                    // only the checked exception of the String constructor.
                    Log.e("onErrorResponse: ", new String(error.networkResponse.data, "UTF-8"));
                    Log.e("onErrorResponse: ", error.networkResponse.headers.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // set_mural selects the server action; the same endpoint takes get_mural in
                // carregarList.
                params.put("set_mural", "set_mural");
                params.put("nome", nome + "");
                params.put("mensagem", mensagem + "");


                return params;
            }
        };
        MyApplication.requestQueue.add(postRequest);


    }

    private void toast(String msg) {
        Toast.makeText(Mural.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any item, including the Up arrow enabled in onCreate, closes this screen.
        finish();
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Replaces muralModelArrayList with the server's posts and shows them, or shows a message in
     * the empty state or on an error.
     */
    private void carregarList() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://radio-panel.example/app/api-source1.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("livro", response);
                        // An empty body counts as no posts at all and gets a different message
                        // from an empty array.
                        if (response.length() > 0) {
                            try {
                                JSONArray muralArray = new JSONArray(response);
                                // Only the latest answer is shown, even when two loads overlap.
                                muralModelArrayList.clear();
                                for (int i = 0; i < muralArray.length(); i++) {
                                    JSONObject jsonMural = muralArray.getJSONObject(i);
                                    MuralModel model = new MuralModel();
                                    // Missing fields fall back to 0 for id and an empty string for
                                    // the texts instead of throwing.
                                    model.setId(jsonMural.optInt("id"));
                                    model.setMensagem(jsonMural.optString("mensagem"));
                                    model.setNome(jsonMural.optString("nome"));

                                    muralModelArrayList.add(model);
                                }
                                pg.setVisibility(View.GONE);
                                if (muralModelArrayList.size() == 0) {
                                    tv.setVisibility(View.VISIBLE);
                                    tv.setText("Mural vazio");
                                } else {
                                    tv.setVisibility(View.INVISIBLE);
                                    // The server's order is reversed for display, so an answer
                                    // listing posts 1, 2, 3 shows 3 first.
                                    Collections.reverse(muralModelArrayList);
                                    // A new adapter is set on every load instead of notifying the
                                    // old one, which redraws the list after it was cleared and
                                    // refilled.
                                    adapter = new Mural_rv_adapter(Mural.this, muralModelArrayList);
                                    my_recycler_view.setAdapter(adapter);


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pg.setVisibility(View.GONE);
                                toast("Erro tente novamente mais tarde");
                            }
                        } else {
                            pg.setVisibility(View.GONE);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("Nenhuma noticias encontrada");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pg.setVisibility(View.GONE);
                toast("Erro tente novamente mais tarde");
                // no response body on timeouts or connection failures
                if (error.networkResponse == null) {
                    return;
                }
                try {
                    Log.e("onErrorResponse: ", new String(error.networkResponse.data, "UTF-8"));
                    Log.e("onErrorResponse: ", error.networkResponse.headers.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("get_mural", "get_mural");
                return params;
            }
        };
        MyApplication.requestQueue.add(postRequest);
        // This runs right after queueing, so the swipe indicator stops before the reply arrives,
        // not when it arrives.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
