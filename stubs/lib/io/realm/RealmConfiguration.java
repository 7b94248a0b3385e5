// Stand-in for Realm Java (io.realm), which ships only Android native code: a small in-memory object store.
package io.realm;

/**
 * Stand-in for Realm Java's io.realm.RealmConfiguration and its Builder (the options the app sets). The in-memory
 * store of Realm has no file and no schema, so the options are only checked.
 */
public class RealmConfiguration {
    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder() {
            if (!Realm.isInitialized()) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /**
         * Options are dropped here; Realm keeps them in the configuration.
         */
        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
