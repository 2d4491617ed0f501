package app.db.proxy;

import androidx.room.RoomDatabase;
import androidx.room.e_2;
import androidx.room.g_2;
import androidx.room.util.b_2;
import androidx.room.util.i_2;
import androidx.room.util.j_2;

import com.coloros.shortcuts.framework.db.entity.CollectRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sqlite.d_2;

/**
 * DAO for the `collect_record` table, one entity per row, with nullable text fields stored as NULL
 * when absent.
 */
@SuppressWarnings("unchecked")
public final class CollectRecordDaoImpl implements CollectRecordDao {
    private final RoomDatabase database;

    private final g_2<CollectRecord> insertAdapter;

    private final e_2<CollectRecord> deleteAdapter;

    private final e_2<CollectRecord> updateAdapter;

    public CollectRecordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new g_2<CollectRecord>() {
            @Override
            protected String b() {
                // nullif(?, 0) makes an id of 0 insert a new row with a generated _id. A nonzero
                // id that already exists replaces that whole row.
                return "INSERT OR REPLACE INTO `collect_record` (`_id`,`infoCode`,`infoName`,`categoryCode`,`categoryName`,`content`,`timeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void a(d_2 statement, CollectRecord entity) {
                // Bind positions 1 to 7 follow the column list order above.
                statement.e(1, entity.id);
                statement.e(2, entity.infoCode);
                if (entity.infoName == null) {
                    statement.h(3);
                } else {
                    statement.N(3, entity.infoName);
                }
                statement.e(4, entity.categoryCode);
                if (entity.categoryName == null) {
                    statement.h(5);
                } else {
                    statement.N(5, entity.categoryName);
                }
                if (entity.content == null) {
                    statement.h(6);
                } else {
                    statement.N(6, entity.content);
                }
                statement.e(7, entity.timeStamp);
            }
        };
        this.deleteAdapter = new e_2<CollectRecord>() {
            @Override
            protected String b() {
                return "DELETE FROM `collect_record` WHERE `_id` = ?";
            }

            @Override
            protected void a(d_2 statement, CollectRecord entity) {
                statement.e(1, entity.id);
            }
        };
        this.updateAdapter = new e_2<CollectRecord>() {
            @Override
            protected String b() {
                // The row is matched by _id, and a conflict aborts the statement instead of
                // replacing another row.
                return "UPDATE OR ABORT `collect_record` SET `_id` = ?,`infoCode` = ?,`infoName` = ?,`categoryCode` = ?,`categoryName` = ?,`content` = ?,`timeStamp` = ? WHERE `_id` = ?";
            }

            @Override
            protected void a(d_2 statement, CollectRecord entity) {
                statement.e(1, entity.id);
                statement.e(2, entity.infoCode);
                if (entity.infoName == null) {
                    statement.h(3);
                } else {
                    statement.N(3, entity.infoName);
                }
                statement.e(4, entity.categoryCode);
                if (entity.categoryName == null) {
                    statement.h(5);
                } else {
                    statement.N(5, entity.categoryName);
                }
                if (entity.content == null) {
                    statement.h(6);
                } else {
                    statement.N(6, entity.content);
                }
                statement.e(7, entity.timeStamp);
                // Parameter 8 repeats the id, so _id stays unchanged while every other column is
                // overwritten.
                statement.e(8, entity.id);
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    private Long insertRecordInTransaction(CollectRecord collectRecord,
            p3.b_2 _connection) {
        return this.insertAdapter.d(_connection, collectRecord);
    }

    @Override
    public long insert(CollectRecord collectRecord) {
        final CollectRecord entity_ = collectRecord;
        return (long) b_2.c(this.database, false, true, _connection -> {
            return this.insertRecordInTransaction(entity_,_connection);
        });
    }

    @Override
    public int delete(long beforeTime) {
        // The comparison is strict, so a record stamped exactly at beforeTime is kept. With
        // beforeTime 1000, a record at 999 is deleted and one at 1000 is not.
        final String _sql = "DELETE FROM collect_record WHERE timeStamp<?";
        return b_2.c(this.database, false, true, _connection -> {
            final d_2 _stmt = _connection.S0(_sql);
            try {
                long _tmp = (long) beforeTime;
                _stmt.e(1, _tmp);
                _stmt.J0();
                return (int) i_2.b(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int deleteById(int id) {
        final String _sql = "DELETE FROM collect_record WHERE _id=?";
        return b_2.c(this.database, false, true, _connection -> {
            final d_2 _stmt = _connection.S0(_sql);
            try {
                long _tmp = (long) id;
                _stmt.e(1, _tmp);
                _stmt.J0();
                return (int) i_2.b(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<CollectRecord> selectByInfoCodeForSevenDay(int infoCode, long afterTimeStart,
            long afterTimeEnd) {
        // Both bounds are inclusive. Adjacent windows that share an endpoint both return a record
        // stamped on that endpoint. The span is whatever the two arguments give, since the query
        // itself sets no length. Results are ascending by timeStamp.
        final String _sql = "SELECT * FROM collect_record WHERE infoCode=? AND timeStamp>=? AND timeStamp<=? ORDER BY `timeStamp` ASC";
        return b_2.c(this.database, true, false, _connection -> {
            final d_2 _stmt = _connection.S0(_sql);
            try {
                long _tmp = (long) infoCode;
                _stmt.e(1, _tmp);
                long _tmp_1 = (long) afterTimeStart;
                _stmt.e(2, _tmp_1);
                long _tmp_2 = (long) afterTimeEnd;
                _stmt.e(3, _tmp_2);
                final int _cursorIndexOfId = j_2.c(_stmt,"_id");
                final int _cursorIndexOfInfoCode = j_2.c(_stmt,"infoCode");
                final int _cursorIndexOfInfoName = j_2.c(_stmt,"infoName");
                final int _cursorIndexOfCategoryCode = j_2.c(_stmt,"categoryCode");
                final int _cursorIndexOfCategoryName = j_2.c(_stmt,"categoryName");
                final int _cursorIndexOfContent = j_2.c(_stmt,"content");
                final int _cursorIndexOfTimeStamp = j_2.c(_stmt,"timeStamp");
                final List _result = new ArrayList();
                while (_stmt.J0()) {
                    final CollectRecord _item;
                    _item = new CollectRecord();
                    final int _tmpId;
                    // Narrowed from long to int, so values outside int range wrap.
                    _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
                    _item.id = _tmpId;
                    final int _tmpInfoCode;
                    _tmpInfoCode = (int) (_stmt.getLong(_cursorIndexOfInfoCode));
                    _item.infoCode = _tmpInfoCode;
                    if (_stmt.isNull(_cursorIndexOfInfoName)) {
                        _item.infoName = null;
                    } else {
                        _item.infoName = _stmt.l0(_cursorIndexOfInfoName);
                    }
                    final int _tmpCategoryCode;
                    _tmpCategoryCode = (int) (_stmt.getLong(_cursorIndexOfCategoryCode));
                    _item.categoryCode = _tmpCategoryCode;
                    if (_stmt.isNull(_cursorIndexOfCategoryName)) {
                        _item.categoryName = null;
                    } else {
                        _item.categoryName = _stmt.l0(_cursorIndexOfCategoryName);
                    }
                    if (_stmt.isNull(_cursorIndexOfContent)) {
                        _item.content = null;
                    } else {
                        _item.content = _stmt.l0(_cursorIndexOfContent);
                    }
                    final long _tmpTimeStamp;
                    // Read as a full long, unlike the int fields above, so no precision is lost.
                    _tmpTimeStamp = _stmt.getLong(_cursorIndexOfTimeStamp);
                    _item.timeStamp = _tmpTimeStamp;
                    _result.add(_item);
                }
                return _result;
            } finally {
                // The statement is closed even when binding or reading throws.
                _stmt.close();
            }
        });
    }
}
