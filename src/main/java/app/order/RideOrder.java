/*
 * Describes one order record, mapped from JSON by Gson and persistable in Realm. It holds customer
 * and driver ids, route coordinates and distance, price, timestamps, addresses, promo, wallet and
 * commission data, a status, and driver display details. All fields have a realmGet$/realmSet$
 * pair that works on the field directly for a plain instance and that a Realm proxy overrides for
 * a managed one; the eleven public getters go through those accessors. Many fields and JSON keys
 * match DeliveryOrder, but this type adds feature, commission, photo, driverName, icon and
 * transactionId, and it has no appFee, orderId, receiverPhone or merchant address, token or
 * transaction id. There are no public setters, so values come from Gson, the realmSet$ accessors,
 * direct writes to the public fields or Realm.
 */
package app.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_order_RideOrderRealmProxyInterface;

import java.io.Serializable;
import java.util.Date;

public class RideOrder extends RealmObject implements Serializable, app_order_RideOrderRealmProxyInterface {

    @SerializedName("estimasi_time")
    @Expose
    private String estimatedTime;

    /**
     * orderFeature ("order_fitur") and feature ("fitur") are separate fields with separate
     * getters, and writing one never changes the other.
     */
    @SerializedName("order_fitur")
    @Expose
    private String orderFeature;

    @SerializedName("id_pelanggan")
    @Expose
    private String customerId;

    @SerializedName("id_driver")
    @Expose
    private String driverId;

    @SerializedName("fitur")
    @Expose
    private String feature;

    /**
     * As in DeliveryOrder, a coordinate whose key is absent stays 0.0, so a missing point reads as
     * 0.0, 0.0.
     */
    @SerializedName("start_latitude")
    @Expose
    private double startLatitude;

    @SerializedName("start_longitude")
    @Expose
    private double startLongitude;

    @SerializedName("end_latitude")
    @Expose
    private double endLatitude;

    @SerializedName("end_longitude")
    @Expose
    private double endLongitude;

    @SerializedName("jarak")
    @Expose
    private double distance;

    /**
     * Stored as a long, independent of distance; nothing here recomputes it when distance or promo
     * values change.
     */
    @SerializedName("harga")
    @Expose
    private long price;

    /**
     * The parsed Date depends on the date format set on the Gson instance; a missing key leaves
     * null.
     */
    @SerializedName("waktu_order")
    @Expose
    private Date orderTime;

    @SerializedName("waktu_selesai")
    @Expose
    private Date finishTime;

    @SerializedName("alamat_asal")
    @Expose
    private String originAddress;

    @SerializedName("alamat_tujuan")
    @Expose
    private String destinationAddress;

    @SerializedName("kode_promo")
    @Expose
    private String promoCode;

    @SerializedName("kredit_promo")
    @Expose
    private String promoCredit;

    @SerializedName("pakai_wallet")
    @Expose
    private boolean usesWallet;

    /**
     * Read from the key "com" and held as a String, so any numeric use needs parsing. It has no
     * public getter, only realmGet$commission.
     */
    @SerializedName("com")
    @Expose
    private String commission;

    @SerializedName("rate")
    @Expose
    private String rate;

    /**
     * Public like the contact and fee fields after it, so code can read or assign it directly as
     * well as through getStatus; a missing key leaves 0.
     */
    @SerializedName("status")
    @Expose
    public int status;

    @SerializedName("foto")
    @Expose
    private String photo;

    /**
     * photo and driverName sit beside the driver id, and each has its own getter.
     */
    @SerializedName("nama_driver")
    @Expose
    private String driverName;

    @SerializedName("nama_pengirim")
    @Expose
    public String senderName;

    @SerializedName("telepon_pengirim")
    @Expose
    public String senderPhone;

    @SerializedName("nama_penerima")
    @Expose
    public String receiverName;

    @SerializedName("nama_barang")
    @Expose
    public String itemName;

    @SerializedName("biaya_akhir")
    @Expose
    public String finalFee;

    @SerializedName("total_biaya")
    @Expose
    public String totalFee;

    @SerializedName("nama_merchant")
    @Expose
    public String merchantName;

    @SerializedName("icon")
    @Expose
    private String icon;

    /**
     * Comes from "id_transaksi", a different key from DeliveryOrder's "id_trans_merchant".
     */
    @SerializedName("id_transaksi")
    @Expose
    private String transactionId;

    /**
     * Sets no defaults: on a plain instance, strings and dates start null, numbers at 0 and
     * usesWallet at false.
     */
    public RideOrder() {
        // managed proxies get their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getOrderFeature() {
        return realmGet$orderFeature();
    }

    public String getRate() {
        return realmGet$rate();
    }

    public String getDriverName() {
        return realmGet$driverName();
    }

    public String getDriverId() {
        return realmGet$driverId();
    }

    public String getIcon() {
        return realmGet$icon();
    }

    /**
     * Unlike DeliveryOrder, which exposes status only as a field and accessors, this type also
     * offers a getter that goes through realmGet$status.
     */
    public int getStatus() {
        return realmGet$status();
    }

    public String getFeature() {
        return realmGet$feature();
    }

