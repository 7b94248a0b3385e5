/*
 * Gson model for a courier order returned by sendOrder. It carries the order and customer ids, the
 * prices, the feature, the sender's phone, the goods name, the start coordinates, the payment
 * method, an icon, a note and the origin address.
 */
package app.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Courier order as created by sendOrder (element of CourierOrderResponse).
 */
public class CourierOrder {

    @SerializedName("id")
    @Expose
    private String orderId;

    @SerializedName("id_pelanggan")
    @Expose
    private String customerId;

    /**
     * harga is read as a number, while the final fee, total and promo credit below stay as
     * strings.
     */
    @SerializedName("harga")
    @Expose
    private long price;

    @SerializedName("biaya_akhir")
    @Expose
    private String fee;

    @SerializedName("total_biaya")
    @Expose
    private String amount;

    @SerializedName("kredit_promo")
    @Expose
    private String discount;

    @SerializedName("order_fitur")
    @Expose
    private String feature;

    @SerializedName("telepon_pengirim")
    @Expose
    private String phone;

    @SerializedName("nama_barang")
    @Expose
    private String title;

    /**
     * These hold the pickup point from "start_latitude" and "start_longitude". Gson leaves them at
     * 0.0 when the keys are absent.
     */
    @SerializedName("start_latitude")
    @Expose
    private double latitude;

    @SerializedName("start_longitude")
    @Expose
    private double longitude;

    /**
     * Gson fills paymentCode from the "metode" key.
     */
    @SerializedName("metode")
    @Expose
    private String paymentCode;

    @SerializedName("icon")
    @Expose
    private String icon;

    @SerializedName("catatan")
    @Expose
    private String note;

    @SerializedName("alamat_asal")
    @Expose
    private String address;

    public String getOrderId() {
        return orderId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public long getPrice() {
        return price;
    }

    public String getFee() {
        return fee;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getFeature() {
        return feature;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getIcon() {
        return icon;
    }

    public String getNote() {
        return note;
    }

    public String getAddress() {
        return address;
    }
}
