/*
 * Lists Merchant2 entries as rows with a name, category, photo, promo badge and distance, and
 * reports a tapped merchant to the MerchantClickListener. The constructor takes the list, the row
 * layout, a Location and the listener. A tap also stores the row's adapter position in
 * selectedPosition and calls notifyDataSetChanged, so every row is bound again.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.model2.Merchant2;
import app.ui.misc.PicassoHolder;

import java.util.List;
import java.util.Locale;

public class MerchantAdapter2 extends RecyclerView.Adapter<MerchantAdapter2.MerchantViewHolder> {

    private final List<Merchant2> items;
    private final Context context;
    private final int layoutRes;
    private MerchantClickListener listener;
    private int selectedPosition = 0;
    private final Location userLocation;

    public MerchantAdapter2(Context context, List<Merchant2> items, int layoutRes, Location location, MerchantClickListener listener) {
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;
        this.userLocation =  location;
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MerchantViewHolder holder, int position) {

        Merchant2 item = items.get(position);

        holder.nameText.setText(item.getName());
        holder.categoryText.setText(item.getCategoryName());


        // getPhoto must not be null. An empty value skips the Picasso request; otherwise the
        // merchant image is fetched and resized to 250 by 250.
        if(!item.getPhoto().isEmpty()){
            PicassoHolder.getPicasso(context)
                    .load("https://backend.example/images/merchant/"+item.getPhoto())
                    .resize(250,250)
                    .into(holder.image);
        }

        // Only the exact string "1" shows the badge. Any other value hides it with GONE so it
        // takes no space, and setting one of the two states on every bind keeps a recycled row
        // from showing a stale badge.
        if(item.getPromoStatus().equals("1")){
            holder.promoBadge.setVisibility(View.VISIBLE);
        }else{
            holder.promoBadge.setVisibility(View.GONE);
        }
  
        // getDistance must hold a number string, or Float.parseFloat throws. The Indonesian locale
        // gives a decimal comma and one digit, so "2.46" shows as "2,5km".
        float distance = Float.parseFloat(item.getDistance());
        String formatted = String.format(new Locale("id","ID"),"%.1f",distance);
        holder.distanceText.setText(formatted+"km");

        // Each bind replaces the row's click listener, so a recycled row reports the merchant it
        // currently shows.
        holder.bind(item, listener);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new MerchantViewHolder(view);
    }

    class MerchantViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView nameText;
        TextView distanceText;
        TextView categoryText;
        FrameLayout promoBadge;

        MerchantViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            nameText = itemView.findViewById(R.id.namakategori);
            promoBadge = itemView.findViewById(R.id.promobadge);
            categoryText = itemView.findViewById(R.id.kategori);
            distanceText = itemView.findViewById(R.id.distance);
        }

        public void bind(final Merchant2 item, final MerchantClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMerchantClick(item);
                    // Written on each tap. getAdapterPosition gives -1 if the row no longer has a
                    // position.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }


    public interface MerchantClickListener {
        void onMerchantClick(Merchant2 item);
    }


}
