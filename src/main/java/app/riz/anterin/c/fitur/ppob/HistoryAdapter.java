/*
 * Shows History records as rows of a RecyclerView, using a row layout chosen by the caller.
 * onBindViewHolder copies each record into the row's cached views and formats its date and price.
 * It also shows a check button, but only for pending records whose check flag is "0". Pressing
 * that button calls checkStatus, which queries the server in the background and rewrites the row's
 * views when the reply reports success. A tap anywhere on a row hands its record to the
 * ItemClickListener given to the constructor.
 */
package app.riz.anterin.c.fitur.ppob;

import payload.DigiRequest;
import payload.StatusResponse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.model2.Customer;
import app.riz.anterin.c.constants.BaseApp;
import app.ui.misc.AppHelper;
import app.ui.misc.AppLog;

import app.model2.History;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.ApiService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private final Context context;
    /**
     * Replaced by the list passed to the constructor. The adapter keeps that same list object, not
     * a copy, so it reads whatever the caller's list holds at bind time.
     */
    private List<History> historyList = new ArrayList<>();
    private int selectedPosition = 0;
    private final int layoutResId;
    /**
     * Receives the record of a tapped row. It is called without a null check, so row taps need a
     * non-null listener.
     */
    private ItemClickListener listener;

    public interface ItemClickListener{
        void onItemClick(History history);
    }

    public HistoryAdapter(Context context, List<History> history, int layoutResId, final ItemClickListener listener){
        this.historyList = history;
        this.context = context;
        this.layoutResId = layoutResId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the layout's own size parameters take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * Asks the server for the status of one transaction and updates only that row's views, not the
     * backing HistoryItem, and only while the row still shows that transaction. A rebind shows the
     * list's old status again.
     */
    private void checkStatus(HistoryViewHolder holder, final String code, final String customerNo, final String refId) {
        // The signed-in customer's phone number and password go to ApiClient to build the service
        // for this one request.
        Customer user = BaseApp.from(context).getUser();
        ApiService api = ApiClient.createService(ApiService.class, user.getPhoneNumber(), user.getPassword());
        DigiRequest request = new DigiRequest();
        request.setCode(code);
        request.setCustomerNo(customerNo);
        request.setRefId(refId);
        // enqueue returns at once. Retrofit later delivers onResponse or onFailure on the main
        // thread, so the view updates inside need no thread switch.
        api.checkStatus(request).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // A reply without the data string (an unknown transaction) leaves the row as it was.
                if(response.isSuccessful() && response.body().getData() != null){
                    AppLog.debug("StatusDataTrx", response.body().getData());
                    JSONObject data = null;
                    try {
                        data = new JSONObject(response.body().getData());
                        // Both keys are read before the status test, so a reply without "sn"
                        // throws here and reaches the catch even when the status is "Sukses".
                        String status = data.getJSONObject("data").getString("status");
                        String sn = data.getJSONObject("data").getString("sn");
                        AppLog.debug("StatusTrx", status);
                        // Only a "Sukses" status changes the row; any other status, or a row
                        // recycled for another transaction meanwhile, leaves the row as it was.
                        int position = holder.getAdapterPosition();
                        if(status.equalsIgnoreCase("Sukses") && position != RecyclerView.NO_POSITION
                                && Objects.equals(refId, historyList.get(position).getRefId())){
                            holder.status.setText("Sukses");
                            holder.sn.setText(sn);
                            // Hiding the button stops a second check of a transaction already
                            // shown as done.
                            holder.checkStatus.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A malformed status body leaves the row as it was.
                        AppLog.error("StatusTrx", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                // Network or conversion failures are only logged. The row keeps its old status,
                // and the button stays so the user can try again.
                AppLog.error("StatusTrx", t.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws no rows.
        return historyList != null ? historyList.size() : 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int position) {
        final History item = historyList.get(position);
        holder.product.setText(item.getProduct());
        holder.reffid.setText(item.getRefId());
        // Both formats use the Indonesian locale. The output keeps the day, the abbreviated month
        // name and the year, and drops the hour and minute read by the input pattern.
        Locale localeID = new Locale("id", "ID");
        DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm", localeID);
        DateFormat outputDateFormat = new SimpleDateFormat("dd MMM yyyy", localeID);
        Date date = null;
        try{
            date = inputDateFormat.parse(item.getDate());
        }catch (ParseException e){
            e.printStackTrace();
        }
        // If parsing failed, date is still null and this throws NullPointerException. Each record
        // must therefore carry a date matching the input pattern.
        Objects.requireNonNull(date);
        holder.date.setText(outputDateFormat.format(date));
        holder.customerNo.setText(item.getCustomerNo());
        AppHelper.setFormattedPrice(holder.price, item.getPrice(), context);
        holder.sn.setText(item.getSn());
        holder.status.setText(item.getStatus());
        // Both getStatus and getCheckFlag must be non-null for this test. The status is compared
        // ignoring letter case.
        if(item.getStatus().equalsIgnoreCase("Pending") && item.getCheckFlag().equalsIgnoreCase("0")){
            holder.checkStatus.setVisibility(View.VISIBLE);
            // The listener is set on every bind and captures this item, so a reused row always
            // checks the transaction it currently shows.
            holder.checkStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkStatus(holder, item.getCode(), item.getCustomerNo(), item.getRefId());
                }
            });
        } else {
            // Rows are reused, so without this a row that last showed a pending record would keep
            // its button.
            holder.checkStatus.setVisibility(View.GONE);
        }
        holder.bind(item, listener);
    }

    /**
     * Looks up each child view once per inflated row. Every layout passed to the adapter must
     * contain all these ids, or the setText calls in onBindViewHolder fail on null.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView product;
        TextView reffid;
        TextView date;
        TextView customerNo;
        TextView price;
        TextView sn;
        TextView status;
        TextView checkStatus;

        HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.rootLayout);
            this.product = itemView.findViewById(R.id.produk);
            this.reffid = itemView.findViewById(R.id.reffid);
            this.date = itemView.findViewById(R.id.tanggal);
            this.customerNo = itemView.findViewById(R.id.nopelanggan);
            this.price = itemView.findViewById(R.id.harga);
            this.sn = itemView.findViewById(R.id.sn);
            this.status = itemView.findViewById(R.id.status);
            this.checkStatus = itemView.findViewById(R.id.cekstatus);
        }

        /**
         * Replaces the row's click listener on every bind, so the callback always gets the record
         * now shown. After the listener runs, the click stores the row's adapter position and
         * redraws all rows with notifyDataSetChanged.
         */
        public void bind(final History item, final ItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                    //menyimpan posisi currently selected item
                    selectedPosition = getAdapterPosition();
                    //refresh view
                    notifyDataSetChanged();
                }
            });
        }
    }

}
