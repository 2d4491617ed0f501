/*
 * Persists ShortcutTask rows in the `ShortcutTask` table and reads them back grouped by
 * shortcutId. Two fields of each task are objects that the ConfigSettingValueJson and
 * ConfigSettingInfoJson helpers turn into JSON text on write and parse back on read. The
 * `available` flag is stored as 1 or 0. Bulk insert and update pass the whole list to an adapter
 * inside one transaction, via DBUtil.performBlocking. The deletes bind their keys to hand-built
 * SQL. selectAllWithCursor differs from the other methods: it does not go through performBlocking,
 * and it returns a raw Cursor instead of mapped entities.
 */
package app.db.proxy;

import androidx.sqlite.SQLiteConnection;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import com.coloros.shortcuts.framework.db.entity.ShortcutTask;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingInfo;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;

import data.json.ConfigSettingInfoJson;
import data.json.ConfigSettingValueJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings("unchecked")
public final class ShortcutTaskDaoImpl implements ShortcutTaskDao {
    /**
     * Shared by every method; all but selectAllWithCursor reach it through DBUtil.performBlocking.
     */
    private final RoomDatabase database;

    /**
     * Upsert adapter used by insertAll for each element of the list.
     */
    private final EntityInsertAdapter<ShortcutTask> insertAdapter;

    private final EntityDeleteOrUpdateAdapter<ShortcutTask> deleteAdapter;

    private final EntityDeleteOrUpdateAdapter<ShortcutTask> updateAdapter;

