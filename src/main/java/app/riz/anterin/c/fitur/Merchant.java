/*
 * Shows a merchant hub screen for one service feature. onCreate reads the feature's settings from
 * Realm and the user's saved location. Each onResume then fetches promo banners, merchant
 * categories and, two seconds later, nearby merchants from the API. Retrofit callbacks replace the
 * shimmer placeholders with the real lists. Shortcut rows, the search box, category tiles and
 * merchant rows each open a follow-up screen, passing the feature key, location and fees as intent
 * extras. The fitur field and the location must be set in onCreate before onResume runs, because
 * all three loaders read them.
 */
package app.riz.anterin.c.fitur;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.api.FeatureRequest;
import app.api.LocationRequest2;
import app.api.MerchantCategoryResponse;
import app.api.NearbyMerchantResponse;
import app.api.PromoFeatureRequest;
import app.api.ServiceResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import network.ApiClient;
import service.ApiService;
import app.model2.Customer;
import app.model2.MerchantCategory;
import app.model2.Merchant2;
import app.model2.PhotoData;
import app.model2.ServiceFeature;
import app.riz.anterin.c.constants.BaseApp;
import app.riz.anterin.c.fitur.merchant.InfoMerchant;
import app.riz.anterin.c.fitur.merchant.ListKategori;
import app.riz.anterin.c.fitur.merchant.ListMerchant;
import app.riz.anterin.c.utils.AutoScrollViewPager;
import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;

import adapter.BannerPagerAdapter;
import adapter.CategoryAdapter;
import adapter.MerchantAdapter;

