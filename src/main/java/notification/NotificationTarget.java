/*
 * Holds one order offer as a JSON object for the server's push. Each private field has a fixed
 * @SerializedName key and can only be written through setters, since the class has no getters.
 * Many fields have two or three setters that write the same field, so when more than one is called
 * the later call wins and only one key is sent. Primitive fields (coordinates, distance, price,
 * type, count, wallet flag) are always present, as 0, 0.0 or false when never set. A String or
 * Date left null is dropped by a Gson that does not serialize nulls.
 */
package notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Order offer pushed to drivers.
 */
public class NotificationTarget {

    /**
     * Key id_transaksi, written by both setTransactionId and setOrderId, which are
     * interchangeable.
     */
    @SerializedName("id_transaksi")
    @Expose
    private String transactionId;

    @SerializedName("id_pelanggan")
    @Expose
    private String customerId;

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("id_fitur")
    @Expose
    private String featureId;

    /**
     * setMerchantLat and setMerchantLng write the same two fields as setStartLatitude and
     * setStartLongitude, so a merchant position set through them goes out under start_latitude and
     * start_longitude.
     */
    @SerializedName("start_latitude")
    @Expose
    private double startLatitude;

    @SerializedName("start_longitude")
    @Expose
    private double startLongitude;

    /**
     * setPickupLat and setPickupLng write these end fields, not the start ones, so a pickup point
     * goes out under end_latitude and end_longitude.
     */
    @SerializedName("end_latitude")
    @Expose
    private double endLatitude;

    @SerializedName("end_longitude")
    @Expose
    private double endLongitude;

    /**
     * Numeric distance under jarak; the String distanceText below has its own key (distance), so
     * both can be sent with different values.
     */
    @SerializedName("jarak")
    @Expose
    private double distance;

    /**
     * Also written by setShippingFee, so a shipping fee and a price cannot both be carried.
     */
    @SerializedName("harga")
    @Expose
    private double price;

    /**
     * The Gson in ApiClient sets no date format, so if this object is sent through it, Gson's
     * default Date pattern applies.
     */
    @SerializedName("waktu_order")
    @Expose
    private Date orderTime;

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

    @SerializedName("diskon")
    @Expose
    private String discount;

    /**
     * Three setters write this flag: setUseWallet, setCashless and setUseSaldo. The Gson in
     * ApiClient registers its boolean adapter for boolean.class, so a send through it writes the
     * flag with that adapter. cashlessFlag under metode is a separate String and is not kept in
     * step with it.
     */
    @SerializedName("pakai_wallet")
    @Expose
    private boolean useWallet;

    @SerializedName("metode")
    @Expose
    private String cashlessFlag;

    @SerializedName("estimasi")
    @Expose
    private String estimate;

    /**
     * setFeature, setFeatureName and setFeatureTitle all write this one field under fitur;
     * featureId under id_fitur is separate.
     */
    @SerializedName("fitur")
    @Expose
    private String feature;

    /**
     * Also written by setFeatureNote.
     */
    @SerializedName("keterangan")
    @Expose
    private String description;

    @SerializedName("icon")
    @Expose
    private String icon;

    /**
     * Key total_biaya, also written by setTotal and setMenuTotal. setTotal does not touch amount,
     * whose key is total; only setAmount sets that.
     */
    @SerializedName("total_biaya")
    @Expose
    private String totalFee;

    @SerializedName("distance")
    @Expose
    private String distanceText;

    @SerializedName("nama_pelanggan")
    @Expose
    private String customerName;

    @SerializedName("no_telepon")
    @Expose
    private String customerPhone;

    /**
     * Key type, written by both setServiceType and setType; an unset value goes out as 0.
     */
    @SerializedName("type")
    @Expose
    private int serviceType;

    @SerializedName("jenis")
    @Expose
    private String kind;

    /**
     * Key jumlah, a long, written by both setCount and setQuantity.
     */
    @SerializedName("jumlah")
    @Expose
    private long count;

    @SerializedName("home")
    @Expose
    private String home;

    /**
     * String key time, set by setTimestamp or setTime; it is separate from orderTime
     * (waktu_order), which is a Date.
     */
    @SerializedName("time")
    @Expose
    private String timestamp;

    @SerializedName("token_merchant")
    @Expose
    private String merchantToken;

    @SerializedName("id_trans_merchant")
    @Expose
    private String merchantTransactionId;

    /**
     * Key biaya_akhir, distinct from totalFee, amount and distanceFee, each of which has its own
     * key and setter.
     */
    @SerializedName("biaya_akhir")
    @Expose
    private String fee;

    @SerializedName("total")
    @Expose
    private String amount;

    @SerializedName("order_fitur")
    @Expose
    private String orderFeature;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * A third coordinate pair under latitude and longitude, separate from the start and end pairs
     * and set only by its own two setters.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("kode_bayar")
    @Expose
    private String paymentCode;

    @SerializedName("catatan")
    @Expose
    private String note;

    @SerializedName("alamat")
    @Expose
    private String address;

    @SerializedName("biaya_jarak")
    @Expose
    private String distanceFee;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setOrderId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setMerchantLat(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setMerchantLng(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setPickupLat(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setPickupLng(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setShippingFee(double price) {
        this.price = price;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public void setStartAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public void setEndAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setPromoCredit(String promoCredit) {
        this.promoCredit = promoCredit;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setUseWallet(boolean useWallet) {
        this.useWallet = useWallet;
    }

    public void setCashless(boolean useWallet) {
        this.useWallet = useWallet;
    }

    public void setUseSaldo(boolean useWallet) {
        this.useWallet = useWallet;
    }

    public void setCashlessFlag(String cashlessFlag) {
        this.cashlessFlag = cashlessFlag;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFeatureName(String feature) {
        this.feature = feature;
    }

    public void setFeatureTitle(String feature) {
        this.feature = feature;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeatureNote(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFeatureIcon(String icon) {
        this.icon = icon;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setTotal(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setMenuTotal(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public void setDistanceKm(String distanceText) {
        this.distanceText = distanceText;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    /**
     * Writes customerPhone under no_telepon, the same as setCustomerPhone.
     */
    public void setPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * Writes kind under jenis; there is no separate category key.
     */
    public void setCategory(String kind) {
        this.kind = kind;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setQuantity(long count) {
        this.count = count;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTime(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setMerchantToken(String merchantToken) {
        this.merchantToken = merchantToken;
    }

    public void setMerchantTransactionId(String merchantTransactionId) {
        this.merchantTransactionId = merchantTransactionId;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderFeature(String orderFeature) {
        this.orderFeature = orderFeature;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistanceFee(String distanceFee) {
        this.distanceFee = distanceFee;
    }
}
