/*
 * Inflates the home layout, hands its toolbar to MainActivity so the drawer toggle gets wired, and
 * gives the button a listener that starts Mural. It then prepares the news recycler and sends one
 * GET for the news list; the reply is parsed on the main thread and bound to a
 * Noticias_rv_adapter. onCreateView casts its host, so the fragment must be attached to a
 * MainActivity.
 */
package com.app.yoursingleradio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.yoursingleradio.R;
import com.app.yoursingleradio.activities.MainActivity;
import com.app.yoursingleradio.activities.Mural;
import com.app.yoursingleradio.activities.MyApplication;
import com.app.yoursingleradio.adapters.Noticias_rv_adapter;
import com.app.yoursingleradio.models.NoticiaModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Home screen: a collapsing toolbar whose hamburger opens MainActivity's drawer, a button that opens
 * the Mural and the panel's news list.
 */
public class FragmentRadioAdminPanel extends Fragment {

    private RecyclerView rv_noticias;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio_admin_panel, container, false);
        // The toolbar lives in this fragment's layout, so the drawer is wired to it here, each
        // time the view is created.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setupNavigationDrawer(toolbar);

        view.findViewById(R.id.bt_mural).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Mural.class));
            }
        });

        rv_noticias = view.findViewById(R.id.rv_noticias);
        // The layout manager is set before the request, so the adapter can be attached whenever
        // the reply lands.
        rv_noticias.setLayoutManager(new LinearLayoutManager(getActivity()));
        carregarNoticias();
        return view;
    }

    private void carregarNoticias() {
        StringRequest request = new StringRequest(Request.Method.GET, "https://radio-panel.example/app/api-source1.php?porta=7412&get_noticias=true",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The list is built outside the try, so elements parsed before a
                        // JSONException are still shown; a reply that is not an array gives an
                        // empty list.
                        ArrayList<NoticiaModel> noticiaModelArrayList = new ArrayList<NoticiaModel>();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                noticiaModelArrayList.add(new NoticiaModel(jsonArray.getJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The reply can arrive after the fragment has been detached. getActivity
                        // is then null, and the adapter is not set.
                        if (getActivity() != null) {
                            rv_noticias.setAdapter(new Noticias_rv_adapter(getActivity(), noticiaModelArrayList));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(request);
    }
}
