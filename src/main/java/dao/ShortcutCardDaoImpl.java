/*
 * Persists GridCellInfo objects in the ShortcutCard table and looks them up by its shortcutId
 * column. Fields map to columns by position rather than by name: labels go to widget_code_set as
 * text from StringSetConverter, spanCount to widgetType, columnIndex to shortcutId, rowIndex to
 * shortcutType, and mode to shortcutParams through CardOptionConverter. The insert and update
 * adapters built in the constructor share that binding, and the update finds its row by matching
 * shortcutId against the entity's columnIndex. The id-list methods build an IN clause with one
 * placeholder per id before entering performBlocking, then bind the ids in list order.
 */
package dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import app.converter.CardOptionConverter;
import app.converter.StringSetConverter;

import com.coloros.shortcuts.carddata.entities.GridCellInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteStatement;

public final class ShortcutCardDaoImpl implements ShortcutCardDao {
  private final RoomDatabase __db;

  /**
   * Used by insert; unlike the other DAOs there is no nullif, so every value is stored exactly as
   * bound.
   */
  private final EntityInsertAdapter<GridCellInfo> __insertionAdapterOfGridCellInfo;

  /**
   * Used by update and updateAll; each call returns a count of changed rows.
   */
  private final EntityDeleteOrUpdateAdapter<GridCellInfo> __updateAdapterOfGridCellInfo;

