/*
 * Lists news items with a title, an HTML summary rendered in each row's own WebView, and an image.
 * Tapping a row stores that item in the static MyApplication.noticiaModel and starts
 * NoticiasDetalhes. The item is handed over through that static field, not through intent extras.
 */
package com.app.yoursingleradio.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yoursingleradio.R;
import com.app.yoursingleradio.activities.MyApplication;
import com.app.yoursingleradio.activities.NoticiasDetalhes;
import com.app.yoursingleradio.models.NoticiaModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Noticias_rv_adapter extends RecyclerView.Adapter<Noticias_rv_adapter.NoticiasViewHolder> {
    private final Context context;
    private List<NoticiaModel> noticiaModels;

    public Noticias_rv_adapter(Context context, List<NoticiaModel> noticiaModels) {
        this.context = context;
        this.noticiaModels = noticiaModels;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_list_noticias, parent, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NoticiasViewHolder holder, final int position) {

        final NoticiaModel noticiaModel = noticiaModels.get(position);
        // Concatenating with "" shows a null title as "null".
        holder.tv_titulo.setText(noticiaModel.getNoticia_titulo() + "");

        String descricao = noticiaModel.getNoticia_description();

        // The base URL is null, so the WebView loads the HTML as about:blank and relative links or
        // image paths in the description have nothing to resolve against.
        holder.webView.loadDataWithBaseURL(null, descricao, "text/html", "utf-8", null);

        // fit() scales the image to iv_foto's measured size once layout is done.
        Picasso.get().load(noticiaModel.getNoticia_image()).fit().into(holder.iv_foto);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before startActivity so that the field already holds this row's item when
                // the next screen starts.
                MyApplication.noticiaModel = noticiaModel;
                context.startActivity(new Intent(context, NoticiasDetalhes.class));

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return noticiaModels != null ? noticiaModels.size() : 0;
    }


    public class NoticiasViewHolder extends RecyclerView.ViewHolder {


        public TextView tv_titulo;
        public WebView webView;
        public ImageView iv_foto;

        public NoticiasViewHolder(View itemView) {
            super(itemView);

            tv_titulo = itemView.findViewById(R.id.tv_titulo);
            webView = itemView.findViewById(R.id.webView);
            iv_foto = itemView.findViewById(R.id.iv_foto);
        }
    }
}