    public ShortcutTaskDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<ShortcutTask>() {
            @Override
            protected String createQuery() {
                // As with the other upsert, an id of 0 becomes NULL and is auto-assigned, while a
                // nonzero id overwrites the existing row. `index` is backtick-quoted because INDEX
                // is an SQL keyword.
                return "INSERT OR REPLACE INTO `ShortcutTask` (`_id`,`shortcutId`,`specId`,`configSettingValues`,`configSettingInfos`,`preConfigType`,`available`,`index`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, ShortcutTask entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.shortcutId);
                statement.bindLong(3, entity.specId);
                // The converter result, not the field, decides NULL versus text. Whatever
                // ConfigSettingValueJson.toJson returns for this object is stored, and a null
                // result binds SQL NULL.
                String _tmp = ConfigSettingValueJson.toJson(entity.configSettingValues);
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, _tmp);
                }
                String _tmp_1 = ConfigSettingInfoJson.toJson(entity.configSettingInfos);
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmp_1);
                }
                if (entity.preConfigType == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.preConfigType);
                }
                // Booleans are stored as integers: true as 1, false as 0. The read path treats any
                // nonzero value as true.
                final int _tmp_2 = entity.available ? 1 : 0;
                statement.bindLong(7, _tmp_2);
                statement.bindLong(8, entity.index);
            }
        };
        this.deleteAdapter = new EntityDeleteOrUpdateAdapter<ShortcutTask>() {
            @Override
            protected String createQuery() {
                return "DELETE FROM `ShortcutTask` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, ShortcutTask entity) {
                statement.bindLong(1, entity.id);
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<ShortcutTask>() {
            @Override
            protected String createQuery() {
                // Rewrites every column of the row whose _id equals the entity's id. OR ABORT
                // fails the statement on a constraint violation instead of replacing rows.
                return "UPDATE OR ABORT `ShortcutTask` SET `_id` = ?,`shortcutId` = ?,`specId` = ?,`configSettingValues` = ?,`configSettingInfos` = ?,`preConfigType` = ?,`available` = ?,`index` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, ShortcutTask entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.shortcutId);
                statement.bindLong(3, entity.specId);
                String _tmp = ConfigSettingValueJson.toJson(entity.configSettingValues);
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, _tmp);
                }
                String _tmp_1 = ConfigSettingInfoJson.toJson(entity.configSettingInfos);
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmp_1);
                }
                if (entity.preConfigType == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.preConfigType);
                }
                final int _tmp_2 = entity.available ? 1 : 0;
                statement.bindLong(7, _tmp_2);
                statement.bindLong(8, entity.index);
                // Ninth placeholder is the WHERE key, bound from the same id as position 1, so a
                // task's _id is never changed by an update.
                statement.bindLong(9, entity.id);
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // Empty because conversion is done inline with the JSON helper classes rather than through
        // registered converter types.
        return Collections.emptyList();
    }

    private long[] insertTasksInTransaction(List shortcutTasks,
            SQLiteConnection _connection) {
        // Returns one id per list element, in list order. A task passed with id 0 reports the _id
        // SQLite assigned to it.
        return this.insertAdapter.insertAndReturnIdsArray(_connection, shortcutTasks);
    }

    @Override
    public long[] insertAll(List<ShortcutTask> shortcutTasks) {
        final List list_ = shortcutTasks;
        // All inserts share one writable transaction, so a failure partway through rolls back the
        // whole list.
        return DBUtil.performBlocking(this.database, false, true, _connection -> {
            return this.insertTasksInTransaction(list_,_connection);
        });
    }

    @Override
    public List<ShortcutTask> selectByShortcutId(int shortcutId) {
        // Tasks come back ordered by their `index` column ascending; rows with equal index have no
        // defined relative order.
        final String _sql = "SELECT * FROM ShortcutTask WHERE shortcutId=? ORDER BY `index` ASC";
        // Read-only and outside a transaction.
        return DBUtil.performBlocking(this.database, true, false, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                long _tmp = (long) shortcutId;
                _stmt.bindLong(1, _tmp);
                // Column positions are looked up once before the loop; a missing column throws
                // here rather than on a row.
                final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"_id");
                final int _cursorIndexOfShortcutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"shortcutId");
                final int _cursorIndexOfSpecId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"specId");
                final int _cursorIndexOfConfigSettingValues = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"configSettingValues");
                final int _cursorIndexOfConfigSettingInfos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"configSettingInfos");
                final int _cursorIndexOfPreConfigType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"preConfigType");
                final int _cursorIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"available");
                final int _cursorIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"index");
                final List _result = new ArrayList();
                while (_stmt.step()) {
                    final ShortcutTask _item;
                    _item = new ShortcutTask();
                    final int _tmpId;
                    _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
                    _item.id = _tmpId;
                    final int _tmpShortcutId;
                    _tmpShortcutId = (int) (_stmt.getLong(_cursorIndexOfShortcutId));
                    _item.shortcutId = _tmpShortcutId;
                    final int _tmpSpecId;
                    _tmpSpecId = (int) (_stmt.getLong(_cursorIndexOfSpecId));
                    _item.specId = _tmpSpecId;
                    final String _tmp_1;
                    // A NULL column reaches fromJson as null, so what the field ends up holding
                    // for a missing config is decided by ConfigSettingValueJson.fromJson.
                    if (_stmt.isNull(_cursorIndexOfConfigSettingValues)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_cursorIndexOfConfigSettingValues);
                    }
                    final ConfigSettingValue _tmpConfigSettingValues;
                    _tmpConfigSettingValues = ConfigSettingValueJson.fromJson(_tmp_1);
                    _item.configSettingValues = _tmpConfigSettingValues;
                    final String _tmp_2;
                    if (_stmt.isNull(_cursorIndexOfConfigSettingInfos)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_cursorIndexOfConfigSettingInfos);
                    }
                    final ConfigSettingInfo _tmpConfigSettingInfos;
                    _tmpConfigSettingInfos = ConfigSettingInfoJson.fromJson(_tmp_2);
                    _item.configSettingInfos = _tmpConfigSettingInfos;
                    if (_stmt.isNull(_cursorIndexOfPreConfigType)) {
                        _item.preConfigType = null;
                    } else {
                        _item.preConfigType = _stmt.getText(_cursorIndexOfPreConfigType);
                    }
                    final boolean _tmpAvailable;
                    final int _tmp_3;
                    // Any nonzero stored value reads back as true; for example, 1 or 2 gives true
                    // and 0 gives false.
                    _tmp_3 = (int) (_stmt.getLong(_cursorIndexOfAvailable));
                    _tmpAvailable = _tmp_3 != 0;
                    _item.available = _tmpAvailable;
                    final int _tmpIndex;
                    // Stored integers are narrowed from long to int, as for the id columns above.
                    _tmpIndex = (int) (_stmt.getLong(_cursorIndexOfIndex));
                    _item.index = _tmpIndex;
                    _result.add(_item);
                }
                // An unknown shortcutId gives an empty list, not null.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    private Integer updateTasksInTransaction(List shortcutTasks,
            SQLiteConnection _connection) {
        // handleMultiple runs the update for each task and returns the summed count of changed
        // rows. A task whose id matches no row contributes 0, so the result can be smaller than
        // the list size.
        return this.updateAdapter.handleMultiple(_connection, shortcutTasks);
    }

    @Override
    public int update(List<ShortcutTask> shortcutTasks) {
        final List list_ = shortcutTasks;
        return DBUtil.performBlocking(this.database, false, true, _connection -> {
            return this.updateTasksInTransaction(list_,_connection);
        });
    }

    @Override
    public int deleteByShortcutIds(List<Integer> shortcutIds) {
        final StringBuilder _stringBuilder = new StringBuilder();
        // The SQL is built before the blocking call, with one placeholder per element. For ids [3,
        // 7] the text becomes `... in (?,?)`, and the loop binds 3 to position 1 and 7 to position
        // 2.
        _stringBuilder.append("DELETE FROM ShortcutTask where shortcutId in (");
        // The list is read twice, once here for its size and again when binding, so it must not
        // change in between or placeholders and bindings would disagree.
        final int _inputSize = shortcutIds.size();
        StringUtil.appendPlaceholders(_stringBuilder,_inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        return DBUtil.performBlocking(this.database, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                for (Integer _item : shortcutIds) {
                    if (_item == null) {
                        // A null element binds SQL NULL, and `shortcutId in (NULL)` is never true
                        // in SQL, so a null entry deletes nothing.
                        _stmt.bindNull(_argIndex);
                    } else {
                        long _tmp = (long) _item.intValue();
                        _stmt.bindLong(_argIndex, _tmp);
                    }
                    _argIndex ++;
                }
                _stmt.step();
                // Total rows removed across all listed shortcuts, counted by SQLite for this one
                // statement.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int deleteByShortcutId(int shortcutId) {
        final String _sql = "DELETE FROM ShortcutTask where shortcutId=?";
        return DBUtil.performBlocking(this.database, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                long _tmp = (long) shortcutId;
                _stmt.bindLong(1, _tmp);
                _stmt.step();
                // Count of rows removed for this single shortcut; 0 when it had no tasks.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Cursor selectAllWithCursor() {
        final String _sql = "SELECT * FROM ShortcutTask";
        // Zero bind arguments, since the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs directly on the database rather than through performBlocking, and returns rows in
        // no specified order. The caller receives an open Cursor and is responsible for closing
        // it.
        return this.database.query(_statement);
    }
}
