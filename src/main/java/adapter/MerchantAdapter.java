/*
 * Lists merchants with name, category, photo, promo badge and distance, and greys out any merchant
 * whose opening hours do not include the current device time. Opening and closing times are parsed
 * into minutes since midnight and compared with the clock at bind time, so the open or closed
 * state only changes when rows are rebound. A row click reports the merchant to the listener,
 * records the tapped position and rebinds every row.
 */
package adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.ui.misc.PicassoHolder;
import app.model2.Merchant2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.MerchantViewHolder> {
    private List<Merchant2> items;
    private final Context context;
    private final int layoutRes;
    private OnMerchantClickListener listener;
    private List<Boolean> options = new ArrayList<>();
    private int selectedPosition = -1;
    private int clickedPosition = 0;

    public interface OnMerchantClickListener {
        void onMerchantClick(Merchant2 merchant);
    }

    public MerchantAdapter(Context context, List<Merchant2> items, int layoutRes, OnMerchantClickListener listener) {
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    /**
     * Undoes grayscaleImage on a view by removing the colour filter and restoring full opacity
     * (255).
     */
    public static void resetImage(ImageView view) {
        view.setColorFilter(null);
        view.setImageAlpha(255);
    }

    /**
     * Saturation 0 turns the image grey, and alpha 128 draws it at about half opacity.
     */
    public static void grayscaleImage(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        view.setColorFilter(filter);
        view.setImageAlpha(128);
    }

    @Override
    public void onBindViewHolder(@NonNull MerchantViewHolder holder, int position) {
        Merchant2 merchant = items.get(position);
        holder.name.setText(merchant.getName());
        holder.category.setText(merchant.getCategoryName());

        // A null photo name would throw here; with an empty name no load is started and the view
        // keeps its current drawable.
        if(!merchant.getPhoto().isEmpty()){
            PicassoHolder.getPicasso(context).load("https://media.example/images/merchant/" + merchant.getPhoto())
                .resize(512, 512)
                .into(holder.image);
        }

        if (merchant.getPromoStatus().equals("1")) {
            holder.promoBadge.setVisibility(View.VISIBLE);
        } else {
            holder.promoBadge.setVisibility(View.GONE);
        }

        // Each time needs at least an hour and a minute part, so "08:30" gives 8 and 30. Extra
        // parts such as seconds are ignored, and a missing or non-numeric part throws during
        // binding.
        String[] open = merchant.getOpeningTime().split(":");
        String[] closed = merchant.getClosingTime().split(":");
        int openTimeHour = Integer.parseInt(open[0]);
        int openTimeMinutes = Integer.parseInt(open[1]);
        int closeTimeHour = Integer.parseInt(closed[0]);
        int closeTimeMinutes = Integer.parseInt(closed[1]);
        Calendar calendar = Calendar.getInstance();
        Locale loc = new Locale("in", "ID");
        int closeTime = closeTimeHour * 60 + closeTimeMinutes;
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int openTime = openTimeHour * 60 + openTimeMinutes;
        // The distance string is shown with one decimal in the Indonesian locale, which uses a
        // decimal comma, so "2.36" becomes "2,4Km".
        String dekat = String.format(loc, "%.1f", Float.parseFloat(merchant.getDistance()));
        holder.distance.setText(dekat + "Km");
        // merchants outside their opening hours are greyed out; hours that close before they open,
        // such as 18:00 to 02:00, run past midnight
        if (closeTime < openTime ? time > closeTime && time < openTime : time > closeTime || time < openTime) {
            holder.name.setTextColor(ContextCompat.getColorStateList(context, R.color.darkgray));
            holder.promoBadge.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.darkgray));
            grayscaleImage(holder.promoIcon);
            grayscaleImage(holder.image);
            holder.closedLabel.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(ContextCompat.getColorStateList(context, R.color.black));
            holder.promoBadge.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.red));
            resetImage(holder.image);
            holder.closedLabel.setVisibility(View.GONE);
        }

        // The click handler is attached again on every bind, so it always reports the merchant now
        // shown in the row.
        holder.bind(merchant, listener);

        // Marks the holder as not recyclable, so RecyclerView does not put it in its pool for
        // reuse at another position.
        holder.setIsRecyclable(false);
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public MerchantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new MerchantViewHolder(view);
    }

    class MerchantViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView image;
        ImageView promoIcon;
        LinearLayout promoBadge;
        TextView name;
        TextView category;
        TextView distance;
        TextView closedLabel;

        MerchantViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rootLayout);
            image = itemView.findViewById(R.id.images);
            promoIcon = itemView.findViewById(R.id.icpromo);
            promoBadge = itemView.findViewById(R.id.badgepromo);
            name = itemView.findViewById(R.id.nama);
            category = itemView.findViewById(R.id.kategori);
            distance = itemView.findViewById(R.id.jarak);
            closedLabel = itemView.findViewById(R.id.tutup);
        }

        public void bind(final Merchant2 merchant, final OnMerchantClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMerchantClick(merchant);

                    // getAdapterPosition reads the row's index at click time, and
                    // notifyDataSetChanged then rebinds all rows.
                    clickedPosition = getAdapterPosition();
                    notifyDataSetChanged();

                }
            });
        }

    }
}
