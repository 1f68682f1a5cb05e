/*
 * Lists promotions with a title, an HTML description and an image. Tapping a row stores that
 * promotion in the static MyApplication.promocao and starts PromocoesInformacoes, which reads it
 * from there in onCreate. Row binding is otherwise display-only.
 */
package com.app.yoursingleradio.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yoursingleradio.R;
import com.app.yoursingleradio.activities.MyApplication;
import com.app.yoursingleradio.activities.PromocoesInformacoes;
import com.app.yoursingleradio.models.Promocao;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PromocaoRvAdapter extends RecyclerView.Adapter<PromocaoRvAdapter.ViewHolder> {
    private final Context context;
    private List<Promocao> promocaoList;

    public PromocaoRvAdapter(Context context, List<Promocao> promocaoList) {
        this.context = context;
        this.promocaoList = promocaoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_list_promocao, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Promocao promocao = promocaoList.get(position);

        // Concatenating with "" shows a null title as "null".
        holder.tv.setText(promocao.getTitulo() + "");

        // The flags overload of Html.fromHtml exists only from API 24 (N). Earlier versions use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tv_Web.setText(Html.fromHtml(promocao.getDescricao(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.tv_Web.setText(Html.fromHtml(promocao.getDescricao()));
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must be assigned before startActivity, because PromocoesInformacoes reads this
                // field in onCreate to fill its views.
                MyApplication.promocao = promocao;
                context.startActivity(new Intent(context, PromocoesInformacoes.class));
            }
        });

        // Loaded without fit(), so Picasso decodes the image at its own size and the ImageView
        // scales it.
        Picasso.get().load(promocao.getImagem()).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return promocaoList != null ? promocaoList.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView tv, tv_Web;
        public ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv);
            tv = itemView.findViewById(R.id.tv);
            tv_Web = itemView.findViewById(R.id.tv_Web);
        }
    }
}
