/*
 * Schedule screen: the get_programacao reply becomes one ProgamacaoModel per element, and the view
 * pager gets a tab adapter sized by DIAS, which is seven pages. The tab layout is then bound to
 * the pager, and its titles are overwritten from DIAS by position.
 */
package com.app.yoursingleradio.activities;

import androidx.viewpager.widget.ViewPager;

import com.app.yoursingleradio.R;
import com.app.yoursingleradio.adapters.ProgamacaoTabAdapter;
import com.app.yoursingleradio.models.ProgamacaoModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The week's schedule, a tab a day. The panel lists the days Monday to Sunday, and
 * ProgamacaoTabAdapter puts Sunday first, so the tab titles start on Sunday too.
 */
public class Progamacao extends ActivityLista {

    private static final String[] DIAS = {"Dom", "Seg", "Ter", "Qua", "Qui", "Sex", "Sáb"};

    public Progamacao() {
        super(R.layout.activity_progamacao, "get_programacao");
    }

    @Override
    protected void mostrar(JSONArray jsonArray) throws JSONException {
        ArrayList<ProgamacaoModel> dias = new ArrayList<ProgamacaoModel>();
        for (int i = 0; i < jsonArray.length(); i++) {
            dias.add(new ProgamacaoModel(jsonArray.getJSONObject(i)));
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new ProgamacaoTabAdapter(getSupportFragmentManager(), DIAS.length, dias));
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Titles are set after setupWithViewPager, because that call rebuilds the tabs from the
        // adapter and would replace any text set earlier.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < DIAS.length; i++) {
            tabLayout.getTabAt(i).setText(DIAS[i]);
        }
    }
}
