/*
 * Lists WebLink entries as tiles with a title and an image, and passes a tapped link to
 * WebviewClickListener. The constructor's list replaces the empty list the field starts with. A
 * null argument therefore leaves items null, and getItemCount then reports zero rows.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.anterin.c.R;
import app.model2.WebLink;

import java.util.ArrayList;
import java.util.List;

public class WebviewAdapter extends RecyclerView.Adapter<WebviewAdapter.WebviewViewHolder> {

    private List<WebLink> items = new ArrayList<>();
    private final Context context;
    private final int layoutRes;
    private WebviewClickListener listener;
    private int selectedPosition = 0;

    public WebviewAdapter(Context context, List<WebLink> items, int layoutRes, WebviewClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;
        this.listener = clickListener;
    }

    @Override
    public void onBindViewHolder(final WebviewViewHolder holder, int position) {
        WebLink item = items.get(position);

        holder.titleText.setText(item.getTitle());

        // Glide loads the link image at a 512 by 512 target size, with imageplaceholder shown
        // while it loads; no error drawable is set.
        Glide.with(context)
                .load("https://backend.example/images/webview/"+item.getImage())
                .apply(new RequestOptions().override(512, 512))
                .placeholder(R.drawable.imageplaceholder)
                .into(holder.image);

        // Each bind replaces the tile's click listener, so a recycled tile reports the WebLink it
        // currently shows.
        holder.bind(item, listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no tiles are shown.
        return items != null ? items.size() : 0;
    }

    @Override
    public WebviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new WebviewViewHolder(view);
    }

    class WebviewViewHolder extends RecyclerView.ViewHolder {


        ImageView image;
        TextView titleText;
        RelativeLayout rootLayout;

        WebviewViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            image = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.text);
        }

        public void bind(final WebLink item, final WebviewClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onWebviewClick(item);
                    // Set after the listener has run. getAdapterPosition gives -1 if the tile no
                    // longer has a position.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface WebviewClickListener {
        void onWebviewClick(WebLink item);
    }


}
