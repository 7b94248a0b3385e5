/*
 * Sends notification requests to the backend and formats amounts as Indonesian currency, both for
 * typed input and for display. Each of the three senders builds an ApiService authenticated with
 * the logged-in customer's phone number and password, fills a NotificationRequest, and enqueues it
 * asynchronously. The outcome is only logged and never returned to the caller. The currency
 * watcher and setFormattedPrice share formatRupiah and read the currency prefix from
 * PreferenceStore.getSettings()[0]. One- and two-digit amounts get that prefix, and longer ones go
 * through the locale formatter with a trailing ",00" removed.
 */
package app.ui.misc;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.anterin.c.R;
import app.api.MessageResponse;
import app.model2.Customer;
import app.riz.anterin.c.constants.BaseApp;

import payload.NotificationRequest;

import notification.NotificationTarget;

import network.ApiClient;
import service.ApiService;

import java.text.NumberFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppHelper {
    public static final String accountSid = System.getenv("TWILIO_ACCOUNT_SID");
    public static final String authToken = System.getenv("TWILIO_AUTH_TOKEN");


    /**
     * Addresses the request to driverId, titles it with the app_name string, uses a fixed message,
     * and carries notificationData as the description, along with the given target and type.
     */
    public static void sendOrderNotification(Context context, String driverId, int type, NotificationTarget target, String notificationData) {
        // getUser() is dereferenced straight away, so a customer must be stored in BaseApp before
        // any sender is called.
        Customer user = BaseApp.from(context).getUser();
        // A new client is created on every send, so it always uses the credentials current at call
        // time.
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        NotificationRequest request = new NotificationRequest();
        request.setUserId(driverId);
        request.setTitle(context.getString(R.string.app_name));
        request.setMessage("Ada Orderan Baru");
        request.setTarget(target);
        request.setDescription(notificationData);
        request.setCode("12345");
        request.setType(type);

        // enqueue returns at once; Retrofit invokes the callback later on Android's main thread.
        apiService.sendNotification(request).enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                // Only 2xx responses are logged here; an HTTP error status reaches neither this
                // branch nor onFailure, which Retrofit calls only for network or conversion
                // errors.
                if (response.isSuccessful()) {
                    MessageResponse apiResponse = response.body();
                    AppLog.info("OneSignalRespon", apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                AppLog.error("OneSignalRespon", t.getMessage());
            }
        });

    }

    /**
     * Unlike the other senders, this one uses the merchant endpoint, puts merchantId in userId and
     * driverId in the token field, uses the literal title "Merchant", and sends notificationData
     * as the message, with no target or description.
     */
    public static void sendMerchantNotification(Context context, String merchantId, String driverId, int type, String notificationData) {
        Customer user = BaseApp.from(context).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        NotificationRequest request = new NotificationRequest();
        request.setUserId(merchantId);
        request.setToken(driverId);
        request.setTitle("Merchant");
        request.setMessage(notificationData);
        request.setCode("12345");
        request.setType(type);

        apiService.sendMerchantNotification(request).enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                if (response.isSuccessful()) {
                    MessageResponse apiResponse = response.body();
                    // Both ids are captured from the method parameters so the log ties the reply
                    // to the merchant–driver pair.
                    AppLog.info("OneSignalResponMerchant", merchantId+","+driverId+","+apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                AppLog.error("OneSignalResponMerchant", t.getMessage());
            }
        });

    }

    /**
     * Same endpoint as sendOrderNotification, but here notificationData is the message itself, and
     * no target or description is set.
     */
    public static void sendNewOrderNotification(Context context, String userId, int type, String notificationData) {
        Customer user = BaseApp.from(context).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        NotificationRequest request = new NotificationRequest();
        request.setUserId(userId);
        request.setTitle(context.getString(R.string.app_name));
        request.setMessage(notificationData);
        request.setCode("12345");
        request.setType(type);

        apiService.sendNotification(request).enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                if (response.isSuccessful()) {
                    MessageResponse apiResponse = response.body();
                    AppLog.info("OneSignalRespon", apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                AppLog.error("OneSignalRespon", t.getMessage());
            }
        });

    }

    /**
     * Method to add text watcher to edittext for currency format
     */
    public static TextWatcher createCurrencyWatcher(final EditText editTextProductPrice, Context ctx) {
        // Pertama2 cek dlu app_nama currencynya berupa apa
        PreferenceStore preferenceStore = new PreferenceStore(ctx);
        // The store is created once per watcher, but getSettings() re-reads the preferences on
        // every keystroke, so a currency changed later is picked up by an existing watcher.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below would fire onTextChanged again and recurse, so the watcher
                // detaches itself first and re-attaches after the try block, even when parsing
                // fails.
                editTextProductPrice.removeTextChangedListener(this);
                try {
                    String originalString = s.toString();
                    // Strips the dot grouping that the formatter adds (and any "$"), so "Rp12.500"
                    // becomes "Rp12500".
                    if(originalString.contains(".")) originalString = originalString.replaceAll("[$.]", "");
                    // The formatted text has its ",00" removed, so a comma here comes only from
                    // typing; it is dropped and the digits around it are joined.
                    if(originalString.contains(",")) originalString = originalString.replaceAll(",", "");
                    // The prefix is removed first together with a following space, then on its
                    // own; replaceAll treats the prefix as a regex, while replace treats it as
                    // literal text. For example, "Rp 12500" and "Rp12500" both become "12500".
                    if(originalString.contains(preferenceStore.getSettings()[0]+" ")) originalString = originalString.replaceAll(preferenceStore.getSettings()[0]+" ", "");
                    if(originalString.contains(preferenceStore.getSettings()[0])) originalString = originalString.replaceAll(preferenceStore.getSettings()[0], "");
                    if(originalString.contains(preferenceStore.getSettings()[0])) originalString = originalString.replace(preferenceStore.getSettings()[0], "");
                    if(originalString.contains(preferenceStore.getSettings()[0])) originalString = originalString.replace(preferenceStore.getSettings()[0], "");
                    if(originalString.contains(" ")) originalString = originalString.replaceAll(" ", "");
                    // An empty string (such as after deleting everything), leftover letters, or a
                    // value beyond the long range throws NumberFormatException, which leaves the
                    // text as typed.
                    Long longval = Long.parseLong(originalString);

                    // Zero clears the field instead of showing a prefixed "0"; for example, "Rp0"
                    // parses to 0 and the field becomes empty.
                    if(longval == 0){
                        editTextProductPrice.setText("");
                    } else
                        if(String.valueOf(longval).length() == 1){
                            // One digit is a whole amount, as longer ones are. With prefix "Rp", 5
                            // becomes "Rp5".
                            editTextProductPrice.setText(preferenceStore.getSettings()[0]+String.valueOf(longval));
                        } else if(String.valueOf(longval).length() == 2){
                            // Two digits are a whole amount too. With prefix "Rp", 42 becomes
                            // "Rp42".
                            editTextProductPrice.setText(preferenceStore.getSettings()[0]+String.valueOf(longval));
                        } else {
                            // Three or more digits go through the locale formatter, which supplies
                            // its own currency symbol rather than the stored prefix. For example,
                            // 12500 formats with dot grouping and ",00" decimals, and once ",00"
                            // is removed it shows as Rp12.500.
                            String formattedString = formatRupiah(longval);
                            formattedString = formattedString.replaceAll(",00", "");
                            editTextProductPrice.setText(formattedString);
                        }

                    // setText moves the cursor to the start, so it is placed back at the end to
                    // let typing continue.
                    editTextProductPrice.setSelection(editTextProductPrice.getText().length());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                editTextProductPrice.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
    }

    /**
     * Method to set formatted price to textview
     */
    public static void setFormattedPrice(TextView textViewPrice, String priceString, Context ctx) {
        // A fresh store is built on each call; all instances read the same preferences file.
        PreferenceStore preferenceStore = new PreferenceStore(ctx);
        String tempPrice = priceString;
        // Uses the same one- and two-digit display rules as the currency watcher: whole amounts.
        // For example, "7" becomes prefix + "7".
        if(tempPrice.length() == 1){
            tempPrice = preferenceStore.getSettings()[0]+ tempPrice;
        }
        else if(tempPrice.length() == 2){
            tempPrice = preferenceStore.getSettings()[0]+tempPrice;
        } else {
            // Double parsing accepts decimals, and only an exact ",00" is removed, so "12500.5"
            // keeps its ",50".
            tempPrice = formatRupiah(Double.parseDouble(tempPrice));
            tempPrice = tempPrice.replaceAll(",00", "");
        }
        textViewPrice.setText(tempPrice);
    }

    /**
     * Builds a new NumberFormat on every call for Indonesian ("in") in Indonesia ("ID"); a format
     * instance is not shared.
     */
    private static String formatRupiah(double amount) {
        // Format the number as currency
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));

        // Format the number according to the Rupiah currency format
        return currencyFormat.format(amount);
    }

}
