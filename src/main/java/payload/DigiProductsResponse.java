package payload;

import app.api.StringResponse;

/**
 * Price list reply; "data" is the JSON text {"data":[product,...]}.
 */
public class DigiProductsResponse extends StringResponse {

    /**
     * The status is the reply's message. getJson and getProductsJson both return the raw data
     * text, which still has to be parsed.
     */
    public String getStatus() {
        return getMessage();
    }

    public String getJson() {
        return getData();
    }

    public String getProductsJson() {
        return getData();
    }
}
