/*
 * News detail screen: once ActivityAbout has built the layout and set the about text, replaces the
 * title, image and text with the fields of MyApplication.noticiaModel.
 */
package com.app.yoursingleradio.activities;

import android.os.Bundle;

import androidx.core.text.HtmlCompat;

import com.squareup.picasso.Picasso;

/**
 * Shows the news item held in MyApplication.noticiaModel: its title in the toolbar, its image and
 * its HTML description.
 */
public class NoticiasDetalhes extends ActivityAbout {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(MyApplication.noticiaModel.getNoticia_titulo());
        // Picasso loads the image asynchronously, so the view stays empty until the image arrives.
        Picasso.get().load(MyApplication.noticiaModel.getNoticia_image()).into(iv_foto);
        // Compact mode separates block elements with single line breaks.
        tv.setText(HtmlCompat.fromHtml(MyApplication.noticiaModel.getNoticia_description(), HtmlCompat.FROM_HTML_MODE_COMPACT));
    }
}
