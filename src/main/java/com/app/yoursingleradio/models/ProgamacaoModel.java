/*
 * Turns one day object from the panel into the day's name and a list of display strings, built
 * once at construction.
 */
package com.app.yoursingleradio.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One day of the schedule: the day's name and its programmes, each as "hora programa".
 */
public class ProgamacaoModel {
    private String dia;
    private ArrayList<String> programas = new ArrayList<String>();

    public ProgamacaoModel(JSONObject json) {
        dia = json.optString("dia");
        JSONArray programasArray = json.optJSONArray("programas");
        // A missing or non-array programas key leaves the list empty, since the null check stops
        // the loop before its first pass.
        for (int i = 0; programasArray != null && i < programasArray.length(); i++) {
            JSONObject programa = programasArray.optJSONObject(i);
            // Example: hora 08:00 and programa Manhã give "08:00 Manhã"; a missing key contributes
            // an empty string.
            programas.add(programa.optString("hora") + " " + programa.optString("programa"));
        }
    }

    public String getDia() {
        return dia;
    }

    public ArrayList<String> getProgramas() {
        return programas;
    }
}
