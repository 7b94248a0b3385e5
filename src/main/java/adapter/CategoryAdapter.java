/*
 * Shows merchant categories in a RecyclerView, each row with a name and a rounded image loaded by
 * Glide. onBindViewHolder sets the text and starts the image load. The holder's bind then attaches
 * the click handler and, for the special "all" entry, swaps in a local icon. A click reports the
 * category to the listener, records the tapped position in the adapter's selectedPosition and
 * rebinds every row.
 */
package adapter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import com.bumptech.glide.request.RequestOptions;
import app.model2.MerchantCategory;

import com.bumptech.glide.Glide;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private final List<MerchantCategory> items;
    private final Context context;
    private final int layoutRes;
    private boolean selectionEnabled = false;
    /**
     * Written by row clicks from the inner view holder; starts at the first row.
     */
    private int selectedPosition = 0;

    public interface OnCategoryClickListener {
        void onCategoryClick(MerchantCategory category);
    }

    private final OnCategoryClickListener listener;

    public CategoryAdapter(Context context, List<MerchantCategory> items, int layoutRes, OnCategoryClickListener listener) {
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        MerchantCategory category = items.get(position);

        holder.text.setText(category.getCategoryName());

        // Images are requested at 512 by 512 pixels with 14-pixel rounded corners; the placeholder
        // shows while loading and also when the load fails.
        Glide.with(context)
                .load("https://media.example/images/kategorimerchant/" + category.getPhoto())
                .apply(
                        new RequestOptions()
                                .override(512, 512)
                )
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)))
                .error(R.drawable.image_placeholder)
                .placeholder(R.drawable.image_placeholder)
                .into(holder.image);

        // Runs after the URL load on purpose: for the "all" entry, bind starts a second request on
        // the same view, and Glide drops the earlier request for a target when a new one starts,
        // so the local icon wins.
        holder.bind(category, listener);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * Not static, because its click handler writes the adapter's selectedPosition and calls
     * notifyDataSetChanged, and bind uses the adapter's context.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView image;
        TextView text;

        CategoryViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.rootLayout);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }

        public void bind(final MerchantCategory category, final OnCategoryClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCategoryClick(category);
                    // getAdapterPosition reads the row's index at click time rather than the
                    // position it was bound with.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });

            // the "all categories" entry shows the more-menu icon
            if (category.getIsAll() == 1 && category.getCategoryId().equals("100")) {
                // Both conditions must hold; a row with isAll 1 but another id keeps its URL
                // image, and the id is only compared when isAll is 1.
                Glide.with(context)
                        .load(R.drawable.moremenu)
                        .apply(
                                new RequestOptions()
                                        .override(512, 512)
                        )
                        .error(R.drawable.moremenu)
                        .placeholder(R.drawable.moremenu)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)))
                        .into(image);
            }
        }
    }
}
