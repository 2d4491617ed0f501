/*
 * Reads and writes string key/value rows of the KeyValueSetting table through Room's blocking
 * helpers. The constructor builds two entity adapters that hold the SQL and the parameter binding.
 * Insert and delete pass an entity to them on a writable connection inside a transaction. getAll
 * instead prepares a plain SELECT on a read-only connection and maps each row into a new
 * KeyValueSetting.
 */
package app.db.proxy;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.coloros.shortcuts.framework.db.entity.KeyValueSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the `KeyValueSetting` table. The key is the primary key, so inserting a key that is
 * already stored replaces its value.
 */
public final class KeyValueSettingDaoImpl implements KeyValueDao {
    private final RoomDatabase database;

    private final EntityInsertAdapter<KeyValueSetting> insertAdapter;

    private final EntityDeleteOrUpdateAdapter<KeyValueSetting> deleteAdapter;

    public KeyValueSettingDaoImpl(RoomDatabase database) {
        this.database = database;
        // Parameters are bound by position: 1 is the key and 2 is the value, matching the column
        // list in the query.
        this.insertAdapter = new EntityInsertAdapter<KeyValueSetting>() {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `KeyValueSetting` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, KeyValueSetting entity) {
                statement.bindText(1, entity.key);
                // A null value is stored as SQL NULL. getAll checks isNull and turns it back into
                // a null value, so the round trip keeps it.
                if (entity.value == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.value);
                }
            }
        };
        this.deleteAdapter = new EntityDeleteOrUpdateAdapter<KeyValueSetting>() {
            @Override
            protected String createQuery() {
                return "DELETE FROM `KeyValueSetting` WHERE `key` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, KeyValueSetting entity) {
                // Only the key is bound, so the value held by the passed entity plays no part in
                // which row is deleted.
                statement.bindText(1, entity.key);
            }
        };
    }

    /**
     * Returns an empty list because both columns are plain text and need no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int delete(KeyValueSetting shortcut) {
        // The delete runs on a writable connection in a transaction. handle returns the number of
        // rows removed, which is 0 when no row has that key.
        return DBUtil.performBlocking(this.database, false, true, _connection -> {
            return this.deleteAdapter.handle(_connection, shortcut);
        });
    }

    @Override
    public long insert(KeyValueSetting shortcut) {
        return DBUtil.performBlocking(this.database, false, true, _connection -> {
            // The insert runs in a transaction, and insertAndReturnId gives the SQLite row id of
            // the inserted row. A replace deletes the old row first, so the returned id need not
            // equal the earlier one.
            return this.insertAdapter.insertAndReturnId(_connection, shortcut);
        });
    }

    @Override
    public List<KeyValueSetting> getAll() {
        final String _sql = "SELECT * FROM KeyValueSetting";
        // The read runs read-only and outside a transaction. The finally block closes the
        // statement even when getColumnIndexOrThrow throws for a missing column.
        return DBUtil.performBlocking(this.database, true, false, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Column positions are looked up by name once, before the loop, because SELECT *
                // leaves their order to the table definition.
                final int _cursorIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key");
                final int _cursorIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
                final List<KeyValueSetting> _result = new ArrayList<>();
                // Each step moves to the next row. An empty table ends the loop at once and
                // returns an empty list, not null.
                while (_stmt.step()) {
                    final KeyValueSetting _item = new KeyValueSetting();
                    _item.key = _stmt.getText(_cursorIndexOfKey);
                    if (_stmt.isNull(_cursorIndexOfValue)) {
                        _item.value = null;
                    } else {
                        _item.value = _stmt.getText(_cursorIndexOfValue);
                    }
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }
}
