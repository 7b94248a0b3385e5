/*
 * Holds views only: the class declares no lifecycle code, so nothing in it inflates a layout, sets
 * listeners or reads these fields.
 */
package app.riz.anterin.c.fitur;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.riz.anterin.c.utils.AutoScrollViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * The package-sending screen is PesanKurir; the feature tiles open that one. This class only holds
 * the fields KirimPaket_ViewBinding fills.
 */
public class KirimPaket extends AppCompatActivity {
    LinearLayout llbanner;
    ShimmerFrameLayout simmerbanner;
    /**
     * The banner pager advances itself on a timer once its startAutoScroll is called.
     */
    AutoScrollViewPager banner;
    LinearLayout pickalamat;
    TextView alamatambil;
    TextView alamatantar;
    LinearLayout picktujuan;
    RecyclerView recPaket;
    EditText NamaPenerima;
    EditText KontakPenerima;
    EditText catatanpenerima;
    TextView txtJarak;
    TextView txtOngkir;
    TextView txtBiayaJasa;
    LinearLayout titlepayment;
    CardView cardpayment;
    TextView txtTotalharga;
    Button btnOrder;
    LinearLayout layoutdiskon;
    TextView txtdiskon;
    TextView txttimer;
    LinearLayout layoutorder;
    LinearLayout llsaldo;
    /**
     * A SwitchMaterial with no listener attached in this class.
     */
    SwitchMaterial paymetode;
}
