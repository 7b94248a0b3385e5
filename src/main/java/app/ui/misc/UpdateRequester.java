/*
 * Sends the given id to the backend's updateTimeout endpoint, authenticated with the logged-in
 * customer's phone number and password. The call is asynchronous: the method returns at once, and
 * the server's message or the failure is only logged under the "UpdateTimeout" tag, together with
 * the id.
 */
package app.ui.misc;

import android.content.Context;

import app.api.TypeData;
import app.model2.Customer;
import app.riz.anterin.c.constants.BaseApp;

import network.ApiClient;
import service.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.MessageStringsResponse;

public class UpdateRequester {

    public static void sendUpdate(String id, Context context) {

        // A customer must already be stored in BaseApp, because getUser() is dereferenced without
        // a check.
        Customer user = BaseApp.from(context).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        TypeData typeData = new TypeData();
        typeData.setId(id);
        apiService.updateTimeout(typeData).enqueue(new Callback<MessageStringsResponse>() {
            @Override
            public void onResponse(Call<MessageStringsResponse> call, Response<MessageStringsResponse> response) {
                // Only 2xx responses are logged; an HTTP error status reaches neither this branch
                // nor onFailure.
                if (response.isSuccessful()) {
                    AppLog.info("UpdateTimeout", id + " : " + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<MessageStringsResponse> call, Throwable t) {
                AppLog.error("UpdateTimeout", t.getMessage());
            }
        });

    }

}
