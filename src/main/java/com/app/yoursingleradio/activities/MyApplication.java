package com.app.yoursingleradio.activities;

import android.app.Activity;
import android.app.Application;

import com.app.yoursingleradio.R;
import com.app.yoursingleradio.models.NoticiaModel;
import com.app.yoursingleradio.models.Promocao;

/**
 * The app's Application. Its statics hold the theme and the item that a details screen shows: the
 * lists set promocao or noticiaModel before they start PromocoesInformacoes or NoticiasDetalhes.
 */
public class MyApplication extends Application {
    public static Tema theme = new Tema();
    public static Promocao promocao;
    public static NoticiaModel noticiaModel;

    public static class Tema {
        /**
         * Applies the app's theme. It must run before setContentView.
         */
        public void setTheme(Activity activity) {
            activity.setTheme(R.style.AppTheme);
        }
    }
}
