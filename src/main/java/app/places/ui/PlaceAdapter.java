/*
 * Shows a list of customer addresses and reports a tapped one to a listener. Each row shows the
 * address name as its area line and the address text below it.
 */
package app.places.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;

import app.model2.CustomerAddress;

import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {

    private Context context;

    /**
     * The caller's list is held as given, so changes to it show only after the caller notifies the
     * adapter.
     */
    private final List<CustomerAddress> places;
    /**
     * Set through setListener, which must happen before any row is tapped, since onClick calls it
     * directly.
     */
    private PlaceClickListener listener;

    public PlaceAdapter(final List<CustomerAddress> places, Context context) {
        this.places = places;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {

        holder.addressView.setText(places.get(position).getAddress());
        holder.areaView.setText(places.get(position).getName());
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alamat_adapter, parent, false);
        return new PlaceViewHolder(view);
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView areaView;
        private TextView addressView;
        private RelativeLayout itemLayout;

        PlaceViewHolder(View itemView) {
            super(itemView);

            areaView = itemView.findViewById(R.id.place_area);
            addressView = itemView.findViewById(R.id.place_address);
            itemLayout = itemView.findViewById(R.id.place_item_view);

            // The whole row receives clicks, but onClick passes the place on only when the clicked
            // view has the place_item_view id.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place in the list, so the looked-up
            // address matches what the row shows now.
            CustomerAddress place = places.get(getAdapterPosition());

            if (v.getId() == R.id.place_item_view) {
                listener.onPlaceSelected(place);
            }
        }
    }

    public void setListener(PlaceClickListener listener) {
        this.listener = listener;
    }


    public interface PlaceClickListener{
        void onPlaceSelected(CustomerAddress place);
    }
}
