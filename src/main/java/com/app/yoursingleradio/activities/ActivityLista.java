/*
 * Base for screens that show one panel list. A subclass passes its layout and its query flag
 * through the constructor. onCreate sets that layout, installs the toolbar and sends one GET with
 * the flag appended as name=true. The JSON array in the reply reaches mostrar on the main thread,
 * where the subclass builds its views.
 */
package com.app.yoursingleradio.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.yoursingleradio.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A screen with a toolbar, titled by the activity's label, whose up arrow closes it, and content
 * filled from one of the panel's lists, asked for by its flag (get_equipe, get_promocoes...).
 */
public abstract class ActivityLista extends AppCompatActivity {

    private final int layout;
    private final String chamada;

    /**
     * Subclasses must call this from their no-argument constructor, since the system creates
     * activities through that one.
     */
    protected ActivityLista(int layout, String chamada) {
        this.layout = layout;
        this.chamada = chamada;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        carregarLista();
    }

    private void carregarLista() {
        // Example: the flag get_equipe yields a query that ends in get_equipe=true, after the
        // fixed porta parameter.
        StringRequest request = new StringRequest(Request.Method.GET, "https://radio-panel.example/app/api-source1.php?porta=7412&" + chamada + "=true",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not a JSON array, or a JSONException thrown inside
                            // mostrar, is only printed, and the screen is left without its list.
                            mostrar(new JSONArray(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The shared queue exists once MyApplication.onCreate has run, which the system does
        // before it creates any activity.
        MyApplication.requestQueue.add(request);
    }

    /**
     * Shows the list that the panel answered.
     */
    protected abstract void mostrar(JSONArray jsonArray) throws JSONException;

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
