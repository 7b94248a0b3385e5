/*
 * Describes one order record, mapped from JSON by Gson and persistable in Realm. It holds
 * customer, driver and merchant ids, start and end coordinates with a distance, a price and fees,
 * timestamps, addresses, promo and wallet details, sender and receiver contacts, and a status. All
 * 34 fields have a realmGet$/realmSet$ pair that works on the field itself for a plain instance
 * and that a Realm proxy overrides when the order is managed; the sixteen public getters call
 * those accessors rather than the fields. The types are mixed: price and appFee are longs and the
 * coordinates and distance are doubles, while rate, promoCredit, totalFee and finalFee are
 * Strings. There are no public setters, so values come from Gson, the realmSet$ accessors, direct
 * writes to the public fields or Realm.
 */
package app.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_order_DeliveryOrderRealmProxyInterface;

import java.io.Serializable;
import java.util.Date;

public class DeliveryOrder extends RealmObject implements Serializable, app_order_DeliveryOrderRealmProxyInterface {

    /**
     * Kept as a String, so no unit or format is enforced; consumers must parse it themselves.
     */
    @SerializedName("estimasi_time")
    @Expose
    private String estimatedTime;

    @SerializedName("order_fitur")
    @Expose
    private String orderFeature;

    @SerializedName("id_pelanggan")
    @Expose
    private String customerId;

    /**
     * A long like price, while totalFee and finalFee are Strings, so combining appFee with them
     * means parsing those first. It has no public getter; only realmGet$appFee reads it.
     */
    @SerializedName("jasaapp")
    @Expose
    private long appFee;

    @SerializedName("id_driver")
    @Expose
    private String driverId;

    /**
     * The order's own id comes from the bare "id" key, unlike the prefixed keys of the other ids.
     */
    @SerializedName("id")
    @Expose
    private String orderId;

    /**
     * Gson leaves a coordinate at 0.0 when its key is absent. An order with no start data
     * therefore reports the point 0.0, 0.0, which callers cannot tell apart from a real location
     * there.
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

    /**
     * Stored exactly as received; nothing in this class derives it from the four coordinates.
     */
    @SerializedName("jarak")
    @Expose
    private double distance;

    /**
     * Independent of distance and appFee: for example, changing distance from 2.5 to 5.0 through
     * realmSet$distance leaves price unchanged.
     */
    @SerializedName("harga")
    @Expose
    private long price;

    /**
     * Gson builds this java.util.Date with whatever date format its own instance is configured
     * for; a missing key leaves it null. finishTime below is handled the same way.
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

    /**
     * A String, so it must be parsed before any arithmetic with the long price.
     */
    @SerializedName("kredit_promo")
    @Expose
    private String promoCredit;

    /**
     * A missing "pakai_wallet" key leaves false, the boolean default.
     */
    @SerializedName("pakai_wallet")
    @Expose
    private boolean usesWallet;

    @SerializedName("rate")
    @Expose
    private String rate;

    /**
     * Starts at 0 when "status" is absent, and this class gives its values no meaning. This field
     * and the ones after it through merchantTransactionId are public, so code can also read or
     * assign them directly, outside the realmGet$/realmSet$ pair.
     */
    @SerializedName("status")
    @Expose
    public int status;

    @SerializedName("nama_pengirim")
    @Expose
    public String senderName;

    @SerializedName("telepon_pengirim")
    @Expose
    public String senderPhone;

    @SerializedName("nama_penerima")
    @Expose
    public String receiverName;

    @SerializedName("telepon_penerima")
    @Expose
    public String receiverPhone;

    @SerializedName("nama_barang")
    @Expose
    public String itemName;

    /**
     * Both fees are Strings, unlike the long price; for example, comparing them with price needs
     * parsing first.
     */
    @SerializedName("biaya_akhir")
    @Expose
    public String finalFee;

    @SerializedName("total_biaya")
    @Expose
    public String totalFee;

    @SerializedName("nama_merchant")
    @Expose
    public String merchantName;

