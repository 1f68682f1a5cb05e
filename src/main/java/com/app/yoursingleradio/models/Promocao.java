/*
 * Reads four strings from one panel JSON object when it is built. optString makes each missing key
 * an empty string, and the object does not change afterwards.
 */
package com.app.yoursingleradio.models;

import org.json.JSONObject;

/**
 * A promotion from the panel: its id, title, HTML description and the full URL of its image.
 */
public class Promocao {
    private String id;
    private String titulo;
    private String descricao;
    private String imagem;

    public Promocao(JSONObject json) {
        // The id is kept as a string whatever JSON type arrives, since optString converts numbers
        // to text.
        id = json.optString("id");
        titulo = json.optString("titulo");
        descricao = json.optString("descricao");
        imagem = json.optString("imagem");
    }

    public String getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getImagem() {
        return imagem;
    }
}
