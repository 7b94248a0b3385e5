/*
 * Gson model of one entry in the digital-product price list, with every value kept as the string
 * the JSON gives. Several accessors are aliases over one field: getDescription and getDesc read
 * desc, getProductName and getName read product_name, and getSku and getCode read buyer_sku_code.
 * Each matching setter pair writes the same field.
 */
package catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Digital product of the price list.
 */
public class Product {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Price stays a string rather than being parsed here; PriceAdapter hands it to
     * AppHelper.setFormattedPrice for display.
     */
    @SerializedName("price")
    @Expose
    private String price;

    /**
     * Fee, like price, is kept as the raw string.
     */
    @SerializedName("fee")
    @Expose
    private String fee;

    @SerializedName("desc")
    @Expose
    private String description;

    @SerializedName("product_name")
    @Expose
    private String productName;

    @SerializedName("buyer_sku_code")
    @Expose
    private String sku;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("brand")
    @Expose
    private String brand;

    @SerializedName("type")
    @Expose
    private String type;

    public String getStatus() {
        return status;
    }

    /**
     * None of the setters checks or converts its value; a null is stored as is.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDescription() {
        return description;
    }

    public String getDesc() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDesc(String description) {
        this.description = description;
    }

    public String getProductName() {
        return productName;
    }

    public String getName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setName(String productName) {
        this.productName = productName;
    }

    public String getSku() {
        return sku;
    }

    public String getCode() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setCode(String sku) {
        this.sku = sku;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
