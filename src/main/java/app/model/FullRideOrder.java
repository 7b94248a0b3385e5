/*
 * Ride order model carrying route coordinates, price, total, addresses, payment choices and an
 * ordered-item list, mapped to JSON keys for Gson and marked Serializable for Java serialization.
 * Unlike the write-only request models, it has getters for the address, note, estimate, price,
 * distance, kind, promo, place, total and wallet fields. That lets it serve as read-back data
 * after Gson fills it, as well as a payload built through setters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.order.CartItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FullRideOrder implements Serializable {
    @Expose
    @SerializedName("id")
    private String orderId;

    @Expose
    @SerializedName("id_pelanggan")
    private String customerId;

    @Expose
    @SerializedName("order_fitur")
    private String orderFeature;

    @Expose
    @SerializedName("start_latitude")
    private double startLatitude;

    @Expose
    @SerializedName("start_longitude")
    private double startLongitude;

    @Expose
    @SerializedName("end_latitude")
    private double endLatitude;

    @Expose
    @SerializedName("end_longitude")
    private double endLongitude;

    @Expose
    @SerializedName("jarak")
    private double distance;

    @Expose
    @SerializedName("harga")
    private double price;

    /**
     * total is stored separately from price; nothing here derives one from the other, so each has
     * to be set on its own.
     */
    @Expose
    @SerializedName("total")
    private double total;

    @Expose
    @SerializedName("alamat_asal")
    private String originAddress;

    @Expose
    @SerializedName("alamat_tujuan")
    private String destinationAddress;

    @Expose
    @SerializedName("pakai_wallet")
    private boolean useWallet;

    @Expose
    @SerializedName("kredit_promo")
    private String promoCredit;

    @Expose
    @SerializedName("estimasi")
    private String estimate;

    /**
     * passengerCount is a double, so a count of 2 is written to JSON as 2.0, and a count that is
     * never set goes out as 0.0.
     */
    @Expose
    @SerializedName("penumpang")
    private double passengerCount;

    @Expose
    @SerializedName("catatan")
    private String note;

    @Expose
    @SerializedName("jenis")
    private String kind;

    @Expose
    @SerializedName("metode")
    private String paymentMethod;

    @Expose
    @SerializedName("tempat")
    private String place;

    /**
     * homeAddress has only a setter, so it can be filled for serialization but cannot be read back
     * from Java.
     */
    @Expose
    @SerializedName("home")
    private String homeAddress;

    /**
     * The list starts empty, so when Gson builds the object through its implicit no-argument
     * constructor, an order without a "pesanan" key gets an empty list instead of null.
     */
    @Expose
    @SerializedName("pesanan")
    private List<CartItem> orderedItems = new ArrayList<>();

    public void setUseWallet(boolean useWallet) {
        this.useWallet = useWallet;
    }

    public void setPassengerCount(double passengerCount) {
        this.passengerCount = passengerCount;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * Getters return the stored values as they are, with no defaults: a String that was never set,
     * or was absent from the JSON, comes back null.
     */
    public String getOriginAddress() {
        return originAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public String getNote() {
        return note;
    }

    public String getEstimate() {
        return estimate;
    }

    /**
     * Numeric getters return 0.0 when the value was never set or was missing from the JSON, and
     * callers cannot tell that apart from a real zero.
     */
    public double getPrice() {
        return price;
    }

    public double getDistance() {
        return distance;
    }

    public String getKind() {
        return kind;
    }

    public String getPromoCredit() {
        return promoCredit;
    }

    public String getPlace() {
        return place;
    }

    public double getTotal() {
        return total;
    }

    /**
     * isUseWallet follows the JavaBeans naming for booleans and returns false until the flag is
     * set.
     */
    public boolean isUseWallet() {
        return useWallet;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setPromoCredit(String promoCredit) {
        this.promoCredit = promoCredit;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setOrderFeature(String orderFeature) {
        this.orderFeature = orderFeature;
    }
}
