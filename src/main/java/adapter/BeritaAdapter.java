/*
 * Shows news items in a RecyclerView using whichever row layout the caller passes in. Each bind
 * fills the title, category and date, loads the photo with Glide when one is set, and attaches a
 * tap handler that opens the detail screen for that item.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.anterin.c.R;
import app.model2.News;
import app.riz.anterin.c.activity.BeritaDetailActivity;

import java.util.List;

/**
 * Lists news items (rows berita_full_item or list_berita); tapping a row opens BeritaDetailActivity
 * with the item's id as extra "id".
 */
public class BeritaAdapter extends RecyclerView.Adapter<BeritaAdapter.BeritaViewHolder> {

    private final List<News> newsList;
    private final Context context;
    private final int layoutId;

    /**
     * layoutFile is the row layout inflated for every item, so one adapter class serves both row
     * designs. The list is kept by reference, not copied.
     */
    public BeritaAdapter(Context context, List<News> newsList, int layoutFile) {
        this.context = context;
        this.newsList = newsList;
        this.layoutId = layoutFile;
    }

    @Override
    public BeritaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take the RecyclerView's
        // layout params while leaving it to the RecyclerView to attach the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BeritaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BeritaViewHolder holder, int position) {
        final News news = newsList.get(position);
        holder.titleText.setText(news.getTitle());
        holder.categoryText.setText(news.getCategory());
        holder.dateText.setText(news.getCreatedAt());
        // A null or empty photo name skips the Glide request completely.
        if (news.getPhoto() != null && !news.getPhoto().isEmpty()) {
            // Same image path as the detail screen.
            Glide.with(context)
                    .load("https://portal.example/images/berita/" + news.getPhoto())
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.image);
        }
        // The listener captures the final news of this bind, so a tap opens the item the row was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BeritaDetailActivity.class);
                intent.putExtra("id", news.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return newsList != null ? newsList.size() : 0;
    }

    /**
     * Views are looked up once for each inflated row. Both row layouts must define the ids image,
     * title, kategori and tanggal.
     */
    static class BeritaViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView titleText, categoryText, dateText;

        BeritaViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.title);
            categoryText = itemView.findViewById(R.id.kategori);
            dateText = itemView.findViewById(R.id.tanggal);
        }
    }
}
