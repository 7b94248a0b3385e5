/*
 * Carries one chat message tied to a transaction, a passenger and a driver, parsed from JSON by
 * Gson and storable in Realm. All twelve fields are Strings, including date, time and the hasPhoto
 * flag, so any parsing or comparison of them happens in the callers. Ten public getters each
 * delegate to a realmGet$ accessor that reads the field on a plain instance and that a Realm proxy
 * overrides when the message is managed. There is no public setter; values come from Gson
 * reflection, the realmSet$ accessors or Realm itself, and hasPhoto and driverName are reachable
 * only through their realmGet$/realmSet$ pair.
 */
package app.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_order_ChatMessageRealmProxyInterface;

import java.io.Serializable;

public class ChatMessage extends RealmObject implements Serializable, app_order_ChatMessageRealmProxyInterface {

    /**
     * The constructor sets no default, so Gson leaves this null when "idtrans" is missing; the
     * same holds for every field here.
     */
    @SerializedName("idtrans")
    @Expose
    private String transactionId;

    @SerializedName("idpelanggan")
    @Expose
    private String passengerId;

    @SerializedName("pesan")
    @Expose
    private String message;

    @SerializedName("iddriver")
    @Expose
    private String driverId;

    /**
     * Kept as raw text; this class defines no set of allowed values for it.
     */
    @SerializedName("level")
    @Expose
    private String level;

    @SerializedName("fotopelanggan")
    @Expose
    private String passengerPhoto;

    /**
     * A flag held as a String rather than a boolean, so callers compare text. Gson's String
     * handling turns a JSON true or 1 into the text "true" or "1" here.
     */
    @SerializedName("isfoto")
    @Expose
    private String hasPhoto;

    /**
     * Date and time arrive as two separate Strings, "tanggal" and "jam"; they are never combined
     * or parsed into a date type here.
     */
    @SerializedName("tanggal")
    @Expose
    private String date;

    @SerializedName("jam")
    @Expose
    private String time;

    /**
     * One of three separate image fields, read from "foto", "fotochat" and "fotopelanggan". Each
     * has its own getter, so the values are not interchangeable.
     */
    @SerializedName("foto")
    @Expose
    private String photo;

    @SerializedName("nama_driver")
    @Expose
    private String driverName;

    @SerializedName("fotochat")
    @Expose
    private String chatPhoto;

    /**
     * Leaves every field null on a plain instance until Gson or a realmSet$ call fills it.
     */
    public ChatMessage() {
        // managed proxies get their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getPassengerPhoto() {
        return realmGet$passengerPhoto();
    }

    public String getDriverId() {
        return realmGet$driverId();
    }

    public String getPassengerId() {
        return realmGet$passengerId();
    }

    public String getTransactionId() {
        return realmGet$transactionId();
    }

    public String getTime() {
        return realmGet$time();
    }

    public String getLevel() {
        return realmGet$level();
    }

    public String getMessage() {
        return realmGet$message();
    }

    public String getDate() {
        return realmGet$date();
    }

    public String getChatPhoto() {
        return realmGet$chatPhoto();
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    /**
     * Each pair below touches only its own field on a plain instance; a managed proxy replaces
     * both methods with database reads and writes.
     */
    @Override
    public String realmGet$transactionId() {
        return transactionId;
    }

    @Override
    public void realmSet$transactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public String realmGet$passengerId() {
        return passengerId;
    }

    @Override
    public void realmSet$passengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public String realmGet$level() {
        return level;
    }

    @Override
    public void realmSet$level(String level) {
        this.level = level;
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
    public String realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public String realmGet$driverId() {
        return driverId;
    }

    @Override
    public void realmSet$driverId(String driverId) {
        this.driverId = driverId;
    }

    @Override
    public String realmGet$passengerPhoto() {
        return passengerPhoto;
    }

    @Override
    public void realmSet$passengerPhoto(String passengerPhoto) {
        this.passengerPhoto = passengerPhoto;
    }

    @Override
    public String realmGet$hasPhoto() {
        return hasPhoto;
    }

    /**
     * The parameter is named photo, but the method writes hasPhoto, not the photo field.
     */
    @Override
    public void realmSet$hasPhoto(String photo) {
        this.hasPhoto = photo;
    }

    @Override
    public String realmGet$driverName() {
        return driverName;
    }

    /**
     * driverName has no public getter, so realmGet$driverName is the only way to read it.
     */
    @Override
    public void realmSet$driverName(String name) {
        this.driverName = name;
    }

    @Override
    public String realmGet$chatPhoto() {
        return chatPhoto;
    }

    @Override
    public void realmSet$chatPhoto(String photo) {
        this.chatPhoto = photo;
    }
}
