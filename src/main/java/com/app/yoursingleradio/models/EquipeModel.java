/*
 * Copies six string fields out of one panel JSON object at construction and exposes them
 * read-only; nothing changes them afterwards.
 */
package com.app.yoursingleradio.models;

import org.json.JSONObject;

/**
 * A team member from the panel. The photo is a file name under the panel's image folder, and an
 * unset social link is "", never null.
 */
public class EquipeModel {
    private String nome;
    private String programa;
    private String img_equipe;
    private String facebook;
    private String instagram;
    private String whatsapp;

    /**
     * Reads each key once. A missing key never throws, so any object, even an empty one, builds a
     * member.
     */
    public EquipeModel(JSONObject json) {
        // optString turns a missing key into an empty string, so callers can test an unset link
        // with isEmpty.
        nome = json.optString("nome");
        programa = json.optString("programa");
        img_equipe = json.optString("img_equipe");
        facebook = json.optString("facebook");
        instagram = json.optString("instagram");
        whatsapp = json.optString("whatsapp");
    }

    public String getNome() {
        return nome;
    }

    public String getPrograma() {
        return programa;
    }

    public String getImg_equipe() {
        return img_equipe;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getWhatsapp() {
        return whatsapp;
    }
}
