/*
 * Maps NetBlueItems objects to the NET_BLUE_ITEMS table for greenDAO. Properties names each column
 * with its cursor index, createTable and dropTable hold the SQL, and bindValues, readKey and
 * readEntity move values between entity fields and statement or cursor positions. One column
 * order, 0 to 6, runs through all of them, with statement parameters one higher. The Long id is
 * the primary key and is written back after each insert.
 */
package com.garnovex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// Written in the form greenDAO 1.3.7 generates.
/** 
 * DAO for table NET_BLUE_ITEMS.
*/
public class NetBlueItemsDao extends AbstractDao<NetBlueItems, Long> {

    public static final String TABLENAME = "NET_BLUE_ITEMS";

    /**
     * Properties of entity NetBlueItems.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal equals the cursor index, and only Id is the key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Save_name = new Property(1, String.class, "save_name", false, "SAVE_NAME");
        public final static Property Ip = new Property(2, String.class, "ip", false, "IP");
        public final static Property Port = new Property(3, String.class, "port", false, "PORT");
        public final static Property User_name = new Property(4, String.class, "user_name", false, "USER_NAME");
        public final static Property User_passwd = new Property(5, String.class, "user_passwd", false, "USER_PASSWD");
        public final static Property Accept_point = new Property(6, String.class, "accept_point", false, "ACCEPT_POINT");
    };


    public NetBlueItemsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form, used when a DaoSession builds this DAO.
     */
    public NetBlueItemsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: createTable(db, true) runs CREATE TABLE IF NOT EXISTS 'NET_BLUE_ITEMS' (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so a row inserted with a NULL id gets a
        // new id.
        db.execSQL("CREATE TABLE " + constraint + "'NET_BLUE_ITEMS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SAVE_NAME' TEXT," + // 1: save_name
                "'IP' TEXT," + // 2: ip
                "'PORT' TEXT," + // 3: port
                "'USER_NAME' TEXT," + // 4: user_name
                "'USER_PASSWD' TEXT," + // 5: user_passwd
                "'ACCEPT_POINT' TEXT);"); // 6: accept_point
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NET_BLUE_ITEMS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NetBlueItems entity) {
        // The statement is reused, and a null field leaves its parameter unbound; clearing first
        // makes it NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, so SQLite assigns the rowid on insert.
        if (id != null) {
            // Parameters are 1-based: column 0 (id) binds at 1, column 6 (accept_point) at 7.
            stmt.bindLong(1, id);
        }
 
        String save_name = entity.getSave_name();
        if (save_name != null) {
            stmt.bindString(2, save_name);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(3, ip);
        }
 
        String port = entity.getPort();
        if (port != null) {
            stmt.bindString(4, port);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(5, user_name);
        }
 
        String user_passwd = entity.getUser_passwd();
        if (user_passwd != null) {
            stmt.bindString(6, user_passwd);
        }
 
        String accept_point = entity.getAccept_point();
        if (accept_point != null) {
            stmt.bindString(7, accept_point);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start later in a wider cursor; the key is at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NetBlueItems readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, so a NULL column becomes a null field rather
        // than a value.
        NetBlueItems entity = new NetBlueItems( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // save_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ip
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // port
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // user_passwd
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // accept_point
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NetBlueItems entity, int offset) {
        // Same mapping as above, but refills an existing object in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSave_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPort(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUser_passwd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccept_point(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NetBlueItems entity, long rowId) {
        // The insert's row id becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NetBlueItems entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class run updates for these entities.
        return true;
    }
    
}
