// Stand-in for Realm (io.realm): names the store a Realm opens; one store per path.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {

        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * This and the five calls below ignore their arguments, which Realm uses to set up the
         * opened file.
         */
        public Builder modules(Object module) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(Realm.directory == null ? name : new File(Realm.directory, name).getPath());
        }
    }
}