    @SerializedName("alamat_merchant")
    @Expose
    public String merchantAddress;

    @SerializedName("token_merchant")
    @Expose
    public String merchantToken;

    @SerializedName("id_trans_merchant")
    @Expose
    public String merchantTransactionId;

    /**
     * passenger and date, from "penumpang" and "tanggal", have no public getter; only
     * realmGet$passenger and realmGet$date read them.
     */
    @SerializedName("penumpang")
    @Expose
    private String passenger;

    @SerializedName("tanggal")
    @Expose
    private String date;

    /**
     * No defaults are set: on a plain instance, object fields start null and primitives start at
     * 0, 0.0 or false.
     */
    public DeliveryOrder() {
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

    public double getEndLatitude() {
        return realmGet$endLatitude();
    }

    public double getEndLongitude() {
        return realmGet$endLongitude();
    }

    public long getPrice() {
        return realmGet$price();
    }

    /**
     * On a plain instance this returns the stored Date object itself, so mutating the returned
     * Date changes this order's orderTime.
     */
    public Date getOrderTime() {
        return realmGet$orderTime();
    }

    public String getMerchantTransactionId() {
        return realmGet$merchantTransactionId();
    }

    public String getOrderId() {
        return realmGet$orderId();
    }

    public String getPromoCode() {
        return realmGet$promoCode();
    }

    public String getPromoCredit() {
        return realmGet$promoCredit();
    }

    public String getMerchantToken() {
        return realmGet$merchantToken();
    }

    /**
     * The is-prefix is the JavaBeans form for a boolean, so bean introspection sees a property
     * named usesWallet.
     */
    public boolean isUsesWallet() {
        return realmGet$usesWallet();
    }

    public double getStartLatitude() {
        return realmGet$startLatitude();
    }

    public double getStartLongitude() {
        return realmGet$startLongitude();
    }

    public String getTotalFee() {
        return realmGet$totalFee();
    }

    public String getFinalFee() {
        return realmGet$finalFee();
    }

    /**
     * Each accessor pair below reads or writes only its own field on a plain instance; a managed
     * proxy replaces both methods with database access.
     */
    @Override
    public String realmGet$orderFeature() {
        return orderFeature;
    }

    @Override
    public void realmSet$orderFeature(String feature) {
        this.orderFeature = feature;
    }

    /**
     * customerId has no public getter; realmGet$customerId is its only reader.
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
    public long realmGet$appFee() {
        return appFee;
    }

    @Override
    public void realmSet$appFee(long appFee) {
        this.appFee = appFee;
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
    public String realmGet$orderId() {
        return orderId;
    }

    @Override
    public void realmSet$orderId(String orderId) {
        this.orderId = orderId;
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
     * finishTime is reachable only through this pair, since no public getter wraps it.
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
    public String realmGet$receiverPhone() {
        return receiverPhone;
    }

    @Override
    public void realmSet$receiverPhone(String phone) {
        this.receiverPhone = phone;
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
    public String realmGet$merchantAddress() {
        return merchantAddress;
    }

    @Override
    public void realmSet$merchantAddress(String address) {
        this.merchantAddress = address;
    }

    @Override
    public String realmGet$merchantToken() {
        return merchantToken;
    }

    @Override
    public void realmSet$merchantToken(String merchantToken) {
        this.merchantToken = merchantToken;
    }

    /**
     * estimatedTime has no public getter, so these accessors are the only way to read or write it.
     */
    @Override
    public String realmGet$estimatedTime() {
        return estimatedTime;
    }

    @Override
    public void realmSet$estimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    @Override
    public String realmGet$merchantTransactionId() {
        return merchantTransactionId;
    }

    @Override
    public void realmSet$merchantTransactionId(String merchantTransactionId) {
        this.merchantTransactionId = merchantTransactionId;
    }

    @Override
    public String realmGet$passenger() {
        return passenger;
    }

    @Override
    public void realmSet$passenger(String passenger) {
        this.passenger = passenger;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

}
