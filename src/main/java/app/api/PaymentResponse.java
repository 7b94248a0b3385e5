package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Payment;

import java.util.ArrayList;
import java.util.List;

/**
 * Response with a message and a list of Payment entries.
 */
public class PaymentResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Payment> data = new ArrayList<>();

    public List<Payment> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