    public String getTransactionId() {
        return realmGet$transactionId();
    }

    /**
     * The JavaBeans is-prefix makes bean introspection see this as a boolean property named
     * usesWallet.
     */
    public boolean isUsesWallet() {
        return realmGet$usesWallet();
    }

    /**
     * Returns the String fee as stored, with no parsing or combination with price.
     */
    public String getFinalFee() {
        return realmGet$finalFee();
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    /**
     * Each pair below touches only its own field on a plain instance; a managed proxy replaces
     * both methods with database access.
     */
    @Override
    public String realmGet$customerId() {
        return customerId;
    }

    @Override
    public void realmSet$customerId(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public String realmGet$driverId() {
        return driverId;
    }

    @Override
    public void realmSet$driverId(String driverId) {
        this.driverId = driverId;
    }

    @Override
    public String realmGet$feature() {
        return feature;
    }

    @Override
    public void realmSet$feature(String feature) {
        this.feature = feature;
    }

    @Override
    public double realmGet$startLatitude() {
        return startLatitude;
    }

    @Override
    public void realmSet$startLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    @Override
    public double realmGet$startLongitude() {
        return startLongitude;
    }

    @Override
    public void realmSet$startLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    @Override
    public double realmGet$endLatitude() {
        return endLatitude;
    }

    @Override
    public void realmSet$endLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    @Override
    public double realmGet$endLongitude() {
        return endLongitude;
    }

    @Override
    public void realmSet$endLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    @Override
    public double realmGet$distance() {
        return distance;
    }

    @Override
    public void realmSet$distance(double distance) {
        this.distance = distance;
    }

    @Override
    public long realmGet$price() {
        return price;
    }

    @Override
    public void realmSet$price(long price) {
        this.price = price;
    }

    @Override
    public Date realmGet$orderTime() {
        return orderTime;
    }

    @Override
    public void realmSet$orderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * finishTime has no public getter, so this accessor is its only reader.
     */
    @Override
    public Date realmGet$finishTime() {
        return finishTime;
    }

    @Override
    public void realmSet$finishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public String realmGet$originAddress() {
        return originAddress;
    }

    @Override
    public void realmSet$originAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    @Override
    public String realmGet$destinationAddress() {
        return destinationAddress;
    }

    @Override
    public void realmSet$destinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    @Override
    public String realmGet$promoCode() {
        return promoCode;
    }

    @Override
    public void realmSet$promoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    @Override
    public String realmGet$promoCredit() {
        return promoCredit;
    }

    @Override
    public void realmSet$promoCredit(String promoCredit) {
        this.promoCredit = promoCredit;
    }

    @Override
    public boolean realmGet$usesWallet() {
        return usesWallet;
    }

    @Override
    public void realmSet$usesWallet(boolean usesWallet) {
        this.usesWallet = usesWallet;
    }

    @Override
    public String realmGet$commission() {
        return commission;
    }

    @Override
    public void realmSet$commission(String commission) {
        this.commission = commission;
    }

    @Override
    public String realmGet$rate() {
        return rate;
    }

    @Override
    public void realmSet$rate(String rate) {
        this.rate = rate;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public String realmGet$driverName() {
        return driverName;
    }

    @Override
    public void realmSet$driverName(String name) {
        this.driverName = name;
    }

    @Override
    public String realmGet$senderName() {
        return senderName;
    }

    @Override
    public void realmSet$senderName(String name) {
        this.senderName = name;
    }

    @Override
    public String realmGet$senderPhone() {
        return senderPhone;
    }

    @Override
    public void realmSet$senderPhone(String phone) {
        this.senderPhone = phone;
    }

    @Override
    public String realmGet$receiverName() {
        return receiverName;
    }

    @Override
    public void realmSet$receiverName(String name) {
        this.receiverName = name;
    }

    @Override
    public String realmGet$itemName() {
        return itemName;
    }

    @Override
    public void realmSet$itemName(String name) {
        this.itemName = name;
    }

    @Override
    public String realmGet$finalFee() {
        return finalFee;
    }

    @Override
    public void realmSet$finalFee(String finalFee) {
        this.finalFee = finalFee;
    }

    @Override
    public String realmGet$totalFee() {
        return totalFee;
    }

    @Override
    public void realmSet$totalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    @Override
    public String realmGet$merchantName() {
        return merchantName;
    }

    @Override
    public void realmSet$merchantName(String name) {
        this.merchantName = name;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public String realmGet$transactionId() {
        return transactionId;
    }

    @Override
    public void realmSet$transactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Backs getOrderFeature; it is kept apart from the feature pair above, and the two never share
     * a value.
     */
    @Override
    public String realmGet$orderFeature() {
        return orderFeature;
    }

    @Override
    public void realmSet$orderFeature(String feature) {
        this.orderFeature = feature;
    }

    @Override
    public String realmGet$estimatedTime() {
        return estimatedTime;
    }

    /**
     * The parameter is named estimasiTime, but the method writes estimatedTime; no public getter
     * exists for this field.
     */
    @Override
    public void realmSet$estimatedTime(String estimasiTime) {
        this.estimatedTime = estimasiTime;
    }
}
