/*
 * Stores and loads TaskSpec objects in the task_spec table through Room's connection-based API.
 * The constructor builds two adapters, one for INSERT OR REPLACE and one for UPDATE OR ABORT. Both
 * bind the entity's 23 fields to placeholders in column order, write booleans as 1 or 0, and turn
 * four list fields into JSON text through three converter classes. Every query method except the
 * cursor one runs its work through DBUtil.performBlocking: writes ask for a writable connection
 * inside a transaction, reads ask for a read-only connection without one. The read methods look up
 * column indexes by name once, then rebuild one TaskSpec per row with the inverse conversions, so
 * the binding code and the read mapping must change together. The only shared state is the
 * database handle and the two adapters, all final and set once in the constructor.
 */
package app.db.proxy;


import android.database.Cursor;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.coloros.shortcuts.framework.db.entity.TaskSpec;

import data.json.AppInfoListJson;
import data.json.ConfigSettingListJson;
import data.json.IntegerListJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Concrete DAO behind TaskSpecDao. Each public method overrides a member of that class. The class
 * holds nothing but the three final fields set in the constructor, so calls do not depend on one
 * another's order.
 */
@SuppressWarnings("unchecked")
public final class TaskSpecDaoImpl extends TaskSpecDao {
    /**
     * Database handle given to the constructor. Every method reaches SQLite through it, either via
     * DBUtil.performBlocking or, for the cursor query, through query().
     */
    private final RoomDatabase __db;

    /**
     * Supplies the INSERT OR REPLACE text and fills its placeholders from one entity. insert hands
     * it a whole list, and it returns the new row ids.
     */
    private final EntityInsertAdapter<TaskSpec> __insertionAdapterOfTaskSpec;

    /**
     * Supplies the UPDATE OR ABORT text keyed on _id, with one more placeholder than the insert
     * adapter because of the WHERE clause.
     */
    private final EntityDeleteOrUpdateAdapter<TaskSpec> __updateAdapterOfTaskSpec;

