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
import app.api.MessageStringsResponse;
import app.model2.Customer;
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
 * DriverRatingRequest and then goes home to MainActivity.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        driverId = intent.getStringExtra("id_driver");
        transactionId = intent.getStringExtra("id_transaksi");
        String total = intent.getStringExtra("total_biaya");
        String wallet = intent.getStringExtra("pakai_wallet");
        String photo = intent.getStringExtra("fotodriver");

        nama.setText(intent.getStringExtra("namadriver"));
        shimmername.stopShimmer();
        TxtFitur.setText(intent.getStringExtra("fitur"));
        if (total != null && !total.isEmpty()) {
            AppHelper.setFormattedPrice(TxtTotal, total, this);
        }
        TxtWallet.setText("true".equalsIgnoreCase(wallet) ? "Saldo" : "Tunai");
        if (photo != null && !photo.isEmpty()) {
            Glide.with(this)
                    .load("https://app.example/images/fotodriver/" + photo)
                    .placeholder(R.drawable.nopicture)
                    .into(image);
        }
        // The rating request has no tip field, so the tip choices are not offered.
        tiplayout.setVisibility(View.GONE);

        ratingview.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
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
        int rating = (int) ratingview.getRating();
        if (rating < 1) {
            Toast.makeText(this, R.string.rate_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        button.setEnabled(false);
        Customer user = BaseApp.from(this).getUser();
        DriverRatingRequest request = new DriverRatingRequest();
        request.driverId = driverId;
        request.customerId = user.getId();
        request.transactionId = transactionId;
        request.rating = String.valueOf(rating);
        request.note = comment.getText().toString();
        ApiService service = ApiClient.createService(ApiService.class, user.getEmail(), user.getPassword());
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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
