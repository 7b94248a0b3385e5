/*
 * Fills the edit fields from the user held by BaseApp, then sends profile and password changes to
 * the server, authenticating each call with the stored phone number and password. A successful
 * profile update replaces the single stored Realm user with the one the server returns. A
 * successful password change rewrites the stored password, so later calls still authenticate.
 * Signing out deletes the stored user and opens the login screen with the task cleared.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.anterin.c.R;
import app.api.ChangePasswordRequest;
import app.api.CustomerProfileRequest;
import app.api.ItemResponse;
import app.api.MessageStringsResponse;
import app.model2.Customer;
import app.riz.anterin.c.activity.LoginActivity;
import app.riz.anterin.c.constants.BaseApp;
import app.ui.misc.AppLog;

import io.realm.Realm;

import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.ApiService;

/**
 * Profile tab: shows the signed-in user, saves edits to name, email and phone, changes the
 * password, and signs out.
 */
public class ProfileFragment extends Fragment {
    private Context context;
    private EditText nameInput, emailInput, phoneInput, oldPasswordInput, newPasswordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        context = getContext();
        nameInput = view.findViewById(R.id.nama);
        emailInput = view.findViewById(R.id.email);
        phoneInput = view.findViewById(R.id.phone);
        oldPasswordInput = view.findViewById(R.id.oldpassword);
        newPasswordInput = view.findViewById(R.id.newpassword);

        // Needs a signed-in user: getUser must not return null here, because the fields are filled
        // straight from it.
        Customer user = BaseApp.from(context).getUser();
        nameInput.setText(user.getFullName());
        emailInput.setText(user.getEmail());
        phoneInput.setText(user.getPhone());

        view.findViewById(R.id.btnsave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });
        view.findViewById(R.id.btnpassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        view.findViewById(R.id.btnlogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOut();
            }
        });
        return view;
    }

    private void updateProfile() {
        Customer user = BaseApp.from(context).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        // A null country code becomes empty, so neither replace nor the concatenation below meets
        // null.
        String countryCode = user.getCountryCode() == null ? "" : user.getCountryCode();
        CustomerProfileRequest request = new CustomerProfileRequest();
        request.setCustomerId(user.getId());
        request.setFullName(nameInput.getText().toString());
        request.setEmail(emailInput.getText().toString());
        // The old email, telephone and photo are sent beside the new values; the photo and birth
        // date go unchanged, because this screen does not edit them.
        request.setOldEmail(user.getEmail());
        // The telephone joins the country code, without its plus sign, to the typed number; for
        // example, +62 and 81234 give 6281234, while the phone field carries the number alone.
        request.setTelephone(countryCode.replace("+", "") + phoneInput.getText().toString());
        request.setPhone(phoneInput.getText().toString());
        request.setOldTelephone(user.getPhoneNumber());
        request.setPhoto(user.getCustomerPhoto());
        request.setOldPhoto(user.getCustomerPhoto());
        request.setCountryCode(countryCode);
        request.setBirthDate(user.getBirthDate());
        apiService.updateProfile(request).enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                // Only a message of success, in any letter case, counts as saved; any other reply,
                // an HTTP error or a missing body shows the failure toast.
                if (response.isSuccessful() && response.body() != null
                        && "success".equalsIgnoreCase(response.body().getMessage())) {
                    // The first element of the reply's data list is taken as the updated user.
                    saveUser(response.body().getData().get(0));
                    Toast.makeText(context, R.string.profile_saved, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.profile_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                AppLog.error("UpdateProfile", t.getMessage());
                Toast.makeText(context, R.string.profile_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void changePassword() {
        final String newPassword = newPasswordInput.getText().toString();
        // An empty new password stops here with an error on the field and no request is sent; the
        // old password is not checked locally.
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordInput.setError(getString(R.string.passempty));
            return;
        }
        // Final so that the callback can update this same user object after the reply.
        final Customer user = BaseApp.from(context).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setPhone(user.getPhoneNumber());
        request.setPassword(oldPasswordInput.getText().toString());
        request.setNewPassword(newPassword);
        apiService.changePassword(request).enqueue(new Callback<MessageStringsResponse>() {
            @Override
            public void onResponse(Call<MessageStringsResponse> call, Response<MessageStringsResponse> response) {
                if (response.isSuccessful() && response.body() != null
                        && "success".equalsIgnoreCase(response.body().getMessage())) {
                    // Later calls authenticate with the stored password, so it is replaced too.
                    Realm realm = BaseApp.from(context).getRealm();
                    realm.beginTransaction();
                    // findFirst returns the single stored user, or null when none is stored; in
                    // that case only the in-memory user is updated.
                    Customer stored = realm.where(Customer.class).findFirst();
                    if (stored != null) {
                        stored.realmSet$password(newPassword);
                    }
                    user.realmSet$password(newPassword);
                    realm.commitTransaction();
                    // Both password fields are cleared only after a successful change; on failure
                    // they keep what was typed.
                    oldPasswordInput.setText("");
                    newPasswordInput.setText("");
                    Toast.makeText(context, R.string.password_changed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.password_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MessageStringsResponse> call, Throwable t) {
                AppLog.error("ChangePassword", t.getMessage());
                Toast.makeText(context, R.string.password_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps one stored user, as the home screen does.
     */
    private void saveUser(Customer user) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deleting every Customer before copying leaves the returned user as the only record, so
        // findFirst elsewhere finds it.
        realm.delete(Customer.class);
        realm.copyToRealm(user);
        realm.commitTransaction();
        // BaseApp gets the object parsed from the reply, not the managed copy that copyToRealm
        // returns.
        BaseApp.from(context).setUser(user);
    }

    /**
     * Same sign-out as the home screen does when the server no longer knows the user.
     */
    private void signOut() {
        Realm realm = BaseApp.from(context).getRealm();
        realm.beginTransaction();
        realm.delete(Customer.class);
        realm.commitTransaction();
        // Clearing BaseApp's user as well leaves no held reference to the deleted record.
        BaseApp.from(context).setUser(null);
        // NEW_TASK together with CLEAR_TASK removes every activity of the task before the login
        // screen starts, so Back cannot return to the signed-in screens.
        startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK));
        requireActivity().finish();
    }
}
