package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.m0_2;
import io.realm.x0_2;

import java.io.Serializable;
import java.util.Date;

/**
 * Trip order record. Coordinates are stored as doubles, while fees and promo values are strings.
 */
public class Order extends m0_2 implements Serializable,x0_2 {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("id_pelanggan")
    @Expose
    private String customerId;
    @SerializedName("id_driver")
    @Expose
    private String driverId;
    @SerializedName("nama_driver")
    @Expose
    private String driverName;
    @SerializedName("order_fitur")
    @Expose
    private String orderFeature;
    /**
     * Icon, feature, final fee, transaction status and status are public fields, so they can be
     * changed without going through the setters.
     */
    @SerializedName("icon")
    @Expose
    public String icon;
    @SerializedName("fitur")
    @Expose
    public String feature;
    @SerializedName("alamat_asal")
    @Expose
    private String originAddress;
    @SerializedName("alamat_tujuan")
    @Expose
    private String destinationAddress;
    /**
     * Longitude and latitude fields are declared in that order, but the paired accessors read and
     * write latitude first. Pair each accessor by the field it touches, not by where it sits in
     * the file.
     */
    @SerializedName("start_longitude")
    @Expose
    private double startLongitude;
    @SerializedName("start_latitude")
    @Expose
    private double startLatitude;
    @SerializedName("end_longitude")
    @Expose
    private double endLongitude;
    @SerializedName("end_latitude")
    @Expose
    private double endLatitude;
    @SerializedName("id_transaksi")
    @Expose
    private String transactionId;
    @SerializedName("pakai_wallet")
    @Expose
    private boolean useWallet;
    @SerializedName("total_biaya")
    @Expose
    private String totalFee;
    @SerializedName("biaya_akhir")
    @Expose
    public String finalFee;
    @SerializedName("status_transaksi")
    @Expose
    public String transactionStatus;
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("kode_promo")
    @Expose
    private String promoCode;
    @SerializedName("kredit_promo")
    @Expose
    private String promoCredit;
    /**
     * Date is kept as server text, while order and finish times are parsed into Date by Gson.
     */
    @SerializedName("tanggal")
    @Expose
    private String date;
    @SerializedName("waktu_order")
    @Expose
    private Date orderTime;
    @SerializedName("waktu_selesai")
    @Expose
    private Date finishTime;
    /**
     * Price is a whole-number long, unlike the string fee fields.
     */
    @SerializedName("harga")
    @Expose
    private long price;
    @SerializedName("jarak")
    @Expose
    private double distance;
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("foto")
    @Expose
    private String photo;

    public Order() {
        // Same generated-subclass setup hook as the other model classes.
        if (this instanceof io.realm.internal.p_2) {
            ((io.realm.internal.p_2) this).j4();
        }
    }

    /**
     * Only some fields have public getters. The id, customer, coordinates, price and distance are
     * read through the interface accessors.
     */
    public String getDriverId() {
        return K();
    }

    public String getDriverName() {
        return L();
    }

    public String getOrderFeature() {
        return J();
    }

    public String getIcon() {
        return i();
    }

    public String getFeature() {
        return e();
    }

    public String getOriginAddress() {
        return e0();
    }

    public String getDestinationAddress() {
        return V();
    }

    public String getTransactionId() {
        return e3();
    }

    public boolean isUseWallet() {
        return p();
    }

    public String getFinalFee() {
        return W3();
    }

    public String getTransactionStatus() {
        return V4();
    }

    public String getDate() {
        return l0();
    }

    public String getRate() {
        return u();
    }

    public String getPhoto() {
        return E0();
    }

    @Override
    public void c(String id) {
        this.id = id;
    }

    @Override
    public String b() {
        return id;
    }

    @Override
    public void M(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public String A() {
        return customerId;
    }

    @Override
    public void d0(String driverId) {
        this.driverId = driverId;
    }

    @Override
    public String K() {
        return driverId;
    }

    @Override
    public void H(String driverName) {
        this.driverName = driverName;
    }

    @Override
    public String L() {
        return driverName;
    }

    @Override
    public void O(String orderFeature) {
        this.orderFeature = orderFeature;
    }

    @Override
    public String J() {
        return orderFeature;
    }

    @Override
    public void R(String originAddress) {
        this.originAddress = originAddress;
    }

    @Override
    public String e0() {
        return originAddress;
    }

    @Override
    public void v(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    @Override
    public String V() {
        return destinationAddress;
    }

    @Override
    public void g0(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    @Override
    public double S() {
        return startLatitude;
    }

    @Override
    public void Z(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    @Override
    public double q() {
        return startLongitude;
    }

    @Override
    public void o(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    @Override
    public double P() {
        return endLatitude;
    }

    @Override
    public void Y(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    @Override
    public double W() {
        return endLongitude;
    }

    @Override
    public void B4(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public String e3() {
        return transactionId;
    }

    @Override
    public void G(boolean useWallet) {
        this.useWallet = useWallet;
    }

    @Override
    public boolean p() {
        return useWallet;
    }

    @Override
    public void r3(String totalFee) {
        this.totalFee = totalFee;
    }

    @Override
    public String G5() {
        return totalFee;
    }

    @Override
    public void E2(String finalFee) {
        this.finalFee = finalFee;
    }

    @Override
    public String W3() {
        return finalFee;
    }

    @Override
    public void p4(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    @Override
    public String V4() {
        return transactionStatus;
    }

    @Override
    public void a0(int status) {
        this.status = status;
    }

    @Override
    public int a() {
        return status;
    }

    @Override
    public void l(String promoCode) {
        this.promoCode = promoCode;
    }

    @Override
    public String y() {
        return promoCode;
    }

    @Override
    public void x(String promoCredit) {
        this.promoCredit = promoCredit;
    }

    @Override
    public String T() {
        return promoCredit;
    }

    @Override
    public void F0(String date) {
        this.date = date;
    }

    @Override
    public String l0() {
        return date;
    }

    @Override
    public void C(Date orderTime) {
        this.orderTime = orderTime;
    }

    @Override
    public Date E() {
        return orderTime;
    }

    @Override
    public void B(Date finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public Date z() {
        return finishTime;
    }

    @Override
    public void r(long price) {
        this.price = price;
    }

    @Override
    public long h() {
        return price;
    }

    @Override
    public void X(double distance) {
        this.distance = distance;
    }

    @Override
    public double m() {
        return distance;
    }

    @Override
    public void c0(String rate) {
        this.rate = rate;
    }

    @Override
    public String u() {
        return rate;
    }

    @Override
    public void r0(String photo) {
        this.photo = photo;
    }

    @Override
    public String E0() {
        return photo;
    }

    @Override
    public String i() {
        return icon;
    }

    @Override
    public void j(String icon) {
        this.icon = icon;
    }

    @Override
    public String e() {
        return feature;
    }

    @Override
    public void g(String feature) {
        this.feature = feature;
    }

}
