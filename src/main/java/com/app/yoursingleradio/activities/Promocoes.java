/*
 * Promotions screen: asks ActivityLista for get_promocoes in the shared list layout. Each reply
 * element is wrapped in a Promocao, and the list goes to a PromocaoRvAdapter with this activity as
 * its context.
 */
package com.app.yoursingleradio.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.yoursingleradio.R;
import com.app.yoursingleradio.adapters.PromocaoRvAdapter;
import com.app.yoursingleradio.models.Promocao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the panel's promotions. A tap on one opens PromocoesInformacoes through PromocaoRvAdapter.
 */
public class Promocoes extends ActivityLista {

    public Promocoes() {
        super(R.layout.activity_lista, "get_promocoes");
    }

    @Override
    protected void mostrar(JSONArray jsonArray) throws JSONException {
        ArrayList<Promocao> promocaoArrayList = new ArrayList<Promocao>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // optString turns missing keys into empty strings, but an element that is not an
            // object throws and drops the whole list.
            promocaoArrayList.add(new Promocao(jsonArray.getJSONObject(i)));
        }
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new PromocaoRvAdapter(this, promocaoArrayList));
    }
}