  public ShortcutCardDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGridCellInfo = new EntityInsertAdapter<GridCellInfo>() {
      @Override
      protected String createQuery() {
        // OR REPLACE means an insert that clashes with an existing key replaces that row instead
        // of failing.
        return "INSERT OR REPLACE INTO `ShortcutCard` (`widget_code_set`,`widgetType`,`shortcutId`,`shortcutType`,`shortcutParams`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final GridCellInfo entity) {
        // labels is turned into text by StringSetConverter; a null result is stored as SQL NULL.
        final String _tmp = StringSetConverter.toJson(entity.getLabels());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, _tmp);
        }
        // spanCount, columnIndex and rowIndex land in widgetType, shortcutId and shortcutType, the
        // same columns the select methods read them back from.
        statement.bindLong(2, entity.getSpanCount());
        statement.bindLong(3, entity.getColumnIndex());
        statement.bindLong(4, entity.getRowIndex());
        // mode is serialized by CardOptionConverter.toJsonCardData, and shortcutParams gets NULL
        // when that returns null.
        final String _tmp_1 = CardOptionConverter.toJsonCardData(entity.getMode());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfGridCellInfo = new EntityDeleteOrUpdateAdapter<GridCellInfo>() {
      @Override
      protected String createQuery() {
        // OR ABORT stops the statement and undoes its changes on a constraint violation instead of
        // replacing rows.
        return "UPDATE OR ABORT `ShortcutCard` SET `widget_code_set` = ?,`widgetType` = ?,`shortcutId` = ?,`shortcutType` = ?,`shortcutParams` = ? WHERE `shortcutId` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final GridCellInfo entity) {
        final String _tmp = StringSetConverter.toJson(entity.getLabels());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, _tmp);
        }
        statement.bindLong(2, entity.getSpanCount());
        statement.bindLong(3, entity.getColumnIndex());
        statement.bindLong(4, entity.getRowIndex());
        final String _tmp_1 = CardOptionConverter.toJsonCardData(entity.getMode());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_1);
        }
        // Position 6 binds columnIndex again, the same value written to shortcutId at position 3,
        // so the matched row keeps its shortcutId; an entity with no matching row changes nothing.
        statement.bindLong(6, entity.getColumnIndex());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final GridCellInfo shortcut) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Runs in a write transaction and returns the row id SQLite assigns to the inserted or
      // replacing row.
      return __insertionAdapterOfGridCellInfo.insertAndReturnId(_connection, shortcut);
    });
  }

  @Override
  public int update(final GridCellInfo shortcut) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Returns the number of rows changed, which is 0 when no row has a shortcutId equal to the
      // entity's columnIndex.
      return __updateAdapterOfGridCellInfo.handle(_connection, shortcut);
    });
  }

  @Override
  public int updateAll(final List<GridCellInfo> shortcuts) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Applies the update to each list entry inside one transaction and returns the total of rows
      // changed across them.
      return __updateAdapterOfGridCellInfo.handleMultiple(_connection, shortcuts);
    });
  }

  @Override
  public int deleteByShortcutIds(final List<Integer> ids) {
    // For ids [4, 7, 9] the built SQL is DELETE FROM ShortcutCard WHERE shortcutId in (?,?,?). The
    // text is built from ids.size() before the lambda runs, so the list must keep its size until
    // binding or placeholders and values stop lining up.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM ShortcutCard WHERE shortcutId in (");
    final int _inputSize = ids.size();
    // one "?" placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Values are bound in the list's iteration order, each Integer unboxed to a long; a null
        // entry binds NULL, which IN never matches, so it removes no row.
        for (Integer _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        _stmt.step();
        // number of rows removed by the statement
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public GridCellInfo selectByShortcutId(final int id) {
    final String _sql = "SELECT * FROM ShortcutCard WHERE shortcutId = ?";
    // The true and false arguments ask for a read-only connection with no transaction.
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfWidgetCodeSet = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_code_set");
        final int _columnIndexOfWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widgetType");
        final int _columnIndexOfShortcutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutId");
        final int _columnIndexOfShortcutType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutType");
        final int _columnIndexOfShortcutParams = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutParams");
        final GridCellInfo _result;
        // Only the first matching row is read; with no match the method returns null.
        if (_stmt.step()) {
          _result = new GridCellInfo();
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfWidgetCodeSet)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfWidgetCodeSet);
          }
          // The stored text, or null for a NULL column, goes to StringSetConverter.fromJson to
          // rebuild labels.
          _result.setLabels(StringSetConverter.fromJson(_tmp));
          final int _tmpSpan;
          _tmpSpan = (int) (_stmt.getLong(_columnIndexOfWidgetType));
          _result.setSpanCount(_tmpSpan);
          final int _tmpColumn;
          // shortcutId is read back into columnIndex and shortcutType into rowIndex, mirroring the
          // insert binding.
          _tmpColumn = (int) (_stmt.getLong(_columnIndexOfShortcutId));
          _result.setColumnIndex(_tmpColumn);
          final int _tmpRow;
          _tmpRow = (int) (_stmt.getLong(_columnIndexOfShortcutType));
          _result.setRowIndex(_tmpRow);
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfShortcutParams)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcutParams);
          }
          _result.setMode(CardOptionConverter.fromJsonCardData(_tmp_1));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<GridCellInfo> findByShortcutIds(final List<Integer> ids) {
    // Built with one placeholder per id as in deleteByShortcutIds; a duplicated id does not
    // duplicate rows in the result, since IN only tests membership.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM ShortcutCard WHERE shortcutId in (");
    final int _inputSize = ids.size();
    // one "?" placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (Integer _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfWidgetCodeSet = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_code_set");
        final int _columnIndexOfWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widgetType");
        final int _columnIndexOfShortcutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutId");
        final int _columnIndexOfShortcutType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutType");
        final int _columnIndexOfShortcutParams = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutParams");
        final List<GridCellInfo> _result = new ArrayList<GridCellInfo>();
        while (_stmt.step()) {
          // Named _item_1 because _item is already the loop variable of the binding loop above.
          final GridCellInfo _item_1;
          _item_1 = new GridCellInfo();
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfWidgetCodeSet)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfWidgetCodeSet);
          }
          _item_1.setLabels(StringSetConverter.fromJson(_tmp));
          final int _tmpSpan;
          _tmpSpan = (int) (_stmt.getLong(_columnIndexOfWidgetType));
          _item_1.setSpanCount(_tmpSpan);
          final int _tmpColumn;
          _tmpColumn = (int) (_stmt.getLong(_columnIndexOfShortcutId));
          _item_1.setColumnIndex(_tmpColumn);
          final int _tmpRow;
          _tmpRow = (int) (_stmt.getLong(_columnIndexOfShortcutType));
          _item_1.setRowIndex(_tmpRow);
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfShortcutParams)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcutParams);
          }
          _item_1.setMode(CardOptionConverter.fromJsonCardData(_tmp_1));
          _result.add(_item_1);
        }
        // Ids with no matching row simply add nothing, so no matches yields an empty list.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<GridCellInfo> selectAll() {
    final String _sql = "SELECT * FROM ShortcutCard";
    // Same mapping as findByShortcutIds but with no WHERE clause, so every row of ShortcutCard is
    // returned.
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfWidgetCodeSet = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_code_set");
        final int _columnIndexOfWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widgetType");
        final int _columnIndexOfShortcutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutId");
        final int _columnIndexOfShortcutType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutType");
        final int _columnIndexOfShortcutParams = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutParams");
        final List<GridCellInfo> _result = new ArrayList<GridCellInfo>();
        while (_stmt.step()) {
          final GridCellInfo _item;
          _item = new GridCellInfo();
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfWidgetCodeSet)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfWidgetCodeSet);
          }
          _item.setLabels(StringSetConverter.fromJson(_tmp));
          final int _tmpSpan;
          _tmpSpan = (int) (_stmt.getLong(_columnIndexOfWidgetType));
          _item.setSpanCount(_tmpSpan);
          final int _tmpColumn;
          _tmpColumn = (int) (_stmt.getLong(_columnIndexOfShortcutId));
          _item.setColumnIndex(_tmpColumn);
          final int _tmpRow;
          _tmpRow = (int) (_stmt.getLong(_columnIndexOfShortcutType));
          _item.setRowIndex(_tmpRow);
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfShortcutParams)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfShortcutParams);
          }
          _item.setMode(CardOptionConverter.fromJsonCardData(_tmp_1));
          _result.add(_item);
        }
        // Rows come back in SQLite's order, since the query has no ORDER BY.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
