/*
 * Holds one driver's profile, vehicle and position data as filled by Gson from JSON keys and
 * stored by Realm. Public getters cover only id, plate number, phone number, name, photo and
 * regId, each routed through its realmGet$ accessor. Every other field, such as the coordinates,
 * rating and vehicle details, is reached only through the app_model2_DriverRealmProxyInterface
 * accessor pairs. No setter exists besides the realmSet$ methods, and none of them checks its
 * input.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model2_DriverRealmProxyInterface;

import java.io.Serializable;
import java.util.Date;

/* Driver associated data */

public class Driver extends RealmObject implements Serializable, app_model2_DriverRealmProxyInterface {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("nama_driver")
    private String name;

    /**
     * Uses the same "no_telepon" key as Customer.phoneNumber, so both classes read a phone number
     * from identically named JSON fields.
     */
    @Expose
    @SerializedName("no_telepon")
    private String phoneNumber;

    @Expose
    @SerializedName("foto")
    private String photo;

    /**
     * A primitive float, so a missing or null "rating" leaves 0.0, making a driver with no rating
     * look the same as one rated zero.
     */
    @Expose
    @SerializedName("rating")
    private float rating;

    /**
     * Latitude and longitude are doubles read from JSON numbers, while bearing and distance below
     * stay strings, so arithmetic on those two needs a parse by the caller.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("bearing")
    private String bearing;

    @Expose
    @SerializedName("distance")
    private String distance;

    @Expose
    @SerializedName("reg_id")
    private String regId;

    @Expose
    @SerializedName("nomor_kendaraan")
    private String plateNumber;

    @Expose
    @SerializedName("driver_job")
    private String driverJob;

    @Expose
    @SerializedName("warna")
    private String color;

    @Expose
    @SerializedName("merek")
    private String brand;

    /**
     * status is a free-form string; nothing here limits it to a set of values.
     */
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("tipe")
    private String vehicleType;

    @Expose
    @SerializedName("gender")
    private String gender;

    /**
     * Gson turns "update_at" into a Date using whatever date handling its instance has; a string
     * it cannot parse makes the whole deserialization throw.
     */
    @Expose
    @SerializedName("update_at")
    private Date updatedAt;


    public String getId() { return realmGet$id(); }
    public String getPlateNumber() { return realmGet$plateNumber(); }
    public String getPhoneNumber() { return realmGet$phoneNumber(); }
    public String getName() { return realmGet$name(); }
    public String getPhoto() { return realmGet$photo(); }
    /**
     * The getter routes through realmGet$regId(), just like the others route through the app_model2_DriverRealmProxyInterface accessors.
     */
    public String getRegId () { return realmGet$regId(); }

    /**
     * The methods below implement app_model2_DriverRealmProxyInterface as plain field reads and writes with no checks.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public void realmSet$phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public float realmGet$rating() {
        return rating;
    }

    /**
     * Accepts any float, negative or NaN included; no range is enforced.
     */
    @Override
    public void realmSet$rating(float rating) {
        this.rating = rating;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    /**
     * Coordinates are not range-checked; a longitude of 200.0 is stored as given.
     */
    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String realmGet$bearing() {
        return bearing;
    }

    @Override
    public void realmSet$bearing(String bearing) {
        this.bearing = bearing;
    }

    @Override
    public String realmGet$distance() {
        return distance;
    }

    @Override
    public void realmSet$distance(String distance) {
        this.distance = distance;
    }

    @Override
    public String realmGet$regId() {
        return regId;
    }

    @Override
    public void realmSet$regId(String regId) {
        this.regId = regId;
    }

    @Override
    public String realmGet$plateNumber() {
        return plateNumber;
    }

    @Override
    public void realmSet$plateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    @Override
    public String realmGet$driverJob() {
        return driverJob;
    }

    @Override
    public void realmSet$driverJob(String driverJob) {
        this.driverJob = driverJob;
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
    }

    @Override
    public String realmGet$brand() {
        return brand;
    }

    @Override
    public void realmSet$brand(String brand) {
        this.brand = brand;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public String realmGet$vehicleType() {
        return vehicleType;
    }

    @Override
    public void realmSet$vehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public void realmSet$gender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the stored Date object itself, not a copy, so changing it through the returned
     * reference also changes this driver's value.
     */
    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show up here.
     */
    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
