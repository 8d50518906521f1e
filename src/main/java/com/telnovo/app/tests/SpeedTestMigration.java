package com.telnovo.app.tests;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class SpeedTestMigration implements RealmMigration {
    /**
     * Steps run in order, and each increments previousVersion, so a realm at version 0 passes
     * through every step. A new step goes last as previousVersion == 2. newVersion is not read.
     */
    @Override public void migrate(DynamicRealm realm, long previousVersion,
                                long newVersion) {
        // During a migration, a DynamicRealm is exposed. A DynamicRealm is an untyped variant of a normal Realm, but
        // with the same object creation and query capabilities.
        // A DynamicRealm uses Strings instead of Class references because the Classes might not even exist or have been
        // renamed.

        // Access the Realm schema in order to create, modify or delete classes and their fields.
        RealmSchema schema = realm.getSchema();

        // Migrate to version 1: create the speed test history class with a primary key

        if (previousVersion == 0) {
            schema.create("SpeedTestHistoryPojo")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("time", long.class)
                    .addField("downloadSpeed",float.class)
                    .addField("uploadSpeed",float.class);

            previousVersion++;
        }

        // Migrate to version 2: add the speed test type field

        if (previousVersion == 1) {
            // This depends on the class created in the version 1 step.
            schema.get("SpeedTestHistoryPojo")
                    .addField("speedTestType",int.class);

            previousVersion++;
        }
    }

    @Override
    public int hashCode() {
        return 37;
    }

    /**
     * Realm compares migrations when a configuration is reopened, so all instances are equal. The
     * constant hashCode matches that equality.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SpeedTestMigration;
    }
}
