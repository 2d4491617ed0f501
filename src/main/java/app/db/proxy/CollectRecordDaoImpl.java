/*
 * Stores and reads collection records in the `collect_record` table through Room. Each public
 * method passes a block to DBUtil.performBlocking on the shared RoomDatabase, which supplies the
 * connection. Writes run in a writable transaction. The time-window read runs read-only, outside a
 * transaction. Inserts and updates are delegated to adapter objects built once in the constructor;
 * the deletes and the query prepare their own SQL. Every prepared statement is closed in a finally
 * block before its block returns.
 */
package app.db.proxy;

import androidx.sqlite.SQLiteConnection;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;

import com.coloros.shortcuts.framework.db.entity.CollectRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings("unchecked")
public final class CollectRecordDaoImpl implements CollectRecordDao {
    /**
     * Source of every connection; none of the methods here opens or closes the database itself.
     */
    private final RoomDatabase database;

    /**
     * Turns one CollectRecord into an upsert row; insert reaches it through
     * insertRecordInTransaction.
     */
    private final EntityInsertAdapter<CollectRecord> insertAdapter;

    private final EntityDeleteOrUpdateAdapter<CollectRecord> deleteAdapter;

    private final EntityDeleteOrUpdateAdapter<CollectRecord> updateAdapter;

