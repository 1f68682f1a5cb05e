/*
 * Binds team members into cards showing name, program, photo and up to three social icons. The
 * photo comes from the radio API's image folder joined with the member's file name. Each social
 * icon opens its link with an ACTION_VIEW intent through abrir, which turns a missing handler into
 * a short toast. The constructor's context is used to inflate rows, start activities and show
 * toasts.
 */
package com.app.yoursingleradio.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yoursingleradio.R;
import com.app.yoursingleradio.models.EquipeModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EquipeRvAdapter extends RecyclerView.Adapter<EquipeRvAdapter.ViewHolder> {
    private final Context context;
    /**
     * May be null, and getItemCount then reports zero rows.
     */
    private List<EquipeModel> equipeModels;

    public EquipeRvAdapter(Context context, List<EquipeModel> equipeModels) {
        this.context = context;
        this.equipeModels = equipeModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_list_equipes, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final EquipeModel equipe = equipeModels.get(position);

        // Concatenating with "" turns a null name into the text "null" instead of clearing the
        // view.
        holder.tv_nome.setText(equipe.getNome() + "");
        holder.tv_programa.setText("PROGRAMA:   " + equipe.getPrograma());

        // A file name such as "a.jpg" becomes ".../app/img/a.jpg". Without fit(), the image is
        // loaded at its own size.
        Picasso.get().load("https://radio-api.example/app/img/" + equipe.getImg_equipe()).into(holder.iv_foto);

        // The social getters must not return null, because length() is called on them directly.
        // Each icon is shown when its link is non-empty and hidden otherwise, so a recycled holder
        // never keeps an earlier member's icon and listener.
        if (equipe.getFacebook().length() > 0) {

            holder.iv_facebook.setVisibility(View.VISIBLE);

            holder.iv_facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A link that no installed app opens, such as one without a scheme, only shows
                    // a message.
                    abrir(new Intent(Intent.ACTION_VIEW, Uri.parse(equipe.getFacebook())));

                }
            });
        } else holder.iv_facebook.setVisibility(View.GONE);

        // Same show-or-hide rule as the Facebook icon, so a recycled row never keeps the previous
        // member's listener.
        if (equipe.getInstagram().length() > 0) {

            holder.iv_instagram.setVisibility(View.VISIBLE);

            holder.iv_instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    abrir(new Intent(Intent.ACTION_VIEW, Uri.parse(equipe.getInstagram())));

                }
            });
        } else holder.iv_instagram.setVisibility(View.GONE);

        // WhatsApp follows the same rule. Its link is parsed as given, with no number formatting
        // applied.
        if (equipe.getWhatsapp().length() > 0) {

            holder.iv_whatsapp.setVisibility(View.VISIBLE);

            holder.iv_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    abrir(new Intent(Intent.ACTION_VIEW, Uri.parse(equipe.getWhatsapp())));

                }
            });
        } else holder.iv_whatsapp.setVisibility(View.GONE);

    }

    /**
     * Opens a link in whatever app handles it, or says so when none does.
     */
    private void abrir(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Não foi possível abrir o link", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of throwing.
        return equipeModels != null ? equipeModels.size() : 0;
    }


    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView tv_nome, tv_programa;
        public ImageView iv_foto, iv_facebook, iv_instagram, iv_whatsapp;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_facebook = itemView.findViewById(R.id.iv_facebook);
            iv_instagram = itemView.findViewById(R.id.iv_instagram);
            iv_whatsapp = itemView.findViewById(R.id.iv_whatsapp);
            iv_foto = itemView.findViewById(R.id.iv_foto);
            tv_nome = itemView.findViewById(R.id.tv_nome);
            tv_programa = itemView.findViewById(R.id.tv_programa);
        }
    }
}
