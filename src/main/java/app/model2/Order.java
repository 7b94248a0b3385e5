/*
 * Records one order as the server reports it: customer and driver ids, feature, origin and
 * destination addresses with start and end coordinates, money fields, promo data, times, distance,
 * rating and a photo. Gson fills it from JSON and Realm stores it, and the public getters route
 * through the realmGet$ accessors so a managed object answers from the database. Money values
 * arrive in mixed types: price is a long, while the total fee, final fee and promo credit are
 * strings. Status, icon, feature, finalFee and transactionStatus are public fields, and the rest
 * are private.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model2_OrderRealmProxyInterface;

import java.io.Serializable;
import java.util.Date;

public class Order extends RealmObject implements Serializable,app_model2_OrderRealmProxyInterface {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Ids are strings, so their format is whatever the server sends, and a missing key leaves
     * null.
     */
    @SerializedName("id_pelanggan")
    @Expose
    private String customerId;
    /**
     * driverId and driverName come from separate keys, and nothing here keeps the two consistent.
     */
    @SerializedName("id_driver")
    @Expose
    private String driverId;
    @SerializedName("nama_driver")
    @Expose
    private String driverName;
    @SerializedName("order_fitur")
    @Expose
    private String orderFeature;
    @SerializedName("icon")
    @Expose
    public String icon;
    @SerializedName("fitur")
    @Expose
    public String feature;
    /**
     * Addresses are free-text strings, and the coordinates below are stored separately rather than
     * derived from them.
     */
    @SerializedName("alamat_asal")
    @Expose
    private String originAddress;
    @SerializedName("alamat_tujuan")
    @Expose
    private String destinationAddress;
    /**
     * Each endpoint is a longitude and latitude pair of doubles. A missing key leaves 0.0, which
     * is a valid coordinate and not a marker for absence.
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
    /**
     * transactionId is a string separate from id, and both come straight from JSON.
     */
    @SerializedName("id_transaksi")
    @Expose
    private String transactionId;
    /**
     * A missing key leaves useWallet false, the Java default.
     */
    @SerializedName("pakai_wallet")
    @Expose
    private boolean useWallet;
    /**
     * The fees and promo credit are strings while price is a long, so sums across them need
     * parsing.
     */
    @SerializedName("total_biaya")
    @Expose
    private String totalFee;
    @SerializedName("biaya_akhir")
    @Expose
    public String finalFee;
    @SerializedName("status_transaksi")
    @Expose
    public String transactionStatus;
    /**
     * status is an int with its own JSON key, separate from the string transactionStatus, and a
     * missing key reads as 0.
     */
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
     * date keeps the raw string. orderTime and finishTime are Dates that Gson parses with its
     * configured date format, and parsing fails on text that does not match.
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
     * price is a long, so a JSON value with a non-zero fraction such as 12.5 fails parsing;
     * distance, being a double, accepts fractions.
     */
    @SerializedName("harga")
    @Expose
    private long price;
    @SerializedName("jarak")
    @Expose
    private double distance;
    /**
     * rate is a string, and Gson also accepts a JSON number here and stores its text.
     */
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("foto")
    @Expose
    private String photo;

    /**
     * For a plain new Order the proxy check is false; only Realm's generated subclass passes it
     * and binds its object context.
     */
    public Order() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters delegate to realmGet$ rather than the fields, so a managed object reads from the
     * database through Realm's proxy.
     */
    public String getDriverId() {
        return realmGet$driverId();
    }

    public String getDriverName() {
        return realmGet$driverName();
    }

    public String getOrderFeature() {
        return realmGet$orderFeature();
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public String getFeature() {
        return realmGet$feature();
    }

    public String getOriginAddress() {
        return realmGet$originAddress();
    }

    public String getDestinationAddress() {
        return realmGet$destinationAddress();
    }

    public String getTransactionId() {
        return realmGet$transactionId();
    }

    public boolean isUseWallet() {
        return realmGet$useWallet();
    }

    /**
     * finalFee comes back as the raw string, with no parsing and no default for null.
     */
    public String getFinalFee() {
        return realmGet$finalFee();
    }

    public String getTransactionStatus() {
        return realmGet$transactionStatus();
    }

    public String getDate() {
        return realmGet$date();
    }

    public String getRate() {
        return realmGet$rate();
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    /**
     * id, customerId, the coordinates, totalFee, status, the promo fields, both times, price and
     * distance have no getX method here, so other code reads them through these accessors.
     */
    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$customerId(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public String realmGet$customerId() {
        return customerId;
    }

    @Override
    public void realmSet$driverId(String driverId) {
        this.driverId = driverId;
    }

    @Override
    public String realmGet$driverId() {
        return driverId;
    }

    @Override
    public void realmSet$driverName(String driverName) {
        this.driverName = driverName;
    }

    @Override
    public String realmGet$driverName() {
        return driverName;
    }

    @Override
    public void realmSet$orderFeature(String orderFeature) {
        this.orderFeature = orderFeature;
    }

    @Override
    public String realmGet$orderFeature() {
        return orderFeature;
    }

    @Override
    public void realmSet$originAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    @Override
    public String realmGet$originAddress() {
        return originAddress;
    }

    @Override
    public void realmSet$destinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    @Override
    public String realmGet$destinationAddress() {
        return destinationAddress;
    }

    @Override
    public void realmSet$startLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    @Override
    public double realmGet$startLatitude() {
        return startLatitude;
    }

    @Override
    public void realmSet$startLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    @Override
    public double realmGet$startLongitude() {
        return startLongitude;
    }

    @Override
    public void realmSet$endLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    @Override
    public double realmGet$endLatitude() {
        return endLatitude;
    }

    @Override
    public void realmSet$endLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    @Override
    public double realmGet$endLongitude() {
        return endLongitude;
    }

    @Override
    public void realmSet$transactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public String realmGet$transactionId() {
        return transactionId;
    }

    @Override
    public void realmSet$useWallet(boolean useWallet) {
        this.useWallet = useWallet;
    }

    @Override
    public boolean realmGet$useWallet() {
        return useWallet;
    }

    @Override
    public void realmSet$totalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    @Override
    public String realmGet$totalFee() {
        return totalFee;
    }

    @Override
    public void realmSet$finalFee(String finalFee) {
        this.finalFee = finalFee;
    }

    @Override
    public String realmGet$finalFee() {
        return finalFee;
    }

    @Override
    public void realmSet$transactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    @Override
    public String realmGet$transactionStatus() {
        return transactionStatus;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$promoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    @Override
    public String realmGet$promoCode() {
        return promoCode;
    }

    @Override
    public void realmSet$promoCredit(String promoCredit) {
        this.promoCredit = promoCredit;
    }

    @Override
    public String realmGet$promoCredit() {
        return promoCredit;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    /**
     * Stores the given Date object itself, so later changes to that object show through on an
     * unmanaged order.
     */
    @Override
    public void realmSet$orderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    @Override
    public Date realmGet$orderTime() {
        return orderTime;
    }

    @Override
    public void realmSet$finishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public Date realmGet$finishTime() {
        return finishTime;
    }

    /**
     * Price and distance are stored without range checks, so a negative value is kept as given.
     */
    @Override
    public void realmSet$price(long price) {
        this.price = price;
    }

    @Override
    public long realmGet$price() {
        return price;
    }

    @Override
    public void realmSet$distance(double distance) {
        this.distance = distance;
    }

    @Override
    public double realmGet$distance() {
        return distance;
    }

    @Override
    public void realmSet$rate(String rate) {
        this.rate = rate;
    }

    @Override
    public String realmGet$rate() {
        return rate;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    /**
     * The icon and feature accessors come last but work like the others, as a plain field read and
     * write.
     */
    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public String realmGet$feature() {
        return feature;
    }

    @Override
    public void realmSet$feature(String feature) {
        this.feature = feature;
    }

}