    public CollectRecordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<CollectRecord>() {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh _id. A nonzero
                // id such as 5 is kept, and OR REPLACE then overwrites any existing row with _id 5
                // instead of failing.
                return "INSERT OR REPLACE INTO `collect_record` (`_id`,`infoCode`,`infoName`,`categoryCode`,`categoryName`,`content`,`timeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, CollectRecord entity) {
                // Bind positions 1 to 7 must follow the column order in the query above;
                // reordering either side silently stores values in the wrong columns.
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.infoCode);
                // Each nullable text field binds SQL NULL rather than calling bindText with null,
                // so a missing name, category name or content is stored as NULL.
                if (entity.infoName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.infoName);
                }
                statement.bindLong(4, entity.categoryCode);
                if (entity.categoryName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.categoryName);
                }
                if (entity.content == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.content);
                }
                statement.bindLong(7, entity.timeStamp);
            }
        };
        this.deleteAdapter = new EntityDeleteOrUpdateAdapter<CollectRecord>() {
            @Override
            protected String createQuery() {
                // Matches on the primary key only, so the other fields of the passed entity play
                // no part in which row is removed.
                return "DELETE FROM `collect_record` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, CollectRecord entity) {
                statement.bindLong(1, entity.id);
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<CollectRecord>() {
            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint violation fail the statement and undo its changes,
                // rather than replacing rows as the insert does.
                return "UPDATE OR ABORT `collect_record` SET `_id` = ?,`infoCode` = ?,`infoName` = ?,`categoryCode` = ?,`categoryName` = ?,`content` = ?,`timeStamp` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, CollectRecord entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.infoCode);
                if (entity.infoName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.infoName);
                }
                statement.bindLong(4, entity.categoryCode);
                if (entity.categoryName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.categoryName);
                }
                if (entity.content == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.content);
                }
                statement.bindLong(7, entity.timeStamp);
                // The ninth placeholder is the WHERE key, bound from the same id as position 1. An
                // entity with id 12 therefore rewrites row 12 and leaves its _id unchanged.
                statement.bindLong(8, entity.id);
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // Empty because every column binds directly as a long or text value, with no type
        // converter in between.
        return Collections.emptyList();
    }

    private Long insertRecordInTransaction(CollectRecord collectRecord,
            SQLiteConnection _connection) {
        // Returns the row id SQLite assigned or kept; with the nullif rule, a record inserted with
        // id 0 gets back the new auto-assigned id.
        return this.insertAdapter.insertAndReturnId(_connection, collectRecord);
    }

    @Override
    public long insert(CollectRecord collectRecord) {
        final CollectRecord entity_ = collectRecord;
        // The flags ask for a writable connection inside a transaction. The cast unboxes the Long
        // from the adapter into the primitive the interface returns.
        return (long) DBUtil.performBlocking(this.database, false, true, _connection -> {
            return this.insertRecordInTransaction(entity_,_connection);
        });
    }

    @Override
    public int deleteOlderThan(long beforeTime) {
        // The comparison is strict: with beforeTime 1000, a row stamped 999 is deleted and a row
        // stamped exactly 1000 is kept.
        final String _sql = "DELETE FROM collect_record WHERE timeStamp<?";
        return DBUtil.performBlocking(this.database, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                long _tmp = beforeTime;
                _stmt.bindLong(1, _tmp);
                _stmt.step();
                // Reads how many rows the DELETE just removed on this connection; 0 when nothing
                // was older than the cutoff.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int deleteById(int id) {
        // Deletes at most one row, since _id is the key the adapters match on; the return is 0
        // when the id is absent.
        final String _sql = "DELETE FROM collect_record WHERE _id=?";
        return DBUtil.performBlocking(this.database, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                long _tmp = (long) id;
                _stmt.bindLong(1, _tmp);
                _stmt.step();
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<CollectRecord> selectByInfoCodeForSevenDay(int infoCode, long afterTimeStart,
            long afterTimeEnd) {
        // Both bounds are inclusive and come only from the caller; the SQL itself imposes no
        // seven-day limit. With start 100 and end 200, rows stamped 100 and 200 are both returned,
        // oldest first.
        final String _sql = "SELECT * FROM collect_record WHERE infoCode=? AND timeStamp>=? AND timeStamp<=? ORDER BY `timeStamp` ASC";
        // Read-only and outside a transaction, unlike the write methods above.
        return DBUtil.performBlocking(this.database, true, false, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                long _tmp = (long) infoCode;
                _stmt.bindLong(1, _tmp);
                long _tmp_1 = afterTimeStart;
                _stmt.bindLong(2, _tmp_1);
                long _tmp_2 = afterTimeEnd;
                _stmt.bindLong(3, _tmp_2);
                // Column positions are resolved once before the loop. A column missing from the
                // result makes the lookup throw rather than read a wrong index.
                final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"_id");
                final int _cursorIndexOfInfoCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"infoCode");
                final int _cursorIndexOfInfoName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"infoName");
                final int _cursorIndexOfCategoryCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"categoryCode");
                final int _cursorIndexOfCategoryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"categoryName");
                final int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"content");
                final int _cursorIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt,"timeStamp");
                final List _result = new ArrayList();
                // step() returns false once rows run out, so an empty match yields an empty list,
                // never null.
                while (_stmt.step()) {
                    final CollectRecord _item;
                    _item = new CollectRecord();
                    final int _tmpId;
                    // Integer columns are read as long and narrowed to int; a stored value beyond
                    // int range would wrap.
                    _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
                    _item.id = _tmpId;
                    final int _tmpInfoCode;
                    _tmpInfoCode = (int) (_stmt.getLong(_cursorIndexOfInfoCode));
                    _item.infoCode = _tmpInfoCode;
                    // SQL NULL is mapped back to a null field, mirroring how the insert and update
                    // adapters bind NULL for missing text.
                    if (_stmt.isNull(_cursorIndexOfInfoName)) {
                        _item.infoName = null;
                    } else {
                        _item.infoName = _stmt.getText(_cursorIndexOfInfoName);
                    }
                    final int _tmpCategoryCode;
                    _tmpCategoryCode = (int) (_stmt.getLong(_cursorIndexOfCategoryCode));
                    _item.categoryCode = _tmpCategoryCode;
                    if (_stmt.isNull(_cursorIndexOfCategoryName)) {
                        _item.categoryName = null;
                    } else {
                        _item.categoryName = _stmt.getText(_cursorIndexOfCategoryName);
                    }
                    if (_stmt.isNull(_cursorIndexOfContent)) {
                        _item.content = null;
                    } else {
                        _item.content = _stmt.getText(_cursorIndexOfContent);
                    }
                    final long _tmpTimeStamp;
                    _tmpTimeStamp = _stmt.getLong(_cursorIndexOfTimeStamp);
                    _item.timeStamp = _tmpTimeStamp;
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }
}