    /**
     * Both adapters are created at once but touch no database here. They only carry SQL text and
     * binding logic, which run later on the connection each caller passes in.
     */
    public TaskSpecDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Insert adapter. createQuery gives the SQL and bind fills its 23 placeholders from one
        // entity. Placeholder n must match the nth name in the column list, so reordering or
        // adding a column means changing both the SQL and bind in step.
        this.__insertionAdapterOfTaskSpec = new EntityInsertAdapter<TaskSpec>() {
            @Override
            protected String createQuery() {
                // OR REPLACE means a row that conflicts on a uniqueness constraint, such as an
                // existing key, is removed and the new row written in its place. Inserting an
                // entity whose id is already stored therefore overwrites every column instead of
                // failing.
                return "INSERT OR REPLACE INTO `task_spec` (`_id`,`category_res_name`,`os_config`,`description_res_name`,`configSettings`,`type`,`token`,`tag`,`input_type`,`output_type`,`revocable`,`content`,`version`,`component`,`component_type`,`extra`,`available`,`support_auto_shortcut`,`support_onekey_shortcut`,`sort_id`,`mutex_task_ids`,`mutex_trigger_ids`,`view_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Runs once per entity. Indexes 1 to 23 follow the column list exactly, e.g. index 3
            // is os_config and index 20 is sort_id.
            @Override
            protected void bind(SQLiteStatement statement, TaskSpec entity) {
                // The int id is widened to long without loss and fills the `_id` placeholder.
                statement.bindLong(1, entity.id);
                // Nullable strings are sent as SQL NULL instead of text, because bindText takes a
                // non-null String. The same check guards every String column below.
                if (entity.categoryResName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.categoryResName);
                }
                // appInfos goes into the os_config column as JSON text. If the converter yields
                // null, the column gets NULL. Reading uses AppInfoListJson.fromJson, so both
                // directions must agree on the text format.
                final String _tmp = AppInfoListJson.toJson(entity.appInfos);
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, _tmp);
                }
                // descriptionResName is a plain nullable string, like categoryResName at index 2.
                if (entity.descriptionResName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.descriptionResName);
                }
                // configSettingList goes into the configSettings column as JSON text, or NULL when
                // the converter returns null.
                final String _tmp_1 = ConfigSettingListJson.toJson(entity.configSettingList);
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmp_1);
                }
                // Primitive int fields (type here, sortId and viewType further down) have no null
                // case and are always bound as integers.
                statement.bindLong(6, entity.type);
                if (entity.token == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.token);
                }
                if (entity.tag == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.tag);
                }
                if (entity.inputType == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.inputType);
                }
                if (entity.outputType == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.outputType);
                }
                // Booleans are stored as 1 or 0. Readers treat any non-zero value as true, so a
                // row holding 2 would still read back as revocable.
                final int _tmp_2 = entity.revocable ? 1 : 0;
                statement.bindLong(11, _tmp_2);
                if (entity.content == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.content);
                }
                if (entity.version == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.version);
                }
                if (entity.component == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, entity.component);
                }
                if (entity.componentType == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, entity.componentType);
                }
                if (entity.extra == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, entity.extra);
                }
                // available, supportAutoShortcut and supportOneKeyShortcut are written as 1 or 0.
                // selectAllOrdered and selectAllForTrigger filter on exactly =1, so a true written
                // here is what lets a row pass those filters.
                final int _tmp_3 = entity.available ? 1 : 0;
                statement.bindLong(17, _tmp_3);
                final int _tmp_4 = entity.supportAutoShortcut ? 1 : 0;
                statement.bindLong(18, _tmp_4);
                final int _tmp_5 = entity.supportOneKeyShortcut ? 1 : 0;
                statement.bindLong(19, _tmp_5);
                // sortId is the value both filtered list queries sort by, in ascending order.
                statement.bindLong(20, entity.sortId);
                // Both id lists use the IntegerListJson converter but go to separate columns:
                // mutex_task_ids here and mutex_trigger_ids at index 22.
                final String _tmp_6 = IntegerListJson.toJson(entity.mutexTaskIds);
                if (_tmp_6 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindText(21, _tmp_6);
                }
                final String _tmp_7 = IntegerListJson.toJson(entity.mutexTriggerIds);
                if (_tmp_7 == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindText(22, _tmp_7);
                }
                // view_type is the 23rd and last placeholder. The number of ? marks in the SQL and
                // the highest index bound here must both stay at 23.
                statement.bindLong(23, entity.viewType);
            }
        };
        // Update adapter. Placeholders 1 to 23 are bound the same way as in the insert adapter,
        // and one extra placeholder, 24, feeds the WHERE clause.
        this.__updateAdapterOfTaskSpec = new EntityDeleteOrUpdateAdapter<TaskSpec>() {
            @Override
            protected String createQuery() {
                // OR ABORT stops the statement on a constraint violation and undoes only that
                // statement's changes. Rows are matched by _id, and _id is set to that same value,
                // so the key itself never changes through this statement.
                return "UPDATE OR ABORT `task_spec` SET `_id` = ?,`category_res_name` = ?,`os_config` = ?,`description_res_name` = ?,`configSettings` = ?,`type` = ?,`token` = ?,`tag` = ?,`input_type` = ?,`output_type` = ?,`revocable` = ?,`content` = ?,`version` = ?,`component` = ?,`component_type` = ?,`extra` = ?,`available` = ?,`support_auto_shortcut` = ?,`support_onekey_shortcut` = ?,`sort_id` = ?,`mutex_task_ids` = ?,`mutex_trigger_ids` = ?,`view_type` = ? WHERE `_id` = ?";
            }

            // A change to any of indexes 1 to 23 in the insert adapter's bind must be made here
            // too, or the two write paths would store the same entity differently.
            @Override
            protected void bind(SQLiteStatement statement, TaskSpec entity) {
                statement.bindLong(1, entity.id);
                if (entity.categoryResName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.categoryResName);
                }
                // Same JSON conversion for os_config as on insert; a null result becomes SQL NULL.
                final String _tmp = AppInfoListJson.toJson(entity.appInfos);
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, _tmp);
                }
                if (entity.descriptionResName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.descriptionResName);
                }
                final String _tmp_1 = ConfigSettingListJson.toJson(entity.configSettingList);
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmp_1);
                }
                // type is bound directly as an integer with no null check.
                statement.bindLong(6, entity.type);
                if (entity.token == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.token);
                }
                if (entity.tag == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.tag);
                }
                if (entity.inputType == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.inputType);
                }
                if (entity.outputType == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.outputType);
                }
                // Same 1/0 encoding as the insert path, so both write paths stay compatible with
                // the != 0 reads.
                final int _tmp_2 = entity.revocable ? 1 : 0;
                statement.bindLong(11, _tmp_2);
                if (entity.content == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.content);
                }
                if (entity.version == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.version);
                }
                if (entity.component == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, entity.component);
                }
                if (entity.componentType == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, entity.componentType);
                }
                if (entity.extra == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, entity.extra);
                }
                final int _tmp_3 = entity.available ? 1 : 0;
                statement.bindLong(17, _tmp_3);
                final int _tmp_4 = entity.supportAutoShortcut ? 1 : 0;
                statement.bindLong(18, _tmp_4);
                final int _tmp_5 = entity.supportOneKeyShortcut ? 1 : 0;
                statement.bindLong(19, _tmp_5);
                // sortId is rewritten with the rest of the row, so an update can move an entity
                // within the ordered query results.
                statement.bindLong(20, entity.sortId);
                final String _tmp_6 = IntegerListJson.toJson(entity.mutexTaskIds);
                if (_tmp_6 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindText(21, _tmp_6);
                }
                final String _tmp_7 = IntegerListJson.toJson(entity.mutexTriggerIds);
                if (_tmp_7 == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindText(22, _tmp_7);
                }
                statement.bindLong(23, entity.viewType);
                // Placeholder 24 feeds WHERE `_id` = ?. With entity.id = 7, both SET `_id` and the
                // WHERE use 7, so the row with id 7 is rewritten in place. If no such row exists,
                // nothing changes and no row is added.
                statement.bindLong(24, entity.id);
            }
        };
    }

    /**
     * Returns an empty list because no registered type converters are needed. Every JSON column
     * here is converted by calling the converter classes directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Removes every row and reports how many were removed. Flags false, true: a writable
     * connection inside a transaction, so the DELETE and the count read run together on one
     * connection.
     */
    @Override
    public int deleteAll() {
        return DBUtil.<Integer>performBlocking(__db, false, true, (_connection) -> {
            // No WHERE clause, so the whole table is cleared.
            final SQLiteStatement _stmt = _connection.prepare("DELETE FROM task_spec");
            try {
                // A DELETE produces no result rows; one step runs it to completion.
                _stmt.step();
                // Reads the connection's changed-row count right after the step, before any other
                // statement can run on it. With 5 rows present this returns 5; on an empty table
                // it returns 0.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                // Closing in finally releases the prepared statement even when step or the count
                // throws.
                _stmt.close();
            }
        });
    }

    /**
     * Writes a list of entities in one transaction. If any row fails, the transaction is rolled
     * back, so none of the list is kept.
     */
    @Override
    public long[] insert(final List<TaskSpec> p0) {
        return DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // The adapter prepares the INSERT OR REPLACE, binds and runs it once per element, and
            // returns one row id per element in list order.
            return __insertionAdapterOfTaskSpec.insertAndReturnIdsArray(_connection, p0);
        });
    }

    /**
     * Loads every row with no filter or ordering. Flags true, false: a read-only connection and no
     * transaction, the reverse of the write methods.
     */
    @Override
    public List<TaskSpec> selectAll() {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            // Unfiltered and unordered, so rows come back in whatever order SQLite yields them.
            final String _sql = "SELECT * FROM task_spec";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Each column index is found by name once, before the loop, so a missing column
                // throws here rather than while rows are read. Lookup by name keeps SELECT *
                // working whatever the table's physical column order.
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final int _columnIndexOfCategoryResName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_res_name");
                // The os_config column feeds the appInfos field; column and field names differ
                // here.
                final int _columnIndexOfAppInfos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "os_config");
                final int _columnIndexOfDescriptionResName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description_res_name");
                final int _columnIndexOfConfigSettingList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configSettings");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "token");
                final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
                final int _columnIndexOfInputType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "input_type");
                final int _columnIndexOfOutputType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "output_type");
                final int _columnIndexOfRevocable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revocable");
                final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfComponent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "component");
                final int _columnIndexOfComponentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "component_type");
                final int _columnIndexOfExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra");
                final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                final int _columnIndexOfSupportAutoShortcut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_auto_shortcut");
                final int _columnIndexOfSupportOneKeyShortcut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_onekey_shortcut");
                final int _columnIndexOfSortId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_id");
                final int _columnIndexOfMutexTaskIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_task_ids");
                final int _columnIndexOfMutexTriggerIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_trigger_ids");
                final int _columnIndexOfViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_type");
                // A fresh list is created up front, so a table with no rows gives an empty list,
                // never null.
                final List<TaskSpec> _result = new ArrayList<TaskSpec>();
                // step returns true while a row is available. Each pass builds one new TaskSpec
                // and never reuses an earlier one.
                while (_stmt.step()) {
                    final TaskSpec _item;
                    _item = new TaskSpec();
                    // Integer columns are read as long and narrowed with an int cast, which keeps
                    // only the low 32 bits. A stored 4294967297 would become 1.
                    _item.id = (int) (_stmt.getLong(_columnIndexOfId));
                    // String columns are checked with isNull and set to null explicitly, matching
                    // the NULLs the adapters bind.
                    if (_stmt.isNull(_columnIndexOfCategoryResName)) {
                        _item.categoryResName = null;
                    } else {
                        _item.categoryResName = _stmt.getText(_columnIndexOfCategoryResName);
                    }
                    final String _tmp;
                    // JSON columns are first read into a String, which is null for SQL NULL, and
                    // then given to the converter. A NULL column therefore reaches fromJson as
                    // null, and the field gets whatever fromJson returns for it.
                    if (_stmt.isNull(_columnIndexOfAppInfos)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfAppInfos);
                    }
                    _item.appInfos = AppInfoListJson.fromJson(_tmp);
                    if (_stmt.isNull(_columnIndexOfDescriptionResName)) {
                        _item.descriptionResName = null;
                    } else {
                        _item.descriptionResName = _stmt.getText(_columnIndexOfDescriptionResName);
                    }
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfConfigSettingList)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfConfigSettingList);
                    }
                    // configSettingList is rebuilt from the configSettings column by the same
                    // pattern as appInfos.
                    _item.configSettingList = ConfigSettingListJson.fromJson(_tmp_1);
                    _item.type = (int) (_stmt.getLong(_columnIndexOfType));
                    if (_stmt.isNull(_columnIndexOfToken)) {
                        _item.token = null;
                    } else {
                        _item.token = _stmt.getText(_columnIndexOfToken);
                    }
                    if (_stmt.isNull(_columnIndexOfTag)) {
                        _item.tag = null;
                    } else {
                        _item.tag = _stmt.getText(_columnIndexOfTag);
                    }
                    if (_stmt.isNull(_columnIndexOfInputType)) {
                        _item.inputType = null;
                    } else {
                        _item.inputType = _stmt.getText(_columnIndexOfInputType);
                    }
                    if (_stmt.isNull(_columnIndexOfOutputType)) {
                        _item.outputType = null;
                    } else {
                        _item.outputType = _stmt.getText(_columnIndexOfOutputType);
                    }
                    final int _tmp_2;
                    _tmp_2 = (int) (_stmt.getLong(_columnIndexOfRevocable));
                    // Any non-zero value reads as true. This is the inverse of the 1/0 the
                    // adapters write.
                    _item.revocable = _tmp_2 != 0;
                    if (_stmt.isNull(_columnIndexOfContent)) {
                        _item.content = null;
                    } else {
                        _item.content = _stmt.getText(_columnIndexOfContent);
                    }
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _item.version = null;
                    } else {
                        _item.version = _stmt.getText(_columnIndexOfVersion);
                    }
                    if (_stmt.isNull(_columnIndexOfComponent)) {
                        _item.component = null;
                    } else {
                        _item.component = _stmt.getText(_columnIndexOfComponent);
                    }
                    if (_stmt.isNull(_columnIndexOfComponentType)) {
                        _item.componentType = null;
                    } else {
                        _item.componentType = _stmt.getText(_columnIndexOfComponentType);
                    }
                    if (_stmt.isNull(_columnIndexOfExtra)) {
                        _item.extra = null;
                    } else {
                        _item.extra = _stmt.getText(_columnIndexOfExtra);
                    }
                    final int _tmp_3;
                    _tmp_3 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                    _item.available = _tmp_3 != 0;
                    final int _tmp_4;
                    _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportAutoShortcut));
                    _item.supportAutoShortcut = _tmp_4 != 0;
                    final int _tmp_5;
                    _tmp_5 = (int) (_stmt.getLong(_columnIndexOfSupportOneKeyShortcut));
                    _item.supportOneKeyShortcut = _tmp_5 != 0;
                    // sortId is restored with the same int narrowing as id and type.
                    _item.sortId = (int) (_stmt.getLong(_columnIndexOfSortId));
                    final String _tmp_6;
                    if (_stmt.isNull(_columnIndexOfMutexTaskIds)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfMutexTaskIds);
                    }
                    // The two id lists come from separate columns through the same IntegerListJson
                    // converter, mirroring the write side.
                    _item.mutexTaskIds = IntegerListJson.fromJson(_tmp_6);
                    final String _tmp_7;
                    if (_stmt.isNull(_columnIndexOfMutexTriggerIds)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _stmt.getText(_columnIndexOfMutexTriggerIds);
                    }
                    _item.mutexTriggerIds = IntegerListJson.fromJson(_tmp_7);
                    // viewType is the last column mapped; every column bound by the adapters is
                    // read back here.
                    _item.viewType = (int) (_stmt.getLong(_columnIndexOfViewType));
                    // Rows are added in the order step yields them.
                    _result.add(_item);
                }
                return _result;
            } finally {
                // The statement is closed in finally, whether the loop finishes or an exception
                // leaves it early.
                _stmt.close();
            }
        });
    }

    /**
     * Lists only rows flagged available and supporting the auto shortcut, sorted by sort_id. Same
     * read-only connection and no-transaction flags as selectAll.
     */
    @Override
    public List<TaskSpec> selectAllOrdered() {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            // A row passes only if both columns equal 1. A row with available=1 but
            // support_auto_shortcut=0 is left out. Rows with equal sort_id come back in no
            // guaranteed order.
            final String _sql = "SELECT * FROM task_spec WHERE available=1 AND support_auto_shortcut=1 ORDER BY `sort_id` ASC";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Indexes are resolved by name for each query. Renaming a table column would make
                // this lookup throw in all four read methods.
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final int _columnIndexOfCategoryResName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_res_name");
                final int _columnIndexOfAppInfos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "os_config");
                final int _columnIndexOfDescriptionResName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description_res_name");
                final int _columnIndexOfConfigSettingList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configSettings");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "token");
                final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
                final int _columnIndexOfInputType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "input_type");
                final int _columnIndexOfOutputType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "output_type");
                final int _columnIndexOfRevocable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revocable");
                final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfComponent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "component");
                final int _columnIndexOfComponentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "component_type");
                final int _columnIndexOfExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra");
                final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                final int _columnIndexOfSupportAutoShortcut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_auto_shortcut");
                final int _columnIndexOfSupportOneKeyShortcut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_onekey_shortcut");
                final int _columnIndexOfSortId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_id");
                final int _columnIndexOfMutexTaskIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_task_ids");
                final int _columnIndexOfMutexTriggerIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_trigger_ids");
                final int _columnIndexOfViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_type");
                final List<TaskSpec> _result = new ArrayList<TaskSpec>();
                // Each matching row maps exactly as in selectAll. Because of the WHERE clause,
                // available and supportAutoShortcut always read back true for rows from this
                // query.
                while (_stmt.step()) {
                    final TaskSpec _item;
                    _item = new TaskSpec();
                    _item.id = (int) (_stmt.getLong(_columnIndexOfId));
                    if (_stmt.isNull(_columnIndexOfCategoryResName)) {
                        _item.categoryResName = null;
                    } else {
                        _item.categoryResName = _stmt.getText(_columnIndexOfCategoryResName);
                    }
                    final String _tmp;
                    if (_stmt.isNull(_columnIndexOfAppInfos)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfAppInfos);
                    }
                    // The JSON fields get the same converter treatment as in selectAll, including
                    // passing null for NULL columns.
                    _item.appInfos = AppInfoListJson.fromJson(_tmp);
                    if (_stmt.isNull(_columnIndexOfDescriptionResName)) {
                        _item.descriptionResName = null;
                    } else {
                        _item.descriptionResName = _stmt.getText(_columnIndexOfDescriptionResName);
                    }
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfConfigSettingList)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfConfigSettingList);
                    }
                    _item.configSettingList = ConfigSettingListJson.fromJson(_tmp_1);
                    _item.type = (int) (_stmt.getLong(_columnIndexOfType));
                    if (_stmt.isNull(_columnIndexOfToken)) {
                        _item.token = null;
                    } else {
                        _item.token = _stmt.getText(_columnIndexOfToken);
                    }
                    if (_stmt.isNull(_columnIndexOfTag)) {
                        _item.tag = null;
                    } else {
                        _item.tag = _stmt.getText(_columnIndexOfTag);
                    }
                    if (_stmt.isNull(_columnIndexOfInputType)) {
                        _item.inputType = null;
                    } else {
                        _item.inputType = _stmt.getText(_columnIndexOfInputType);
                    }
                    if (_stmt.isNull(_columnIndexOfOutputType)) {
                        _item.outputType = null;
                    } else {
                        _item.outputType = _stmt.getText(_columnIndexOfOutputType);
                    }
                    final int _tmp_2;
                    _tmp_2 = (int) (_stmt.getLong(_columnIndexOfRevocable));
                    _item.revocable = _tmp_2 != 0;
                    if (_stmt.isNull(_columnIndexOfContent)) {
                        _item.content = null;
                    } else {
                        _item.content = _stmt.getText(_columnIndexOfContent);
                    }
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _item.version = null;
                    } else {
                        _item.version = _stmt.getText(_columnIndexOfVersion);
                    }
                    if (_stmt.isNull(_columnIndexOfComponent)) {
                        _item.component = null;
                    } else {
                        _item.component = _stmt.getText(_columnIndexOfComponent);
                    }
                    if (_stmt.isNull(_columnIndexOfComponentType)) {
                        _item.componentType = null;
                    } else {
                        _item.componentType = _stmt.getText(_columnIndexOfComponentType);
                    }
                    if (_stmt.isNull(_columnIndexOfExtra)) {
                        _item.extra = null;
                    } else {
                        _item.extra = _stmt.getText(_columnIndexOfExtra);
                    }
                    final int _tmp_3;
                    _tmp_3 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                    _item.available = _tmp_3 != 0;
                    final int _tmp_4;
                    _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportAutoShortcut));
                    _item.supportAutoShortcut = _tmp_4 != 0;
                    final int _tmp_5;
                    _tmp_5 = (int) (_stmt.getLong(_columnIndexOfSupportOneKeyShortcut));
                    _item.supportOneKeyShortcut = _tmp_5 != 0;
                    // sortId values rise or stay equal through the list, because the SQL sorts on
                    // this column.
                    _item.sortId = (int) (_stmt.getLong(_columnIndexOfSortId));
                    final String _tmp_6;
                    if (_stmt.isNull(_columnIndexOfMutexTaskIds)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfMutexTaskIds);
                    }
                    _item.mutexTaskIds = IntegerListJson.fromJson(_tmp_6);
                    final String _tmp_7;
                    if (_stmt.isNull(_columnIndexOfMutexTriggerIds)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _stmt.getText(_columnIndexOfMutexTriggerIds);
                    }
                    _item.mutexTriggerIds = IntegerListJson.fromJson(_tmp_7);
                    _item.viewType = (int) (_stmt.getLong(_columnIndexOfViewType));
                    _result.add(_item);
                }
                // An empty list, not null, when no row passes the filter.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Lists rows flagged available and supporting the one-key shortcut, sorted by sort_id, using
     * the same read-only path as the other list queries.
     */
    @Override
    public List<TaskSpec> selectAllForTrigger() {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            // Differs from selectAllOrdered only by filtering on support_onekey_shortcut instead
            // of support_auto_shortcut. A row with both flags at 1 appears in both results, and
            // one with only support_auto_shortcut=1 appears only there.
            final String _sql = "SELECT * FROM task_spec WHERE available=1 AND support_onekey_shortcut=1 ORDER BY `sort_id` ASC";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final int _columnIndexOfCategoryResName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_res_name");
                final int _columnIndexOfAppInfos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "os_config");
                final int _columnIndexOfDescriptionResName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description_res_name");
                final int _columnIndexOfConfigSettingList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configSettings");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "token");
                final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
                final int _columnIndexOfInputType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "input_type");
                final int _columnIndexOfOutputType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "output_type");
                final int _columnIndexOfRevocable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revocable");
                final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfComponent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "component");
                final int _columnIndexOfComponentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "component_type");
                final int _columnIndexOfExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra");
                final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                final int _columnIndexOfSupportAutoShortcut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_auto_shortcut");
                final int _columnIndexOfSupportOneKeyShortcut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_onekey_shortcut");
                final int _columnIndexOfSortId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_id");
                final int _columnIndexOfMutexTaskIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_task_ids");
                final int _columnIndexOfMutexTriggerIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_trigger_ids");
                final int _columnIndexOfViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_type");
                final List<TaskSpec> _result = new ArrayList<TaskSpec>();
                // Rows map as in the other list queries. Here available and supportOneKeyShortcut
                // always read back true because the WHERE clause admits only 1.
                while (_stmt.step()) {
                    final TaskSpec _item;
                    _item = new TaskSpec();
                    _item.id = (int) (_stmt.getLong(_columnIndexOfId));
                    if (_stmt.isNull(_columnIndexOfCategoryResName)) {
                        _item.categoryResName = null;
                    } else {
                        _item.categoryResName = _stmt.getText(_columnIndexOfCategoryResName);
                    }
                    final String _tmp;
                    if (_stmt.isNull(_columnIndexOfAppInfos)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfAppInfos);
                    }
                    // appInfos is decoded from os_config by the same converter call as in the
                    // other readers.
                    _item.appInfos = AppInfoListJson.fromJson(_tmp);
                    if (_stmt.isNull(_columnIndexOfDescriptionResName)) {
                        _item.descriptionResName = null;
                    } else {
                        _item.descriptionResName = _stmt.getText(_columnIndexOfDescriptionResName);
                    }
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfConfigSettingList)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfConfigSettingList);
                    }
                    _item.configSettingList = ConfigSettingListJson.fromJson(_tmp_1);
                    _item.type = (int) (_stmt.getLong(_columnIndexOfType));
                    if (_stmt.isNull(_columnIndexOfToken)) {
                        _item.token = null;
                    } else {
                        _item.token = _stmt.getText(_columnIndexOfToken);
                    }
                    if (_stmt.isNull(_columnIndexOfTag)) {
                        _item.tag = null;
                    } else {
                        _item.tag = _stmt.getText(_columnIndexOfTag);
                    }
                    if (_stmt.isNull(_columnIndexOfInputType)) {
                        _item.inputType = null;
                    } else {
                        _item.inputType = _stmt.getText(_columnIndexOfInputType);
                    }
                    if (_stmt.isNull(_columnIndexOfOutputType)) {
                        _item.outputType = null;
                    } else {
                        _item.outputType = _stmt.getText(_columnIndexOfOutputType);
                    }
                    final int _tmp_2;
                    _tmp_2 = (int) (_stmt.getLong(_columnIndexOfRevocable));
                    _item.revocable = _tmp_2 != 0;
                    if (_stmt.isNull(_columnIndexOfContent)) {
                        _item.content = null;
                    } else {
                        _item.content = _stmt.getText(_columnIndexOfContent);
                    }
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _item.version = null;
                    } else {
                        _item.version = _stmt.getText(_columnIndexOfVersion);
                    }
                    if (_stmt.isNull(_columnIndexOfComponent)) {
                        _item.component = null;
                    } else {
                        _item.component = _stmt.getText(_columnIndexOfComponent);
                    }
                    if (_stmt.isNull(_columnIndexOfComponentType)) {
                        _item.componentType = null;
                    } else {
                        _item.componentType = _stmt.getText(_columnIndexOfComponentType);
                    }
                    if (_stmt.isNull(_columnIndexOfExtra)) {
                        _item.extra = null;
                    } else {
                        _item.extra = _stmt.getText(_columnIndexOfExtra);
                    }
                    final int _tmp_3;
                    _tmp_3 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                    _item.available = _tmp_3 != 0;
                    final int _tmp_4;
                    _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportAutoShortcut));
                    _item.supportAutoShortcut = _tmp_4 != 0;
                    final int _tmp_5;
                    _tmp_5 = (int) (_stmt.getLong(_columnIndexOfSupportOneKeyShortcut));
                    _item.supportOneKeyShortcut = _tmp_5 != 0;
                    _item.sortId = (int) (_stmt.getLong(_columnIndexOfSortId));
                    final String _tmp_6;
                    if (_stmt.isNull(_columnIndexOfMutexTaskIds)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfMutexTaskIds);
                    }
                    // mutexTaskIds is decoded from its own JSON column, independent of
                    // mutexTriggerIds.
                    _item.mutexTaskIds = IntegerListJson.fromJson(_tmp_6);
                    final String _tmp_7;
                    if (_stmt.isNull(_columnIndexOfMutexTriggerIds)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _stmt.getText(_columnIndexOfMutexTriggerIds);
                    }
                    _item.mutexTriggerIds = IntegerListJson.fromJson(_tmp_7);
                    _item.viewType = (int) (_stmt.getLong(_columnIndexOfViewType));
                    _result.add(_item);
                }
                // Rows in sort_id order, or an empty list when nothing matches.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Returns the whole table as a raw Cursor instead of a list of entities.
     */
    @Override
    public Cursor selectAllWithCursor() {
        // Unlike the other queries, this one skips DBUtil.performBlocking and runs directly
        // through RoomDatabase.query.
        final String _sql = "SELECT * FROM task_spec";
        // acquire takes the SQL and its bind-argument count: zero here, since the query has no
        // placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The Cursor comes back open and its rows are not mapped to TaskSpec. Callers read raw
        // columns, with os_config and the other JSON columns as text and flags as integers, and
        // must close the Cursor themselves.
        return __db.query(_statement);
    }

    /**
     * Looks up a single row by _id on a read-only connection without a transaction.
     */
    @Override
    public TaskSpec selectById(final int id) {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final String _sql = "SELECT * FROM task_spec WHERE _id=?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Placeholder indexes start at 1; the only ? is the _id to match.
                int _argIndex = 1;
                // The int id widens to long for binding without loss.
                _stmt.bindLong(_argIndex, id);
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final int _columnIndexOfCategoryResName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_res_name");
                final int _columnIndexOfAppInfos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "os_config");
                final int _columnIndexOfDescriptionResName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description_res_name");
                final int _columnIndexOfConfigSettingList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configSettings");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "token");
                final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
                final int _columnIndexOfInputType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "input_type");
                final int _columnIndexOfOutputType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "output_type");
                final int _columnIndexOfRevocable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revocable");
                final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
                final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
                final int _columnIndexOfComponent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "component");
                final int _columnIndexOfComponentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "component_type");
                final int _columnIndexOfExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra");
                final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                final int _columnIndexOfSupportAutoShortcut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_auto_shortcut");
                final int _columnIndexOfSupportOneKeyShortcut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_onekey_shortcut");
                final int _columnIndexOfSortId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_id");
                final int _columnIndexOfMutexTaskIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_task_ids");
                final int _columnIndexOfMutexTriggerIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mutex_trigger_ids");
                final int _columnIndexOfViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_type");
                final TaskSpec _result;
                // step is called at most once, so only the first matching row is mapped and any
                // further rows are ignored.
                if (_stmt.step()) {
                    _result = new TaskSpec();
                    _result.id = (int) (_stmt.getLong(_columnIndexOfId));
                    if (_stmt.isNull(_columnIndexOfCategoryResName)) {
                        _result.categoryResName = null;
                    } else {
                        _result.categoryResName = _stmt.getText(_columnIndexOfCategoryResName);
                    }
                    final String _tmp;
                    if (_stmt.isNull(_columnIndexOfAppInfos)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfAppInfos);
                    }
                    // Same JSON decoding as the list queries; a NULL os_config reaches fromJson as
                    // null.
                    _result.appInfos = AppInfoListJson.fromJson(_tmp);
                    if (_stmt.isNull(_columnIndexOfDescriptionResName)) {
                        _result.descriptionResName = null;
                    } else {
                        _result.descriptionResName = _stmt.getText(_columnIndexOfDescriptionResName);
                    }
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfConfigSettingList)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfConfigSettingList);
                    }
                    _result.configSettingList = ConfigSettingListJson.fromJson(_tmp_1);
                    _result.type = (int) (_stmt.getLong(_columnIndexOfType));
                    if (_stmt.isNull(_columnIndexOfToken)) {
                        _result.token = null;
                    } else {
                        _result.token = _stmt.getText(_columnIndexOfToken);
                    }
                    if (_stmt.isNull(_columnIndexOfTag)) {
                        _result.tag = null;
                    } else {
                        _result.tag = _stmt.getText(_columnIndexOfTag);
                    }
                    if (_stmt.isNull(_columnIndexOfInputType)) {
                        _result.inputType = null;
                    } else {
                        _result.inputType = _stmt.getText(_columnIndexOfInputType);
                    }
                    if (_stmt.isNull(_columnIndexOfOutputType)) {
                        _result.outputType = null;
                    } else {
                        _result.outputType = _stmt.getText(_columnIndexOfOutputType);
                    }
                    final int _tmp_2;
                    _tmp_2 = (int) (_stmt.getLong(_columnIndexOfRevocable));
                    _result.revocable = _tmp_2 != 0;
                    if (_stmt.isNull(_columnIndexOfContent)) {
                        _result.content = null;
                    } else {
                        _result.content = _stmt.getText(_columnIndexOfContent);
                    }
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _result.version = null;
                    } else {
                        _result.version = _stmt.getText(_columnIndexOfVersion);
                    }
                    if (_stmt.isNull(_columnIndexOfComponent)) {
                        _result.component = null;
                    } else {
                        _result.component = _stmt.getText(_columnIndexOfComponent);
                    }
                    if (_stmt.isNull(_columnIndexOfComponentType)) {
                        _result.componentType = null;
                    } else {
                        _result.componentType = _stmt.getText(_columnIndexOfComponentType);
                    }
                    if (_stmt.isNull(_columnIndexOfExtra)) {
                        _result.extra = null;
                    } else {
                        _result.extra = _stmt.getText(_columnIndexOfExtra);
                    }
                    final int _tmp_3;
                    _tmp_3 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                    _result.available = _tmp_3 != 0;
                    final int _tmp_4;
                    _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportAutoShortcut));
                    _result.supportAutoShortcut = _tmp_4 != 0;
                    final int _tmp_5;
                    _tmp_5 = (int) (_stmt.getLong(_columnIndexOfSupportOneKeyShortcut));
                    _result.supportOneKeyShortcut = _tmp_5 != 0;
                    // Same 32-bit narrowing of sortId as the list readers.
                    _result.sortId = (int) (_stmt.getLong(_columnIndexOfSortId));
                    final String _tmp_6;
                    if (_stmt.isNull(_columnIndexOfMutexTaskIds)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfMutexTaskIds);
                    }
                    _result.mutexTaskIds = IntegerListJson.fromJson(_tmp_6);
                    final String _tmp_7;
                    if (_stmt.isNull(_columnIndexOfMutexTriggerIds)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _stmt.getText(_columnIndexOfMutexTriggerIds);
                    }
                    _result.mutexTriggerIds = IntegerListJson.fromJson(_tmp_7);
                    _result.viewType = (int) (_stmt.getLong(_columnIndexOfViewType));
                } else {
                    // No matching row gives null rather than an exception. For id 42 with no such
                    // row, the method returns null, so callers must check the result.
                    _result = null;
                }
                // Returns either the mapped entity or null from the branch above.
                return _result;
            } finally {
                // Closed in finally on both the found and the not-found paths.
                _stmt.close();
            }
        });
    }

    @Override
    public int deleteByIds(final List<TaskSpec> taskSpecs) {
        return DBUtil.<Integer>performBlocking(__db, false, true, (_connection) -> {
            return __updateAdapterOfTaskSpec.handleMultiple(_connection, taskSpecs);
        });
    }

    /**
     * Replaces stored rows with the given list, using the replacement steps defined in
     * TaskSpecDao.
     */
    @Override
    public long[] replaceAll(final List<TaskSpec> taskSpecs) {
        // Runs the inherited implementation inside a write transaction
        return DBUtil.<long[]>performBlocking(__db, false, true, (_connection) -> {
            // The lambda's connection is not passed on. The array returned by the inherited method
            // goes back to the caller unchanged.
            return super.replaceAll(taskSpecs);
        });
    }
}
