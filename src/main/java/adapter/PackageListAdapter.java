/*
 * Lists package types in a RecyclerView, each row showing a name, a formatted price, a description
 * and an image fetched by file name with Picasso. Only the row at selectedPosition shows its check
 * icon and description, and every other row hides both. A tap reports the row's PackageType to the
 * listener, moves selectedPosition to that row and calls notifyDataSetChanged. Every row is then
 * bound again, so the check mark follows the tap.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;

import app.model2.PackageType;
import app.ui.misc.AppHelper;
import app.ui.misc.PicassoHolder;

import java.util.List;

public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.PackageViewHolder> {

    private List<PackageType> packages;
    private final Context context;
    private final int layoutId;
    private OnPackageClickListener listener;
    /**
     * Starts at 0, so the first package shows as selected before any tap.
     */
    private int selectedPosition = 0;

    public interface OnPackageClickListener {
        void onItemClick(PackageType paket);
    }

    public PackageListAdapter(Context context, List<PackageType> packages, int layoutFile, OnPackageClickListener onClickListener) {
        this.packages = packages;
        this.context = context;
        this.layoutId = layoutFile;
        this.listener = onClickListener;
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new PackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, final int position) {
        PackageType paket = packages.get(position);
        holder.paketText.setText(paket.getName());
        AppHelper.setFormattedPrice(holder.hargaText, paket.getPrice(), context);
        holder.keteranganText.setText(paket.getDescription());

        // Only the selected package shows its check mark and description
        if (position == selectedPosition) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
            holder.keteranganText.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
            holder.keteranganText.setVisibility(View.GONE);
        }

        // A package whose image is an empty string shows the placeholder; every package can be
        // tapped, and a recycled row reports the package it shows now.
        if (!paket.getImage().isEmpty()) {
            // The URL is the fixed package image path plus the file name. The bitmap is resized to
            // 512 by 512 pixels, and placekurir shows while it loads and if the load fails.
            PicassoHolder.getPicasso(context)
                    .load("https://backend.example/images/package/" + paket.getImage())
                    .resize(512,512)
                    .error(R.drawable.placekurir)
                    .placeholder(R.drawable.placekurir)
                    .into(holder.images);
        } else {
            // Cancelling first stops a load still pending for this holder's earlier package from
            // replacing the placeholder afterwards.
            PicassoHolder.getPicasso(context).cancelRequest(holder.images);
            holder.images.setImageResource(R.drawable.placekurir);
        }
        holder.bindClickListener(paket, listener);

    }

    @Override
    public int getItemCount() {
        return packages != null ? packages.size() : 0;
    }

    class PackageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView paketText, hargaText, keteranganText;
        ImageView images, checkedIcon;

        PackageViewHolder(View itemView) {
            super(itemView);
            // The row layout must supply a LinearLayout with id rootLayout, ImageViews with ids
            // images and checked, and TextViews with ids paket, harga and keterangan.
            rootLayout = itemView.findViewById(R.id.rootLayout);
            images = itemView.findViewById(R.id.images);
            checkedIcon = itemView.findViewById(R.id.checked);
            paketText = itemView.findViewById(R.id.paket);
            hargaText = itemView.findViewById(R.id.harga);
            keteranganText =  itemView.findViewById(R.id.keterangan);
        }

        public void bindClickListener(final PackageType paket, final OnPackageClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(paket);
                    // Example: with row 0 selected, a tap on row 2 sets selectedPosition to 2, and
                    // the full rebind hides row 0's check and description and shows row 2's. If
                    // the holder has no adapter position, the value is -1 and no row shows as
                    // selected.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }

    }

}
