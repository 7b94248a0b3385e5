package payload;

import app.api.StringResponse;

/**
 * Purchase or status reply; "data" is the JSON text {"data":{"status":..,"message":..,"sn":..}}.
 */
public class StatusResponse extends StringResponse {

    /**
     * Both getters return the raw data text, which still has to be parsed as JSON.
     */
    public String getJson() {
        return getData();
    }

    public String getStatusJson() {
        return getData();
    }
}