import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class Merchant extends AppCompatActivity {
    private LinearLayout layoutNearby;
    private LinearLayout layoutPartner;
    private LinearLayout layoutPromo;
    private LinearLayout layoutAlwaysOn;
    private LinearLayout layoutHistory;
    private TextView searchMenu;

    private Realm realm;
    private PreferenceStore session;
    private RecyclerView merchantList, categoryList;
    /**
     * Replaced by the list in each successful nearby-merchant response; the merchant adapter
     * receives that same list object.
     */
    private List<Merchant2> merchants = new ArrayList<>();
    /**
     * Raw category data from the latest response, copied entry by entry into categories.
     */
    private List<MerchantCategory> categoryItems;
    private RecyclerView.LayoutManager gridManager;
    private AutoScrollViewPager bannerPager;
    private double latitude, longitude;
    private LatLng location;
    private String tag = "Merchant";
    private BannerPagerAdapter bannerAdapter;
    private MerchantAdapter merchantAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Categories shown in the grid, rebuilt on each successful category load, plus a synthetic
     * "Semua" entry when there are more than ten.
     */
    private ArrayList<MerchantCategory> categories;
    private ShimmerFrameLayout categoryShimmer, bannerShimmer, merchantShimmer;
    private LinearLayout bannerLayout;
    private RelativeLayout mainLayout;
    /**
     * fiturId is the raw intent extra, -1 when absent; featureKey is the id of the feature record
     * found for it, so the two match once onCreate has loaded the record.
     */
    private int fiturId, featureKey;
    /**
     * Service fee and minimum fee from the feature record, forwarded as extras to the follow-up
     * screens.
     */
    private double fee, minFee;
    /**
     * Unmanaged copy of the feature record, read again in onResume when the banners are requested.
     */
    private ServiceFeature fitur;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces a translucent status bar with a white one drawn by the app.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.white));
        // Window features must be requested before setContentView, so this call comes before it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.fitur_mitra);

        ButterKnife.bind(this);
        realm = Realm.getDefaultInstance();
        session = new PreferenceStore(this);
        mainLayout = findViewById(R.id.mainlayout);
        bannerPager = findViewById(R.id.viewPager);
        bannerLayout = findViewById(R.id.banner);
        categoryShimmer = findViewById(R.id.shimmer_kategori);
        bannerShimmer = findViewById(R.id.simmerbanner);
        merchantShimmer = findViewById(R.id.shimmer_mitra);
        layoutNearby = findViewById(R.id.terdekat);
        layoutPartner = findViewById(R.id.partner);
        layoutPromo = findViewById(R.id.promo);
        layoutAlwaysOn = findViewById(R.id.alwayson);
        layoutHistory = findViewById(R.id.histori);
        searchMenu = findViewById(R.id.carimenu);
        merchantList = findViewById(R.id.listmerchant);
        //get idfitur dengan intent
        //get lat lon from sessionmanager
        fiturId = getIntent().getIntExtra("FiturKey", -1);
        // Entries 6 and 7 of the stored settings array hold latitude and longitude as strings; a
        // non-numeric value throws NumberFormatException here.
        latitude = Double.parseDouble(session.getSettings()[6]);
        longitude = Double.parseDouble(session.getSettings()[7]);
        AppLog.info("LogMerchant", latitude+","+longitude);
        //map location to LatLng as location
        location = new LatLng(latitude,longitude);

        if(fiturId != -1){
            // copyFromRealm detaches the result, so its getters keep working without a live Realm
            // query; findFirst returns null when no feature has this id.
            fitur = realm.copyFromRealm(realm.where(ServiceFeature.class).equalTo("featureId",fiturId).findFirst());
        }
        // Caches the feature id and fees in plain fields so the click listeners can put them into
        // intents.
        featureKey = fitur.getFeatureId();
        fee = fitur.getFee();
        minFee = fitur.getMinFee();
        AppLog.info("CekFiturMerchant",featureKey+","+fee+","+fitur.getHome());
        categories = new ArrayList<>();
        categoryList = findViewById(R.id.rvkategori);
        // Category tiles are laid out four per row.
        gridManager = new GridLayoutManager(this,4);
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(gridManager);
        merchants.clear();
        merchantList.setHasFixedSize(true);
        // The merchant list scrolls with its parent rather than on its own; merchants starts empty
        // until the first response arrives.
        merchantList.setNestedScrollingEnabled(false);
        merchantList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Each shortcut row opens ListMerchant with its own filter key and label, plus the same
        // feature key, coordinates and fees; only these two string extras differ between the four
        // rows and the search box.
        layoutNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Merchant.this, ListMerchant.class);
                intent.putExtra("filter", "terdekat");
                intent.putExtra("kategori", "Terdekat");
                intent.putExtra("FiturKey", featureKey);
                intent.putExtra("latlokasi", latitude);
                intent.putExtra("lonlokasi", longitude);
                intent.putExtra("biaya",fee);
                intent.putExtra("biayaminimum",minFee);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        layoutPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Merchant.this, ListMerchant.class);
                intent.putExtra("filter", "partner");
                intent.putExtra("kategori", "Best Partner");
                intent.putExtra("FiturKey", featureKey);
                intent.putExtra("latlokasi", latitude);
                intent.putExtra("lonlokasi", longitude);
                intent.putExtra("biaya",fee);
                intent.putExtra("biayaminimum",minFee);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        layoutPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Merchant.this, ListMerchant.class);
                intent.putExtra("filter", "promo");
                intent.putExtra("kategori", "Promo Untukmu");
                intent.putExtra("FiturKey", featureKey);
                intent.putExtra("latlokasi", latitude);
                intent.putExtra("lonlokasi", longitude);
                intent.putExtra("biaya",fee);
                intent.putExtra("biayaminimum",minFee);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        layoutAlwaysOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Merchant.this, ListMerchant.class);
                intent.putExtra("filter", "24jam");
                intent.putExtra("kategori", "Buka 24 Jam");
                intent.putExtra("FiturKey", featureKey);
                intent.putExtra("latlokasi", latitude);
                intent.putExtra("lonlokasi", longitude);
                intent.putExtra("biaya",fee);
                intent.putExtra("biayaminimum",minFee);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Search also goes through ListMerchant, using the "pencarian" filter key.
        searchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Merchant.this, ListMerchant.class);
                intent.putExtra("filter", "pencarian");
                intent.putExtra("kategori", "Cari Menu");
                intent.putExtra("FiturKey", featureKey);
                intent.putExtra("latlokasi", latitude);
                intent.putExtra("lonlokasi", longitude);
                intent.putExtra("biaya",fee);
                intent.putExtra("biayaminimum",minFee);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


        // A tap on history only shows a short toast and opens nothing.
        layoutHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Toast.makeText(Merchant.this, "Sedang Dalam Pengembangan.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        // Runs on the first show and on every return to the screen, so all three lists are fetched
        // again each time. Merchants are requested 2000 ms later through a main-thread Handler,
        // while their shimmer already runs.
        super.onResume();
        loadBanner(String.valueOf(fitur.getFeatureId()));
        loadCategories();
        merchantShimmer.startShimmer();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMerchants();
            }
        }, 2000);
    }

    /**
     * Requests the promo banners for the given feature id. On success with data, the shimmer gives
     * way to an auto-scrolling pager that cycles every 3000 ms and stops on touch. An empty list
     * hides the whole banner block. An unsuccessful response or a network failure leaves the
     * shimmer as it is.
     */
    private void loadBanner(String featureId) {
        bannerShimmer.startShimmer();

        Customer user = BaseApp.from(this).getUser();
        // Each loader builds its own service from the signed-in user's phone number and password.
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        PromoFeatureRequest promoFeatureRequest = new PromoFeatureRequest();
        promoFeatureRequest.setPromoFeature(featureId);
        Call<ServiceResponse> banner = apiService.getBanner(promoFeatureRequest);
        banner.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getData().isEmpty()) {
                        bannerLayout.setVisibility(View.GONE);
                    } else {
                        bannerShimmer.stopShimmer();
                        bannerShimmer.setVisibility(View.GONE);
                        bannerPager.setVisibility(View.VISIBLE);
                        bannerPager.startAutoScroll();
                        bannerPager.setInterval(3000);
                        bannerPager.setCycle(true);
                        bannerPager.setStopScrollWhenTouch(true);
                        bannerAdapter = new BannerPagerAdapter(response.body().getData(), Merchant.this, new BannerPagerAdapter.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(PhotoData photoData) {
                                // Banner taps are only logged and open nothing.
                                AppLog.info("KlikSlider", String.valueOf(photoData.getPhoto()));
                            }
                        });
                        bannerPager.setAdapter(bannerAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
                AppLog.error("Inbox", t.getMessage());
            }
        });
    }

    /**
     * Fetches the categories for fiturId and fills the four-column grid. Only a "success" message,
     * in any letter case, replaces the shimmer; otherwise the shimmer stays. loadMerchants calls
     * this again whenever merchants are found, which rebuilds the grid and its adapter.
     */
    private void loadCategories() {
        categoryShimmer.startShimmer();

        Customer user = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        FeatureRequest featureRequest = new FeatureRequest();
        featureRequest.setFeature(String.valueOf(fiturId));
        Call<MerchantCategoryResponse> apiCall = apiService.getMerchantCategories(featureRequest);
        apiCall.enqueue(new Callback<MerchantCategoryResponse>() {
            @Override
            public void onResponse(Call<MerchantCategoryResponse> call, Response<MerchantCategoryResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.info("GetKategori", response.body().getMessage());
                    // requireNonNull throws NullPointerException when the response has no body.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("success")) {
                        categoryShimmer.stopShimmer();
                        categoryShimmer.setVisibility(View.GONE);
                        categoryList.setVisibility(View.VISIBLE);
                        // Clearing first keeps repeated loads from stacking duplicate tiles.
                        categories.clear();
                        categoryItems = response.body().getData();
                        // Each entry is copied field by field into a new object, so the grid list
                        // shares no entries with the response.
                        for (int i = 0; i < categoryItems.size(); i++) {
                            MerchantCategory category = new MerchantCategory();
                            category.setCategoryId(categoryItems.get(i).getCategoryId());
                            category.setCategoryName(categoryItems.get(i).getCategoryName());
                            category.setPhoto(categoryItems.get(i).getPhoto());
                            category.setIsAll(categoryItems.get(i).getIsAll());
                            categories.add(category);
                            AppLog.info("CekKategori", categoryItems.get(i).getCategoryName()+","+categoryItems.get(i).getPhoto());
                        }
                        //manual tambah item semua category
                        if(categories.size() > 10){
                            MerchantCategory allCategory = new MerchantCategory();
                            // The click handler below checks for the id "100" to recognize this
                            // tile.
                            allCategory.setCategoryId("100");
                            allCategory.setCategoryName("Semua");
                            allCategory.setPhoto("Semua");
                            allCategory.setIsAll(1);
                            categories.add(allCategory);
                        }
                        categoryAdapter = new CategoryAdapter(Merchant.this, categories, R.layout.mitra_kategori, new CategoryAdapter.OnCategoryClickListener() {
                            @Override
                            public void onCategoryClick(MerchantCategory category) {
                                Intent i;//check kondisikategori
                                // Any tile whose id is "100" opens the full category list with
                                // only the feature key. Every other tile opens ListMerchant
                                // filtered by its category id, passing the category name and
                                // coordinates but no fee extras.
                                if(category.getCategoryId().equals("100")) {
                                    i = new Intent(Merchant.this, ListKategori.class);
                                    i.putExtra("FiturKey", featureKey);
                                } else {
                                    //kondisikategori dan intentnya
                                    i = new Intent(Merchant.this, ListMerchant.class);
                                    i.putExtra("filter", "kategori");
                                    i.putExtra("FiturKey", featureKey);
                                    i.putExtra("idkategori", category.getCategoryId());
                                    i.putExtra("kategori", category.getCategoryName());
                                    i.putExtra("latlokasi", latitude);
                                    i.putExtra("lonlokasi", longitude);
                                }
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                AppLog.info("GetKategoriKlik",category.getCategoryId()+","+category.getCategoryName());}
                        });
                        categoryList.setAdapter(categoryAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<MerchantCategoryResponse> call, Throwable t) {
                AppLog.error("GetKategori", t.getMessage());
            }
        });
    }

    /**
     * Posts the user's id and phone, the feature id and the onCreate location, all as strings. On
     * a "success" message it shows the returned nearby merchants. An empty list hides the list
     * view; a non-empty one also reloads the categories before a new adapter is set.
     */
    private void loadMerchants() {
        merchantShimmer.startShimmer();

        Customer user = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        LocationRequest2 locationRequest = new LocationRequest2();
        locationRequest.setId(user.getId());
        locationRequest.setLatitude(String.valueOf(location.latitude));
        locationRequest.setLongitude(String.valueOf(location.longitude));
        locationRequest.setPhone(user.getPhoneNumber());
        locationRequest.setFeature(String.valueOf(fiturId));
        Call<NearbyMerchantResponse> merchantApiCall = apiService.getNearbyMerchants(locationRequest);
        merchantApiCall.enqueue(new Callback<NearbyMerchantResponse>() {
            @Override
            public void onResponse(Call<NearbyMerchantResponse> call, Response<NearbyMerchantResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.info("Allmitra", response.body().getMessage());
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("success")) {
                        merchantShimmer.startShimmer();
                        merchantShimmer.setVisibility(View.GONE);
                        merchants.clear();
                        // The field now points at the response's list, which the adapter below
                        // receives; the clear above only empties the previous list.
                        merchants = response.body().getAllmerchantnearby();
                        if (merchants.isEmpty()) {merchantList.setVisibility(View.GONE);}
                        else {
                            merchantList.setVisibility(View.VISIBLE);
                            loadCategories();
                        merchantAdapter = new MerchantAdapter(Merchant.this, merchants, R.layout.list_mitra, new MerchantAdapter.OnMerchantClickListener() {

                            @Override
                            public void onMerchantClick(Merchant2 merchant2) {
                                // Opening and closing times must be "HH:mm" strings; a value
                                // without a colon or with non-numeric parts throws when parsed
                                // below.
                                String timerbuka = merchant2.getOpeningTime();
                                String[] resultbuka = timerbuka.split(":");
                                String timertutup = merchant2.getClosingTime();
                                String[] resulttutup = timertutup.split(":");
                                int mulailam = Integer.parseInt(resultbuka[0]);
                                int mulaimen = Integer.parseInt(resultbuka[1]);
                                int selesailam = Integer.parseInt(resulttutup[0]);
                                int selesaimen = Integer.parseInt(resulttutup[1]);

                                Calendar rightNow = Calendar.getInstance();
                                int hour = rightNow.get(Calendar.HOUR_OF_DAY);
                                int menit = rightNow.get(Calendar.MINUTE);

                                // The current time in minutes since midnight, e.g. 09:05 gives
                                // 545.
                                int sekarang = hour * 60 + menit;

                                // Opening "08:00" gives 480 and closing "21:30" gives 1290, so 855
                                // falls inside and opens the merchant. Both ends are inclusive. If
                                // the closing time is earlier than the opening time (past
                                // midnight), the merchant is open from opening time until
                                // midnight and from midnight until closing time.
                                int terlalupagi = mulailam * 60 + mulaimen;
                                int terlalusiang = selesailam * 60 + selesaimen;

                                // only open the merchant while it is within its opening hours
                                if (terlalusiang >= terlalupagi ? sekarang <= terlalusiang && sekarang >= terlalupagi
                                        : sekarang <= terlalusiang || sekarang >= terlalupagi) {
                                    // A tap outside opening hours does nothing. Inside them,
                                    // InfoMerchant receives the user's fixed location both as
                                    // coordinates and as a LatLng, the merchant's coordinates, and
                                    // the feature id and fees. A merchant latitude or longitude
                                    // that isn't numeric throws when parsed.
                                    Intent intent = new Intent(Merchant.this, InfoMerchant.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("lat", location.latitude);
                                    intent.putExtra("lon", location.longitude);
                                    intent.putExtra("merlat", Double.parseDouble(merchant2.getLatitude()));
                                    intent.putExtra("merlng", Double.parseDouble(merchant2.getLongitude()));
                                    intent.putExtra("mitra", merchant2.getName());
                                    intent.putExtra("id", merchant2.getMerchantId());
                                    intent.putExtra("lokasi", location);//lokasi pertama user fix
                                    intent.putExtra("FiturKey",fiturId);
                                    intent.putExtra("biaya",fee);
                                    intent.putExtra("minbiaya",minFee);
                                    AppLog.info("CekFiturMerchant_getallmitra",fiturId+"");
                                    startActivity(intent);
                                    }
                            }
                        });
                        merchantAdapter.setHasStableIds(true);
                        merchantList.setAdapter(merchantAdapter);
                            merchantAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            @Override
            public void onFailure (Call < NearbyMerchantResponse > call, Throwable t){
                AppLog.info("Allmitra", t.getMessage());
            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
