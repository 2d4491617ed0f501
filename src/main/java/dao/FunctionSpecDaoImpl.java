/*
 * Stores and loads FunctionSpec objects in the function_spec table, one column per field. The
 * constructor builds an insert adapter and an update adapter that share the same eleven-parameter
 * binding, with the update adding the id once more for its WHERE clause. insertAll writes through
 * the insert adapter inside a transaction, while selectById and selectAll read rows and rebuild
 * objects field by field through setters. Three fields are not stored as they are: downloadApp
 * becomes 1 or 0, and url and backgroundColor pass through StringListConverter and
 * CardEntityConverter as text, with the matching fromJson calls on the way back.
 */
package dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import app.converter.CardEntityConverter;
import app.converter.StringListConverter;

import com.coloros.shortcuts.carddata.entities.FunctionSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteStatement;

public final class FunctionSpecDaoImpl implements FunctionSpecDao {
  /**
   * Database shared by all calls; every method reaches it through DBUtil.performBlocking.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insertAll for each list it receives.
   */
  private final EntityInsertAdapter<FunctionSpec> __insertionAdapterOfFunctionSpec;

  /**
   * Its bind writes the same eleven values as the insert adapter plus the id at position 12, so
   * handling an entity targets the row whose id equals the entity's id.
   */
  private final EntityDeleteOrUpdateAdapter<FunctionSpec> __updateAdapterOfFunctionSpec;

