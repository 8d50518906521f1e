/*
 * Stand-in for andzu's (com.canakkoca.andzu, not served) greenDAO DAO of NetworkLog: the table
 * NETWORK_LOG in the andzu database, with greenDAO's insert/queryBuilder/deleteAll for the app's callers.
 */
package com.canakkoca.andzu.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NetworkLogDao extends AbstractDao<NetworkLog, Long> {

    public static final String TABLENAME = "NETWORK_LOG";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Date = new Property(3, Long.class, "date", false, "DATE");
        public final static Property ResponseCode = new Property(4, String.class, "responseCode", false, "RESPONSE_CODE");
        public final static Property Headers = new Property(5, String.class, "headers", false, "HEADERS");
        public final static Property Body = new Property(6, String.class, "body", false, "BODY");
        public final static Property Duration = new Property(7, Double.class, "duration", false, "DURATION");
        public final static Property ErrorClientDesc = new Property(8, String.class, "errorClientDesc", false, "ERROR_CLIENT_DESC");
        public final static Property PostData = new Property(9, String.class, "postData", false, "POST_DATA");
    }

    public NetworkLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"NETWORK_LOG\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"URL\" TEXT, \"TYPE\" TEXT, \"DATE\" INTEGER, "
                + "\"RESPONSE_CODE\" TEXT, \"HEADERS\" TEXT, \"BODY\" TEXT, \"DURATION\" REAL, "
                + "\"ERROR_CLIENT_DESC\" TEXT, \"POST_DATA\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NETWORK_LOG\"");
    }

    private static Object[] values(NetworkLog e) {
        return new Object[]{e.getId(), e.getUrl(), e.getType(), e.getDate(), e.getResponseCode(), e.getHeaders(),
                e.getBody(), e.getDuration(), e.getErrorClientDesc(), e.getPostData()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetworkLog entity) {
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Long) stmt.bindLong(i + 1, (Long) v);
            else if (v instanceof Double) stmt.bindDouble(i + 1, (Double) v);
            else if (v instanceof String) stmt.bindString(i + 1, (String) v);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetworkLog entity) {
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Long) stmt.bindLong(i + 1, (Long) v);
            else if (v instanceof Double) stmt.bindDouble(i + 1, (Double) v);
            else if (v instanceof String) stmt.bindString(i + 1, (String) v);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public NetworkLog readEntity(Cursor cursor, int offset) {
        NetworkLog entity = new NetworkLog();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetworkLog entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setResponseCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeaders(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBody(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setErrorClientDesc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPostData(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(NetworkLog entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NetworkLog entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(NetworkLog entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
