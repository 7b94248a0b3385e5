/*
 * A screen that shows a promo banner and a four-column grid of merchant categories for the feature
 * key given in the intent, and opens ListMerchant with a tapped category and the current location.
 * In onCreate it reads the feature from Realm, asks for any missing location permission, and
 * connects a GoogleApiClient. onConnected reads the last known location. If one exists, categories
 * load 2000 ms later; otherwise the first location update loads them. The location field, set by
 * onConnected and onLocationChanged, is what category taps send on. The banner loads on every
 * resume.
 */
package app.riz.anterin.c.fitur.merchant;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CategoryAdapter;
import adapter.BannerPagerAdapter;

import app.api.FeatureRequest;
import app.api.MerchantCategoryResponse;
import app.api.PromoFeatureRequest;
import app.api.ServiceResponse;
import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;
import app.riz.anterin.c.utils.AutoScrollViewPager;

import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.misc.AppLog;
import app.model2.Customer;
import app.model2.MerchantCategory;
import app.model2.PhotoData;
import app.model2.ServiceFeature;
import network.ApiClient;
import service.ApiService;

public class ListKategori extends AppCompatActivity implements
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener{
  /**
   * Log tag for the AppLog calls in the permission handling.
   */
  private String TAG = "ListKategori";
  /**
   * Request code used by requestLocationPermission; onRequestPermissionsResult accepts it
   * alongside the 1011 used in onCreate.
   */
  private int permissionRequestCode = 888;
  private ArrayList<String> spareList = new ArrayList<>();
  private ArrayList<String> requiredPermissions = new ArrayList<>();
  /**
   * The subset of requiredPermissions that was not granted when onCreate ran.
   */
  private ArrayList<String> missingPermissions;
  RelativeLayout mainLayout;
  /**
   * Latest known fix, null until onConnected finds a last location or the first update arrives;
   * its null test in onLocationChanged decides whether categories load there.
   */
  private Location location;
  private GoogleApiClient googleApiClient;
  private LocationRequest locationRequest;
  private LatLng latLng;
  private AutoScrollViewPager bannerViewPager;
  private BannerPagerAdapter bannerAdapter;
  private LinearLayout banner;

  private RecyclerView rvKategori;
  private ShimmerFrameLayout shimmerKategori, shimmerBanner;
  /**
   * The list handed to the adapter; it is cleared and refilled on each successful category load.
   */
  private ArrayList<MerchantCategory> kategoriList;
  private List<MerchantCategory> kategoriItems;
  private RecyclerView.LayoutManager layoutManager;
  private CategoryAdapter kategoriAdapter;

  /**
   * Feature id from the intent, -1 when the extra is absent; it is sent to the category request
   * and passed on to ListMerchant.
   */
  private int fiturKey;
  private ServiceFeature fitur;

  private Realm realm;

  /**
   * Builds a service authenticated with the stored user's phone number and password and posts the
   * promo feature. Empty data hides the whole banner block. Otherwise the shimmer is swapped for
   * an auto-scrolling pager.
   */
  private void loadBanner(final String promoFeature) {
    shimmerBanner.startShimmer();
    Customer user = BaseApp.from(this).getUser();
    ApiService service = ApiClient.createService(ApiService.class,
        user.getPhoneNumber(),
        user.getPassword());

    PromoFeatureRequest promoFeatureRequest = new PromoFeatureRequest();
    promoFeatureRequest.setPromoFeature(promoFeature);

    service.getBanner(promoFeatureRequest)
        .enqueue(new Callback<ServiceResponse>() {
          @Override
          public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
            if(response.isSuccessful()){
              // With no banners the container is hidden, which also hides the shimmer inside it
              // without stopping it.
              if(response.body().getData().isEmpty()){
                banner.setVisibility(View.GONE);
              }else{
                shimmerBanner.stopShimmer();
                shimmerBanner.setVisibility(View.GONE);

                bannerViewPager.setVisibility(View.VISIBLE);
                bannerViewPager.startAutoScroll();
                // Pages advance every 3000 ms, wrap from last to first, and stop scrolling once
                // the user touches the pager.
                bannerViewPager.setInterval(3000);
                bannerViewPager.setCycle(true);
                bannerViewPager.setStopScrollWhenTouch(true);
                bannerAdapter = new BannerPagerAdapter(response.body().getData(), ListKategori.this, new BannerPagerAdapter.OnBannerClickListener() {
                  @Override
                  public void onBannerClick(PhotoData photo) {
                    // A banner tap only logs the photo; it opens nothing.
                    AppLog.debug("KlikSlider", String.valueOf(photo.getPhoto()));
                  }
                });
                bannerViewPager.setAdapter(bannerAdapter);
              }
            }
          }

          @Override
          public void onFailure(Call<ServiceResponse> call, Throwable t) {
            // A failed request is only logged, and the shimmer keeps running.
            AppLog.error("Inbox", t.getMessage());
          }
        });
  }

  private void loadKategori() {
    shimmerKategori.startShimmer();
    Customer user = BaseApp.from(this).getUser();
    ApiService service = ApiClient.createService(ApiService.class,
        user.getPhoneNumber(),
        user.getPassword());
    FeatureRequest featureRequest = new FeatureRequest();
    // The int key is sent as its decimal string, e.g. 3 becomes "3".
    featureRequest.setFeature(String.valueOf(fiturKey));

    service.getMerchantCategories(featureRequest)
        .enqueue(new Callback<MerchantCategoryResponse>() {
          @Override
          public void onResponse(Call<MerchantCategoryResponse> call, Response<MerchantCategoryResponse> response) {
            if(response.isSuccessful()){
              AppLog.debug("GetKategori", response.body().getMessage());
              // Only a message equal to "success", ignoring case, shows the grid; any other
              // message leaves the shimmer running.
              if(Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("success")){
                shimmerKategori.stopShimmer();
                shimmerKategori.setVisibility(View.GONE);
                rvKategori.setVisibility(View.VISIBLE);
                // onConnected can run several times (onStart connects again, and a permission
                // grant reconnects), each time scheduling a load, so the list is cleared first to
                // avoid duplicate categories.
                kategoriList.clear();

                kategoriItems = response.body().getData();
                for(int j = 0; j < kategoriItems.size(); j++){
                  // Copies the id, name, photo and isAll of each response item into a new
                  // MerchantCategory for the adapter's list.
                  MerchantCategory category = new MerchantCategory();
                  category.setCategoryId(kategoriItems.get(j).getCategoryId());
                  category.setCategoryName(kategoriItems.get(j).getCategoryName());
                  category.setPhoto(kategoriItems.get(j).getPhoto());
                  category.setIsAll(kategoriItems.get(j).getIsAll());

                  kategoriList.add(category);

                  AppLog.debug("CekKategori", kategoriItems.get(j).getCategoryName()+","+kategoriItems.get(j).getPhoto());
                }

                kategoriAdapter = new CategoryAdapter(ListKategori.this, kategoriList,
                    R.layout.mitra_kategori, new CategoryAdapter.OnCategoryClickListener() {
                  @Override
                  public void onCategoryClick(MerchantCategory category) {
                    // Reads the location field at tap time; by then it has been set, since every
                    // path that calls loadKategori has a non-null location.
                    Intent intent = new Intent(ListKategori.this, ListMerchant.class);
                    intent.putExtra("filter", "kategori");
                    intent.putExtra("FiturKey", fiturKey);
                    intent.putExtra("idkategori", category.getCategoryId());
                    intent.putExtra("kategori", category.getCategoryName());
                    intent.putExtra("latlokasi",location.getLatitude());
                    intent.putExtra("lonlokasi",location.getLongitude());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    AppLog.debug("GetKategoriKlik",category.getCategoryId()+","+category.getCategoryName());

                  }
                });
                rvKategori.setAdapter(kategoriAdapter);
              }
            }
          }

          @Override
          public void onFailure(Call<MerchantCategoryResponse> call, Throwable t) {
            AppLog.error("GetKategori", t.getMessage());
          }
        });
  }

  private boolean hasPermission (String permission) {
    return (checkSelfPermission (permission) == PackageManager.PERMISSION_GRANTED);
  }
  /**
   * Keeps input order. For example, with fine location granted and coarse denied, [FINE, COARSE]
   * gives [COARSE].
   */
  private ArrayList<String> filterDeniedPermissions (ArrayList<String> permissionList) {
    ArrayList<String> filteredList = new ArrayList<>();
    for (String permission : permissionList) {
      if (!hasPermission (permission)) {
        filteredList.add (permission);
      }
    }
    return filteredList;
  }

  /**
   * Uses permissionRequestCode (888), which onRequestPermissionsResult handles with the first
   * request's 1011.
   */
  private void requestLocationPermission() {
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
  }

  /**
   * Asks for high-accuracy updates at 5000 ms, with the fastest interval also 5000 ms. Its only
   * caller, onConnected, reaches it only when at least one location permission is granted.
   */
  private void startLocationUpdates() {
    // Create the location request
    locationRequest = new LocationRequest()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setInterval(5000)
        .setFastestInterval(5000);
    // Request location updates
    if(ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED){
      Toast.makeText(this, "You need to enable permissions to display location !", Toast.LENGTH_SHORT).show();
    }
    // Updates are delivered to this activity's onLocationChanged.
    LocationServices.FusedLocationApi.requestLocationUpdates(
        googleApiClient, locationRequest, this);
  }

  /**
   * With neither location permission granted, this returns before starting updates, so nothing
   * happens until the client connects again (as a grant in onRequestPermissionsResult does).
   */
  @Override
  public void onConnected(Bundle bundle) {
    // Gets the best and most recent location currently available, which may be null
    // in rare cases when a location is not available.
    if (ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
      if(location != null) {
        latLng = new LatLng(location.getLatitude(), location.getLongitude());

        // Categories load 2000 ms after the first fix, on the main thread because the callback
        // touches views. With no last known location, onLocationChanged loads them instead.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
          @Override
          public void run() {
            loadKategori();
          }
        }, 2000);

        Log.d("LokasiKonek", "Latitude : " + location.getLatitude()
            + "\nLongitude : " + location.getLongitude());
      }
    } else {
      return;
    }

    // Updates start whether or not a last location was found, so onLocationChanged keeps the
    // location field current.
    startLocationUpdates();
  }

  /**
   * Suspension is ignored; the location field keeps its last value.
   */
  @Override
  public void onConnectionSuspended(int i) {

  }

  /**
   * A failed connection is ignored, so without a location neither the categories nor taps on them
   * are reached.
   */
  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window w = getWindow();
    w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    w.setStatusBarColor(getResources().getColor(R.color.white));
    // Must run before setContentView, as window features can't be requested after content is set.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.kategori_mitra);

    ButterKnife.bind(this);

    // The Realm instance is needed before the feature lookup below.
    realm = Realm.getDefaultInstance();

    mainLayout = findViewById(R.id.mainlayout);
    bannerViewPager = findViewById(R.id.viewPager);
    banner = findViewById(R.id.banner);
    shimmerKategori = findViewById(R.id.shimmer_kategori);
    shimmerBanner = findViewById(R.id.simmerbanner);

    // -1 is the default that marks a missing extra.
    fiturKey = getIntent().getIntExtra("FiturKey", -1);
    if(fiturKey != -1){
      // copyFromRealm returns an unmanaged copy of the first ServiceFeature whose featureId
      // matches. onResume reads its id for the banner request.
      fitur = realm.copyFromRealm(realm.where(ServiceFeature.class)
          .equalTo("featureId", fiturKey ).findFirst());
    }

    kategoriList = new ArrayList<>();
    rvKategori = findViewById(R.id.rvkategori);
    // Four categories per row.
    layoutManager = new GridLayoutManager(ListKategori.this,4);
    rvKategori.setHasFixedSize(true);
    rvKategori.setLayoutManager(layoutManager);

    requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
    requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

    // For example, with both permissions denied, both are requested together under code 1011.
    missingPermissions = filterDeniedPermissions(requiredPermissions);
    if (missingPermissions.size() > 0) {
      // Uses request code 1011, which onRequestPermissionsResult handles as it does the 888
      // request: a grant connects the client again, a denial shows the snackbar.
      requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 1011);
    }

    // The client uses the location API, with this activity receiving both connection callbacks.
    googleApiClient = new GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();

    if(googleApiClient != null){
      // onStart, which runs right after onCreate, calls connect again.
      googleApiClient.connect();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Updates are only removed and the client disconnected if it is connected at destroy time.
    if (googleApiClient.isConnected()) {
      LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
      googleApiClient.disconnect();
    }
    finish();
  }

  @Override
  public void onLocationChanged(Location location) {
    // With no last known location at connect time, the first fix loads the categories.
    if (this.location == null) loadKategori();
    // Each fix replaces the stored one, so a category tap sends the latest position.
    this.location = location;


  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


    // The first request from onCreate (1011) and the one requestLocationPermission makes (888)
    // both ask for fine location first.
    if (requestCode == permissionRequestCode || requestCode == 1011) {
      AppLog.info(TAG, "Received response for Location permission request.");

      // Check if fine location has been granted
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Location permission has been granted: connecting again runs onConnected with it
        AppLog.info(TAG, "Location permission has now been granted. Now call initLocationUpdate");
        // Disconnecting and then connecting makes onConnected run again, now past its permission
        // check.
        googleApiClient.disconnect();
        googleApiClient.connect();
      } else {
        // On denial an indefinite snackbar is shown; its OKE action asks for fine location again
        // with code 888, which comes back here.
        Snackbar.make(mainLayout, "Izinkan Akses Lokasi",
                Snackbar.LENGTH_INDEFINITE)
                .setAction("OKE", new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    requestLocationPermission();
                  }
                })
                .show();

      }
    } else {
      // Request codes other than 888 and 1011 go to the superclass.
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The banner is fetched on every resume, with the feature's id sent as a string.
    loadBanner(String.valueOf(fitur.getFeatureId()));
  }

  @Override
  public void onStart() {
    super.onStart();
    // Connects on every start. Since onStop does nothing, the client stays connected until
    // onDestroy disconnects it.
    if(googleApiClient != null){
      googleApiClient.connect();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
