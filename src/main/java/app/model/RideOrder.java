/*
 * Order model holding route coordinates, price, addresses, payment and promo choices, a restaurant
 * id, a shopping cost and the ordered items, each mapped to a JSON key for Gson. Every field has a
 * setter and none has a getter, so Java code only builds the object and Gson reads the private
 * fields through reflection when serializing. It is Serializable, so Java serialization writes the
 * item list along with the rest of the object.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.order.CartItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RideOrder implements Serializable {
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

    @Expose
    @SerializedName("alamat_asal")
    private String originAddress;

    @Expose
    @SerializedName("alamat_tujuan")
    private String destinationAddress;

    @Expose
    @SerializedName("pakai_wallet")
    private boolean useWallet;

    /**
     * promoCredit is a String rather than a number, so whatever text the caller passes is sent
     * unchanged.
     */
    @Expose
    @SerializedName("kredit_promo")
    private String promoCredit;

    @Expose
    @SerializedName("estimasi")
    private String estimate;

    /**
     * restaurantId and totalShoppingCost sit alongside the ride fields and nothing here requires
     * them. For orders that leave them unset, Gson sends no "id_resto" key but still sends 0.0 for
     * the cost.
     */
    @Expose
    @SerializedName("id_resto")
    private String restaurantId;

    @Expose
    @SerializedName("total_biaya_belanja")
    private double totalShoppingCost;

    @Expose
    @SerializedName("catatan")
    private String note;

    @Expose
    @SerializedName("jenis")
    private String kind;

    @Expose
    @SerializedName("metode")
    private String paymentMethod;

    /**
     * The list starts empty, so a freshly built order serializes "pesanan" as an empty array
     * instead of leaving the key out.
     */
    @Expose
    @SerializedName("pesanan")
    private List<CartItem> orderedItems = new ArrayList<>();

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

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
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

    public void setUseWallet(boolean useWallet) {
        this.useWallet = useWallet;
    }

    /**
     * setOrderedItems keeps the caller's list itself, not a copy, so later changes to that list
     * show up in this order. Passing null makes Gson leave out the "pesanan" key by default.
     */
    public void setOrderedItems(List<CartItem> orderedItems) {
        this.orderedItems = orderedItems;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    /**
     * totalShoppingCost is stored as given and is not computed from the ordered items here.
     */
    public void setTotalShoppingCost(double totalShoppingCost) {
        this.totalShoppingCost = totalShoppingCost;
    }
}
