/*
 * Stand-in for andzu's (com.canakkoca.andzu, not served) greenDAO DAO of AppLog: the table APP_LOG in the
 * andzu database, with greenDAO's insert/queryBuilder for the app's callers.
 */
package com.canakkoca.andzu.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppLogDao extends AbstractDao<AppLog, Long> {

    public static final String TABLENAME = "APP_LOG";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, Long.class, "date", false, "DATE");
        public final static Property Tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property Level = new Property(3, String.class, "level", false, "LEVEL");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
    }

    public AppLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"APP_LOG\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"DATE\" INTEGER, \"TAG\" TEXT, \"LEVEL\" TEXT, "
                + "\"DESCRIPTION\" TEXT, \"TYPE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_LOG\"");
    }

    private static Object[] values(AppLog e) {
        return new Object[]{e.getId(), e.getDate(), e.getTag(), e.getLevel(), e.getDescription(), e.getType()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppLog entity) {
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Long) stmt.bindLong(i + 1, (Long) v);
            else if (v instanceof String) stmt.bindString(i + 1, (String) v);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppLog entity) {
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Long) stmt.bindLong(i + 1, (Long) v);
            else if (v instanceof String) stmt.bindString(i + 1, (String) v);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AppLog readEntity(Cursor cursor, int offset) {
        AppLog entity = new AppLog();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppLog entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppLog entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppLog entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(AppLog entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
