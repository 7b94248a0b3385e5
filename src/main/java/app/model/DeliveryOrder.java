/*
 * Delivery order payload combining route coordinates, pricing, addresses and sender, recipient and
 * item details, mapped field by field to JSON keys for Gson. Every field has a setter and none has
 * a getter, so Java code builds the object and Gson reads the private fields through reflection.
 * The sender, recipient, note, item and payment fields are also public, so they can be read
 * directly. It implements Serializable, so Java serialization can write the whole object.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryOrder implements Serializable {

    @Expose
    @SerializedName("id")
    private String orderId;

    @Expose
    @SerializedName("id_pelanggan")
    private String customerId;

    @Expose
    @SerializedName("order_fitur")
    private String orderFeature;

    /**
     * The four coordinates are primitive doubles, so a coordinate that is never set is still
     * serialized, as 0.0, instead of being left out like an unset String.
     */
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

    /**
     * Distance and price are plain doubles with no unit conversion or rounding applied here; their
     * setters store whatever the caller computed.
     */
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

    /**
     * useWallet defaults to false, so unless setUseWallet(true) is called the JSON carries
     * "pakai_wallet": false.
     */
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
     * From here down the fields are public, so other code may read or write them directly instead
     * of using the setters below; both routes change the same field.
     */
    @Expose
    @SerializedName("nama_pengirim")
    public String senderName;

    @Expose
    @SerializedName("telepon_pengirim")
    public String senderPhone;

    @Expose
    @SerializedName("nama_penerima")
    public String recipientName;

    @Expose
    @SerializedName("telepon_penerima")
    public String recipientPhone;

    @Expose
    @SerializedName("catatan")
    public String note;

    @Expose
    @SerializedName("nama_barang")
    public String itemName;

    @Expose
    @SerializedName("metode")
    public String paymentMethod;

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

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPromoCredit(String promoCredit) {
        this.promoCredit = promoCredit;
    }

    /**
     * setPaymentMethod stores the value as given; no check limits it to particular methods.
     */
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setOrderFeature(String orderFeature) {
        this.orderFeature = orderFeature;
    }

    public void setUseWallet(boolean useWallet) {
        this.useWallet = useWallet;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }
}
