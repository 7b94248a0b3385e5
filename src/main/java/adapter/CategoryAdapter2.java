/*
 * Shows a list of ItemCategory entries as tappable chips, each showing the category name in the
 * row layout passed in as layoutRes. A tap reports the item to the CategoryClickListener, records
 * the holder's adapter position in selectedPosition and rebinds all rows. onBindViewHolder then
 * paints only that row's text black, and the rest get back the color their layout started with.
 */
package adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.model2.ItemCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {

    private List<ItemCategory> items = new ArrayList<>();
    private final Context context;
    private final int layoutRes;
    private CategoryClickListener listener;
    /**
     * Set on click and read in onBindViewHolder, so only the tapped chip is highlighted; none is
     * before the first tap.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public CategoryAdapter2(Context context, List<ItemCategory> items, int layoutRes, CategoryClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;
        this.listener = clickListener;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        ItemCategory item = items.get(position);
        holder.nameText.setText(item.getCategoryName());
        // textColors was read from the inflated layout before any bind changed it, so a recycled
        // holder that once showed the selected chip gets its original color back here.
        holder.nameText.setTextColor(position == selectedPosition
                ? ContextCompat.getColorStateList(context, R.color.black) : holder.textColors);
        // Each bind replaces the row's click listener, so a recycled holder reports the item it
        // currently shows, not an earlier one.
        holder.bind(item, listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new CategoryViewHolder(view);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        CardView rootLayout;
        ColorStateList textColors;

        CategoryViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            nameText = itemView.findViewById(R.id.kategori);
            // Read before any bind touches the text, so it holds the layout's own colors for
            // onBindViewHolder to restore.
            textColors = nameText.getTextColors();
        }

        public void bind(final ItemCategory item, final CategoryClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCategoryClick(item);
                    // getAdapterPosition returns NO_POSITION (-1) while the row is being removed
                    // or laid out again. In that case no position matches in onBindViewHolder, and
                    // no chip stays black after the rebind.
                    selectedPosition = getAdapterPosition();
                    // Colors the tapped holder's text at once; the rebind below gives every other
                    // chip the layout's color back.
                    nameText.setTextColor(context.getResources().getColor(R.color.black));
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface CategoryClickListener {
        void onCategoryClick(ItemCategory item);
    }


}
