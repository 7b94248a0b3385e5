/*
 * Lists the signed-in customer's inbox conversations, lets the user open a chat, and lets them
 * delete admin conversations. onCreateView sets up the window and views, then loads the inbox
 * once. getInbox shows a shimmer, fetches the messages with the customer's credentials, and shows
 * either an empty-state image or a TransactionAdapter. Tapping an item opens ChatActivity, and
 * long-pressing an admin chat goes through confirmDelete to deleteAdminMessage. A successful
 * delete calls getInbox again, so the list refreshes from the server rather than being edited
 * locally.
 */
package app.ui.inbox;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TransactionAdapter;

import app.api.BookingResponse;
import app.api.IdRequest;
import app.api.MessageStringsResponse;
import app.api.TransactionIdRequest;

import app.anterin.c.R;
import app.riz.anterin.c.activity.ChatActivity;
import app.riz.anterin.c.constants.BaseApp;

import network.ApiClient;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.ui.misc.AppLog;
import app.ui.misc.ThemeHelper;

import app.model2.ChatMessage;
import app.model2.Customer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import service.ApiService;

import java.util.List;

public class InboxFragment extends Fragment {
    private Context context;
    private ImageView imgNodata;
    private RecyclerView rvInbox;
    private ShimmerFrameLayout shimmerwallet;
    private View view;
    private Window window;
    private TransactionAdapter adapter;
    /**
     * Replaced as a whole by each successful load; the adapter is built over this same list.
     */
    private List<ChatMessage> messages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.window = getActivity().getWindow();
        window.setStatusBarColor(ThemeHelper.getStatusBarColor(requireContext()));
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI visibility flag on the
        // decor view.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        this.view = inflater.inflate(R.layout.fragment_inbox, container, false);

        this.context = getContext();
        this.rvInbox = this.view.findViewById(R.id.recpayment);
        this.shimmerwallet = this.view.findViewById(R.id.shimmerwallet);
        this.imgNodata = this.view.findViewById(R.id.imgNodata);

        this.rvInbox.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 1);
        this.rvInbox.setLayoutManager(layoutManager);

        // The load starts here rather than in onResume, so it runs once per view creation. The
        // views above must be bound first, because showLoading uses them.
        getInbox();
        return this.view;
    }

    private void getInbox() {
        showLoading();

        BaseApp.Session app = BaseApp.from(this.context);
        Customer pengguna = app.getUser();

        // Credentials are the stored phone number and password; the request carries only the
        // customer's id.
        ApiService apiService = ApiClient.createService(ApiService.class,
                pengguna.getPhoneNumber(),
                pengguna.getPassword()
        );

        IdRequest request = new IdRequest();
        request.setId(pengguna.getId());

        Call<BookingResponse> call = apiService.getInbox(request);
        call.enqueue(new Callback<BookingResponse>() {
            @Override
            public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                if (response.isSuccessful()) {
                    // Runs before the empty check, which then hides the list again when there are
                    // no messages.
                    hideLoading();

                    AppLog.info("Inbox", response.body().getMessage());

                    messages = response.body().getData();
                    // With no messages no adapter is set, so any previous adapter stays attached
                    // to the now hidden list.
                    if (messages.isEmpty()) {
                        rvInbox.setVisibility(View.GONE);
                        imgNodata.setVisibility(View.VISIBLE);
                    } else {
                        imgNodata.setVisibility(View.GONE);
                        rvInbox.setVisibility(View.VISIBLE);
                        adapter = new TransactionAdapter(context, messages, R.layout.item_inbox, new TransactionAdapter.TransactionClickListener() {
                            @Override
                            public void onTransactionClick(ChatMessage chatMessage) {
                                // Opens the chat with the message's transaction id, id, driver
                                // name, photo and reg id under these extra keys; renaming a key
                                // changes what the started activity receives.
                                // FLAG_ACTIVITY_NEW_TASK is added to the intent.
                                Intent intent = new Intent(context, ChatActivity.class);
                                intent.putExtra("idtrans", chatMessage.getTransactionId());
                                intent.putExtra("id", chatMessage.getId());
                                intent.putExtra("nama", chatMessage.getDriverName());
                                intent.putExtra("foto", chatMessage.getPhoto());
                                intent.putExtra("token", chatMessage.getRegId());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                            @Override
                            public void onTransactionLongClick(ChatMessage chatMessage) {
                                // Hapus hanya tersedia untuk percakapan admin.
                                if (!isAdminChat(chatMessage.getTransactionId())) {
                                    Toast.makeText(context, "Hapus hanya tersedia untuk chat admin.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                confirmDelete(chatMessage);
                            }
                        });
                        rvInbox.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<BookingResponse> call, Throwable t) {
                // Only logs the throwable's message; no toast is shown on this path.
                AppLog.error("Inbox", t.getMessage());
            }
        });
    }

    /**
     * True only for a non-null id starting with "ADM-", so "ADM-12" qualifies while "adm-12",
     * "TRX-1" and null do not.
     */
    private boolean isAdminChat(String transactionId) {
        return transactionId != null && transactionId.startsWith("ADM-");
    }

    /**
     * Sends the customer's id with the conversation's transaction id to the delete endpoint; a
     * null context or item makes it return before any request. Both callbacks check isAdded first,
     * because the reply can arrive after the fragment has left its activity, when a toast and a
     * reload would use a stale context.
     */
    private void deleteAdminMessage(ChatMessage item) {
        if (context == null || item == null) return;
        BaseApp.Session app = BaseApp.from(context);
        Customer pengguna = app.getUser();
        ApiService apiService = ApiClient.createService(ApiService.class, pengguna.getPhoneNumber(), pengguna.getPassword());
        TransactionIdRequest request = new TransactionIdRequest();
        request.setId(pengguna.getId());
        request.setTransactionId(item.getTransactionId());
        apiService.deleteMessage(request).enqueue(new Callback<MessageStringsResponse>() {
            @Override
            public void onResponse(Call<MessageStringsResponse> call, Response<MessageStringsResponse> response) {
                if (!isAdded()) return;
                // Success needs a 2xx status and a parsed body; getInbox then reloads the list,
                // showing the shimmer again.
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(context, "Pesan admin dihapus", Toast.LENGTH_SHORT).show();
                    getInbox();
                } else {
                    Toast.makeText(context, "Gagal menghapus pesan admin", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MessageStringsResponse> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(context, "Gagal menghapus: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks before deleting: Batal has no listener and only dismisses the dialog, while Hapus calls
     * deleteAdminMessage with the same item.
     */
    private void confirmDelete(ChatMessage item) {
        if (context == null || item == null) return;
        new AlertDialog.Builder(context)
                .setTitle("Hapus Pesan Admin")
                .setMessage("Hapus percakapan admin ini dari inbox customer?")
                .setNegativeButton("Batal", null)
                .setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAdminMessage(item);
                    }
                })
                .show();
    }

    /**
     * Hides the list and starts the shimmer placeholder; hideLoading undoes each step.
     */
    private void showLoading() {
        rvInbox.setVisibility(View.GONE);
        shimmerwallet.setVisibility(View.VISIBLE);
        shimmerwallet.startShimmer();
    }

    private void hideLoading() {
        rvInbox.setVisibility(View.VISIBLE);
        shimmerwallet.setVisibility(View.GONE);
        shimmerwallet.stopShimmer();
    }

    /**
     * These lifecycle overrides only call the superclass; nothing in the inbox reacts to start,
     * resume, pause, stop or destroy.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
