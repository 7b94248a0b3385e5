/*
 * Lists promos in a RecyclerView, each row showing the promo's name and description. When the
 * promo's image file name is not empty, the row also shows that image, loaded with Picasso. A tap
 * reports the row's Promo to the listener, stores the row's position in selectedPosition and
 * rebinds all rows. Each holder is marked not recyclable as it is bound.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;

import app.model2.Promo;
import app.ui.misc.PicassoHolder;

import java.util.List;

public class PromoListAdapter extends RecyclerView.Adapter<PromoListAdapter.PromoViewHolder> {

    private List<Promo> promos;
    private final Context context;
    private final int layoutId;
    private OnPromoClickListener listener;
    private int selectedPosition = 0;

    public interface OnPromoClickListener {
        void onPromoClick(Promo promo);
    }

    public PromoListAdapter(Context context, List<Promo> promos, int layoutFile, OnPromoClickListener onPromoClickListener) {
        this.promos = promos;
        this.context = context;
        this.layoutId = layoutFile;
        this.listener = onPromoClickListener;
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new PromoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {
        Promo promo = promos.get(position);
        holder.namaText.setText(promo.getName());
        holder.keteranganText.setText(promo.getDescription());

        // With an empty file name no load starts, and the image view keeps whatever it showed
        // before.
        if (!promo.getImage().isEmpty()) {
            // Loads from the fixed promo image path plus the file name, resized to 512 by 512
            // pixels, with no placeholder or error image.
            PicassoHolder.getPicasso(context)
                    .load("https://backend.example/images/promo/" + promo.getImage())
                    .resize(512,512)
                    .into(holder.imageView);
        }

        holder.bindClickListener(promo, listener);
        // A holder marked this way is not put back in the recycled view pool when it leaves the
        // screen, so rows scrolled in later get freshly inflated views.
        holder.setIsRecyclable(false);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return promos != null ? promos.size() : 0;
    }

    class PromoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView imageView;
        TextView namaText, keteranganText;

        PromoViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            imageView = itemView.findViewById(R.id.images);
            namaText = itemView.findViewById(R.id.nama);
            keteranganText = itemView.findViewById(R.id.keterangan);
        }

        public void bindClickListener(final Promo promo, final OnPromoClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPromoClick(promo);
                    selectedPosition = getAdapterPosition();
                    // notifyDataSetChanged rebinds every visible row, and it runs only after the
                    // listener has returned.
                    notifyDataSetChanged();
                }
            });
        }

    }

}
