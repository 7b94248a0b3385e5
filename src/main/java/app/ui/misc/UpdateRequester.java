package app.ui.misc;

import android.content.Context;

import app.api.TypeData;
import app.model2.Customer;
import app.riz.anterin.c.constants.BaseApp;

import client.ApiClient;
import service.ApiService;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import app.api.MessageStringsResponse;

public class UpdateRequester {

    /**
     * Fire-and-forget. The request is queued asynchronously and the caller gets no result.
     * Credentials come from the stored user, so getUser() must return a non-null Customer.
     */
    public static void sendUpdate(String id, Context context) {

        Customer user = BaseApp.from(context).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        TypeData typeData = new TypeData();
        typeData.setId(id);
        apiService.updateVersion(typeData).enqueue(new ApiCallback<MessageStringsResponse>() {
            @Override
            public void onResponse(ApiCall<MessageStringsResponse> call, ApiResponse<MessageStringsResponse> response) {
                // Non-success responses are silently dropped. Only transport failures reach
                // onFailure.
                if (response.isSuccessful()) {
                    AppLog.info("UpdateTimeout", id + " : " + response.getBody().getMessage());
                }
            }

            @Override
            public void onFailure(ApiCall<MessageStringsResponse> call, Throwable t) {
                AppLog.error("UpdateTimeout", t.getMessage());
            }
        });

    }

}
