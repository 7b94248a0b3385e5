/*
 * Shows the main activity layout and sets up no views, listeners or data loading of its own.
 */
package app.riz.anterin.c.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.anterin.c.R;

public class Maintenance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
    }
}
