/*
 * Gson model for one digital-product history row. It holds every field as a String exactly as
 * received, including the price.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Digital-product (PPOB) history row.
 */
public class History {

    @SerializedName("product_name")
    @Expose
    private String product;

    @SerializedName("ref_id")
    @Expose
    private String refId;

    @SerializedName("tanggal")
    @Expose
    private String date;

    @SerializedName("customer_no")
    @Expose
    private String customerNo;

    /**
     * The price stays a String, so any arithmetic or formatting needs it parsed first.
     */
    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("sn")
    @Expose
    private String sn;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * The "cek" value is kept as raw text, and nothing here interprets it.
     */
    @SerializedName("cek")
    @Expose
    private String checkFlag;

    /**
     * Gson fills code from the "sku" key.
     */
    @SerializedName("sku")
    @Expose
    private String code;

    public String getProduct() {
        return product;
    }

    public String getRefId() {
        return refId;
    }

    public String getDate() {
        return date;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public String getPrice() {
        return price;
    }

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }

    public String getCheckFlag() {
        return checkFlag;
    }

    public String getCode() {
        return code;
    }
}
