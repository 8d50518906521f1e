/*
 * Stand-in for Realm (io.realm), whose native library does not load on this JVM: a small in-memory object
 * store with the members the app calls. Each configuration name is one store of model objects per class,
 * kept for the life of the process; opening it with a higher schemaVersion runs the configuration's
 * migration; objects are made in transactions (rolled back when the transaction fails) and read through
 * where(...) queries. The primary key of a model class is its field marked @PrimaryKey, else its field named
 * "primaryKey" or "id".
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    /**
     * Stores live only in this static map for the life of the process, unlike Realm, which keeps
     * each Realm in a file on disk.
     */
    private static final Map<String, Store> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private static final class Store {
        long version;
        final RealmSchema schema = new RealmSchema();
        final Map<Class<?>, List<Object>> objects = new LinkedHashMap<>();
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    private final RealmConfiguration configuration;
    private final Store store;
    private List<Object[]> created;
    private boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Store store = stores.get(configuration.getRealmFileName());
        if (store == null) {
            store = new Store();
            store.version = configuration.getSchemaVersion();
            stores.put(configuration.getRealmFileName(), store);
        } else if (store.version > configuration.getSchemaVersion()) {
            throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                    + " is less than last set version " + store.version + ".");
        } else if (store.version < configuration.getSchemaVersion()) {
            if (configuration.getMigration() != null) {
                // A migration runs only when schemaVersion rises, and the schema it gets holds
                // only what earlier migrations created; Realm also demands one when model classes
                // change and reads the schema from the file.
                configuration.getMigration().migrate(new DynamicRealm(store.schema, store.version),
                        store.version, configuration.getSchemaVersion());
            } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                store.objects.clear();
            } else {
                throw new IllegalStateException("Migration is required due to the schema version change from "
                        + store.version + " to " + configuration.getSchemaVersion() + ".");
            }
            store.version = configuration.getSchemaVersion();
        }
        return new Realm(configuration, store);
    }

    /** Deletes everything stored under the configuration's name. */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        return stores.remove(configuration.getRealmFileName()) != null;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public long getVersion() {
        return store.version;
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            beginTransaction();
            try {
                transaction.execute(this);
                commitTransaction();
            } catch (RuntimeException e) {
                cancelTransaction();
                throw e;
            }
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (created != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        created = new ArrayList<>();
    }

    public void commitTransaction() {
        checkInTransaction();
        created = null;
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            // Undoes only the objects created in this transaction, so field changes made on stored
            // objects remain, unlike Realm's rollback, which reverts every change.
            for (Object[] entry : created) {
                store.objects.get((Class<?>) entry[0]).remove(entry[1]);
            }
        }
        created = null;
    }

    public boolean isInTransaction() {
        return created != null;
    }

    /** Makes and stores a new object of the class with the given primary key. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKeyField(clazz);
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
            key.setAccessible(true);
            if (key.getType() == int.class || key.getType() == Integer.class) {
                key.set(object, ((Number) primaryKeyValue).intValue());
            } else if (key.getType() == long.class || key.getType() == Long.class) {
                key.set(object, ((Number) primaryKeyValue).longValue());
            } else {
                key.set(object, primaryKeyValue);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create " + clazz.getName(), e);
        }
        synchronized (store) {
            List<Object> list = store.objects.computeIfAbsent(clazz, c -> new ArrayList<>());
            for (Object existing : list) {
                if (primaryKeyValue.equals(RealmQuery.valueOf(existing, key))
                        || (primaryKeyValue instanceof Number && RealmQuery.valueOf(existing, key) instanceof Number
                        && ((Number) primaryKeyValue).longValue() == ((Number) RealmQuery.valueOf(existing, key)).longValue())) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
            }
            list.add(object);
            created.add(new Object[]{clazz, object});
        }
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        synchronized (store) {
            List<Object> list = store.objects.get(clazz);
            List<E> snapshot = new ArrayList<>();
            if (list != null) {
                for (Object object : list) {
                    snapshot.add(clazz.cast(object));
                }
            }
            return new RealmQuery<>(clazz, snapshot);
        }
    }

    public void close() {
        // Only sets a flag; unlike Realm, no instance is reference-counted and no method checks
        // the calling thread.
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (created == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        Field byName = null;
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
                // Falling back to a field named primaryKey or id happens only in this stub; Realm
                // uses @PrimaryKey alone.
                if (byName == null && (field.getName().equals("primaryKey") || field.getName().equals("id"))) {
                    byName = field;
                }
            }
        }
        if (byName == null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' does not have a primary key defined");
        }
        return byName;
    }
}
