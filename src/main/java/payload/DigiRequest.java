/*
 * Request body shared by the digital-product calls. Each field is a String with a fixed JSON key,
 * and one object may be filled differently per call, with null fields left out by a Gson that does
 * not serialize nulls.
 */
package payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request of the digital-product (PPOB) endpoints.
 */
public class DigiRequest {

    /**
     * Customer id, sent under the plain key id.
     */
    @SerializedName("id")
    @Expose
    private String customerId;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Key customer_no; setPhoneNumber, setPhone and setCustomerNo all write it, so the last call
     * wins.
     */
    @SerializedName("customer_no")
    @Expose
    private String customerNo;

    /**
     * Key sku; setProductCode, setSku and setCode all write this one field.
     */
    @SerializedName("sku")
    @Expose
    private String sku;

    @SerializedName("product_name")
    @Expose
    private String productName;

    @SerializedName("ref_id")
    @Expose
    private String refId;

    @SerializedName("fee")
    @Expose
    private String fee;

    /**
     * Sent under key token, though the field and setter are named pushToken.
     */
    @SerializedName("token")
    @Expose
    private String pushToken;

    @SerializedName("callback_url")
    @Expose
    private String callbackUrl;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhoneNumber(String customerNo) {
        this.customerNo = customerNo;
    }

    public void setPhone(String customerNo) {
        this.customerNo = customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public void setProductCode(String sku) {
        this.sku = sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setCode(String sku) {
        this.sku = sku;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
