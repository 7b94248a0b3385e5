/*
 * Asks the server to remove the transaction with the given id, signing in with the current user's
 * phone number and password. The request is queued asynchronously through Retrofit, so
 * removeTransaction returns before any reply, and the outcome is only logged.
 */
package app.ui.misc;

import android.content.Context;

import app.api.MessageStringsResponse;
import app.api.TypeData;
import network.ApiClient;
import app.model2.Customer;
import app.riz.anterin.c.constants.BaseApp;
import service.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionRemover {

    public static void removeTransaction(String activeId, Context context) {

        // getUser must return a customer, because a null user would throw on the next line.
        Customer customer = BaseApp.from(context).getUser();
        ApiService service = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());
        TypeData request = new TypeData();
        request.setId(activeId);

        // ask the server to remove the transaction
        service.removeTransaction(request).enqueue(new Callback<MessageStringsResponse>() {
            @Override
            public void onResponse(Call<MessageStringsResponse> call, Response<MessageStringsResponse> response) {
                // Only successful responses are logged; other statuses produce no log.
                if (response.isSuccessful())
                    AppLog.debug("RemoveTrx", activeId + " : " + response.body().getMessage());
            }

            @Override
            public void onFailure(Call<MessageStringsResponse> call, Throwable t) {
                // Retrofit calls this when the request could not be completed, for example on a
                // network error, rather than on an HTTP error status.
                AppLog.error("RemoveTrx", t.getMessage());
            }
        });

    }

}
