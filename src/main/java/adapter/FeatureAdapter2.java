/*
 * Lists Feature entries as cards showing a title, description, price and icon, with one card
 * highlighted as selected. The price depends on the weight given to the constructor: below the
 * item's minimum distance the minimum fee is shown, otherwise fee times weight. Until the first
 * tap, the selection comes from lastIndex. A tap sets hasSelection, reports the feature to the
 * FeatureClickListener, stores the tapped position and rebinds every card, so only that one gets
 * the selected background.
 */
package adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.anterin.c.R;
import app.model2.Feature;
import app.ui.misc.AppHelper;
import app.ui.misc.AppLog;

import java.util.List;

public class FeatureAdapter2 extends RecyclerView.Adapter<FeatureAdapter2.FeatureViewHolder> {

    private final List<Feature> items;
    private final Context context;
    private final int layoutRes;
    private FeatureClickListener listener;
    private int selectedPosition = 0;
    private int lastIndex = 0;
    /**
     * Stays false until the first tap. While it is false, onBindViewHolder derives
     * selectedPosition from lastIndex instead of keeping a tapped position.
     */
    private boolean hasSelection = false;
    private double weight;

    public FeatureAdapter2(Context context, List<Feature> items, double weight, int layoutRes, FeatureClickListener listener) {
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;
        this.listener = listener;
        this.weight = weight;
    }

    @Override
    public void onBindViewHolder(final FeatureViewHolder holder, int position) {

        Feature item = items.get(position);
        holder.titleText.setText(item.getFeature());
        holder.descriptionText.setText(item.getDescription());
        // getMinimumDistance is a string and must parse as a number, or Double.parseDouble throws.
        // For example, weight 3 with minimum "5" shows the minimum fee, while weight 8 with fee
        // 2000 passes "16000.0" to setFormattedPrice.
        if(weight < Double.parseDouble(item.getMinimumDistance())){
            AppHelper.setFormattedPrice(holder.priceText,String.valueOf(item.getMinimumFee()),context);
        }else{
            double price = item.getFee() * weight;
            AppHelper.setFormattedPrice(holder.priceText,String.valueOf(price),context);
        }

        // Until an item is clicked, the selection follows lastIndex - 1
        if (!hasSelection) {
            // With lastIndex at its initial 0 this gives -1, which no position equals, so every
            // card gets the light_white background until the first tap.
            selectedPosition = lastIndex-1;
            if (position == selectedPosition) {
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.selectitem));
            } else {
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.light_white));
            }
        }else {
            // Both branches set a background on every bind, so a recycled card never keeps the
            // highlight of the row it showed before.
            if (position == selectedPosition) {
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.selectitem));
            } else {
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.light_white));
            }
        }

        // A null background falls back to the circleikon color. A non-null one must be a string
        // Color.parseColor accepts, because this call sits outside the try block and an invalid
        // value throws.
        if(item.getBackground() == null){
            int color = ContextCompat.getColor(context, R.color.circleikon);
            holder.icon.setBackgroundTintList(ColorStateList.valueOf(color));
        }else{
            int color = Color.parseColor(item.getBackground());
            holder.icon.setBackgroundTintList(ColorStateList.valueOf(color));
        }
        holder.icon.setPadding(item.getPadding(), item.getPadding(), item.getPadding(), item.getPadding());

        try {
            // The tint is applied only when it is present and getUsedTint is 1. A string that
            // Color.parseColor rejects is logged under "CekTint", and the bind carries on to the
            // image load.
            if (item.getTint() != null && item.getUsedTint() == 1) {
                int tintColor = Color.parseColor(item.getTint());
                holder.icon.setImageTintList(ColorStateList.valueOf(tintColor));
            }
        } catch (Exception e) {
            AppLog.error("CekTint",e.getMessage());
            e.printStackTrace();
        }

        // Loads the icon at a 512 by 512 target size, showing fitur_more both while loading and
        // when the load fails.
        Glide.with(context)
                .load("https://backend.example/images/fitur/"+item.getIcon())
                .apply(new RequestOptions().override(512, 512))
                .error(R.drawable.fitur_more)
                .placeholder(R.drawable.fitur_more)
                .into(holder.icon);

        holder.bind(item, listener);

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new FeatureViewHolder(view);
    }

    class FeatureViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, descriptionText, priceText;
        ImageView icon;
        CardView cardView;

        FeatureViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.background);
            icon = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.fitur);
            descriptionText = itemView.findViewById(R.id.deskripsi);
            priceText = itemView.findViewById(R.id.biaya);
        }

        public void bind(final Feature item, final FeatureClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasSelection = true;
                    listener.onFeatureClick(item);
                    // If the holder has no adapter position, this stores -1, and no card is
                    // highlighted after the rebind.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }

    }


    public interface FeatureClickListener {
        void onFeatureClick(Feature item);
    }

}
