/*
 * Builds the grid of service features. Each card gets a top-to-bottom gradient background from the
 * feature's start and end colours, an optional icon tint, a name and a Glide-loaded icon. The
 * feature's home code then picks which screen a click opens and which extras go with it, and every
 * branch passes the feature id and the location given to the constructor. Parsing happens during
 * binding, so a malformed colour or angle string throws there, while tint errors are caught and
 * logged.
 */
package adapter;

import app.riz.anterin.c.activity.MaintenanceFiturActivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.fitur.PesanKurir;
import app.riz.anterin.c.fitur.Merchant;
import app.riz.anterin.c.fitur.ride.MainRide;
import com.bumptech.glide.request.RequestOptions;
import app.ui.misc.AppLog;
import app.model2.Feature;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class FiturAdapter extends RecyclerView.Adapter<FiturAdapter.FiturViewHolder> {
    private final List<Feature> items;
    private final Context context;
    /**
     * Passed to every opened screen under the "lokasi" key; LatLng is Parcelable, so it travels as
     * an intent extra.
     */
    private LatLng location;
    private final int layoutRes;

    public FiturAdapter(Context context, List<Feature> items, LatLng location, int layoutRes) {
        this.items = items;
        this.context = context;
        this.location = location;
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public FiturAdapter.FiturViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new FiturViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FiturViewHolder holder, int position) {
        Feature feature = items.get(position);
        AppLog.debug("CekColorFitur", feature.getStartColor() + "," + feature.getEndColor());

        // The angle string is used as the corner radius in pixels, so "20" rounds the corners by
        // 20 px; a non-numeric value throws NumberFormatException and the row fails to bind.
        float radius = Float.parseFloat(feature.getAngle());
        AppLog.debug("CekColorFitur", feature.getStartColor() + "," + feature.getEndColor());
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException otherwise; index 0 is the top colour and index 1 the bottom
        // colour.
        int[] colors = new int[]{Color.parseColor(feature.getStartColor()), Color.parseColor(feature.getEndColor())};

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors);
        gd.setCornerRadius(radius);

        holder.card.setBackground(gd);
        holder.card.setMaxCardElevation(3f);

        // The tint is applied only when a tint string exists and usedTint is 1; a bad colour
        // string is logged instead of aborting the bind.
        try {
            if (feature.getTint() != null) {
                if (feature.getUsedTint() == 1) {
                    holder.image.setImageTintList(ColorStateList.valueOf(Color.parseColor(feature.getTint())));
                }
            }
        } catch (Exception e) {
            AppLog.error("CekTint", e.getMessage());
            e.printStackTrace();
        }

        holder.text.setText(feature.getFeature());

        // The icon name is appended to a fixed image path; the more-icon drawable shows while
        // loading and when the load fails.
        Glide.with(context)
                .load("https://media.example/images/fitur/" + feature.getIcon())
                .apply(
                        new RequestOptions()
                                .override(512, 512)
                )
                .error(R.drawable.fitur_more)
                .placeholder(R.drawable.fitur_more)
                .into(holder.image);

        // the feature's home type decides which screen the card opens; other types open none,
        // also on a recycled card
        holder.card.setOnClickListener(null);
        // getHome must be non-null, and each code is compared as an exact string, so "01" or " 1"
        // matches no branch.
        if (feature.getHome().equals("1")) {
            // CLEAR_TASK together with the new task flag would clear the existing task; on its own
            // it has no effect, so the opened screen stacks on this one and back returns here.
            holder.card.setOnClickListener(new View.OnClickListener() {
                // Only this branch passes the feature's minimum distance, under the "MinRadius"
                // key.
                @Override
                public void onClick(View view) {
                    AppLog.debug("CekMinJarak", feature.getMinimumDistance());
                    Intent i = new Intent(context, MainRide.class);

                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("FiturKey", feature.getFeatureId());
                    i.putExtra("MinRadius", feature.getMinimumDistance());
                    i.putExtra("lokasi", location);

                    context.startActivity(i);
                }
            });
        } else if (feature.getHome().equals("2")) {
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, PesanKurir.class);

                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("FiturKey", feature.getFeatureId());
                    i.putExtra("lokasi", location);
                    // The courier screen is the only target that gets the driver job; background
                    // and icon go to it and to the code 3 screen.
                    i.putExtra("job", feature.getDriverJob());
                    i.putExtra("background", feature.getBackground());
                    i.putExtra("icon", feature.getIcon());

                    context.startActivity(i);
                }
            });
        } else if (feature.getHome().equals("3")) {
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, MaintenanceFiturActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("FiturKey", feature.getFeatureId());
                    i.putExtra("lokasi", location);
                    i.putExtra("background", feature.getBackground());
                    i.putExtra("icon", feature.getIcon());

                    context.startActivity(i);
                }
            });
        } else if (feature.getHome().equals("4")) {
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The merchant screen gets only the feature id and the location.
                    Intent i = new Intent(context, Merchant.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("FiturKey", feature.getFeatureId());
                    i.putExtra("lokasi", location);

                    context.startActivity(i);
                    AppLog.debug("CekAllFiturItem", feature.getFeature() + "," + feature.getHome());
                }
            });
        } else if (feature.getHome().equals("5")) {
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the same ride screen as code 1, but sends no "MinRadius" extra.
                    Intent i = new Intent(context, MainRide.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("FiturKey", feature.getFeatureId());
                    i.putExtra("lokasi", location);

                    context.startActivity(i);
                    AppLog.debug("CekAllFiturItem", feature.getFeature() + "," + feature.getHome());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of a crash.
        return items != null ? items.size() : 0;
    }

    /**
     * Static because it needs nothing from the adapter; the click handlers are attached from
     * onBindViewHolder instead.
     */
    static class FiturViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView image;
        TextView text;

        FiturViewHolder(View itemView) {
            super(itemView);
            // The card is looked up by the id "background", so the layout must provide a CardView
            // under that id.
            card = itemView.findViewById(R.id.background);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }
    }
}
