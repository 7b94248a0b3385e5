package app.riz.anterin.c.constants;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import app.model2.Customer;
import app.model2.TaskResult;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import androidx.multidex.MultiDex;

public class BaseApp extends Application {
    private Customer user = null;
    private String token = null;
    private Realm realm;

    private final Session session = new Session();

    public static Session from(Context context){
        return ((BaseApp) context.getApplicationContext()).session;
    }

    private void restoreUser(){
        Customer r = getRealm().where(Customer.class).findFirst();
        if(r != null){
            setUser(r);
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    public final Realm getRealm() {
        return realm;
    }
    public void setUser(Customer user){
        this.user = user;
    }

    /**
     * The signed-in user and the Realm handle, as callers reach them through from(context). They
     * are not on the Application itself, because Context already has a getUser() of its own.
     */
    public class Session {
        public Customer getUser(){
            return user;
        }
        public final Realm getRealm() {
            return BaseApp.this.getRealm();
        }
        public void setUser(Customer user){
            BaseApp.this.setUser(user);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase's own start-up provider is not part of this manifest, so the default app is made
        // here from the project settings in the resources (it is kept if it already exists).
        FirebaseApp.initializeApp(this);
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder().schemaVersion(0L).deleteRealmIfMigrationNeeded().build();
        // The record is built from the pending token task before the default configuration is set.
        // What it holds depends on TaskResult.
        TaskResult tok = new TaskResult(FirebaseMessaging.getInstance().getToken());
        FirebaseMessaging.getInstance().subscribeToTopic("riz.anterin");
        FirebaseMessaging.getInstance().subscribeToTopic("pelanggan");
        Realm.setDefaultConfiguration(config);

        // Replace the stored push token record with the current one.
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The record is deleted before the new one is inserted, so at most one token row remains
        // after start-up.
        realm.delete(TaskResult.class);
        realm.copyToRealm(tok);
        realm.commitTransaction();

        // This runs after the transaction is committed. When no Customer row exists, user stays
        // null.
        restoreUser();

    }
}
