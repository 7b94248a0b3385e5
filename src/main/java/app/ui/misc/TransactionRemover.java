package app.ui.misc;

import android.content.Context;

import app.api.MessageStringsResponse;
import app.api.TypeData;
import app.client.ApiClient;
import app.model2.Customer;
import app.riz.anterin.c.constants.BaseApp;
import app.service.ApiService;

import y8.b_2;
import y8.d_2;
import y8.t_2;

/**
 * Asks the server to delete a transaction; the result is only logged.
 */
public class TransactionRemover {

    /**
     * Needs a signed-in user; a null user throws before any request is sent.
     */
    public static void removeTransaction(String activeId, Context context) {

        Customer customer = BaseApp.from(context).getUser();
        ApiService service = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());
        TypeData d = new TypeData();
        d.setId(activeId);

        // ask the server to remove the transaction
        service.removeTransaction(d).k(new d_2<MessageStringsResponse>() {
            @Override
            public void a(b_2<MessageStringsResponse> call, t_2<MessageStringsResponse> response) {
                // Failed responses without an exception are ignored silently.
                if (response.e())
                    AppLog.debug("RemoveTrx", activeId + " : " + response.a().getMessage());
            }

            @Override
            public void b(b_2<MessageStringsResponse> call, Throwable t) {
                // Network errors are logged with no retry or user notice.
                AppLog.error("RemoveTrx", t.getMessage());
            }
        });

    }

}
