/*
 * Merchant page flow: onCreate reads coordinates, names and ids from the Intent and empties the
 * Realm cart. It then wires the two lists and starts the detail request and a background geocoder
 * lookup. The response fills the header, replaces the stored menu, builds the category strip and
 * shows every row. Category taps and the "all" label rebuild rows through showMenu, each row
 * reading its quantity back from the cart. ItemItem rows call onQuantityChanged after edits, and
 * onResume repeats both steps when DetailOrder returns.
 */
package app.riz.anterin.c.fitur.merchant;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.api.MerchantDetailResponse;
import app.api.MerchantLocationRequest;
import app.model2.Customer;
import app.model2.ItemCategory;
import app.model2.MenuItemView;
import app.order.CartItem;
import app.riz.anterin.c.constants.BaseApp;
import app.riz.anterin.c.item.ItemItem;
import app.ui.misc.AppHelper;
import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;

import adapter.CategoryAdapter2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;

import io.realm.Realm;

import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.ApiService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One merchant: its details, item categories and menu. The + and - of each menu row write the
 * Realm cart; the cart bar shows the cart's count and total and opens DetailOrder. The menu is
 * kept in Realm too, where DetailOrder reads it back.
 */
public class InfoMerchant extends AppCompatActivity implements ItemItem.OnQuantityChangeListener {

    @BindView(R.id.ispartner)
    CardView ispartner;
    @BindView(R.id.namaMerchant)
    TextView namaMerchant;
    @BindView(R.id.kategorimer)
    TextView kategorimer;
    @BindView(R.id.alamatMerchant)
    TextView alamatMerchant;
    @BindView(R.id.imgmerchant)
    ImageView imgmerchant;
    @BindView(R.id.txtjarak)
    TextView txtjarak;
    @BindView(R.id.shimmerkategori)
    ShimmerFrameLayout shimmerkategori;
    @BindView(R.id.recKategori)
    RecyclerView recKategori;
    @BindView(R.id.llkategori)
    LinearLayout llkategori;
    @BindView(R.id.shimmermenu)
    ShimmerFrameLayout shimmermenu;
    @BindView(R.id.recMenu)
    RecyclerView recMenu;
    @BindView(R.id.price_container)
    CardView pricecountainer;
    @BindView(R.id.qty_text)
    TextView qtytext;
    @BindView(R.id.cost_text)
    TextView costtext;
    @BindView(R.id.llmenu)
    LinearLayout llmenu;
    @BindView(R.id.setAlll)
    TextView setAlll;

