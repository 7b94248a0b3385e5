/*
 * Feeds a ViewPager with one slide per PromoSlide, each an image that reports its promo to
 * PromoClickListener when tapped. instantiateItem inflates and attaches the page and returns the
 * view itself as the page key. That is why isViewFromObject compares the view with the key, and
 * why destroyItem removes that same view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.anterin.c.R;
import app.model2.PromoSlide;
import app.ui.misc.ImageSize;
import app.ui.misc.PicassoHolder;

import java.util.List;

public class PromoPagerAdapter extends PagerAdapter {

    private final List<PromoSlide> promos;
    private final Context context;
    private final PromoClickListener listener;

    public PromoPagerAdapter(List<PromoSlide> promos, Context context, PromoClickListener listener) {
        this.promos = promos;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public int getCount() {
        // promos must be non-null, since the pager asks for the count before it creates any page.
        return promos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {

        final PromoSlide promo = promos.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.home_slide, viewGroup, false);

        ImageView promoView = view.findViewById(R.id.image);
        LinearLayout promoLayout = view.findViewById(R.id.slider);

        ImageSize size = new ImageSize(0,0);

        // Loads the promo image into the page, showing image_placeholder until it arrives and
        // passing it through an ImageSize transform.
        PicassoHolder.getPicasso(context)
                .load("https://backend.example/images/promo/"+ promo.getImage())
                .placeholder(R.drawable.image_placeholder)
                .transform(size)
                .into(promoView);

        promoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPromoClick(promo);
            }
        });

        // The page must be attached to the container here before returning, because the pager
        // expects instantiateItem to add it itself.
        viewGroup.addView(view, 0);
        return view;

    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v.equals(o);
    }

    public interface PromoClickListener {
        void onPromoClick(PromoSlide promo);
    }

}
