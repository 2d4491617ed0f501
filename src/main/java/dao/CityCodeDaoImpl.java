/*
 * Maps CardProgress objects to rows of the CityCode table, storing total in id, label in city_name
 * and current in city_code, and reads rows back the same way. Writes go through the insert adapter
 * built in the constructor, while deleteAll and the two selects prepare their own SQL. Every
 * method hands its work to DBUtil.performBlocking on the shared RoomDatabase, so each call blocks
 * the calling thread until the database work is done.
 */
package dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;

import com.coloros.shortcuts.carddata.entities.CardProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteStatement;

public final class CityCodeDaoImpl implements CityCodeDao {
  /**
   * Database that every method runs against; it is supplied by the caller and kept for the
   * object's lifetime.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the binding from CardProgress fields to its three
   * parameters; it is built once here and reused by every insertAll call.
   */
  private final EntityInsertAdapter<CardProgress> __insertionAdapterOfCardProgress;

  public CityCodeDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCardProgress = new EntityInsertAdapter<CardProgress>() {
      @Override
      protected String createQuery() {
        // nullif turns a first parameter of 0 into NULL, so a CardProgress whose total is 0 is
        // written with a NULL id; OR REPLACE makes a row that clashes on a unique key replace the
        // old row instead of failing.
        return "INSERT OR REPLACE INTO `CityCode` (`id`,`city_name`,`city_code`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final CardProgress entity) {
        // Positions must match the column list above: total goes to id, label to city_name,
        // current to city_code.
        statement.bindLong(1, entity.getTotal());
        if (entity.getLabel() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getLabel());
        }
        statement.bindLong(3, entity.getCurrent());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converter classes are reported for this DAO; the returned list is immutable.
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<CardProgress> cityCodes) {
    // The false and true arguments ask for a writable connection inside a transaction, so a
    // failure part way through leaves none of cityCodes inserted; the returned list holds one row
    // id per entity, in input order.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertionAdapterOfCardProgress.insertAndReturnIdsList(_connection, cityCodes);
    });
  }

  @Override
  public int deleteAll() {
    final String _sql = "DELETE FROM CityCode";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the whole DELETE, which produces no result rows.
        _stmt.step();
        // number of rows removed by the statement
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<CardProgress> selectByCityName(final String cityName) {
    final String _sql = "SELECT * FROM CityCode WHERE city_name = ?";
    // The true and false arguments ask for a read-only connection with no transaction.
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null cityName binds NULL, and city_name = NULL is never true in SQL, so the method
        // then returns an empty list.
        if (cityName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, cityName);
        }
        // Column positions are looked up once by name before the loop; a column missing from the
        // result throws here instead of reading the wrong slot.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_name");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_code");
        final List<CardProgress> _result = new ArrayList<CardProgress>();
        while (_stmt.step()) {
          final CardProgress _item;
          _item = new CardProgress();
          final int _tmpTotal;
          // The id column is read as a long and narrowed to int for total, mirroring the write
          // path where total was bound to id.
          _tmpTotal = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setTotal(_tmpTotal);
          final String _tmpLabel;
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null;
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel);
          }
          _item.setLabel(_tmpLabel);
          final int _tmpCurrent;
          _tmpCurrent = (int) (_stmt.getLong(_columnIndexOfCode));
          _item.setCurrent(_tmpCurrent);
          _result.add(_item);
        }
        // No matching rows yields an empty list, never null.
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or a step throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<CardProgress> selectAll() {
    final String _sql = "SELECT * FROM CityCode";
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Same row mapping as selectByCityName but with no WHERE clause, so every row of CityCode
        // is returned in the order SQLite yields them.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_name");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_code");
        final List<CardProgress> _result = new ArrayList<CardProgress>();
        while (_stmt.step()) {
          final CardProgress _item;
          _item = new CardProgress();
          final int _tmpTotal;
          _tmpTotal = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setTotal(_tmpTotal);
          final String _tmpLabel;
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null;
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel);
          }
          _item.setLabel(_tmpLabel);
          final int _tmpCurrent;
          _tmpCurrent = (int) (_stmt.getLong(_columnIndexOfCode));
          _item.setCurrent(_tmpCurrent);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
