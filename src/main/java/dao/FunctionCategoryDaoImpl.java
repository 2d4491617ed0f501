/*
 * Reads and writes rows of the `function_category` table, each holding an id, a title and an
 * order, through Room. Each interface method hands its work to DBUtil.performBlocking on the
 * database given to the constructor. insertAll writes inside a transaction through a shared insert
 * adapter and returns no ids. selectAll and selectById read on a read-only connection, copy each
 * row into a new FunctionCategory and close the statement in a finally block.
 */
package dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import com.coloros.shortcuts.carddata.entities.FunctionCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FunctionCategoryDaoImpl implements FunctionCategoryDao {
  // Database whose connections the methods borrow; assigned once in the constructor.
  private final RoomDatabase __db;

  // Shared insert statement binding id, title and order in that order.
  private final EntityInsertAdapter<FunctionCategory> __insertionAdapterOfFunctionCategory;

  private final EntityDeleteOrUpdateAdapter<FunctionCategory> __updateAdapterOfFunctionCategory;

  public FunctionCategoryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFunctionCategory = new EntityInsertAdapter<FunctionCategory>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE overwrites a row that conflicts on a unique key; nullif(?, 0) writes
        // an id of 0 as NULL and any other id as is. `order` is backquoted because ORDER is an SQL
        // keyword.
        return "INSERT OR REPLACE INTO `function_category` (`id`,`title`,`order`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, FunctionCategory entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        statement.bindLong(3, entity.getOrder());
      }
    };
    this.__updateAdapterOfFunctionCategory = new EntityDeleteOrUpdateAdapter<FunctionCategory>() {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `function_category` SET `id` = ?,`title` = ?,`order` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SQLiteStatement statement, FunctionCategory entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        statement.bindLong(3, entity.getOrder());
        statement.bindLong(4, entity.getId());
      }
    };
  }

  // Returns no converter types, since no converter is used for this entity.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts each category on the transaction's connection; row ids are not collected, and null is
  // returned because the lambda must yield a value.
  private Object insertInTransaction(List functionCategoryList,
      SQLiteConnection _connection) {
    this.__insertionAdapterOfFunctionCategory.insert(_connection, functionCategoryList);
    return null;
  }

  @Override
  public List<FunctionCategory> selectAll() {
    // Selects every row with no ORDER BY, so the order column does not sort the result.
    final String _sql = "SELECT * FROM function_category";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
        final List<FunctionCategory> _result = new ArrayList<FunctionCategory>();
        // Each stepped row becomes a new FunctionCategory; an empty table yields an empty list.
        while (_stmt.step()) {
          final FunctionCategory _item;
          _item = new FunctionCategory();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final int _tmpOrder;
          // Order is read as long and narrowed to int.
          _tmpOrder = (int) (_stmt.getLong(_columnIndexOfOrder));
          _item.setOrder(_tmpOrder);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insertAll(List<FunctionCategory> functionCategoryList) {
    // One writable transaction, so an exception from any insert rolls back the whole list.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return insertInTransaction(functionCategoryList, _connection);
    });
  }

  @Override
  public FunctionCategory selectById(int id) {
    // Only the first row that step returns for this id is read.
    final String _sql = "SELECT * FROM function_category WHERE id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
        final FunctionCategory _result;
        if (_stmt.step()) {
          _result = new FunctionCategory();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _result.setTitle(_tmpTitle);
          final int _tmpOrder;
          _tmpOrder = (int) (_stmt.getLong(_columnIndexOfOrder));
          _result.setOrder(_tmpOrder);
        } else {
          // No row has this id, so null is returned.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
