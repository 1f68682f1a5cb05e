/*
 * Reads three strings from one panel JSON object when it is built and never changes them; a
 * missing key yields an empty string rather than null or an exception.
 */
package com.app.yoursingleradio.models;

import org.json.JSONObject;

/**
 * A news item from the panel: title, HTML description and the full URL of its image.
 */
public class NoticiaModel {
    private String noticia_titulo;
    private String noticia_description;
    private String noticia_image;

    public NoticiaModel(JSONObject json) {
        noticia_titulo = json.optString("noticia_titulo");
        noticia_description = json.optString("noticia_description");
        // NoticiasDetalhes passes this value to Picasso as it is.
        noticia_image = json.optString("noticia_image");
    }

    public String getNoticia_titulo() {
        return noticia_titulo;
    }

    public String getNoticia_description() {
        return noticia_description;
    }

    public String getNoticia_image() {
        return noticia_image;
    }
}
