/*
 * Stores and loads TriggerSpec records in the trigger_spec table through Room. Writes use adapter
 * objects that hold the SQL text and bind each entity field to a numbered placeholder. Reads walk
 * result rows, find each column's position by name, and rebuild the entities. Four list fields
 * travel as JSON text, and booleans travel as 1/0 integers. Every public method except the cursor
 * query runs on a connection from DBUtil.performBlocking: writes in a writable transaction, reads
 * read-only without a transaction. The bind order, the column lists in the SQL strings and the
 * reader code must be kept in step with one another.
 */
package app.db.proxy;

import androidx.room.util.DBUtil;
import androidx.room.EntityInsertAdapter;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;

import com.coloros.shortcuts.framework.db.entity.TriggerSpec;

import data.json.AppInfoListJson;
import data.json.ConfigSettingListJson;
import data.json.IntegerListJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Concrete DAO for the trigger_spec table; it keeps the database and three statement adapters, and
 * each override hands its SQL work to a connection lent by the database.
 */
public final class TriggerSpecDaoImpl extends TriggerSpecDao {
    /**
     * Set once in the constructor; every query and write in this class borrows its connection from
     * this database.
     */
    private final RoomDatabase db;
    /**
     * Built in the constructor and used by insertAll to add a batch of rows.
     */
    private final EntityInsertAdapter<TriggerSpec> insertionAdapter;
    /**
     * Deletes one row by primary key.
     */
    private final EntityDeleteOrUpdateAdapter<TriggerSpec> deletionAdapter = new EntityDeleteOrUpdateAdapter<TriggerSpec>() {
        @Override
        protected String createQuery() {
            return "DELETE FROM `trigger_spec` WHERE `_id` = ?";
        }

        @Override
        protected void bind(SQLiteStatement statement, TriggerSpec value) {
            // The only placeholder is the WHERE `_id`, so every other field of the entity is
            // ignored when deleting.
            statement.bindLong(1, value.id);
        }
    };
    /**
     * Rewrites every column of the row whose `_id` equals the entity's id; used by update and
     * updateAll. With OR ABORT, a constraint violation cancels this statement, undoes its changes
     * and raises an error.
     */
    private final EntityDeleteOrUpdateAdapter<TriggerSpec> updateAdapter = new EntityDeleteOrUpdateAdapter<TriggerSpec>() {
        @Override
        protected String createQuery() {
            // Fourteen placeholders: 1 to 13 are the SET values in column order, and 14 is the
            // WHERE key. Adding a column means changing this string, both bind methods and all
            // three readers together.
            return "UPDATE OR ABORT `trigger_spec` SET `_id` = ?,`os_config` = ?,`category` = ?,`view_type` = ?,`resource_id` = ?,`category_index` = ?,`available` = ?,`min_scene_version` = ?,`revocable` = ?,`config_settings` = ?,`scene_ids` = ?,`mutex_task_ids` = ?,`mutex_trigger_ids` = ? WHERE `_id` = ?";
        }

        @Override
        protected void bind(SQLiteStatement statement, TriggerSpec value) {
            // Placeholder 1 sets `_id` to the value it already has, so the key never changes
            // through an update.
            statement.bindLong(1, value.id);
            AppInfoListJson appInfoListJson = AppInfoListJson.INSTANCE;
            // The app-info list is written as JSON text into the `os_config` column; when the
            // helper returns null, the column gets SQL NULL instead of text.
            String appInfosJson = AppInfoListJson.toJson(value.appInfos);
            if (appInfosJson == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, appInfosJson);
            }
            // A null category is bound with bindNull, because bindText takes a non-null String.
            if (value.category == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, value.category);
            }
            statement.bindLong(4, value.viewType);
            statement.bindLong(5, value.resourceId);
            statement.bindLong(6, value.categoryIndex);
            // Booleans are stored as 1 or 0; the readers turn any non-zero value back into true.
            statement.bindLong(7, value.isAvailable ? 1L : 0L);
            statement.bindLong(8, value.minSceneServiceVersion);
            statement.bindLong(9, value.revocable ? 1L : 0L);
            ConfigSettingListJson configSettingListJson = ConfigSettingListJson.INSTANCE;
            // Config settings have their own JSON helper; the three integer-id lists below all
            // share IntegerListJson.
            String configSettingsJson = ConfigSettingListJson.toJson(value.configSettingList);
            if (configSettingsJson == null) {
                statement.bindNull(10);
            } else {
                statement.bindText(10, configSettingsJson);
            }
            IntegerListJson integerListJson = IntegerListJson.INSTANCE;
            String sceneIdsJson = IntegerListJson.toJson(value.sceneIds);
            if (sceneIdsJson == null) {
                statement.bindNull(11);
            } else {
                statement.bindText(11, sceneIdsJson);
            }
            String mutexTaskIdsJson = IntegerListJson.toJson(value.mutexTaskIds);
            if (mutexTaskIdsJson == null) {
                statement.bindNull(12);
            } else {
                statement.bindText(12, mutexTaskIdsJson);
            }
            String mutexTriggerIdsJson = IntegerListJson.toJson(value.mutexTriggerIds);
            if (mutexTriggerIdsJson == null) {
                statement.bindNull(13);
            } else {
                statement.bindText(13, mutexTriggerIdsJson);
            }
            // The WHERE key repeats the id, so the update finds its row by the entity's own id. If
            // no row has that id, nothing changes and the adapter reports 0.
            statement.bindLong(14, value.id);
        }
    };

    /**
     * Keeps the database for later calls and builds the insert adapter; no SQL runs yet.
     */
    public TriggerSpecDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new EntityInsertAdapter<TriggerSpec>() {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite assign a fresh key
                // for an integer primary key; any other id is stored as given. OR REPLACE removes
                // a row that has the same key before inserting. Example: id 0 becomes NULL and
                // gets a new key, while id 7 with row 7 present replaces row 7.
                return "INSERT OR REPLACE INTO `trigger_spec` (`_id`,`os_config`,`category`,`view_type`,`resource_id`,`category_index`,`available`,`min_scene_version`,`revocable`,`config_settings`,`scene_ids`,`mutex_task_ids`,`mutex_trigger_ids`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, TriggerSpec value) {
                // Placeholders 1 to 13 follow the column list above. There is no fourteenth
                // placeholder here, unlike the update adapter.
                statement.bindLong(1, value.id);
                AppInfoListJson appInfoListJson = AppInfoListJson.INSTANCE;
                String appInfosJson = AppInfoListJson.toJson(value.appInfos);
                if (appInfosJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, appInfosJson);
                }
                if (value.category == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, value.category);
                }
                statement.bindLong(4, value.viewType);
                statement.bindLong(5, value.resourceId);
                statement.bindLong(6, value.categoryIndex);
                statement.bindLong(7, value.isAvailable ? 1L : 0L);
                statement.bindLong(8, value.minSceneServiceVersion);
                statement.bindLong(9, value.revocable ? 1L : 0L);
                ConfigSettingListJson configSettingListJson = ConfigSettingListJson.INSTANCE;
                String configSettingsJson = ConfigSettingListJson.toJson(value.configSettingList);
                if (configSettingsJson == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, configSettingsJson);
                }
                IntegerListJson integerListJson = IntegerListJson.INSTANCE;
                String sceneIdsJson = IntegerListJson.toJson(value.sceneIds);
                if (sceneIdsJson == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, sceneIdsJson);
                }
                String mutexTaskIdsJson = IntegerListJson.toJson(value.mutexTaskIds);
                if (mutexTaskIdsJson == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, mutexTaskIdsJson);
                }
                String mutexTriggerIdsJson = IntegerListJson.toJson(value.mutexTriggerIds);
                if (mutexTriggerIdsJson == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, mutexTriggerIdsJson);
                }
            }
        };
    }

    /**
     * Empty because the JSON helpers are called directly in the bind and read code rather than
     * being declared as Room type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs the insert once per element on the given connection and returns the row ids in list
     * order. It is meant to run inside the transaction that insertAll opens.
     */
    private long[] insertListInTx(final List<? extends TriggerSpec> list, SQLiteConnection sqliteConnection) {
        return this.insertionAdapter.insertAndReturnIdsArray(sqliteConnection, list);
    }

    /**
     * Returns how many rows the update changed, which is 0 when no row carries the entity's id.
     */
    private Integer updateSpecInTx(final TriggerSpec triggerSpec, SQLiteConnection sqliteConnection) {
        return this.updateAdapter.handle(sqliteConnection, triggerSpec);
    }

    /**
     * Runs the update once per element and adds up the changed rows. For example, a list of three
     * where one id has no row and the other two match one row each gives 2.
     */
    private Integer updateListInTx(final List<? extends TriggerSpec> list, SQLiteConnection sqliteConnection) {
        return this.updateAdapter.handleMultiple(sqliteConnection, list);
    }

    // Runs the base DAO's replace logic; called inside a write transaction
    private long[] insertListViaSuper(List<TriggerSpec> list, SQLiteConnection sqliteConnection) {
        // super is required here: calling replaceAll on this would re-enter the override below and
        // recurse without end.
        return super.replaceAll(list);
    }

    @Override
    public int deleteAll() {
        // Runs with read-only false and transaction true, so the delete happens inside a write
        // transaction; the result is the number of rows removed, for example 12 for a table of 12
        // rows.
        return Integer.valueOf(DBUtil.performBlocking(this.db, false, true, new Function1<SQLiteConnection, Integer>() {
            @Override
            public Integer invoke(SQLiteConnection _connection) {
                // No WHERE clause, so every row is removed.
                SQLiteStatement _stmt = _connection.prepare("DELETE FROM trigger_spec");
                try {
                    _stmt.step();
                    // Read after step and on the same connection, because the changed-row count
                    // belongs to the most recent statement on that connection.
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(_connection));
                } finally {
                    // finally closes the prepared statement even if step throws.
                    _stmt.close();
                }
            }
        }));
    }

    @Override
    public long[] insertAll(final List<TriggerSpec> list) {
        // The whole batch shares one write transaction, so an exception partway through rolls back
        // every row inserted so far.
        return DBUtil.performBlocking(this.db, false, true, new Function1<SQLiteConnection, long[]>() {
            @Override
            public long[] invoke(SQLiteConnection _connection) {
                return TriggerSpecDaoImpl.this.insertListInTx(list, _connection);
            }
        });
    }

    @Override
    public List<TriggerSpec> selectAllAvailableTriggers() {
        // Returns only rows with available=1, sorted by category_index ascending; rows with the
        // same index come back in no set order.
        final String _sql = "SELECT * FROM trigger_spec WHERE available=1 order by `category_index` asc";
        // Flags true and false mean a read-only connection with no transaction.
        return (List) DBUtil.performBlocking(this.db, true, false, new Function1<SQLiteConnection, List<TriggerSpec>>() {
            @Override
            public List<TriggerSpec> invoke(SQLiteConnection _connection) {
                SQLiteStatement _stmt = _connection.prepare(_sql);
                try {
                    // Column positions are looked up by name once, before the loop, and a missing
                    // column throws instead of reading the wrong field. The `os_config` column
                    // feeds the appInfos field.
                    int _columnIndexOf_id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                    int _columnIndexOf_appInfos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "os_config");
                    int _columnIndexOf_category = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                    int _columnIndexOf_viewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_type");
                    int _columnIndexOf_resourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resource_id");
                    int _columnIndexOf_categoryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_index");
                    int _columnIndexOf_isAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                    int _columnIndexOf_minSceneServiceVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "min_scene_version");
                    int _columnIndexOf_revocable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revocable");
                    int _columnIndexOf_configSettingList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "config_settings");
                    int _columnIndexOf_sceneIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scene_ids");
                    int _columnIndexOf_mutexTaskIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_task_ids");
                    int _columnIndexOf_mutexTriggerIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_trigger_ids");
                    // An empty match gives an empty list, never null.
                    List<TriggerSpec> _result = new ArrayList<>();
                    while (_stmt.step()) {
                        TriggerSpec _item = new TriggerSpec();
                        // Integer columns are read as long and cast to int, so a stored value
                        // outside int range would wrap.
                        _item.id = (int) _stmt.getLong(_columnIndexOf_id);
                        // SQL NULL reaches fromJson as a null string; what that decodes to depends
                        // on the helper.
                        String _tmp = _stmt.isNull(_columnIndexOf_appInfos) ? null : _stmt.getText(_columnIndexOf_appInfos);
                        _item.appInfos = AppInfoListJson.fromJson(_tmp);
                        if (_stmt.isNull(_columnIndexOf_category)) {
                            _item.category = null;
                        } else {
                            _item.category = _stmt.getText(_columnIndexOf_category);
                        }
                        _item.viewType = (int) _stmt.getLong(_columnIndexOf_viewType);
                        _item.resourceId = (int) _stmt.getLong(_columnIndexOf_resourceId);
                        _item.categoryIndex = (int) _stmt.getLong(_columnIndexOf_categoryIndex);
                        // Any non-zero integer reads as true, which matches the 1/0 the adapters
                        // write.
                        _item.isAvailable = ((int) _stmt.getLong(_columnIndexOf_isAvailable)) != 0;
                        _item.minSceneServiceVersion = (int) _stmt.getLong(_columnIndexOf_minSceneServiceVersion);
                        _item.revocable = ((int) _stmt.getLong(_columnIndexOf_revocable)) != 0;
                        String _tmp2 = _stmt.isNull(_columnIndexOf_configSettingList) ? null : _stmt.getText(_columnIndexOf_configSettingList);
                        _item.configSettingList = ConfigSettingListJson.fromJson(_tmp2);
                        String _tmp3 = _stmt.isNull(_columnIndexOf_sceneIds) ? null : _stmt.getText(_columnIndexOf_sceneIds);
                        _item.sceneIds = IntegerListJson.fromJson(_tmp3);
                        String _tmp4 = _stmt.isNull(_columnIndexOf_mutexTaskIds) ? null : _stmt.getText(_columnIndexOf_mutexTaskIds);
                        _item.mutexTaskIds = IntegerListJson.fromJson(_tmp4);
                        String _tmp5 = _stmt.isNull(_columnIndexOf_mutexTriggerIds) ? null : _stmt.getText(_columnIndexOf_mutexTriggerIds);
                        _item.mutexTriggerIds = IntegerListJson.fromJson(_tmp5);
                        // Each step yields a new object, so the list holds one entity per row in
                        // result order.
                        _result.add(_item);
                    }
                    // The list is returned once step reports no more rows; the statement is closed
                    // in finally below.
                    return _result;
                } finally {
                    _stmt.close();
                }
            }
        });
    }

    @Override
    public List<TriggerSpec> selectAllTriggers() {
        // Same row mapping as selectAllAvailableTriggers, but with no filter and no ORDER BY, so
        // the row order is whatever SQLite yields.
        final String _sql = "SELECT * FROM trigger_spec";
        // Read-only connection, no transaction.
        return (List) DBUtil.performBlocking(this.db, true, false, new Function1<SQLiteConnection, List<TriggerSpec>>() {
            @Override
            public List<TriggerSpec> invoke(SQLiteConnection _connection) {
                SQLiteStatement _stmt = _connection.prepare(_sql);
                try {
                    int _columnIndexOf_id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                    int _columnIndexOf_appInfos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "os_config");
                    int _columnIndexOf_category = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                    int _columnIndexOf_viewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_type");
                    int _columnIndexOf_resourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resource_id");
                    int _columnIndexOf_categoryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_index");
                    int _columnIndexOf_isAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                    int _columnIndexOf_minSceneServiceVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "min_scene_version");
                    int _columnIndexOf_revocable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revocable");
                    int _columnIndexOf_configSettingList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "config_settings");
                    int _columnIndexOf_sceneIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scene_ids");
                    int _columnIndexOf_mutexTaskIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_task_ids");
                    int _columnIndexOf_mutexTriggerIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_trigger_ids");
                    List<TriggerSpec> _result = new ArrayList<>();
                    // Builds one entity per row with the same field-by-field decoding as the
                    // filtered query; any change to the mapping must be made in all three readers.
                    while (_stmt.step()) {
                        TriggerSpec _item = new TriggerSpec();
                        _item.id = (int) _stmt.getLong(_columnIndexOf_id);
                        String _tmp = _stmt.isNull(_columnIndexOf_appInfos) ? null : _stmt.getText(_columnIndexOf_appInfos);
                        _item.appInfos = AppInfoListJson.fromJson(_tmp);
                        if (_stmt.isNull(_columnIndexOf_category)) {
                            _item.category = null;
                        } else {
                            _item.category = _stmt.getText(_columnIndexOf_category);
                        }
                        _item.viewType = (int) _stmt.getLong(_columnIndexOf_viewType);
                        _item.resourceId = (int) _stmt.getLong(_columnIndexOf_resourceId);
                        _item.categoryIndex = (int) _stmt.getLong(_columnIndexOf_categoryIndex);
                        _item.isAvailable = ((int) _stmt.getLong(_columnIndexOf_isAvailable)) != 0;
                        _item.minSceneServiceVersion = (int) _stmt.getLong(_columnIndexOf_minSceneServiceVersion);
                        _item.revocable = ((int) _stmt.getLong(_columnIndexOf_revocable)) != 0;
                        String _tmp2 = _stmt.isNull(_columnIndexOf_configSettingList) ? null : _stmt.getText(_columnIndexOf_configSettingList);
                        _item.configSettingList = ConfigSettingListJson.fromJson(_tmp2);
                        String _tmp3 = _stmt.isNull(_columnIndexOf_sceneIds) ? null : _stmt.getText(_columnIndexOf_sceneIds);
                        _item.sceneIds = IntegerListJson.fromJson(_tmp3);
                        String _tmp4 = _stmt.isNull(_columnIndexOf_mutexTaskIds) ? null : _stmt.getText(_columnIndexOf_mutexTaskIds);
                        _item.mutexTaskIds = IntegerListJson.fromJson(_tmp4);
                        String _tmp5 = _stmt.isNull(_columnIndexOf_mutexTriggerIds) ? null : _stmt.getText(_columnIndexOf_mutexTriggerIds);
                        _item.mutexTriggerIds = IntegerListJson.fromJson(_tmp5);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _stmt.close();
                }
            }
        });
    }

    @Override
    public Cursor selectAllWithCursor() {
        // Uses the older query API and returns a live Cursor instead of mapped entities, so the
        // caller owns the cursor and must close it. The 0 is the placeholder count, since the SQL
        // has none.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM trigger_spec", 0);
        return this.db.query(_statement);
    }

    @Override
    public TriggerSpec selectById(final int id) {
        // Returns at most one spec.
        final String _sql = "SELECT * FROM trigger_spec WHERE _id=?";
        return DBUtil.performBlocking(this.db, true, false, new Function1<SQLiteConnection, TriggerSpec>() {
            @Override
            public TriggerSpec invoke(SQLiteConnection _connection) {
                SQLiteStatement _stmt = _connection.prepare(_sql);
                try {
                    // The id is bound to the single placeholder before step runs the query.
                    _stmt.bindLong(1, id);
                    int _columnIndexOf_id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                    int _columnIndexOf_appInfos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "os_config");
                    int _columnIndexOf_category = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                    int _columnIndexOf_viewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_type");
                    int _columnIndexOf_resourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resource_id");
                    int _columnIndexOf_categoryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_index");
                    int _columnIndexOf_isAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                    int _columnIndexOf_minSceneServiceVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "min_scene_version");
                    int _columnIndexOf_revocable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revocable");
                    int _columnIndexOf_configSettingList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "config_settings");
                    int _columnIndexOf_sceneIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scene_ids");
                    int _columnIndexOf_mutexTaskIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_task_ids");
                    int _columnIndexOf_mutexTriggerIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_trigger_ids");
                    // Stays null when step finds no row, which is how a missing id is reported.
                    TriggerSpec _result = null;
                    // Only the first result row is read; any later rows are ignored.
                    if (_stmt.step()) {
                        TriggerSpec _result2 = new TriggerSpec();
                        _result2.id = (int) _stmt.getLong(_columnIndexOf_id);
                        String _tmp = _stmt.isNull(_columnIndexOf_appInfos) ? null : _stmt.getText(_columnIndexOf_appInfos);
                        _result2.appInfos = AppInfoListJson.fromJson(_tmp);
                        if (_stmt.isNull(_columnIndexOf_category)) {
                            _result2.category = null;
                        } else {
                            _result2.category = _stmt.getText(_columnIndexOf_category);
                        }
                        _result2.viewType = (int) _stmt.getLong(_columnIndexOf_viewType);
                        _result2.resourceId = (int) _stmt.getLong(_columnIndexOf_resourceId);
                        _result2.categoryIndex = (int) _stmt.getLong(_columnIndexOf_categoryIndex);
                        _result2.isAvailable = ((int) _stmt.getLong(_columnIndexOf_isAvailable)) != 0;
                        _result2.minSceneServiceVersion = (int) _stmt.getLong(_columnIndexOf_minSceneServiceVersion);
                        _result2.revocable = ((int) _stmt.getLong(_columnIndexOf_revocable)) != 0;
                        String _tmp2 = _stmt.isNull(_columnIndexOf_configSettingList) ? null : _stmt.getText(_columnIndexOf_configSettingList);
                        _result2.configSettingList = ConfigSettingListJson.fromJson(_tmp2);
                        String _tmp3 = _stmt.isNull(_columnIndexOf_sceneIds) ? null : _stmt.getText(_columnIndexOf_sceneIds);
                        _result2.sceneIds = IntegerListJson.fromJson(_tmp3);
                        String _tmp4 = _stmt.isNull(_columnIndexOf_mutexTaskIds) ? null : _stmt.getText(_columnIndexOf_mutexTaskIds);
                        _result2.mutexTaskIds = IntegerListJson.fromJson(_tmp4);
                        String _tmp5 = _stmt.isNull(_columnIndexOf_mutexTriggerIds) ? null : _stmt.getText(_columnIndexOf_mutexTriggerIds);
                        _result2.mutexTriggerIds = IntegerListJson.fromJson(_tmp5);
                        _result = _result2;
                    }
                    return _result;
                } finally {
                    _stmt.close();
                }
            }
        });
    }

    @Override
    public int triggerSize() {
        // Counts only available rows, so it matches the size of the list from
        // selectAllAvailableTriggers, not from selectAllTriggers.
        final String _sql = "SELECT COUNT(*) FROM trigger_spec WHERE available=1";
        return DBUtil.performBlocking(this.db, true, false, new Function1<SQLiteConnection, Integer>() {
            @Override
            public Integer invoke(SQLiteConnection _connection) {
                SQLiteStatement _stmt = _connection.prepare(_sql);
                try {
                    // Defaults to 0 if no row comes back, although COUNT(*) normally yields
                    // exactly one row.
                    Integer _result = 0;
                    if (_stmt.step()) {
                        // Column 0 is the single COUNT value, narrowed from long to int.
                        _result = Integer.valueOf((int) _stmt.getLong(0));
                    }
                    return _result;
                } finally {
                    _stmt.close();
                }
            }
        }).intValue();
    }

    @Override
    public int update(final TriggerSpec triggerSpec) {
        // A single-row update in a write transaction; it returns the rows changed, which is 0 when
        // the id is absent.
        return DBUtil.performBlocking(this.db, false, true, new Function1<SQLiteConnection, Integer>() {
            @Override
            public Integer invoke(SQLiteConnection _connection) {
                return TriggerSpecDaoImpl.this.updateSpecInTx(triggerSpec, _connection);
            }
        }).intValue();
    }

    @Override
    public int updateAll(final List<TriggerSpec> list) {
        // All updates share one transaction, so an aborted statement throws and rolls back the
        // earlier updates in the batch.
        return DBUtil.performBlocking(this.db, false, true, new Function1<SQLiteConnection, Integer>() {
            @Override
            public Integer invoke(SQLiteConnection _connection) {
                return TriggerSpecDaoImpl.this.updateListInTx(list, _connection);
            }
        }).intValue();
    }

    @Override
    public long[] replaceAll(final List<TriggerSpec> list) {
        // Wraps the base class's replace logic in a write transaction so its steps commit or roll
        // back together; the returned ids come from that base method.
        return DBUtil.performBlocking(this.db, false, true, new Function1<SQLiteConnection, long[]>() {
            @Override
            public long[] invoke(SQLiteConnection _connection) {
                return TriggerSpecDaoImpl.this.insertListViaSuper(list, _connection);
            }
        });
    }
}
