/*
 * RecyclerView adapter that inflates the layout id given to its constructor for each row, shows
 * each brand's name, and reports a tap to the listener with that row's brand. The list is held by
 * reference rather than copied, and a null list counts as empty.
 */
package digital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;

import catalog.Brand;

import java.util.List;

/**
 * Grid of digital-product brands (row layout digi_brand); passes the tapped brand to a listener.
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

    private final List<Brand> brands;
    private final Context context;
    /**
     * Any layout passed in must contain a TextView with id text, since the view holder looks it up
     * there.
     */
    private final int layoutId;
    private final BrandClickListener listener;

    public interface BrandClickListener {
        void onBrandClick(Brand brand);
    }

    public BrandAdapter(Context context, List<Brand> brands, int layoutFile, BrandClickListener brandClickListener) {
        this.context = context;
        this.brands = brands;
        this.layoutId = layoutFile;
        this.listener = brandClickListener;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        // The brand is captured as final, so the click listener reports this row's brand; a holder
        // rebound to another position gets a new listener.
        final Brand brand = brands.get(position);
        holder.nameText.setText(brand.getBrand());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBrandClick(brand);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Both screens turn on stable ids; the position is stable for a list that is never edited.
        return position;
    }

    @Override
    public int getItemCount() {
        // With a null list the count is 0, so onBindViewHolder is never called.
        return brands != null ? brands.size() : 0;
    }

    static class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        BrandViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text);
        }
    }
}
