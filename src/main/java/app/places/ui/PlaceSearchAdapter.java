/*
 * Searches places near a coordinate through the app's API, fills its own result list from the
 * returned JSON, and lets each row be picked or saved as a named customer address. searchPlaces
 * replaces the list on each answer, and only the newest request, held in latestSearch, may change
 * it. A row tap goes to the SuggestionListener. The star icon opens an inline panel whose save
 * button posts the place, with a label typed by the user, through savePlace.
 */
package app.places.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import app.model2.Customer;

import app.api.AddressData;
import app.api.MessageDataResponse;
import app.api.MessageStringsResponse;
import app.api.RouteRequest;

import network.ApiClient;

import service.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceSearchAdapter extends RecyclerView.Adapter<PlaceSearchAdapter.SearchViewHolder> {
    /**
     * Owned by the adapter. Only searchPlaces clears or fills it, and each change is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<PlaceItem> results = new ArrayList<>();
    /**
     * The newest search; answers to older ones are dropped, so a late one cannot overwrite it.
     */
    private Call<MessageDataResponse> latestSearch;
    private final Context context;
    private final SuggestionListener listener;

    public PlaceSearchAdapter(Context context, SuggestionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private static void showSavePanel(SearchViewHolder holder, View view) {
        // Opens the row's inline save panel.
        holder.saveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a waiting text on the save button, then posts the place under the signed-in user's id,
     * with the user's phone number and password as the API credentials. Both outcomes put the
     * button text back.
     */
    private void savePlace(TextView view, LinearLayout layout, String label, String name, String address, String latitude, String longitude) {
        view.setText("Tunggu...");
        Customer customer = BaseApp.from(this.context).getUser();
        ApiService service = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());
        AddressData addressData = new AddressData();
        addressData.setId(customer.getId());
        addressData.setName(label);
        addressData.setJalan(name);
        addressData.setAlamat(address);
        addressData.setLatitude(latitude);
        addressData.setLongitude(longitude);
        service.saveAddress(addressData).enqueue(new Callback<MessageStringsResponse>() {

            @Override
            public void onResponse(Call<MessageStringsResponse> call, Response<MessageStringsResponse> response) {
                // Retrofit calls onResponse for any HTTP answer, error codes included, so the
                // panel closes whenever the server replies. Only a network or conversion failure
                // keeps it open and shows a toast.
                view.setText("Simpan");
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<MessageStringsResponse> call, Throwable t) {
                view.setText("Simpan");
                Toast.makeText(PlaceSearchAdapter.this.context, "Gagal menyimpan alamat", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.results.size();
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        PlaceItem item = results.get(position);
        holder.addressView.setText(item.address);
        holder.areaView.setText(item.name);
        // Holders are reused, so the star's listener is set again on every bind to act on the
        // current holder.
        holder.favoriteIcon.setOnClickListener(v -> showSavePanel(holder, v));

    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.alamat_adapter, viewGroup, false);
        return new SearchViewHolder(view);
    }

    public void searchPlaces(CharSequence query, double latitude, double longitude) {
        // A null, empty or whitespace-only query takes the branch at the end instead. A query such
        // as " cafe " is sent as "cafe".
        if (query != null && !query.toString().trim().isEmpty()) {
            Customer user = BaseApp.from(context).getUser();
            ApiService service = ApiClient.createService(ApiService.class, user.getPhoneNumber(), user.getPassword());
            RouteRequest request = new RouteRequest();
            request.setQuery(query.toString().trim());
            // Coordinates go out as decimal strings, for example -6.2 becomes "-6.2".
            request.setLatitude(String.valueOf(latitude));
            request.setLongitude(String.valueOf(longitude));
            latestSearch = service.findPlaces(request);
            latestSearch.enqueue(new Callback<MessageDataResponse>() {

                @Override
                public void onResponse(Call<MessageDataResponse> call, Response<MessageDataResponse> response) {
                    // A newer search or a blank query has replaced latestSearch, so this answer is
                    // stale and is ignored.
                    if (call != latestSearch) return;

                    // The list is cleared before the success check, so an unsuccessful HTTP answer
                    // or a non-OK status leaves it empty.
                    results.clear();
                    if (response.isSuccessful() && response.body() != null) {

                        try {
                            // The body's data field carries the result as a JSON string. A parse
                            // error lands in the catch below and leaves the list empty.
                            JSONObject object = new JSONObject(response.body().getData());

                            if ("OK".equalsIgnoreCase(object.optString("status"))) {
                                JSONArray array = object.optJSONArray("results");
                                if (array != null) {
                                    for (int index = 0; index < array.length(); index++) {
                                        JSONObject place = array.getJSONObject(index);
                                        // getJSONObject throws when geometry or location is
                                        // missing, which ends the loop in the catch. For example,
                                        // with three results where the second lacks geometry, only
                                        // the first is kept. A missing name or vicinity gives an
                                        // empty string, and a missing lat or lng gives NaN.
                                        JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                                        results.add(new PlaceItem(place.optString("name"), place.optString("vicinity"), location.optDouble("lat"), location.optDouble("lng")));
                                    }
                                }

                            }
                        } catch (Exception ignored) {
                        }
                    }
                    notifyDataSetChanged();
                }


                @Override
                public void onFailure(Call<MessageDataResponse> call, Throwable t) {
                    // The same stale-answer check as onResponse. A current failure empties the
                    // list.
                    if (call != latestSearch) return;
                    results.clear();
                    notifyDataSetChanged();

                }
            });

            return;
        }
        // Clearing latestSearch makes every pending callback fail its identity check, so no late
        // answer refills the list after the query is cleared.
        latestSearch = null;
        this.results.clear();
        notifyDataSetChanged();
    }


    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView areaView;
        private final TextView addressView;
        private final RelativeLayout itemLayout;
        private final ImageView favoriteIcon;
        private final LinearLayout saveLayout;
        private final EditText nameEdit;
        private final TextView saveButton;
        private final ImageView cancelIcon;

        SearchViewHolder(View view) {
            super(view);
            areaView = view.findViewById(R.id.place_area);
            addressView = view.findViewById(R.id.place_address);
            itemLayout = view.findViewById(R.id.place_item_view);
            favoriteIcon = view.findViewById(R.id.favorit);
            saveLayout = view.findViewById(R.id.llsave);
            nameEdit = view.findViewById(R.id.edNama);
            saveButton = view.findViewById(R.id.save);
            cancelIcon = view.findViewById(R.id.cancel);
            // itemLayout is the place_item_view layout, the row's root in alamat_adapter, so that
            // layout selects the place.
            itemLayout.setOnClickListener(this);
            cancelIcon.setOnClickListener(v -> hideSavePanel(v));
            saveButton.setOnClickListener(v -> onSaveClicked(v));

        }

        private void hideSavePanel(View v) {
            saveLayout.setVisibility(View.GONE);

        }

        private void onSaveClicked(View v) {
            // Uses the holder's current position, so the saved place is the one the row shows now.
            PlaceItem item = results.get(getAdapterPosition());
            // The label typed in nameEdit is required. An empty one puts an error on the field and
            // nothing is sent.
            if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
                // Coordinates are turned back into strings, for example 106.8 becomes "106.8",
                // since savePlace takes them as text.
                savePlace(saveButton, saveLayout, nameEdit.getText().toString(), item.name, item.address, String.valueOf(item.latitude), String.valueOf(item.longitude));
            } else {
                nameEdit.setError("Tidak Boleh Kosong");
            }

        }


        @Override
        public void onClick(View view) {
            // The suggestion listener is optional here. With none, a tap does nothing.
            if (listener != null) listener.onPlaceSelected(results.get(getAdapterPosition()));
        }
    }

    public interface SuggestionListener {
        void onPlaceSelected(PlaceItem place);
    }

    /**
     * An immutable value for one search result, built from the parsed JSON in searchPlaces.
     */
    public static class PlaceItem {
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;

        public PlaceItem(String name, String address, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.latitude = lat;
            this.longitude = lng;
        }
    }
}
