/*
 * Creates the single Volley queue when the process starts, before any activity exists, and keeps
 * app-wide statics that screens read and write directly. NoticiasDetalhes reads noticiaModel in
 * onCreate with no check, so the field must be set before that screen is started.
 */
package com.app.yoursingleradio.activities;

import android.app.Activity;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.app.yoursingleradio.R;
import com.app.yoursingleradio.models.NoticiaModel;
import com.app.yoursingleradio.models.Promocao;

/**
 * The app's Application. Its statics hold the theme and the item that a details screen shows: the
 * lists set promocao or noticiaModel before they start PromocoesInformacoes or NoticiasDetalhes.
 * Every screen adds its requests to the one Volley queue, requestQueue.
 */
public class MyApplication extends Application {
    /**
     * Tema has no state; setTheme always applies R.style.AppTheme.
     */
    public static Tema theme = new Tema();
    public static Promocao promocao;
    public static NoticiaModel noticiaModel;
    public static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Volley.newRequestQueue also starts the queue, so requests added later run with no
        // further call.
        requestQueue = Volley.newRequestQueue(this);
    }

    public static class Tema {
        /**
         * Applies the app's theme. It must run before setContentView.
         */
        public void setTheme(Activity activity) {
            activity.setTheme(R.style.AppTheme);
        }
    }
}
