package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.f1_2;

import java.io.Serializable;
import java.util.Date;

/* Driver associated data */

public class Driver extends RealmObject implements Serializable, f1_2 {
    /**
     * Realm-persisted driver data from Gson; public getters cover only id, plate, phone, name,
     * photo and regId.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("nama_driver")
    private String name;

    @Expose
    @SerializedName("no_telepon")
    private String phoneNumber;

    @Expose
    @SerializedName("foto")
    private String photo;

    /**
     * Rating is a float here, while Customer keeps its rating as a string.
     */
    @Expose
    @SerializedName("rating")
    private float rating;

    /**
     * Coordinates are primitive doubles, so an absent key leaves them at 0.0 rather than null.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    /**
     * Bearing and distance stay strings, so they must be parsed before any calculation.
     */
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
     * Parsing "update_at" into a Date depends on the date format configured on the Gson instance;
     * a mismatch fails deserialization.
     */
    @Expose
    @SerializedName("update_at")
    private Date updatedAt;


    public String getId() { return b(); }
    public String getPlateNumber() { return v3(); }
    public String getPhoneNumber() { return t2(); }
    public String getName() { return o6(); }
    public String getPhoto() { return W1(); }
    /**
     * The getter routes through Z5(), just like the others route through the f1_2 accessors.
     */
    public String getRegId () { return Z5(); }

    /**
     * The methods below implement f1_2 as plain field reads and writes with no checks.
     */
    @Override
    public String b() {
        return id;
    }

    @Override
    public void c(String id) {
        this.id = id;
    }

    @Override
    public String o6() {
        return name;
    }

    @Override
    public void N4(String name) {
        this.name = name;
    }

    @Override
    public String t2() {
        return phoneNumber;
    }

    @Override
    public void R1(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String W1() {
        return photo;
    }

    @Override
    public void g1(String photo) {
        this.photo = photo;
    }

    @Override
    public float p2() {
        return rating;
    }

    @Override
    public void U2(float rating) {
        this.rating = rating;
    }

    @Override
    public double p1() {
        return latitude;
    }

    @Override
    public void n6(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double e2() {
        return longitude;
    }

    @Override
    public void K5(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String R2() {
        return bearing;
    }

    @Override
    public void b6(String bearing) {
        this.bearing = bearing;
    }

    @Override
    public String N0() {
        return distance;
    }

    @Override
    public void T0(String distance) {
        this.distance = distance;
    }

    @Override
    public String Z5() {
        return regId;
    }

    @Override
    public void I2(String regId) {
        this.regId = regId;
    }

    @Override
    public String v3() {
        return plateNumber;
    }

    @Override
    public void s5(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    @Override
    public String S5() {
        return driverJob;
    }

    @Override
    public void u5(String driverJob) {
        this.driverJob = driverJob;
    }

    @Override
    public String w3() {
        return color;
    }

    @Override
    public void u4(String color) {
        this.color = color;
    }

    @Override
    public String i3() {
        return brand;
    }

    @Override
    public void J3(String brand) {
        this.brand = brand;
    }

    @Override
    public String a() {
        return status;
    }

    @Override
    public void d(String status) {
        this.status = status;
    }

    @Override
    public String K0() {
        return vehicleType;
    }

    @Override
    public void Z0(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    @Override
    public String p3() {
        return gender;
    }

    @Override
    public void A3(String gender) {
        this.gender = gender;
    }

    @Override
    public Date O4() {
        return updatedAt;
    }

    @Override
    public void A5(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