  public FunctionSpecDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFunctionSpec = new EntityInsertAdapter<FunctionSpec>() {
      @Override
      protected String createQuery() {
        // `order` is quoted because ORDER is an SQL keyword; nullif stores an id of 0 as NULL, and
        // OR REPLACE overwrites a row that clashes on a unique key such as an existing id.
        return "INSERT OR REPLACE INTO `function_spec` (`id`,`order`,`title`,`function_category`,`from_app`,`icon`,`package_name`,`download_app`,`url`,`backgroundColor`,`textColor`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final FunctionSpec entity) {
        // Bind positions follow the column list in createQuery exactly; reordering one side
        // without the other shifts values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOrder());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTitle());
        }
        statement.bindLong(4, entity.getCategoryId());
        if (entity.getFromApp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getFromApp());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getIcon());
        }
        if (entity.getPackageName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPackageName());
        }
        // The boolean is stored as an integer: true becomes 1, false becomes 0.
        final int _tmp = entity.getDownloadApp() ? 1 : 0;
        statement.bindLong(8, _tmp);
        // url is serialized to text by StringListConverter; if the converter returns null, the
        // column gets SQL NULL.
        final String _tmp_1 = StringListConverter.toJson(entity.getUrl());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmp_1);
        }
        // backgroundColor follows the same pattern through CardEntityConverter.
        final String _tmp_2 = CardEntityConverter.toJson(entity.getBackgroundColor());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmp_2);
        }
        if (entity.getTextColor() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getTextColor());
        }
      }
    };
    this.__updateAdapterOfFunctionSpec = new EntityDeleteOrUpdateAdapter<FunctionSpec>() {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation end this statement and undo its changes with an
        // error, rather than replacing rows as the insert does.
        return "UPDATE OR ABORT `function_spec` SET `id` = ?,`order` = ?,`title` = ?,`function_category` = ?,`from_app` = ?,`icon` = ?,`package_name` = ?,`download_app` = ?,`url` = ?,`backgroundColor` = ?,`textColor` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final FunctionSpec entity) {
        // Positions 1 to 11 mirror the insert binding value for value.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOrder());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTitle());
        }
        statement.bindLong(4, entity.getCategoryId());
        if (entity.getFromApp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getFromApp());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getIcon());
        }
        if (entity.getPackageName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPackageName());
        }
        final int _tmp = entity.getDownloadApp() ? 1 : 0;
        statement.bindLong(8, _tmp);
        final String _tmp_1 = StringListConverter.toJson(entity.getUrl());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmp_1);
        }
        final String _tmp_2 = CardEntityConverter.toJson(entity.getBackgroundColor());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmp_2);
        }
        if (entity.getTextColor() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getTextColor());
        }
        // Position 12 fills the WHERE clause; because position 1 sets id to the same value, the
        // row keeps its key and only the other columns change.
        statement.bindLong(12, entity.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converter classes are reported for this DAO; the returned list is immutable.
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<FunctionSpec> articles) {
    // runs the insert inside a write transaction
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // insert does not hand back row ids, so the lambda returns null only to satisfy
      // performBlocking's return type. With OR REPLACE, a list holding two entities with the same
      // nonzero id leaves the later one in the table.
      __insertionAdapterOfFunctionSpec.insert(_connection, articles);
      return null;
    });
  }

  @Override
  public FunctionSpec selectById(final int bookId) {
    final String _sql = "SELECT * FROM function_spec WHERE id=?";
    // The true and false arguments ask for a read-only connection with no transaction.
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int argument is widened to long and bound to the single placeholder.
        _stmt.bindLong(_argIndex, bookId);
        // All eleven column positions are resolved by name once; getColumnIndexOrThrow fails at
        // once if the result lacks one.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "function_category");
        final int _columnIndexOfFromApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "from_app");
        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
        final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "package_name");
        final int _columnIndexOfDownloadApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_app");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfBackgroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backgroundColor");
        final int _columnIndexOfTextColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "textColor");
        final FunctionSpec _result;
        // Only the first row is read; when no row has the given id the method returns null rather
        // than an empty object.
        if (_stmt.step()) {
          _result = new FunctionSpec();
          final int _tmpId;
          // Integer columns are read as long and narrowed to int for the int fields.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
          final int _tmpOrder;
          _tmpOrder = (int) (_stmt.getLong(_columnIndexOfOrder));
          _result.setOrder(_tmpOrder);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _result.setTitle(_tmpTitle);
          final int _tmpCategoryId;
          _tmpCategoryId = (int) (_stmt.getLong(_columnIndexOfCategoryId));
          _result.setCategoryId(_tmpCategoryId);
          final String _tmpFromApp;
          if (_stmt.isNull(_columnIndexOfFromApp)) {
            _tmpFromApp = null;
          } else {
            _tmpFromApp = _stmt.getText(_columnIndexOfFromApp);
          }
          _result.setFromApp(_tmpFromApp);
          final String _tmpIcon;
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon);
          }
          _result.setIcon(_tmpIcon);
          final String _tmpPackageName;
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _tmpPackageName = null;
          } else {
            _tmpPackageName = _stmt.getText(_columnIndexOfPackageName);
          }
          _result.setPackageName(_tmpPackageName);
          final boolean _tmpDownloadApp;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDownloadApp));
          // Any nonzero stored value reads back as true, not only 1; 0 reads back as false.
          _tmpDownloadApp = _tmp != 0;
          _result.setDownloadApp(_tmpDownloadApp);
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfUrl);
          }
          // The stored text, or null when the column is NULL, goes to
          // StringListConverter.fromJson, so what url holds for a NULL column is up to that
          // converter.
          _result.setUrl(StringListConverter.fromJson(_tmp_1));
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfBackgroundColor)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfBackgroundColor);
          }
          // backgroundColor is rebuilt the same way through CardEntityConverter.fromJson.
          _result.setBackgroundColor(CardEntityConverter.fromJson(_tmp_2));
          final String _tmpTextColor;
          if (_stmt.isNull(_columnIndexOfTextColor)) {
            _tmpTextColor = null;
          } else {
            _tmpTextColor = _stmt.getText(_columnIndexOfTextColor);
          }
          _result.setTextColor(_tmpTextColor);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a lookup, step or converter throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<FunctionSpec> selectAll() {
    final String _sql = "SELECT * FROM function_spec";
    // Same field mapping as selectById but with no WHERE clause, one FunctionSpec per row; an
    // empty table yields an empty list.
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "function_category");
        final int _columnIndexOfFromApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "from_app");
        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
        final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "package_name");
        final int _columnIndexOfDownloadApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_app");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfBackgroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backgroundColor");
        final int _columnIndexOfTextColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "textColor");
        final List<FunctionSpec> _result = new ArrayList<FunctionSpec>();
        // Each step moves to the next row and returns false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          final FunctionSpec _item;
          _item = new FunctionSpec();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpOrder;
          _tmpOrder = (int) (_stmt.getLong(_columnIndexOfOrder));
          _item.setOrder(_tmpOrder);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final int _tmpCategoryId;
          _tmpCategoryId = (int) (_stmt.getLong(_columnIndexOfCategoryId));
          _item.setCategoryId(_tmpCategoryId);
          final String _tmpFromApp;
          if (_stmt.isNull(_columnIndexOfFromApp)) {
            _tmpFromApp = null;
          } else {
            _tmpFromApp = _stmt.getText(_columnIndexOfFromApp);
          }
          _item.setFromApp(_tmpFromApp);
          final String _tmpIcon;
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon);
          }
          _item.setIcon(_tmpIcon);
          final String _tmpPackageName;
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _tmpPackageName = null;
          } else {
            _tmpPackageName = _stmt.getText(_columnIndexOfPackageName);
          }
          _item.setPackageName(_tmpPackageName);
          final boolean _tmpDownloadApp;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDownloadApp));
          // As in selectById, any nonzero value means true.
          _tmpDownloadApp = _tmp != 0;
          _item.setDownloadApp(_tmpDownloadApp);
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfUrl);
          }
          // url and backgroundColor are decoded through the same converters as in selectById.
          _item.setUrl(StringListConverter.fromJson(_tmp_1));
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfBackgroundColor)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfBackgroundColor);
          }
          _item.setBackgroundColor(CardEntityConverter.fromJson(_tmp_2));
          final String _tmpTextColor;
          if (_stmt.isNull(_columnIndexOfTextColor)) {
            _tmpTextColor = null;
          } else {
            _tmpTextColor = _stmt.getText(_columnIndexOfTextColor);
          }
          _item.setTextColor(_tmpTextColor);
          _result.add(_item);
        }
        // Rows appear in the order SQLite returned them, since the query has no ORDER BY.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
