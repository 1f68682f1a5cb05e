/*
 * Shows wall messages as rows of sender name and message text, one row for each MuralModel in the
 * list given at construction. A null list shows no rows. Binding only sets text and adds no
 * listeners, so recycled rows need no reset.
 */
package com.app.yoursingleradio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yoursingleradio.R;
import com.app.yoursingleradio.models.MuralModel;

import java.util.List;

public class Mural_rv_adapter extends RecyclerView.Adapter<Mural_rv_adapter.MuralViewHolder> {
    private final Context context;
    private List<MuralModel> muralModels;

    public Mural_rv_adapter(Context context, List<MuralModel> muralModels) {
        this.context = context;
        this.muralModels = muralModels;
    }

    @Override
    public MuralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_list_mural, parent, false);
        return new MuralViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MuralViewHolder holder, final int position) {
        final MuralModel muralModel = muralModels.get(position);
        // Concatenating with "" makes a null name or message show as "null" instead of clearing
        // the old row's text.
        holder.tv_nome.setText(muralModel.getNome() + "");
        holder.tv_mensagem.setText(muralModel.getMensagem() + "");
    }

    @Override
    public int getItemCount() {
        // Null is treated as an empty list.
        return muralModels != null ? muralModels.size() : 0;
    }


    public class MuralViewHolder extends RecyclerView.ViewHolder {


        public TextView tv_nome, tv_mensagem;

        public MuralViewHolder(View itemView) {
            super(itemView);

            tv_nome = itemView.findViewById(R.id.tv_nome);
            tv_mensagem = itemView.findViewById(R.id.tv_mensagem);
        }
    }
}
