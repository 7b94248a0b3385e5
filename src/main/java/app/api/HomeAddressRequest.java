/*
 * Gson body with one "home" value, set either through the public field or setHome.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeAddressRequest {

    @Expose
    @SerializedName("home")
    public String home;

    public void setHome(String home) {
        this.home = home;
    }

}
