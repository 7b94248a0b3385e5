package app.riz.anterin.c.constants;

import android.app.Application;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import app.model2.Customer;
import app.model2.TaskResult;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import loader.AppLoader;

public class BaseApp extends Application {
    private Customer user = null;
    private String token = null;
    private Realm realm;

    public static BaseApp from(Context context){
        return (BaseApp) context.getApplicationContext();
    }

    private void restoreUser(){
        Customer r = getRealm().z0(Customer.class).e();
        if(r != null){
            setUser(r);
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppLoader.install(this);
    }
    public Customer getUser(){
        return user;
    }
    public final Realm getRealm() {
        return realm;
    }
    public void setUser(Customer user){
        this.user = user;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder().d(0L).b().build();
        // The record is built from the pending token task before the default configuration is set.
        // What it holds depends on TaskResult.
        TaskResult tok = new TaskResult(FirebaseMessaging.getInstance().getToken());
        FirebaseMessaging.getInstance().subscribeToTopic("riz.anterin");
        FirebaseMessaging.getInstance().subscribeToTopic("pelanggan");
        Realm.y0(config);

        // Replace the stored push token record with the current one.
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The record is deleted before the new one is inserted, so at most one token row remains
        // after start-up.
        realm.q0(TaskResult.class);
        realm.d0(tok);
        realm.g();

        // This runs after the transaction is committed. When no Customer row exists, user stays
        // null.
        restoreUser();

    }
}
