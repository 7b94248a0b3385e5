/*
 * Builds the tiles of the alternative home's feature grid. Each bind paints a tile from its
 * feature's data: a vertical gradient background with rounded corners, icon padding, an optional
 * tint, and an icon that is either the local "more" drawable or loaded from the server. Taps go to
 * a FiturClickListener together with the tile's inner LinearLayout, so the caller decides what
 * each feature opens.
 */
package adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.model2.Feature2;
import app.ui.misc.AppLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Home feature tiles of the alternative home. A tap hands the feature to the listener; the
 * "Lainnya" tile (home "0", id 100) hands over null.
 */
public class FiturListAdapter extends RecyclerView.Adapter<FiturListAdapter.FiturViewHolder> {

    private final List<Feature2> features;
    private final Context context;
    private final int layoutId;
    private final LatLng location;
    private final FiturClickListener listener;

    /**
     * Receives the tapped feature, which is null for the "Lainnya" tile, and the tile's inner
     * layout, which can also be null.
     */
    public interface FiturClickListener {
        void onFiturClick(Feature2 item, LinearLayout layout);
    }

    public FiturListAdapter(Context context, List<Feature2> features, int layout, LatLng location, FiturClickListener listener) {
        this.features = features;
        this.context = context;
        this.layoutId = layout;
        this.location = location;
        this.listener = listener;
    }

    @Override
    public FiturViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new FiturViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FiturViewHolder holder, int position) {
        final Feature2 feature = features.get(position);
        holder.titleText.setText(feature.getName());

        // The start and end colours must be strings Color.parseColor accepts, such as "#FF8800". A
        // bad value throws out of the bind, because only the tint step below catches exceptions.
        int[] colors = new int[]{Color.parseColor(feature.getStartColor()), Color.parseColor(feature.getEndColor())};
        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // The angle string becomes the corner radius in pixels, so "12" gives 12px corners. A
        // non-numeric string throws NumberFormatException.
        grad.setCornerRadius(Float.parseFloat(feature.getAngle()));
        holder.card.setBackground(grad);

        // The one padding value applies to all four sides, so 8 insets the icon by 8px on every
        // edge.
        int p = feature.getPadding();
        holder.icon.setPadding(p, p, p, p);
        try {
            // The tint applies only when a tint string exists and usedTint is exactly 1. A parse
            // failure is logged under "CekTint" and the icon is left untinted.
            if (feature.getTint() != null && feature.getUsedTint() == 1) {
                holder.icon.setImageTintList(ColorStateList.valueOf(Color.parseColor(feature.getTint())));
            }
        } catch (Exception e) {
            AppLog.error("CekTint", e.getMessage());
        }

        // Both conditions must hold. Home "0" with id 100 shows the local drawable, while home "1"
        // with id 100 loads its icon from the server like any other tile.
        final boolean more = "0".equals(feature.getHome()) && feature.getId() == 100;
        if (more) {
            holder.icon.setImageResource(R.drawable.more);
        } else {
            // The icon is decoded at 512x512. The "more" drawable is shown while the image loads
            // and again if it fails.
            Glide.with(context)
                    .load("https://server.example/images/fitur/" + feature.getIcon())
                    .apply(new RequestOptions().override(512, 512))
                    .error(R.drawable.more)
                    .placeholder(R.drawable.more)
                    .into(holder.icon);
        }

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // more is captured per bind, so the "Lainnya" tile passes null in place of its
                // feature.
                listener.onFiturClick(more ? null : feature, holder.layout);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (features != null) ? features.size() : 0;
    }

    class FiturViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        LinearLayout layout;
        ImageView icon;
        TextView titleText;

        FiturViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.background);
            icon = view.findViewById(R.id.image);
            titleText = view.findViewById(R.id.text);
            // layout is the card's first child only when that child is a LinearLayout. Otherwise
            // it is null, and the listener receives that null.
            layout = card.getChildAt(0) instanceof LinearLayout ? (LinearLayout) card.getChildAt(0) : null;
        }
    }
}
