/*
 * Shows a chat thread in a RecyclerView. Each ChatMessage becomes a row with its text or an
 * attached photo, its time, and the avatar and bubble tint of the side that sent it.
 * updateMessages merges a fresh list from the caller: it appends only the new messages when the
 * earlier ones are unchanged, and otherwise replaces everything. Messages are compared through
 * messageSignature, which also feeds getItemId. A tap on a row goes to ChatClickListener and then
 * rebinds every row.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.order.ChatMessage;
import app.ui.misc.AppLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    private final Context context;
    private final int layoutId;
    /**
     * The constructor stores the caller's list object itself, so updateMessages changes that same
     * list. It may be null until updateMessages supplies one.
     */
    private List<ChatMessage> messages = new ArrayList<>();
    private ChatClickListener listener;
    /**
     * Records the adapter position of the last tapped row.
     */
    private int selectedPosition = 0;

    public interface ChatClickListener {
        void onItemClick(ChatMessage msg);
    }

    public ChatAdapter(Context ctx, List<ChatMessage> msgs, int layout, ChatClickListener listener) {
        this.messages = msgs;
        this.context = ctx;
        this.layoutId = layout;
        this.listener = listener;
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText;
        ImageView userImage, driverImage, chatImage;
        LinearLayout rootLayout, bgLayout;

        ChatViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.rootLayout);
            bgLayout = view.findViewById(R.id.bgchat);
            chatImage = view.findViewById(R.id.fotochat);
            userImage = view.findViewById(R.id.imguser);
            driverImage = view.findViewById(R.id.imgdriver);
            messageText = view.findViewById(R.id.pesan);
            timeText = view.findViewById(R.id.waktu);
        }

        /**
         * Replaces the row's click handler on each bind, so a tap reports this bind's message,
         * stores the tapped position and then rebinds all rows.
         */
        public void bind(ChatMessage chat, ChatClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(chat);
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ChatViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatMessage chat = messages.get(position);
        holder.messageText.setText(chat.getMessage());
        holder.timeText.setText(chat.getTime());

        AppLog.debug("CekFoto",chat.getChatPhoto());

        // The chat photo must not be null; an empty value or "0" counts as no photo, so the text
        // is shown instead.
        if (!chat.getChatPhoto().isEmpty() && !chat.getChatPhoto().equalsIgnoreCase("0")) {
            holder.chatImage.setVisibility(View.VISIBLE);
            holder.messageText.setVisibility(View.GONE);
            // The photo takes the place of the message text in the same bubble.
            Glide.with(context)
                    .asBitmap()
                    .load("https://server.example/images/chat/" + chat.getChatPhoto())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                    .apply(RequestOptions.placeholderOf(R.drawable.nopicture))
                    .into(holder.chatImage);

        } else {
            holder.chatImage.setVisibility(View.GONE);
            holder.messageText.setVisibility(View.VISIBLE);
        }

        // Level "0" shows userImage from the passenger photo path with the chatdriver tint; any
        // other level shows driverImage from the driver photo path on white.
        if (chat.getLevel().equalsIgnoreCase("0")) {
            holder.userImage.setVisibility(View.VISIBLE);
            holder.driverImage.setVisibility(View.GONE);
            holder.bgLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.chatdriver));
            // The timestamp signature, together with the skipped memory and disk caches, makes
            // each bind fetch the avatar again instead of reusing a cached copy. The listeners
            // return false, so Glide still sets the image or placeholder itself.
            Glide.with(context)
                    .asBitmap()
                    .load("https://server.example/images/pelanggan/" + chat.getPassengerPhoto())
                    .centerCrop()
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .override(512, 512)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(RequestOptions.placeholderOf(R.drawable.nopicture))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(holder.userImage);
        } else {
            holder.userImage.setVisibility(View.GONE);
            holder.driverImage.setVisibility(View.VISIBLE);
            holder.bgLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
            // Same uncached load as the level "0" branch, for the driver photo.
            Glide.with(context)
                    .asBitmap()
                    .load("https://server.example/images/fotodriver/" + chat.getPhoto())
                    .centerCrop()
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .override(512, 512)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(RequestOptions.placeholderOf(R.drawable.nopicture))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(holder.driverImage);
        }

        holder.bind(chat, listener);
        // Holders are not recycled, so no holder bound here is handed to another position.
        holder.setIsRecyclable(false);
    }


    @Override
    public int getItemCount() {
        return (messages != null) ? messages.size() : 0;
    }

    /**
     * Joins eight fields with "|" into one key. Null fields appear as the text "null", and a null
     * message gives an empty key.
     */
    private String messageSignature(ChatMessage msg) {
        if (msg == null) return "";
        return msg.getTransactionId() + "|" +
                msg.getPassengerId() + "|" +
                msg.getDriverId() + "|" +
                msg.getDate() + "|" +
                msg.getTime() + "|" +
                msg.getLevel() + "|" +
                msg.getMessage() + "|" +
                msg.getChatPhoto();
    }

    /**
     * Two messages count as the same when all eight signature fields match, even if they are
     * different objects.
     */
    private boolean isSameMessage(ChatMessage old, ChatMessage newMessage) {
        return Objects.equals(messageSignature(old), messageSignature(newMessage));
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the list return NO_ID. Otherwise the id is the signature's hash, so
        // two messages with identical fields get the same id.
        if (messages == null || position < 0 || position >= messages.size()) return RecyclerView.NO_ID;
        return messageSignature(messages.get(position)).hashCode();
    }

    // Returns the number of appended items, or -1 when the whole list was replaced
    public int updateMessages(List<ChatMessage> newMessages) {
        // A null argument is treated as an empty list.
        if (newMessages == null) newMessages = new ArrayList<>();
        if (messages == null) messages = new ArrayList<>();

        int oldSize = messages.size();
        int newSize = newMessages.size();

        // Case: initial load
        if (oldSize == 0) {
            // The list is already empty here. The range insert fires only when there are messages,
            // and the count returned may be 0.
            messages.clear();
            messages.addAll(newMessages);
            if (newSize > 0) {
                notifyItemRangeInserted(0, newSize);
            }
            return newSize;
        }

        // If newMessages just append new items (newSize > oldSize) and existing prefix unchanged
        if (newSize >= oldSize) {
            // Compares each old position with the same position in the new list; the first
            // mismatch ends the loop.
            boolean prefixSame = true;
            for (int i = 0; i < oldSize; i++) {
                if (!isSameMessage(messages.get(i), newMessages.get(i))) {
                    prefixSame = false;
                    break;
                }
            }
            if (prefixSame) {
                // Example: with 3 shown and 5 received and the first 3 unchanged, this appends 2,
                // notifies an insert of 2 rows at position 3 and returns 2. Equal sizes with no
                // change return 0 and notify nothing.
                int inserted = newSize - oldSize;
                if (inserted > 0) {
                    // append missing items
                    messages.addAll(newMessages.subList(oldSize, newSize));
                    notifyItemRangeInserted(oldSize, inserted);
                }
                return inserted;
            }
        }

        // Content changed / deletion / reorder: fallback to full replace + full invalidate
        messages.clear();
        messages.addAll(newMessages);
        notifyDataSetChanged();
        // Example: 5 shown and 4 received, or 3 shown and 5 received with the second one edited,
        // both end here.
        return -1;
    }
}