    /**
     * Opened in onCreate on the main thread; all the cart and menu reads and writes here run on
     * that thread.
     */
    private Realm realm;
    private PreferenceStore prefManager;
    private ItemAdapter<ItemItem> itemAdapter;
    /**
     * Starts empty, so a redraw before the response arrives shows no rows. The response's list
     * replaces it.
     */
    private List<MenuItemView> menuItems = new ArrayList<>();
    /**
     * The coordinates default to 0.0 when their extras are missing. distance is the server's
     * figure, not computed here from the coordinates.
     */
    private double userLat, userLng, merchantLat, merchantLng, distance;
    private String merchantId, merchantName, merchantAddress;
    private String userAddress, userStreet;
    /**
     * -1 when the "FiturKey" extra is absent; it is passed on to DetailOrder unchanged.
     */
    private int fiturId;
    /**
     * The filter last shown, null for all. onResume redraws with it so a chosen category stays
     * selected.
     */
    private String shownCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_merchant);
        ButterKnife.bind(this);
        realm = Realm.getDefaultInstance();
        prefManager = new PreferenceStore(this);

        Intent intent = getIntent();
        userLat = intent.getDoubleExtra("lat", 0.0);
        userLng = intent.getDoubleExtra("lon", 0.0);
        merchantLat = intent.getDoubleExtra("merlat", 0.0);
        merchantLng = intent.getDoubleExtra("merlng", 0.0);
        merchantName = intent.getStringExtra("mitra");
        merchantId = intent.getStringExtra("id");
        fiturId = intent.getIntExtra("FiturKey", -1);
        namaMerchant.setText(merchantName);

        // A merchant starts with an empty cart; rows of another merchant's menu cannot be ordered
        // here.
        realm.beginTransaction();
        // Every CartItem is deleted, whichever merchant it came from.
        realm.delete(CartItem.class);
        realm.commitTransaction();

        recKategori.setHasFixedSize(true);
        recKategori.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        itemAdapter = new ItemAdapter<>();
        recMenu.setNestedScrollingEnabled(false);
        recMenu.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // FastAdapter wraps itemAdapter, so later itemAdapter.set calls replace the shown rows.
        recMenu.setAdapter(FastAdapter.with(itemAdapter));

        setAlll.setOnClickListener(v -> showMenu(null));
        pricecountainer.setOnClickListener(v -> openDetailOrder());
        // The cart was just emptied, so this hides the cart bar at start.
        onQuantityChanged();
        loadMerchantDetail();
        // Geocoder lookups block on I/O, so this runs off the main thread. Its results land in
        // userStreet and userAddress, which openDetailOrder reads later, falling back while they
        // are still null.
        new Thread(this::findUserAddress).start();
    }

    /** The delivery address DetailOrder shows: the device's geocoder names the user's point. */
    private void findUserAddress() {
        try {
            // At most one result is requested, with an Indonesian locale for the address text.
            List<Address> found = new Geocoder(this, new Locale("id", "ID")).getFromLocation(userLat, userLng, 1);
            if (found != null && !found.isEmpty()) {
                // The thoroughfare can be null even when an address is found; openDetailOrder then
                // uses its fallback.
                userStreet = found.get(0).getThoroughfare();
                userAddress = found.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            AppLog.error("InfoMerchant", e.getMessage());
        }
    }

    /**
     * Only a successful response with a body stops the shimmers and fills the page. A network
     * failure only writes a log line.
     */
    private void loadMerchantDetail() {
        shimmerkategori.startShimmer();
        shimmermenu.startShimmer();
        Customer user = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        MerchantLocationRequest request = new MerchantLocationRequest();
        request.setMerchantId(merchantId);
        // Coordinates are sent as text, e.g. -6.2 becomes "-6.2".
        request.setLatitude(String.valueOf(userLat));
        request.setLongitude(String.valueOf(userLng));
        request.setPhone(user.getPhoneNumber());
        apiService.getMerchantDetail(request).enqueue(new Callback<MerchantDetailResponse>() {
            @Override
            public void onResponse(Call<MerchantDetailResponse> call, Response<MerchantDetailResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                MerchantDetailResponse detail = response.body();
                AppLog.debug("InfoMerchant", detail.getMessage());
                // An empty or null name in the response keeps the name taken from the Intent.
                if (!TextUtils.isEmpty(detail.getMerchantName())) {
                    merchantName = detail.getMerchantName();
                    namaMerchant.setText(merchantName);
                }
                merchantAddress = detail.getMerchantAddress();
                alamatMerchant.setText(merchantAddress);
                kategorimer.setText(detail.getCategory());
                // The partner badge shows only for exactly "1"; "0", null or any other value hides
                // it.
                ispartner.setVisibility("1".equals(detail.getPartner()) ? View.VISIBLE : View.GONE);
                // A missing or non-numeric distance becomes 0. The label rounds to one decimal
                // with the default locale's format, e.g. 2.345 gives 2.3 with a dot separator.
                distance = parseDoubleOr(detail.getDistance(), 0);
                txtjarak.setText(String.format("%.1f Km", distance));
                Glide.with(InfoMerchant.this)
                        .load("https://media.example/images/merchant/" + detail.getPhoto())
                        .placeholder(R.drawable.image_placeholder)
                        .into(imgmerchant);

                // DetailOrder finds the ordered rows in this stored menu.
                menuItems = detail.getItems();
                // The whole stored menu is replaced in one transaction. copyToRealm writes copies,
                // and showMenu keeps iterating the menuItems list from the response.
                realm.beginTransaction();
                realm.delete(MenuItemView.class);
                realm.copyToRealm(menuItems);
                realm.commitTransaction();

                shimmerkategori.stopShimmer();
                shimmerkategori.setVisibility(View.GONE);
                List<ItemCategory> categories = detail.getMenuCategories();
                // With no categories the strip is hidden. Otherwise each tap filters the rows by
                // that category's name.
                if (categories.isEmpty()) {
                    llkategori.setVisibility(View.GONE);
                } else {
                    recKategori.setAdapter(new CategoryAdapter2(InfoMerchant.this, categories, R.layout.item_category2,
                            item -> showMenu(item.getCategoryName())));
                }
                shimmermenu.stopShimmer();
                shimmermenu.setVisibility(View.GONE);
                // Every row is shown first, before any category is picked.
                showMenu(null);
            }

            @Override
            public void onFailure(Call<MerchantDetailResponse> call, Throwable t) {
                AppLog.error("InfoMerchant", t.getMessage());
            }
        });
    }

    /**
     * Shows the menu rows of one item category, or all of them for null. A row starts at the
     * quantity the cart already holds for it.
     */
    private void showMenu(String category) {
        // Kept so onResume can rebuild the same filtered view.
        shownCategory = category;
        List<ItemItem> rows = new ArrayList<>();
        for (MenuItemView menu : menuItems) {
            // Matching ignores case, so "Minuman" matches "minuman". A null category lets every
            // row through.
            if (category != null && !category.equalsIgnoreCase(menu.getCategoryName())) {
                continue;
            }
            ItemItem row = new ItemItem(this, this);
            row.itemId = menu.getItemId();
            row.name = menu.getItemName();
            row.description = menu.getDescription();
            row.imagePath = menu.getPhoto();
            // The menu price text must be a whole number, e.g. "15000" becomes 15000.
            row.basePrice = Long.parseLong(menu.getPrice());
            // An empty or null promo price becomes 0.
            row.promoPrice = TextUtils.isEmpty(menu.getPromoPrice()) ? 0L : Long.parseLong(menu.getPromoPrice());
            row.priceType = menu.getPromoStatus();
            // Rows not found in the cart keep ItemItem's default quantity and total.
            CartItem inCart = realm.where(CartItem.class).equalTo("itemId", menu.getItemId()).findFirst();
            if (inCart != null) {
                row.quantity = inCart.getQuantity();
                row.totalPrice = inCart.getTotalPrice();
            }
            rows.add(row);
        }
        itemAdapter.set(rows);
    }

    /**
     * Shows the cart bar with the number of items and their total while the cart holds anything.
     */
    @Override
    public void onQuantityChanged() {
        // The count sums quantities, not rows. Two of one item and one of another give "3 Item",
        // and total adds their stored totalPrice values.
        int count = 0;
        long total = 0;
        for (CartItem item : realm.where(CartItem.class).findAll()) {
            count += item.getQuantity();
            total += item.getTotalPrice();
        }
        // An empty cart hides the bar and skips the text updates.
        if (count == 0) {
            pricecountainer.setVisibility(View.GONE);
            return;
        }
        pricecountainer.setVisibility(View.VISIBLE);
        qtytext.setText(count + " Item");
        AppHelper.setFormattedPrice(costtext, String.valueOf(total), this);
    }

    private void openDetailOrder() {
        // When the geocoder gave nothing, both address extras fall back to entry 8 of the stored
        // settings array.
        String[] settings = prefManager.getSettings();
        Intent intent = new Intent(this, DetailOrder.class);
        intent.putExtra("idresto", merchantId);
        intent.putExtra("namamerchant", merchantName);
        intent.putExtra("alamatresto", merchantAddress);
        intent.putExtra("alamat", userAddress != null ? userAddress : settings[8]);
        intent.putExtra("namajalan", userStreet != null ? userStreet : settings[8]);
        // The order time is sent as epoch milliseconds in text form.
        intent.putExtra("waktu", String.valueOf(new Date().getTime()));
        intent.putExtra("lat", userLat);
        intent.putExtra("lon", userLng);
        intent.putExtra("distance", distance);
        intent.putExtra("merlat", merchantLat);
        intent.putExtra("merlon", merchantLng);
        intent.putExtra("FiturKey", fiturId);
        startActivity(intent);
    }

    /**
     * Null or empty text and anything Double.parseDouble rejects give the fallback, e.g. "abc"
     * returns 0 when the fallback is 0.
     */
    private double parseDoubleOr(String raw, double fallback) {
        if (TextUtils.isEmpty(raw)) {
            return fallback;
        }
        try {
            return Double.parseDouble(raw);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DetailOrder changes quantities in the same cart.
        showMenu(shownCategory);
        // Runs after the rows are rebuilt so the bar matches the quantities DetailOrder left in
        // the cart.
        onQuantityChanged();
    }
}
