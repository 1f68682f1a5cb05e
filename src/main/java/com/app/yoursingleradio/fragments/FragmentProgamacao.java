/*
 * Builds its view in code rather than from a layout: a padded TextView inside a ScrollView, with
 * the day name on the first line and one line per programme after it.
 */
package com.app.yoursingleradio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.yoursingleradio.models.ProgamacaoModel;

/**
 * One tab of the Programação screen: the day's name and its programmes, one a line.
 */
public class FragmentProgamacao extends Fragment {

    private ProgamacaoModel progamacaoModel;

    public FragmentProgamacao(ProgamacaoModel progamacaoModel) {
        this.progamacaoModel = progamacaoModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Example: day Seg with the programmes "08:00 Manhã" and "10:00 Show" gives three lines of
        // text.
        StringBuilder texto = new StringBuilder(progamacaoModel.getDia());
        for (String programa : progamacaoModel.getProgramas()) {
            texto.append("\n").append(programa);
        }
        TextView tv = new TextView(getActivity());
        // The padding is in raw pixels, not dp.
        tv.setPadding(32, 32, 32, 32);
        tv.setText(texto);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(tv);
        return scrollView;
    }
}
