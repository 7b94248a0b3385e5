/*
 * Shows the chat thread for one transaction and lets the customer send text or photo messages to
 * the other party. The chat list reloads at once on every resume, then every 10 seconds until the
 * activity stops, on a tap of the refresh button, and whenever an in-process "Chat" broadcast
 * arrives. The transaction id, recipient id, name, photo and token come from the launching intent,
 * and broadcast extras may later replace the first four. A transaction id starting with "ADM-"
 * makes the chat read-only: input is disabled and every send path returns early. Each network call
 * builds its ApiService from the signed-in customer's phone number and password; onCreate also
 * sends the OneSignal user id and the Firebase messaging token to the server.
 */
package app.riz.anterin.c.activity;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import adapter.ChatAdapter;

import app.api.ResultResponse;
import app.api.TokenRequest;

import broadcast.BroadcastRequest;
import broadcast.BroadcastResult;

import app.model.ChatListResponse;

import config.AppConfig;

import app.order.ChatMessage;

import logging.LogTags;

import app.model2.Customer;
import model.PushMessage;

import network.ApiClient;

import service.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;
import app.ui.misc.ThemeHelper;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OSDeviceState;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Implements OSSubscriptionObserver, but its callback only logs; the token reporting is done by
 * the delayed task and the Firebase listener set up in onCreate.
 */
public class ChatActivity extends AppCompatActivity implements OSSubscriptionObserver {

    /**
     * Set to 0 by openCamera and to 1 by openGallery, then read after a successful photo send, so
     * that only a camera capture file is deleted.
     */
    private int pickMode = 0;
    /**
     * Camera output file, named with 20 random lowercase letters plus ".jpg" in the public DCIM
     * directory.
     */
    File photoFile;
    /**
     * Request code for the camera; onActivityResult compares it with the gallery's literal code 2.
     */
    static final int REQUEST_TAKE_PHOTO = 111;
    /**
     * Holds the bitmap decoded back from the quality-20 JPEG made in sendPhoto; this bitmap is
     * what gets Base64-encoded.
     */
    Bitmap imageBitmap;
    /**
     * Overwritten twice per photo send: first by sendPhoto's compression, then by
     * encodeBitmapBase64's second compression.
     */
    byte[] imageBytes;
    /**
     * The same file Uri handed to the camera, kept here because onActivityResult sends it when the
     * capture succeeds.
     */
    private Uri photoUri;
    /**
     * Key sent with every chat fetch and send; isAdminChat reads its prefix.
     */
    String transactionId;
    String recipientId;
    String recipientName;
    String recipientPhoto;
    /**
     * Read only from the launching intent; the broadcast receiver never changes it, so pushes keep
     * going to the original token.
     */
    String recipientToken;
    private EditText messageInput;
    private ImageView sendButton;
    private ImageView uploadButton;
    private ImageView cameraButton;
    private RelativeLayout progressLayout;
    private Toolbar toolbar;
    private Window window;
    private ImageView driverImage;
    private TextView driverNameText;
    private TextView dateText;
    private ImageView closeButton;
    private CardView detailCard;
    private ImageView detailPhoto;
    /**
     * Replaced by the body of each successful fetch and then passed to the adapter's
     * updateMessages.
     */
    private List<ChatMessage> chatList;
    /**
     * Null until the first non-empty fetch creates it; after that it is reused and fed new lists.
     */
    private ChatAdapter chatAdapter;
    private RecyclerView recyclerView;
    private ImageView refreshButton;
    private PreferenceStore appSettings;
    /**
     * Requested all at once in onCreate with request code 200, without waiting for the result.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.CAMERA
    };
    /**
     * Bound to the main looper, so refreshTask and the network callbacks that touch views both run
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards against registering the receiver twice across repeated onResume calls, and against
     * unregistering a receiver that is not registered.
     */
    private boolean receiverRegistered = false;

