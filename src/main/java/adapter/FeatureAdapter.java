/*
 * Shows feature tiles in a RecyclerView and opens the screen each tile leads to when it is tapped.
 * onBindViewHolder paints each card with a vertical gradient built from the Feature2 colors and
 * corner radius, and sets the icon's padding, optional tint, image and title. It then picks a
 * click handler from getHome. The handlers start MainRide, PesanKurir, MaintenanceFiturActivity or
 * Merchant, and all but the maintenance one add the feature id and the constructor's location as
 * extras.
 */
package adapter;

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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.model2.Feature2;
import app.riz.anterin.c.activity.MaintenanceFiturActivity;
import app.riz.anterin.c.fitur.PesanKurir;
import app.riz.anterin.c.fitur.Merchant;
import app.riz.anterin.c.fitur.ride.MainRide;
import app.ui.misc.AppLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {

    private final List<Feature2> features;
    private final Context context;
    private final int layoutId;
    /**
     * Passed unchanged as the "lokasi" extra by the ride, courier, merchant and service handlers.
     */
    private LatLng location;
    /**
     * Only handed to bind, for a tile whose home value is "0" with id 100.
     */
    private final FeatureListener listener;

    public interface FeatureListener {

    }

    public FeatureAdapter(Context ctx, List<Feature2> features, int layout,LatLng loc, FeatureListener listener) {
        this.features = features;
        this.context = ctx;
        this.layoutId = layout;
        this.location = loc;
        this.listener = listener;
    }

    class FeatureViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView icon;
        CardView card;

        FeatureViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.background);
            icon = view.findViewById(R.id.image);
            titleText = view.findViewById(R.id.text);
        }

        public void bind(Feature2 feature, FeatureListener listener) {
        }
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new FeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {
        Feature2 feature = features.get(position);

        // getAngle must hold a number, which is parsed here and used as the card's corner radius;
        // a non-numeric value throws outside any catch.
        float radius = Float.parseFloat(feature.getAngle());

        AppLog.debug("CekColorFitur", feature.getStartColor() + "," + feature.getEndColor());

        // Both colors must be strings that Color.parseColor accepts, such as #RRGGBB or #AARRGGBB,
        // or it throws IllegalArgumentException. The gradient runs from the start color at the top
        // to the end color at the bottom.
        int[] colors = new int[]{Color.parseColor(feature.getStartColor()), Color.parseColor(feature.getEndColor())};

        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        grad.setCornerRadius(radius);

        holder.card.setBackground(grad);
        holder.card.setMaxCardElevation(3);

        // Set padding icon
        int p = feature.getPadding();
        // The same padding, in pixels, goes on all four sides of the icon.
        holder.icon.setPadding(p, p, p, p);

        // The tint applies only when getUsedTint is 1 and a tint string exists. A tint that
        // parseColor rejects is logged, and the icon keeps whatever tint it had.
        try {
            if (feature.getTint() != null && feature.getUsedTint() == 1) {
                holder.icon.setImageTintList(ColorStateList.valueOf(Color.parseColor(feature.getTint())));
            }
        } catch (Exception e) {
            AppLog.error("CekTint", e.getMessage());
            e.printStackTrace();
        }

        holder.titleText.setText(feature.getName());

        // The placeholder and the error image are the same drawable, so a failed load looks the
        // same as one still in progress.
        Glide.with(context)
                .load("https://server.example/images/fitur/" + feature.getIcon())
                .apply(new RequestOptions().override(512, 512))
                .error(R.drawable.more)
                .placeholder(R.drawable.more)
                .into(holder.icon);

        // Throws if getHome returns null. Values outside "1" to "5" get no click listener, and a
        // recycled holder drops the listener it was given before.
        holder.card.setOnClickListener(null);
        switch (feature.getHome()) {
            case "1":
                // Ride tiles also pass the feature's minimum distance as MinRadius, which the
                // service case below leaves out.
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any failure while building or starting the intent is printed and
                        // swallowed, so the tap does nothing instead of crashing; every case below
                        // does the same.
                        try {

                            AppLog.debug("CekMinJarak",feature.getMinDistance());

                            Intent i = new Intent(context, MainRide.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("FiturKey", feature.getId());
                            i.putExtra("MinRadius", feature.getMinDistance());
                            i.putExtra("lokasi", location);
                            context.startActivity(i);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                break;

            // Send package
            case "2":
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Courier tiles also pass the driver job, background and icon name
                            // along with the id and location.
                            Intent i = new Intent(context, PesanKurir.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("FiturKey", feature.getId());
                            i.putExtra("lokasi", location);
                            i.putExtra("job", feature.getDriverJob());
                            i.putExtra("background", feature.getBackground());
                            i.putExtra("icon", feature.getIcon());
                            context.startActivity(i);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                break;

            case "3":
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Maintenance tiles open a fixed screen with no extras.
                            Intent i = new Intent(context, MaintenanceFiturActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(i);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                break;

            case "4":
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Merchant tiles pass only the feature id and the location.
                            Intent i = new Intent(context, Merchant.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("FiturKey", feature.getId());
                            i.putExtra("lokasi", location);
                            context.startActivity(i);
                            AppLog.debug("CekFiturItem", feature.getName() + "," + feature.getHome());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                break;

            // Service
            case "5":
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Service tiles open the same MainRide screen as case "1", but without
                            // MinRadius.
                            Intent i = new Intent(context, MainRide.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("FiturKey", feature.getId());
                            i.putExtra("lokasi", location);
                            context.startActivity(i);
                            AppLog.debug("CekFiturItem", feature.getName() + "," + feature.getHome());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                break;
        }

        // Only a tile with home value "0" and id 100 reaches bind; such a tile has matched no case
        // above and so has no click listener.
        if (feature.getHome().equals("0") && feature.getId() == 100) {
            holder.bind(feature, listener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return (features != null) ? features.size() : 0;
    }
}
