/*
 * Shows the feature maintenance screen; tapping its back card finishes the activity and returns
 * the user to whichever screen started it.
 */
package app.riz.anterin.c.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.anterin.c.R;

public class MaintenanceFiturActivity extends AppCompatActivity {

    private CardView backCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fitur_maintenance);

        backCard = findViewById(R.id.backhome);

        backCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so a caller waiting for one receives RESULT_CANCELED.
                finish();
            }
        });
    }
}