    /**
     * Reposts itself after each run, so the loop repeats every 10000 ms until stopRefresh removes
     * it. Each tick starts a new fetch without waiting for the previous one.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadChatList();
            handler.postDelayed(this, 10000);
        }
    };

    /**
     * Only locks the UI; it never re-enables it. Once a broadcast turns the chat into an admin
     * chat, the input stays disabled even if a later broadcast brings a non-admin id.
     */
    private void hideInputForAdmin() {
        // Non-admin chats return here untouched; the null checks below allow a call before the
        // views are bound.
        if (!isAdminChat()) {
            return;
        }

        if (messageInput != null) {
            messageInput.setEnabled(false);
            messageInput.setHint("Chat admin bersifat read-only");
        }

        if (sendButton != null) {
            sendButton.setVisibility(View.GONE);
        }

        if (uploadButton != null) {
            uploadButton.setVisibility(View.GONE);
        }

        if (cameraButton != null) {
            cameraButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is already granted. Otherwise it fires the
     * request and returns false, so the caller aborts and the user must tap again after granting.
     */
    private boolean checkReadPermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            try {
                // Any exception from the request is printed and then rethrown to the caller.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, AppConfig.STORAGE_PERMISSION_CODE);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String idtrans = intent.getStringExtra("idtrans");
            String id = intent.getStringExtra("id");
            String nama = intent.getStringExtra("nama");
            String foto = intent.getStringExtra("foto");

            if (idtrans != null && !idtrans.isEmpty()) {
                transactionId = idtrans;
            }

            if (id != null && !id.isEmpty()) {
                recipientId = id;
            }

            if (nama != null && !nama.isEmpty()) {
                recipientName = nama;
            }

            if (foto != null && !foto.isEmpty()) {
                recipientPhoto = foto;
            }

            AppLog.debug("ChatService", transactionId);

            // Runs before the reload because the transaction id may have just changed to an "ADM-"
            // one.
            hideInputForAdmin();

            loadChatList();
        }
    };

    /**
     * Fetches the whole message list for transactionId and reconciles it with the adapter. Only
     * the transaction id is sent, and the result arrives asynchronously on the main thread.
     */
    private void loadChatList() {
        final Customer currentCustomer = BaseApp.from(ChatActivity.this).getUser();

        ApiService apiService = ApiClient.createService(
                ApiService.class,
                currentCustomer.getPhoneNumber(),
                currentCustomer.getPassword()
        );

        app.model.ChatMessage request = new app.model.ChatMessage();

        request.setTransactionId(transactionId);

        apiService.getChat(request).enqueue(new Callback<ChatListResponse>() {
            @Override
            public void onResponse(Call<ChatListResponse> call,
                          Response<ChatListResponse> response) {
                if (response.isSuccessful()) {
                    // A successful response is assumed to have a body; getData may still return
                    // null, and the null check below handles that.
                    chatList = response.body().getData();

                    Log.d("GetChat", transactionId);

                    if (chatList != null && !chatList.isEmpty()) {

                        recyclerView.setVisibility(View.VISIBLE);

                        // Read before updateMessages changes the content, so it reflects where the
                        // user was before the new items arrived.
                        final boolean isNearBottom = isListAtBottom();
                        boolean shouldAutoScroll = isNearBottom;

                        // Built on the first non-empty result. Its click handler treats a message
                        // with empty text as a photo message and opens the detail card for it.
                        if (chatAdapter == null) {
                            chatAdapter = new ChatAdapter(ChatActivity.this, chatList, R.layout.list_chat, new ChatAdapter.ChatClickListener() {
                                @Override
                                public void onItemClick(ChatMessage message) {
                                    if (message.getMessage().equalsIgnoreCase("") || message.getMessage().isEmpty()) {
                                        detailCard.setVisibility(View.VISIBLE);

                                        // The photo name from the message is appended to the
                                        // server's chat-image path and shown with 15-pixel rounded
                                        // corners; the placeholder shows until it loads or if it
                                        // fails.
                                        Glide.with(ChatActivity.this)
                                                .asBitmap()
                                                .load("https://chatservice.example/images/chat/" + message.getChatPhoto())
                                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                                                .apply(RequestOptions.placeholderOf(R.drawable.nopicture))
                                                .into(detailPhoto);

                                        // The close listener is set again on every photo click;
                                        // each one only hides the card.
                                        closeButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                detailCard.setVisibility(View.GONE);
                                            }
                                        });
                                    }

                                    AppLog.debug("klikChat", message.getChatPhoto());
                                }
                            });
                            // Lets the RecyclerView keep the same item views across updates, which
                            // relies on the adapter reporting consistent ids.
                            chatAdapter.setHasStableIds(true);
                            recyclerView.setAdapter(chatAdapter);
                            // The first fill always jumps to the newest message, whatever the
                            // earlier scroll state was.
                            shouldAutoScroll = true;
                        }

                        // The return value is used as the number of newly added messages.
                        final int insertedCount = chatAdapter.updateMessages(chatList);
                        // Scrolls when the list was at the bottom, was just created, or grew. For
                        // example, with 12 items after an update that added 1, it scrolls to
                        // position 11.
                        if (chatAdapter.getItemCount() > 0 && (shouldAutoScroll || insertedCount > 0)) {
                            recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                        }

                    } else {
                        // An empty or null list hides the list and replaces the date header with
                        // the no-recent-chat text. The adapter, if it exists, still gets the empty
                        // list so stale rows are cleared.
                        recyclerView.setVisibility(View.GONE);
                        dateText.setText("Tidak Ada Chat Terbaru");
                        if (chatAdapter != null) {
                            chatAdapter.updateMessages(chatList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ChatListResponse> call,
                          Throwable t) {
                // Failures are only logged; the next polling tick retries.
                Log.e("GetChat", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * A null transaction id counts as a normal chat; only the "ADM-" prefix, case-sensitive, marks
     * it read-only.
     */
    private boolean isAdminChat() {
        return transactionId != null && transactionId.startsWith("ADM-");
    }

    /**
     * True when there is no list yet, or when it cannot scroll further down, so short lists that
     * do not fill the screen also count as at the bottom.
     */
    private boolean isListAtBottom() {
        return recyclerView == null || !recyclerView.canScrollVertically(1);
    }

    /**
     * The token is sent as the recipient token; type "10" and title "Pesan" are fixed for every
     * chat push.
     */
    private void sendPushNotification(String token, PushMessage pushMessage) {
        // Nothing is sent when no user is stored; the sender fields all come from the signed-in
        // customer.
        Customer currentCustomer = BaseApp.from(ChatActivity.this).getUser();

        if (currentCustomer != null) {
            ApiService apiService = ApiClient.createService(
                    ApiService.class,
                    currentCustomer.getPhoneNumber(),
                    currentCustomer.getPassword());

            BroadcastRequest request = new BroadcastRequest();
            request.setSenderId(currentCustomer.getId());
            request.setTransactionId(transactionId);
            request.setRecipientId(recipientId);
            request.setRecipientToken(token);
            request.setData(pushMessage);
            request.setTitle("Pesan");
            // The push body repeats the chat text: the typed message, or "[Kirim Foto]" for
            // photos.
            request.setBody(pushMessage.body);
            request.setSenderName(currentCustomer.getFullName());
            request.setSenderPhoto(currentCustomer.getCustomerPhoto());
            request.setType("10");

            // The outcome is only logged; a failed push does not affect the message, which the
            // server has already accepted.
            apiService.sendBroadcast(request).enqueue(new Callback<BroadcastResult>() {
                @Override
                public void onResponse(Call<BroadcastResult> call, Response<BroadcastResult> response) {
                    if (response.isSuccessful()) {
                        Log.d("ResultFCM", response.body().getMessage());
                    }
                }

                @Override
                public void onFailure(Call<BroadcastResult> call, Throwable t) {
                    Log.e("ResultFCM", String.valueOf(t.getMessage()));
                }
            });


        }

    }

    /**
     * Sends a non-empty Firebase token to the server through updateTokenChat; an empty token is
     * only logged.
     */
    private void onTokenReceived(String deviceToken) {


        if (!deviceToken.isEmpty()) {
            AppLog.debug(LogTags.TAG, "retrieve token successful : " + deviceToken);
            updateTokenChat(deviceToken);
        } else {
            AppLog.error(LogTags.TAG, "token should not be null...");
        }
    }

    /**
     * Empty handler; a failed token fetch is otherwise seen only by onTokenComplete, which logs
     * nothing for failures.
     */
    private static void onTokenFailure(Exception e) {

    }

    /**
     * Empty handler for a cancelled token task.
     */
    private static void onTokenCanceled() {


    }

    /**
     * Runs for failure and cancel too; only a successful task has a result.
     */
    private static void onTokenComplete(Task<String> task) {
        if (task.isSuccessful()) AppLog.info(LogTags.TAG, "This is the token : " + task.getResult());
    }

    /**
     * Listens only through LocalBroadcastManager, so only intents with action "Chat" sent inside
     * this app process reach chatReceiver.
     */
    private void registerChatReceiver() {
        if (receiverRegistered) {
            return;
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, new IntentFilter("Chat"));
        receiverRegistered = true;
    }

    /**
     * Removing first keeps a repeated resume from starting a second loop; post runs the first load
     * on the next loop pass instead of after 10 seconds.
     */
    private void startRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    /**
     * Removes only the pending repost; a fetch already in flight still completes and updates the
     * list.
     */
    private void stopRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * The flag makes this safe to call from both onStop and onDestroy.
     */
    private void unregisterChatReceiver() {
        if (!receiverRegistered) {
            return;
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
        receiverRegistered = false;
    }

    /**
     * Checks the media permission that fits the API level before launching the picker. If the
     * permission is missing, it only requests it and returns, and nothing resumes the pick after
     * the grant.
     */
    private void openGallery() {
        if (isAdminChat()) {
            Toast.makeText(this, "Chat admin bersifat read-only.", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent photoPickerIntent;

        // API 33 and later use READ_MEDIA_IMAGES; older versions go through checkReadPermission
        // with READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, AppConfig.STORAGE_PERMISSION_CODE);
                return;
            }
            // Set before launching so that sendPhoto's success path keeps the user's gallery
            // image.
            pickMode = 1;
            photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 2 routes the picked Uri to sendPhoto in onActivityResult.
            startActivityForResult(photoPickerIntent, 2);
        } else {
            if (!checkReadPermission()) {
                return;
            }
            pickMode = 1;
            photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, 2);
        }
    }

    private void openCamera() {
        if (isAdminChat()) {
            Toast.makeText(this, "Chat admin bersifat read-only.", Toast.LENGTH_SHORT).show();
            return;
        }

        pickMode = 0;

        final String charset = "abcdefghijklmnopqrstuvwxyz"; // Karakter yang diizinkan
        final int length = 20;  // Panjang string yang diinginkan
        Random random = new Random();

        StringBuilder key = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            // Each pass adds one of the 26 letters (nextInt returns 0 to 25), giving a 20-letter
            // name such as "qwertyuiopasdfghjklz".
            key.append(charset.toCharArray()[random.nextInt(charset.length())]);
        }

        // Memanggil aplikasi kamera dengan intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), key.toString() + ".jpg");

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        // Stored for onActivityResult, because a capture with EXTRA_OUTPUT writes to this file and
        // the Uri is not read back from the result intent.
        photoUri = Uri.fromFile(photoFile);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Sends a picked or captured photo. The steps run in order: guard checks, decode, EXIF
     * rotation read from the file path, quality-20 JPEG, decode again, Base64, then the send
     * request.
     */
    private void sendPhoto(Uri uri) {
        if (isAdminChat()) {
            Toast.makeText(this, "Chat admin bersifat read-only.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both ids are needed by the server request; without them it stops before any decoding
        // work.
        if (transactionId == null || transactionId.isEmpty()
                || recipientId == null || recipientId.isEmpty()) {
            Toast.makeText(this, "Data chat belum lengkap, silakan buka ulang chat dari progress order.", Toast.LENGTH_SHORT).show();
            return;
        }

        InputStream imageStream = null;

        try {
            imageStream = getContentResolver().openInputStream(
                    Objects.requireNonNull(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // If openInputStream failed above, imageStream is null here and decodeStream yields null,
        // as it does for a file that is no picture; the user is told and nothing is sent.
        Bitmap bmp = BitmapFactory.decodeStream(imageStream);
        if (bmp == null) {
            Toast.makeText(this, "Foto Tidak Dapat Dibuka.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Returns "Not found" when the path cannot be resolved. ExifInterface then throws an
        // IOException, which is caught below, so the photo is sent without rotation.
        String picsPath = getFilePath(uri);

        Matrix matrix = new Matrix();

        try {
            ExifInterface exif = new ExifInterface(picsPath);
            // A missing tag reads as 1, which matches no case and leaves the matrix as the
            // identity.
            int orientation = exif.getAttributeInt("Orientation", 1);

            // EXIF orientation: 6 = rotated 90, 3 = rotated 180, 8 = rotated 270
            switch (orientation) {
                case 6:
                    matrix.postRotate(90);
                    break;

                case 3:
                    matrix.postRotate(180);
                    break;

                case 8:
                    matrix.postRotate(270);
                    // Other orientation values, including the mirrored ones, also leave the matrix
                    // unchanged.
                    break;
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        // Applies the rotation with filtering. A 90-degree turn swaps the dimensions, so a
        // 4000x3000 bitmap becomes 3000x4000.
        Bitmap rotatedPhoto = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Quality 20 keeps the upload small; encodeBitmapBase64 compresses the decoded result
        // again at the same quality.
        rotatedPhoto.compress(Bitmap.CompressFormat.JPEG, 20, baos);

        imageBytes = baos.toByteArray();

        ByteArrayInputStream myStream = new ByteArrayInputStream(imageBytes);

        // This second decode turns the compressed bytes back into a bitmap, because
        // encodeBitmapBase64 takes a Bitmap rather than bytes.
        imageBitmap = BitmapFactory.decodeStream(myStream);

        final Customer currentCustomer = BaseApp.from(ChatActivity.this).getUser();

        final ApiService apiService = ApiClient.createService(
                ApiService.class,
                currentCustomer.getPhoneNumber(),
                currentCustomer.getPassword());

        app.model.ChatMessage request = new app.model.ChatMessage();
        request.setTransactionId(transactionId);
        request.setDriverId(recipientId);
        request.setCustomerId(currentCustomer.getId());
        // Photo messages carry this fixed text, and the same text is used as the push body below.
        request.setMessageText("[Kirim Foto]");
        request.setPhoto(encodeBitmapBase64(imageBitmap));
        request.setTitle(currentCustomer.getFullName());
        request.setMessageType("100");

        apiService.sendChat(request).enqueue(new Callback<ChatListResponse>() {
            @Override
            public void onResponse(Call<ChatListResponse> call, Response<ChatListResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.debug("SendChat", response.body().getMessage());

                    // A push goes out only when the intent supplied a token and the 25th settings
                    // entry equals "Firebase", ignoring case.
                    if (recipientToken != null && !recipientToken.isEmpty()
                            && appSettings.getSettings()[24].equalsIgnoreCase("Firebase")) {

                        PushMessage pushMessage = new PushMessage();
                        pushMessage.body = "[Kirim Foto]";
                        pushMessage.title = currentCustomer.getFullName();
                        pushMessage.type = 100;

                        sendPushNotification(recipientToken, pushMessage);
                    }

                    // Clearing the text box also happens after a photo send, discarding any text
                    // typed before the photo was picked.
                    messageInput.setText("");
                    messageInput.clearFocus();
                    loadChatList();

                    // Only camera photos are removed. For a file Uri, getPath yields the
                    // filesystem path, so deletePhotoFile takes its file branch.
                    if (pickMode == 0) {
                        deletePhotoFile(uri.getPath());
                    }
                }
            }

            @Override
            public void onFailure(Call<ChatListResponse> call, Throwable t) {
                Log.e("SendChat", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Sends the typed text. The progress overlay is shown before validation and hidden on every
     * later exit: a validation failure, a server error, a network failure or success.
     */
    private void sendMessage() {
        if (isAdminChat()) {
            Toast.makeText(this, "Chat admin bersifat read-only.", Toast.LENGTH_SHORT).show();
            return;
        }

        progressLayout.setVisibility(View.VISIBLE);

        // Captured now so that the push body matches the sent text even if the input changes
        // before the response.
        final String message = messageInput.getText().toString();

        if (transactionId == null || transactionId.isEmpty()
                || recipientId == null || recipientId.isEmpty()) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Data chat belum lengkap, silakan buka ulang chat dari progress order.", Toast.LENGTH_SHORT).show();
            return;
        }

        final Customer currentCustomer = BaseApp.from(ChatActivity.this).getUser();

        ApiService apiService = ApiClient.createService(
                ApiService.class,
                currentCustomer.getPhoneNumber(),
                currentCustomer.getPassword()
        );

        app.model.ChatMessage request = new app.model.ChatMessage();

        request.setTransactionId(transactionId);
        request.setDriverId(recipientId);
        request.setCustomerId(currentCustomer.getId());
        request.setMessageText(message);
        // Text messages send the literal "0" in the photo field, where sendPhoto sends Base64
        // image data.
        request.setPhoto("0");
        request.setTitle(currentCustomer.getFullName());
        request.setMessageType("100");

        apiService.sendChat(request).enqueue(new Callback<ChatListResponse>() {
            @Override
            public void onResponse(Call<ChatListResponse> call,
                          Response<ChatListResponse> response) {
                progressLayout.setVisibility(View.GONE);

                // Success also needs a body, because its message is logged.
                if (response.isSuccessful() && response.body() != null) {
                    AppLog.debug("SendChat", response.body().getMessage());

                    if (recipientToken != null && !recipientToken.isEmpty()
                            && appSettings.getSettings()[24].equalsIgnoreCase("Firebase")) {

                        PushMessage pushMessage = new PushMessage();
                        pushMessage.body = message;
                        pushMessage.title = currentCustomer.getFullName();
                        pushMessage.type = 100;

                        sendPushNotification(recipientToken, pushMessage);
                    }

                    // The input is cleared only on success; after an error the text stays so the
                    // user can send it again.
                    messageInput.setText("");
                    messageInput.clearFocus();
                    loadChatList();
                } else {
                    AppLog.error("SendChat", "Response Error: " + response.code() + " " + response.message());
                    // Any exception while reading the error body, including a missing body, is
                    // caught and printed.
                    try {
                        AppLog.error("SendChat", "Error Body: " + response.errorBody().string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(ChatActivity.this, "Gagal mengirim pesan. Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ChatListResponse> call,
                          Throwable t) {
                Log.e("SendChat", "Error: " + t.getMessage() + ", Cause: " + t.getCause());
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(ChatActivity.this, "Gagal mengirim pesan: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports the OneSignal user id for the current customer id; the outcome is only logged.
     */
    private void updateOsToken(String deviceToken) {
        final Customer currentCustomer = BaseApp.from(ChatActivity.this).getUser();

        ApiService apiService = ApiClient.createService(
                ApiService.class,
                currentCustomer.getPhoneNumber(),
                currentCustomer.getPassword()
        );

        final TokenRequest request = new TokenRequest();
        request.setId(currentCustomer.getId());
        request.setToken(deviceToken);

        apiService.updateOsToken(request).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call,
                          Response<ResultResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.debug("UpdateOSToken", response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call,
                          Throwable t) {
                AppLog.error("UpdateOSToken", t.getMessage());
            }
        });
    }

    /**
     * Same request shape as updateOsToken, but on the chat-token endpoint and with the Firebase
     * messaging token.
     */
    private void updateTokenChat(String deviceToken) {
        final Customer currentCustomer = BaseApp.from(ChatActivity.this).getUser();

        ApiService apiService = ApiClient.createService(
                ApiService.class,
                currentCustomer.getPhoneNumber(),
                currentCustomer.getPassword()
        );

        final TokenRequest request = new TokenRequest();
        request.setId(currentCustomer.getId());

        request.setToken(deviceToken);

        apiService.updateChatToken(request).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call,
                          Response<ResultResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.debug("UpdateTokenChat", response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call,
                          Throwable t) {
                AppLog.error("UpdateTokenChat", t.getMessage());
            }
        });
    }

    /**
     * Reads the MediaStore DATA column for the Uri. It returns the "Not found" marker instead of
     * null when the cursor is null, the column is absent or there are no rows.
     */
    public String getFilePath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        String filePath = null;
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst() && column >= 0) {
                filePath = cursor.getString(column);
            }

            cursor.close();
        }

        return filePath == null ? "Not found" : filePath;
    }

    /**
     * Compresses at quality 20 and replaces the imageBytes field. Base64.DEFAULT inserts line
     * breaks every 76 characters, so the payload contains newlines.
     */
    public String encodeBitmapBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public void deletePhotoFile(String filePath) {
        if (filePath.startsWith("content://")) {
            ContentResolver contentResolver = getContentResolver();
            Uri contentUri = Uri.parse(filePath);

            contentResolver.delete(contentUri, null, null);
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                boolean isDeleted = file.delete();
                AppLog.error("HapusFile", isDeleted ? "File deleted." : "Failed to delete file!");

            } else {
                AppLog.error("HapusFile", "File not exist!");
            }
        }
    }


    /**
     * Sends the image for a successful result and ignores cancelled ones. The gallery Uri comes
     * from the result intent, while the camera case uses the stored photoUri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                sendPhoto(data.getData());
            }
        }

        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (photoUri != null) {
                    sendPhoto(photoUri);
                } else {
                    Toast.makeText(this, "Error while capturing Image", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is configured before super.onCreate, and the system UI visibility flags are
        // reset to none.
        window = getWindow();

        int currentApiVersion = Build.VERSION.SDK_INT;

        window.getDecorView().setSystemUiVisibility(0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        appSettings = new PreferenceStore(ChatActivity.this);

        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Fires the permission request without waiting; setup below continues whatever the user
        // answers.
        requestPermissions(requiredPermissions, 200);

        if (currentApiVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, AppConfig.STORAGE_PERMISSION_CODE);
            } else {
                AppLog.debug("Perizinan OS 13", "Sudah Di Izinkan");
            }
        }

        toolbar = findViewById(R.id.toolbar);
        messageInput = findViewById(R.id.txtpesan);
        sendButton = findViewById(R.id.btnkirim);
        recyclerView = findViewById(R.id.inboxlist);
        driverImage = findViewById(R.id.imgdriver);
        driverNameText = findViewById(R.id.namadriver);
        dateText = findViewById(R.id.tanggal);
        uploadButton = findViewById(R.id.uploadimg);
        cameraButton = findViewById(R.id.takecamea);
        detailCard = findViewById(R.id.carddetail);
        detailPhoto = findViewById(R.id.detailfoto);
        closeButton = findViewById(R.id.btnclose);
        progressLayout = findViewById(R.id.rlprogress);
        refreshButton = findViewById(R.id.refresh);

        int warna_toolbar_actionbar = ThemeHelper.getActionBarColor(this);
        int warna_toolbar_statusbar = ThemeHelper.getStatusBarColor(this);

        // The status bar, toolbar and send button tint take the theme colors from ThemeHelper.
        window.setStatusBarColor(warna_toolbar_statusbar);

        toolbar.setBackgroundColor(warna_toolbar_actionbar);

        sendButton.setBackgroundTintList(ColorStateList.valueOf(warna_toolbar_actionbar));

        Intent intent = getIntent();

        // Initial chat state; the broadcast receiver may later replace the first four values.
        transactionId = intent.getStringExtra("idtrans");
        recipientId = intent.getStringExtra("id");
        recipientName = intent.getStringExtra("nama");
        recipientPhoto = intent.getStringExtra("foto");
        recipientToken = intent.getStringExtra("token");

        // Applied right after the ids are known, before listeners are attached, so an admin chat
        // never shows active send controls.
        hideInputForAdmin();

        //Pendekatan 1
        Handler handler = new Handler(Looper.getMainLooper());
        // After 5 seconds, a OneSignal user id, if one is present, is sent to the server and saved
        // in preferences; without one nothing happens and there is no retry.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final OSDeviceState userDevice = OneSignal.getDeviceState();

                if (userDevice != null && userDevice.getUserId() != null) {
                    userDevice.isSubscribed();
                    String token = userDevice.getUserId();
                    userDevice.areNotificationsEnabled();

                    AppLog.debug("CekDeviceSignal", "" + token);

                    updateOsToken(token);
                    appSettings.setDeviceToken(token);
                }
            }
        }, 5000);


        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // A one-column grid lays the messages out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(ChatActivity.this, 1));

        // First load; onResume's startRefresh triggers another shortly after, so two fetches
        // usually run at startup.
        loadChatList();

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        messageInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled; returning true consumes it, so no newline
                // is typed. Other keys return false and pass through.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Tombol enter ditekan

                    if (messageInput.getText().toString().isEmpty() || messageInput.getText().toString().equalsIgnoreCase("")) {

                        Toast.makeText(ChatActivity.this, "Pesan Tidak Boleh Kosong", Toast.LENGTH_SHORT).show();

                    } else {

                        sendMessage();

                    }
                    return true;
                }
                return false;
            }
        });

        // Same empty-text check as the Enter key; only non-empty text reaches sendMessage.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (messageInput.getText().toString().isEmpty() || messageInput.getText().toString().equalsIgnoreCase("")) {

                    Toast.makeText(ChatActivity.this, "Pesan Tidak Boleh Kosong", Toast.LENGTH_SHORT).show();

                } else {

                    sendMessage();

                }
            }
        });

        // The success listener sends the token to the server; the complete listener logs it again
        // on success.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> onTokenReceived(token))
                .addOnFailureListener(e -> onTokenFailure(e))
                .addOnCanceledListener(() -> onTokenCanceled())
                .addOnCompleteListener(task -> onTokenComplete(task));

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChatList();
            }
        });

        // Loads the recipient photo at 512x512 with both caches off and a signature from the
        // current time, so every open downloads it again. Both listener methods return false, so
        // Glide still sets the result or the placeholder itself.
        Glide.with(ChatActivity.this)
                .asBitmap()
                .load("https://chatservice.example/images/fotodriver/" + recipientPhoto)
                .centerCrop()
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .override(512, 512)
                .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap r, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                .apply(RequestOptions.placeholderOf(R.drawable.nopicture))
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(driverImage);

        // Shows the recipient name from the intent; a later broadcast name does not update this
        // view.
        driverNameText.setText(recipientName);

        // Indonesian locale gives Indonesian month names in the "dd MMMM yyyy HH:mm" header. This
        // is the device's current time, not a message time, and an empty fetch result replaces it.
        final java.util.Locale idLocale = new java.util.Locale("id", "ID");

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", idLocale);
        String currentDate = dateFormat.format(new Date());

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", idLocale);
        String currentTime = timeFormat.format(new Date());

        dateText.setText(currentDate + " " + currentTime);


    }

    /**
     * Repeats the stop and unregister calls of onStop; removeCallbacks and the receiver flag make
     * repeating them harmless.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopRefresh();
        unregisterChatReceiver();

        finish();
    }

    //Pendekatan 2
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        // Logs only the switch from unsubscribed to subscribed; the new user id is read but not
        // stored.
        if (!stateChanges.getFrom().isSubscribed() && stateChanges.getTo().isSubscribed()) {
            stateChanges.getTo().getUserId();
            AppLog.debug("Cekuserid", "You've successfully subscribed to push notifications!");
        }

        AppLog.info("Debug", "onOSSubscriptionChanged: " + stateChanges);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polling and the receiver are started here and stopped in onStop, so a paused but still
        // visible activity keeps refreshing.
        startRefresh();
        registerChatReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops polling and broadcast handling while the activity is not visible; onResume starts
        // both again.
        stopRefresh();
        unregisterChatReceiver();
    }

}
