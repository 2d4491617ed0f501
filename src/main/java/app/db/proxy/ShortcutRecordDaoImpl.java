/*
 * Reads and writes the shortcut_record table through Room's blocking helpers. Each method prepares
 * its own SQL on the connection handed to it and closes the statement in a finally block. The two
 * readers run read-only and share readRecord to map the current row. The upsert and both deletes
 * run in a transaction, and the deletes return how many rows they removed.
 */
package app.db.proxy;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.coloros.shortcuts.framework.db.entity.ShortcutRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the `shortcut_record` table. The unique index on shortcutId keeps one row per shortcut:
 * the upsert replaces the earlier row of the same shortcut.
 */
public final class ShortcutRecordDaoImpl implements ShortcutRecordDao {
    private final RoomDatabase database;

    public ShortcutRecordDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<ShortcutRecord> selectAll() {
        // Rows come back newest first: they are sorted by timerTimeInMillis descending, so element
        // 0 has the latest timer time.
        final String _sql = "SELECT * FROM shortcut_record ORDER BY timerTimeInMillis DESC";
        return DBUtil.performBlocking(this.database, true, false, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final List<ShortcutRecord> _result = new ArrayList<>();
                // readRecord maps the row the statement is on, so it must be called before the
                // next step.
                while (_stmt.step()) {
                    _result.add(readRecord(_stmt));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void upsertByShortcutId(int shortcutId, long timerTimeInMillis) {
        // _id is not in the column list, so this statement never sets it. Only shortcutId and the
        // timer time are written.
        final String _sql = "INSERT OR REPLACE INTO shortcut_record (shortcutId, timerTimeInMillis) VALUES (?, ?)";
        DBUtil.performBlocking(this.database, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindLong(1, shortcutId);
                _stmt.bindLong(2, timerTimeInMillis);
                // A single step runs the insert. There is no row to read, so the block returns
                // null.
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Deletes the records run before startTime - endTime, that is more than endTime ago when
     * startTime is now.
     */
    @Override
    public int deleteDataOlderThanOneYear(long startTime, long endTime) {
        // The subtraction is done in SQL. With startTime 1000 and endTime 300, every row with
        // timerTimeInMillis below 700 is removed, and a row at exactly 700 stays.
        final String _sql = "DELETE FROM shortcut_record WHERE timerTimeInMillis < ? - ?";
        return DBUtil.performBlocking(this.database, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindLong(1, startTime);
                _stmt.bindLong(2, endTime);
                _stmt.step();
                // The changed-row count is read on the same connection right after the step, so it
                // reflects this delete.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int deleteByIds(List<Integer> ids) {
        // The IN list gets one ? per id before any connection is taken. For example, three ids
        // give "_id in (?,?,?)".
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM shortcut_record WHERE _id in (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        return DBUtil.performBlocking(this.database, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // Placeholders are numbered from 1 in list order. A null id binds NULL, and since
                // NULL is never equal to any _id, that entry matches no row.
                for (Integer _item : ids) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
                _stmt.step();
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public ShortcutRecord findByShortcutId(int shortcutId) {
        final String _sql = "SELECT * FROM shortcut_record WHERE shortcutId = ?";
        return DBUtil.performBlocking(this.database, true, false, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindLong(1, shortcutId);
                // Only the first matching row is read. When nothing matches, step returns false
                // and the caller gets null.
                return _stmt.step() ? readRecord(_stmt) : null;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * The column indexes are looked up on every call, so in selectAll that happens once per row.
     */
    private static ShortcutRecord readRecord(SQLiteStatement _stmt) {
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _cursorIndexOfShortcutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutId");
        final int _cursorIndexOfTimer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timerTimeInMillis");
        // _id and shortcutId are stored as integers, read as long and narrowed to int for the
        // record's constructor. The timer time stays a long.
        return new ShortcutRecord((int) _stmt.getLong(_cursorIndexOfId),
                (int) _stmt.getLong(_cursorIndexOfShortcutId), _stmt.getLong(_cursorIndexOfTimer));
    }
}
