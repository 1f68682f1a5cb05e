/*
 * Team screen: passes the activity_lista layout and the get_equipe flag to ActivityLista. When the
 * reply arrives, each array element is wrapped in an EquipeModel and the list goes to a
 * RecyclerView.
 */
package com.app.yoursingleradio.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.yoursingleradio.R;
import com.app.yoursingleradio.adapters.EquipeRvAdapter;
import com.app.yoursingleradio.models.EquipeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the panel's team, each member with photo, programme and the social links that are set.
 */
public class Equipe extends ActivityLista {

    public Equipe() {
        super(R.layout.activity_lista, "get_equipe");
    }

    @Override
    protected void mostrar(JSONArray jsonArray) throws JSONException {
        ArrayList<EquipeModel> equipeModelArrayList = new ArrayList<EquipeModel>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws on an element that is not an object, which aborts the whole
            // list rather than skipping that element.
            equipeModelArrayList.add(new EquipeModel(jsonArray.getJSONObject(i)));
        }
        RecyclerView recycler = findViewById(R.id.recycler);
        // The layout manager and the adapter are set only when the reply arrives, so until then
        // the recycler shows nothing.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new EquipeRvAdapter(this, equipeModelArrayList));
    }
}
