/*
 * Supplies banner pages to a ViewPager, one page per PhotoData item. instantiateItem inflates a
 * banner card, loads its promo image through Picasso and wires a click on the card to the
 * listener. It then adds the view to the container and returns the view itself as the page key.
 * isViewFromObject and destroyItem rely on that key being the page's view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import app.anterin.c.R;
import app.ui.misc.ImageSize;
import app.ui.misc.PicassoHolder;
import app.model2.PhotoData;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private final List<PhotoData> banners;
    private final Context context;
    private final OnBannerClickListener listener;

    public interface OnBannerClickListener {
        void onBannerClick(PhotoData photoData);
    }

    public BannerPagerAdapter(List<PhotoData> banners, Context context, OnBannerClickListener listener) {
        this.banners = banners;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The banners list must be non-null, since its size is read directly.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final PhotoData banner = banners.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.banner_fitur, container, false);
        ImageView imageView = view.findViewById(R.id.image);
        CardView slider = view.findViewById(R.id.slider);

        ImageSize size = new ImageSize(0,0);
        PicassoHolder.getPicasso(context).load("https://media.example/images/promo/" + banner.getPhoto())
                .placeholder(R.drawable.image_placeholder)
                .transform(size)
                .into(imageView);

        slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured banner is the one at this page's position; the listener must be
                // non-null or the click throws.
                listener.onBannerClick(banner);
            }
        });


        container.addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so removing it undoes the addView
        // for that page.
        container.removeView((View) object);
    }
}
