/*
 * Room implementation of a schema version 1 database with a single table, collect_record. The open
 * delegate creates or drops that table, writes the identity hash into room_master_table, starts
 * invalidation tracking on each opened connection, and validates the stored table against the
 * expected columns. The DAO is built lazily on first request and then reused.
 */
package com.coloros.shortcuts.framework.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.db.proxy.CollectRecordDao;
import app.db.proxy.CollectRecordDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CollectRecordDatabase_Impl extends CollectRecordDatabase {
    /**
     * Lazily created DAO. It is volatile so that a thread seeing it non-null also sees the fully
     * constructed instance.
     */
    private volatile CollectRecordDao collectRecordDao;

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and only
        // collect_record is tracked for changes.
        Map shadowTablesMap = new HashMap(0);
        Map viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "collect_record");
    }

    @Override
    public void clearAllTables() {
        // Passes false as the foreign-key flag, which matches the empty foreign-key set the schema
        // validation below expects.
        super.performClear(false, "collect_record");
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map localMap = new HashMap();
        // Registers the converter classes the DAO implementation reports it needs, keyed by the
        // DAO interface.
        localMap.put(CollectRecordDao.class, CollectRecordDaoImpl.getRequiredConverters());
        return localMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // com.coloros.shortcuts.framework.db.CollectRecordDatabase
    public CollectRecordDao getCollectRecordDao() {
        CollectRecordDao instance;
        // Fast path with no locking once the DAO exists. Otherwise the null check repeats inside
        // the lock, so two threads racing here still create only one CollectRecordDaoImpl.
        if (this.collectRecordDao != null) {
            CollectRecordDao existing = this.collectRecordDao;
            return existing;
        }
        synchronized (this) {
            if (this.collectRecordDao == null) {
                this.collectRecordDao = new CollectRecordDaoImpl(this);
            }
            instance = this.collectRecordDao;
        }
        return instance;
    }

    @Override // androidx.room.RoomDatabase
    protected RoomOpenDelegate createOpenDelegate() {
        // The first hash must equal the one that createAllTables writes into room_master_table.
        RoomOpenDelegate _openCallback = new RoomOpenDelegate(1, "c72ef6eb623c9838c1da757b7f49e122", "fecda5b0659a86ba855536824bde5aa7") {

            @Override
            public void createAllTables(SQLiteConnection db) {
                // _id is an autoincrement primary key, infoCode, categoryCode and timeStamp are
                // NOT NULL integers, and the three text columns accept null.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `collect_record` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `infoCode` INTEGER NOT NULL, `infoName` TEXT, `categoryCode` INTEGER NOT NULL, `categoryName` TEXT, `content` TEXT, `timeStamp` INTEGER NOT NULL)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id, so running creation
                // again overwrites the hash instead of adding a second row.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c72ef6eb623c9838c1da757b7f49e122')");
            }

            @Override
            public void dropAllTables(SQLiteConnection db) {
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `collect_record`");
            }

            @Override
            public void onCreate(SQLiteConnection db) {
            }

            @Override
            public void onOpen(SQLiteConnection _db) {
                // Sets up change tracking on every opened connection, so observers of
                // collect_record are notified after writes.
                CollectRecordDatabase_Impl.this.internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPostMigrate(SQLiteConnection db) {
            }

            @Override
            public void onPreMigrate(SQLiteConnection db) {
                // Runs before any migration step and removes FTS sync triggers.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
                Map _columnsCollectRecord = new HashMap(7);
                // Column arguments are name, affinity, not-null flag and primary-key position. _id
                // is the only key column, at position 1, and every other column has 0.
                _columnsCollectRecord.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsCollectRecord.put("infoCode", new TableInfo.Column("infoCode", "INTEGER", true, 0, null, 1));
                _columnsCollectRecord.put("infoName", new TableInfo.Column("infoName", "TEXT", false, 0, null, 1));
                _columnsCollectRecord.put("categoryCode", new TableInfo.Column("categoryCode", "INTEGER", true, 0, null, 1));
                _columnsCollectRecord.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, 1));
                _columnsCollectRecord.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsCollectRecord.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
                Set _foreignKeysCollectRecord = new HashSet(0);
                Set _indicesCollectRecord = new HashSet(0);
                TableInfo _infoCollectRecord = new TableInfo("collect_record", _columnsCollectRecord, _foreignKeysCollectRecord, _indicesCollectRecord);
                // Reads the live table definition and compares it with the expected one. Any
                // difference in columns, foreign keys or indices fails validation.
                TableInfo _existingCollectRecord = TableInfo.read(db, "collect_record");
                if (!_infoCollectRecord.equals(_existingCollectRecord)) {
                    // The message names the table and the entity class and prints both the
                    // expected and the found definitions.
                    return new RoomOpenDelegate.ValidationResult(false, "collect_record(com.coloros.shortcuts.framework.db.entity.CollectRecord).\n Expected:\n" + _infoCollectRecord + "\n Found:\n" + _existingCollectRecord);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openCallback;
    }
}
