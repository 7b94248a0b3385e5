/*
 * Shows the finished order's driver, fee, payment type and the user's wallet balance, then
 * collects a star rating, a comment and an optional tip. Submit checks the rating and the balance,
 * sends the tip first when there is one, and only after the tip is accepted sends the rating. A
 * successful rating clears the task and opens MainActivity. The field tip is shared between the
 * tip tiles, the balance check and the retry path.
 */
package app.riz.anterin.c.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import app.api.DriverRatingRequest;
import app.api.DriverTopUp;
import app.api.MessageStringsResponse;
import app.model2.Customer;
import app.model2.ServiceFeature;
import app.ui.misc.AppHelper;
import app.ui.misc.AppLog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.ApiService;

/**
 * Rates the driver of a finished order. Started with the String extras id_driver, id_transaksi,
 * total_biaya, pakai_wallet ("true"/"false"), fitur, fotodriver, namadriver and response; sends a
 * chosen tip from the wallet (DriverTopUp), then a DriverRatingRequest, and goes home to
 * MainActivity.
 */
public class RateActivity extends AppCompatActivity {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.namadriver)
    TextView nama;
    @BindView(R.id.addComment)
    EditText comment;
    @BindView(R.id.submit)
    Button button;
    @BindView(R.id.shimmername)
    ShimmerFrameLayout shimmername;
    @BindView(R.id.ratingView)
    RatingBar ratingview;
    @BindView(R.id.rp1000)
    TextView Rp1000;
    @BindView(R.id.rp2000)
    TextView Rp2000;
    @BindView(R.id.rp3000)
    TextView Rp3000;
    @BindView(R.id.rp4000)
    TextView Rp4000;
    @BindView(R.id.rp5000)
    TextView Rp5000;
    @BindView(R.id.txtnominal)
    TextView TxtNominal;
    @BindView(R.id.txtsaldo)
    TextView TxtSaldo;
    @BindView(R.id.TxtPoint)
    TextView TxtPoint;
    @BindView(R.id.txtRating)
    TextView TxtRating;
    @BindView(R.id.txtTotal)
    TextView TxtTotal;
    @BindView(R.id.txtwallet)
    TextView TxtWallet;
    @BindView(R.id.txtfitur)
    TextView TxtFitur;
    @BindView(R.id.Saldoku)
    TextView Saldoku;
    @BindView(R.id.bgrate)
    ImageView BGRate;
    @BindView(R.id.tiplayout)
    LinearLayout tiplayout;

    private String driverId;
    private String transactionId;
    /**
     * 0 means no tip. A tap on a tile sets tip, and it is cleared once the server accepts the tip.
     */
    private long tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        // Binding has to come after setContentView because ButterKnife looks the views up in the
        // layout just set.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        driverId = intent.getStringExtra("id_driver");
        transactionId = intent.getStringExtra("id_transaksi");
        String total = intent.getStringExtra("total_biaya");
        String wallet = intent.getStringExtra("pakai_wallet");
        String photo = intent.getStringExtra("fotodriver");

        nama.setText(intent.getStringExtra("namadriver"));
        shimmername.stopShimmer();
        String fitur = intent.getStringExtra("fitur");
        // A numeric "fitur" is looked up in Realm by featureId, so "3" shows the name of feature
        // 3. A non-numeric or missing value skips the lookup and shows the raw extra.
        ServiceFeature feature = fitur == null || !fitur.matches("\\d+") ? null : BaseApp.from(this).getRealm()
                .where(ServiceFeature.class).equalTo("featureId", Integer.parseInt(fitur)).findFirst();
        TxtFitur.setText(feature != null ? feature.getFeature() : fitur);
        if (total != null && !total.isEmpty()) {
            AppHelper.setFormattedPrice(TxtTotal, total, this);
        }
        // Only "true" in any letter case shows Saldo. "false", a null extra or any other value
        // shows Tunai.
        TxtWallet.setText("true".equalsIgnoreCase(wallet) ? "Saldo" : "Tunai");
        if (photo != null && !photo.isEmpty()) {
            Glide.with(this)
                    .load("https://app.example/images/fotodriver/" + photo)
                    .placeholder(R.drawable.nopicture)
                    .into(image);
        }
        // The balance is cut to a whole number before formatting, so 12500.75 is shown as 12500.
        AppHelper.setFormattedPrice(TxtSaldo, String.valueOf((long) BaseApp.from(this).getUser().getBalance()), this);
        TextView[] tips = {Rp1000, Rp2000, Rp3000, Rp4000, Rp5000};
        for (int i = 0; i < tips.length; i++) {
            // Tile i sets a tip of (i + 1) * 1000, so the first tile gives 1000 and the fifth
            // gives 5000.
            final long amount = (i + 1) * 1000L;
            tips[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tip = amount;
                    AppHelper.setFormattedPrice(TxtNominal, String.valueOf(amount), RateActivity.this);
                }
            });
        }

        ratingview.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is shown as an int, so 3.5 stars reads as 3.
                TxtRating.setText(String.valueOf((int) rating));
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRating();
            }
        });
    }

    private void submitRating() {
        // The cast drops any half star. A rating below one star stops submit before any request is
        // made.
        int rating = (int) ratingview.getRating();
        if (rating < 1) {
            Toast.makeText(this, R.string.rate_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Customer user = BaseApp.from(this).getUser();
        // This balance check is local, against the cached user. For example, a tip of 5000 with a
        // balance of 3000 stops here.
        if (tip > user.getBalance()) {
            Toast.makeText(this, "Saldo Kamu Tidak Mencukupi.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled until a request fails or the screen moves on, which blocks
        // duplicate submits.
        button.setEnabled(false);
        // Both requests use a service client built from the stored user's email and password.
        ApiService service = ApiClient.createService(ApiService.class, user.getEmail(), user.getPassword());
        if (tip > 0) {
            sendTip(service, user, rating);
        } else {
            sendRating(service, user, rating);
        }
    }

    /** The tip moves from the customer's wallet to the driver's; the rating follows once it is taken. */
    private void sendTip(ApiService service, Customer user, int rating) {
        DriverTopUp request = new DriverTopUp();
        request.setId(user.getId());
        request.setDriverId(driverId);
        request.setName(user.getFullName());
        request.setAmount(String.valueOf(tip));
        request.setEmail(user.getEmail());
        request.setPhone(user.getPhoneNumber());
        service.tipDriver(request).enqueue(new Callback<MessageStringsResponse>() {
            @Override
            public void onResponse(Call<MessageStringsResponse> call, Response<MessageStringsResponse> response) {
                if (response.isSuccessful() && response.body() != null
                        && "success".equalsIgnoreCase(response.body().getMessage())) {
                    // Clearing the tip means a retry after a failed rating sends only the rating,
                    // so the tip is not taken twice.
                    tip = 0;
                    sendRating(service, user, rating);
                } else {
                    // When the tip is refused, no rating is sent. The button is re-enabled with
                    // the tip still set, so the next submit tries the tip again.
                    button.setEnabled(true);
                    Toast.makeText(RateActivity.this, "Saldo Kamu Tidak Mencukupi.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MessageStringsResponse> call, Throwable t) {
                AppLog.error("TipDriver", t.getMessage());
                button.setEnabled(true);
                Toast.makeText(RateActivity.this, R.string.rate_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendRating(ApiService service, Customer user, int rating) {
        DriverRatingRequest request = new DriverRatingRequest();
        request.driverId = driverId;
        request.customerId = user.getId();
        request.transactionId = transactionId;
        request.rating = String.valueOf(rating);
        // The comment text is sent as it stands, and it may be empty.
        request.note = comment.getText().toString();
        service.rateDriver(request).enqueue(new Callback<MessageStringsResponse>() {
            @Override
            public void onResponse(Call<MessageStringsResponse> call, Response<MessageStringsResponse> response) {
                if (response.isSuccessful() && response.body() != null
                        && "success".equalsIgnoreCase(response.body().getMessage())) {
                    Toast.makeText(RateActivity.this, R.string.rate_thanks, Toast.LENGTH_SHORT).show();
                    goHome();
                } else {
                    button.setEnabled(true);
                    Toast.makeText(RateActivity.this, R.string.rate_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MessageStringsResponse> call, Throwable t) {
                AppLog.error("RateDriver", t.getMessage());
                button.setEnabled(true);
                Toast.makeText(RateActivity.this, R.string.rate_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the whole back stack, so Back from
        // MainActivity does not return to this screen or the order screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
