package app.db.proxy;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.e0_2;
import androidx.room.e_2;
import androidx.room.g_2;
import androidx.room.util.b_2;
import androidx.room.util.i_2;
import androidx.room.util.j_2;
import androidx.room.util.n_2;

import com.coloros.shortcuts.framework.db.entity.ShortcutTask;

import data.json.ConfigSettingInfoJson;
import data.json.ConfigSettingValueJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sqlite.d_2;

/**
 * DAO for the `ShortcutTask` table. Each entity is one row, and its two list fields are stored as
 * JSON text columns.
 */
@SuppressWarnings("unchecked")
public final class ShortcutTaskDaoImpl implements ShortcutTaskDao {
    private final RoomDatabase database;

    private final g_2<ShortcutTask> insertAdapter;

    private final e_2<ShortcutTask> deleteAdapter;

    private final e_2<ShortcutTask> updateAdapter;

    public ShortcutTaskDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new g_2<ShortcutTask>() {
            @Override
            protected String b() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. A
                // nonzero id that already exists has its whole row replaced because of OR REPLACE.
                // `index` is quoted because INDEX is an SQL keyword.
                return "INSERT OR REPLACE INTO `ShortcutTask` (`_id`,`shortcutId`,`specId`,`configSettingValues`,`configSettingInfos`,`preConfigType`,`available`,`index`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void a(d_2 statement, ShortcutTask entity) {
                // Bind positions follow the column list above, from 1 for _id to 8 for index.
                // Reordering either side shifts every value into the wrong column.
                statement.e(1, entity.id);
                statement.e(2, entity.shortcutId);
                statement.e(3, entity.specId);
                // A null JSON result is stored as SQL NULL, not as text.
                String _tmp = ConfigSettingValueJson.instance.toJson(entity.configSettingValues);
                if (_tmp == null) {
                    statement.h(4);
                } else {
                    statement.N(4, _tmp);
                }
                String _tmp_1 = ConfigSettingInfoJson.instance.toJson(entity.configSettingInfos);
                if (_tmp_1 == null) {
                    statement.h(5);
                } else {
                    statement.N(5, _tmp_1);
                }
                if (entity.preConfigType == null) {
                    statement.h(6);
                } else {
                    statement.N(6, entity.preConfigType);
                }
                // Stored as 0 or 1. Reads treat any nonzero value as true.
                final int _tmp_2 = entity.available ? 1 : 0;
                statement.e(7, _tmp_2);
                statement.e(8, entity.index);
            }
        };
        this.deleteAdapter = new e_2<ShortcutTask>() {
            @Override
            protected String b() {
                return "DELETE FROM `ShortcutTask` WHERE `_id` = ?";
            }

            @Override
            protected void a(d_2 statement, ShortcutTask entity) {
                statement.e(1, entity.id);
            }
        };
        this.updateAdapter = new e_2<ShortcutTask>() {
            @Override
            protected String b() {
                // With OR ABORT, a constraint conflict undoes this statement instead of replacing
                // another row.
                return "UPDATE OR ABORT `ShortcutTask` SET `_id` = ?,`shortcutId` = ?,`specId` = ?,`configSettingValues` = ?,`configSettingInfos` = ?,`preConfigType` = ?,`available` = ?,`index` = ? WHERE `_id` = ?";
            }

            @Override
            protected void a(d_2 statement, ShortcutTask entity) {
                statement.e(1, entity.id);
                statement.e(2, entity.shortcutId);
                statement.e(3, entity.specId);
                String _tmp = ConfigSettingValueJson.instance.toJson(entity.configSettingValues);
                if (_tmp == null) {
                    statement.h(4);
                } else {
                    statement.N(4, _tmp);
                }
                String _tmp_1 = ConfigSettingInfoJson.instance.toJson(entity.configSettingInfos);
                if (_tmp_1 == null) {
                    statement.h(5);
                } else {
                    statement.N(5, _tmp_1);
                }
                if (entity.preConfigType == null) {
                    statement.h(6);
                } else {
                    statement.N(6, entity.preConfigType);
                }
                final int _tmp_2 = entity.available ? 1 : 0;
                statement.e(7, _tmp_2);
                statement.e(8, entity.index);
                // Parameter 9 is the WHERE key and gets the same value as parameter 1, so the row
                // keeps its _id.
                statement.e(9, entity.id);
            }
        };
    }

    /**
     * No converters are registered because the list columns go through the JSON helpers directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    private long[] insertTasksInTransaction(List shortcutTasks,
            p3.b_2 _connection) {
        return this.insertAdapter.e(_connection, shortcutTasks);
    }

    @Override
    public long[] insertAll(List<ShortcutTask> shortcutTasks) {
        final List list_ = shortcutTasks;
        return b_2.c(this.database, false, true, _connection -> {
            return this.insertTasksInTransaction(list_,_connection);
        });
    }

    @Override
    public List<ShortcutTask> selectByShortcutId(int shortcutId) {
        // Rows come back ordered by `index` ascending. Rows with equal `index` have no defined
        // order.
        final String _sql = "SELECT * FROM ShortcutTask WHERE shortcutId=? ORDER BY `index` ASC";
        return b_2.c(this.database, true, false, _connection -> {
            final d_2 _stmt = _connection.S0(_sql);
            try {
                long _tmp = (long) shortcutId;
                _stmt.e(1, _tmp);
                // Column positions are looked up once by name, so the loop does not depend on the
                // table's column order.
                final int _cursorIndexOfId = j_2.c(_stmt,"_id");
                final int _cursorIndexOfShortcutId = j_2.c(_stmt,"shortcutId");
                final int _cursorIndexOfSpecId = j_2.c(_stmt,"specId");
                final int _cursorIndexOfConfigSettingValues = j_2.c(_stmt,"configSettingValues");
                final int _cursorIndexOfConfigSettingInfos = j_2.c(_stmt,"configSettingInfos");
                final int _cursorIndexOfPreConfigType = j_2.c(_stmt,"preConfigType");
                final int _cursorIndexOfAvailable = j_2.c(_stmt,"available");
                final int _cursorIndexOfIndex = j_2.c(_stmt,"index");
                final List _result = new ArrayList();
                while (_stmt.J0()) {
                    final ShortcutTask _item;
                    _item = new ShortcutTask();
                    final int _tmpId;
                    // Integer columns are read as long and narrowed to int, so a stored value
                    // outside int range wraps.
                    _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
                    _item.id = _tmpId;
                    final int _tmpShortcutId;
                    _tmpShortcutId = (int) (_stmt.getLong(_cursorIndexOfShortcutId));
                    _item.shortcutId = _tmpShortcutId;
                    final int _tmpSpecId;
                    _tmpSpecId = (int) (_stmt.getLong(_cursorIndexOfSpecId));
                    _item.specId = _tmpSpecId;
                    final String _tmp_1;
                    if (_stmt.isNull(_cursorIndexOfConfigSettingValues)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.l0(_cursorIndexOfConfigSettingValues);
                    }
                    final List _tmpConfigSettingValues;
                    // A NULL column hands null to the JSON reader, the counterpart of writes
                    // storing a null JSON result as NULL.
                    _tmpConfigSettingValues = ConfigSettingValueJson.instance.fromJson(_tmp_1);
                    _item.configSettingValues = _tmpConfigSettingValues;
                    final String _tmp_2;
                    if (_stmt.isNull(_cursorIndexOfConfigSettingInfos)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.l0(_cursorIndexOfConfigSettingInfos);
                    }
                    final List _tmpConfigSettingInfos;
                    _tmpConfigSettingInfos = ConfigSettingInfoJson.instance.fromJson(_tmp_2);
                    _item.configSettingInfos = _tmpConfigSettingInfos;
                    if (_stmt.isNull(_cursorIndexOfPreConfigType)) {
                        _item.preConfigType = null;
                    } else {
                        _item.preConfigType = _stmt.l0(_cursorIndexOfPreConfigType);
                    }
                    final boolean _tmpAvailable;
                    final int _tmp_3;
                    _tmp_3 = (int) (_stmt.getLong(_cursorIndexOfAvailable));
                    // Any nonzero value reads as true, not only 1.
                    _tmpAvailable = _tmp_3 != 0;
                    _item.available = _tmpAvailable;
                    final int _tmpIndex;
                    _tmpIndex = (int) (_stmt.getLong(_cursorIndexOfIndex));
                    _item.index = _tmpIndex;
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    private Integer updateTasksInTransaction(List shortcutTasks,
            p3.b_2 _connection) {
        return this.updateAdapter.d(_connection, shortcutTasks);
    }

    @Override
    public int update(List<ShortcutTask> shortcutTasks) {
        final List list_ = shortcutTasks;
        return b_2.c(this.database, false, true, _connection -> {
            return this.updateTasksInTransaction(list_,_connection);
        });
    }

    @Override
    public int deleteByShortcutIds(List<Integer> shortcutIds) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM ShortcutTask where shortcutId in (");
        final int _inputSize = shortcutIds.size();
        // The placeholder count comes from the list size here. The loop below must bind exactly
        // that many values, in list order.
        n_2.a(_stringBuilder,_inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        return b_2.c(this.database, false, true, _connection -> {
            final d_2 _stmt = _connection.S0(_sql);
            try {
                int _argIndex = 1;
                for (Integer _item : shortcutIds) {
                    // A null id is bound as NULL. `shortcutId IN (NULL)` is never true, so that
                    // entry deletes nothing.
                    if (_item == null) {
                        _stmt.h(_argIndex);
                    } else {
                        long _tmp = (long) _item.intValue();
                        _stmt.e(_argIndex, _tmp);
                    }
                    _argIndex ++;
                }
                _stmt.J0();
                return (int) i_2.b(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int deleteByShortcutId(int shortcutId) {
        final String _sql = "DELETE FROM ShortcutTask where shortcutId=?";
        return b_2.c(this.database, false, true, _connection -> {
            final d_2 _stmt = _connection.S0(_sql);
            try {
                long _tmp = (long) shortcutId;
                _stmt.e(1, _tmp);
                _stmt.J0();
                return (int) i_2.b(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Cursor selectAllWithCursor() {
        // This Cursor is returned open. The caller owns it and must close it.
        final String _sql = "SELECT * FROM ShortcutTask";
        final e0_2 _statement = e0_2.j(_sql, 0);
        return this.database.h0(_statement);
    }
}
