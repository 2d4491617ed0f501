/*
 * Reads and writes Card rows of the `Card` table through Room, mapping its seven columns to and
 * from Card objects. Each interface method hands its work to DBUtil.performBlocking on the
 * database given to the constructor. Writes use a writable connection inside a transaction, and
 * reads use a read-only connection without one. Inserts and the update go through two statement
 * adapters built once in the constructor. Deletes and queries prepare their own statement, bind
 * ids, step it and close it in a finally block. The widget-code set and card options are stored as
 * converter-produced text and rebuilt when rows are read.
 */
package dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import app.converter.CardOptionConverter;
import app.converter.StringSetConverter;

import com.coloros.shortcuts.carddata.entities.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CardDaoImpl implements CardDao {
  // Database whose connections every DAO method borrows through DBUtil.performBlocking; it is set
  // once in the constructor and never replaced.
  private final RoomDatabase __db;

  // Insert statement shared by insert and insertAll; its bind method fills the seven placeholders
  // from one Card.
  private final EntityInsertAdapter<Card> __insertionAdapterOfCard;

  // Update statement used by update; an eighth placeholder repeats the cid to pick the row being
  // overwritten.
  private final EntityDeleteOrUpdateAdapter<Card> __updateAdapterOfCard;

  public CardDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCard = new EntityInsertAdapter<Card>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE deletes any existing row that conflicts on a unique key and writes the
        // new one, so inserting a Card whose cid already exists overwrites that row. nullif(?, 0)
        // turns a cid of 0 into NULL: cid 0 is written as NULL and cid 7 as 7, leaving the key to
        // SQLite when the column assigns one.
        return "INSERT OR REPLACE INTO `Card` (`cid`,`source_cid`,`snapshot_path`,`widget_code_set`,`json_path`,`card_option`,`adapterViewType`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, Card entity) {
        // Placeholder indexes start at 1 and follow the column list in the query; changing the
        // order on one side without the other stores values in the wrong columns.
        statement.bindLong(1, entity.getCid());
        statement.bindLong(2, entity.getScid());
        if (entity.getSnapshotPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSnapshotPath());
        }
        // The widget-code set is stored as the text StringSetConverter returns; a null from the
        // converter becomes SQL NULL rather than a string.
        final String _tmp = StringSetConverter.toJson(entity.getWidgetCodeSet());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _tmp);
        }
        if (entity.getJsonPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getJsonPath());
        }
        // Options are stored as the text from toJsonWithRelativePaths, and the queries below
        // rebuild them with fromJsonCardOptions, so the two converters must agree on that format.
        final String _tmp_1 = CardOptionConverter.toJsonWithRelativePaths(entity.getCardOption());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_1);
        }
        statement.bindLong(7, entity.getAdapterViewType());
      }
    };
    this.__updateAdapterOfCard = new EntityDeleteOrUpdateAdapter<Card>() {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint violation and undoes its changes,
        // and the error reaches the caller as an exception. Unlike the insert, cid is bound with
        // no nullif, so a Card with cid 0 targets a row whose cid is 0.
        return "UPDATE OR ABORT `Card` SET `cid` = ?,`source_cid` = ?,`snapshot_path` = ?,`widget_code_set` = ?,`json_path` = ?,`card_option` = ?,`adapterViewType` = ? WHERE `cid` = ?";
      }

      @Override
      protected void bind(SQLiteStatement statement, Card entity) {
        statement.bindLong(1, entity.getCid());
        statement.bindLong(2, entity.getScid());
        if (entity.getSnapshotPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSnapshotPath());
        }
        final String _tmp = StringSetConverter.toJson(entity.getWidgetCodeSet());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _tmp);
        }
        if (entity.getJsonPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getJsonPath());
        }
        final String _tmp_1 = CardOptionConverter.toJsonWithRelativePaths(entity.getCardOption());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_1);
        }
        statement.bindLong(7, entity.getAdapterViewType());
        // The WHERE parameter gets the same cid as the SET, so the row is found by the entity's
        // current cid and its key is rewritten to that same value; cid 12 touches only the row
        // with cid 12.
        statement.bindLong(8, entity.getCid());
      }
    };
  }

  // Returns no converter types; the converters used here are called through static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs on a connection already inside performBlocking's transaction and returns the row id the
  // insert adapter reports.
  private Long insertCardInTransaction(Card card, SQLiteConnection _connection) {
    return this.__insertionAdapterOfCard.insertAndReturnId(_connection, card);
  }

  // Inserts the cards one after another on the same connection and returns their row ids in list
  // order.
  private List insertCardsInTransaction(List cardList, SQLiteConnection _connection) {
    return this.__insertionAdapterOfCard.insertAndReturnIdsList(_connection, cardList);
  }

  // The update adapter's changed-row count is dropped, and null is returned only because the
  // lambda must yield a value.
  private Object updateCardInTransaction(Card card, SQLiteConnection _connection) {
    this.__updateAdapterOfCard.handle(_connection, card);
    return null;
  }

  @Override
  public List<Long> insertAll(List<Card> cardList) {
    // The arguments false, true request a writable connection and a transaction, so if one insert
    // throws, the whole batch is rolled back.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return insertCardsInTransaction(cardList, _connection);
    });
  }

  @Override
  public int deleteAll() {
    // Removes every Card row in one transaction and returns how many rows went; an empty table
    // yields 0.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM Card";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        // The changed-row count is read right after step, on the same connection and before any
        // other statement runs, so it reflects this DELETE.
        final int _result = SQLiteConnectionUtil.getTotalChangedRows(_connection);
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int deleteByIds(List<Integer> objects) {
    // The SQL is built before a connection is taken, with one placeholder per id: three ids give
    // DELETE FROM Card WHERE cid in (?,?,?).
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM Card WHERE cid in (");
    final int _size = objects.size();
    StringUtil.appendPlaceholders(_stringBuilder, _size);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Runs as a write in its own transaction; the result is the number of rows deleted, which is
    // lower than the list size when ids repeat or match no row.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Ids are bound at positions 1, 2, 3 and on; a null id binds NULL, which equals no cid
        // under IN and so removes nothing.
        int _argIndex = 1;
        for (Integer _item : objects) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        _stmt.step();
        final int _result = SQLiteConnectionUtil.getTotalChangedRows(_connection);
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Card> selectAllFavorite() {
    // Selects every row of the Card table with no WHERE clause; with no ORDER BY, rows come in
    // whatever order SQLite returns them.
    final String _sql = "SELECT * FROM Card";
    // The arguments true, false request a read-only connection with no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop, so the reads do not depend
        // on the table's column order; a missing column throws here before any row is read.
        final int _columnIndexOfCid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cid");
        final int _columnIndexOfScid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_cid");
        final int _columnIndexOfSnapshotPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "snapshot_path");
        final int _columnIndexOfWidgetCodeSet = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_code_set");
        final int _columnIndexOfJsonPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json_path");
        final int _columnIndexOfCardOption = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "card_option");
        final int _columnIndexOfAdapterViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adapterViewType");
        final List<Card> _result = new ArrayList<Card>();
        // step returns true while a row is available; each row becomes a new Card, and an empty
        // table yields an empty list, not null.
        while (_stmt.step()) {
          final Card _item;
          _item = new Card();
          final int _tmpCid;
          // Integer columns are read as long and narrowed to int, which keeps only the low 32
          // bits; a stored 4294967297 would become 1.
          _tmpCid = (int) (_stmt.getLong(_columnIndexOfCid));
          _item.setCid(_tmpCid);
          final int _tmpScid;
          _tmpScid = (int) (_stmt.getLong(_columnIndexOfScid));
          _item.setScid(_tmpScid);
          final String _tmpSnapshotPath;
          if (_stmt.isNull(_columnIndexOfSnapshotPath)) {
            _tmpSnapshotPath = null;
          } else {
            _tmpSnapshotPath = _stmt.getText(_columnIndexOfSnapshotPath);
          }
          _item.setSnapshotPath(_tmpSnapshotPath);
          final Set<String> _tmpWidgetCodeSet;
          final String _tmp;
          // A NULL column is passed on as null instead of being read with getText, so the
          // converter decides what a missing set becomes.
          if (_stmt.isNull(_columnIndexOfWidgetCodeSet)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfWidgetCodeSet);
          }
          _tmpWidgetCodeSet = StringSetConverter.fromJson(_tmp);
          _item.setWidgetCodeSet(_tmpWidgetCodeSet);
          final String _tmpJsonPath;
          if (_stmt.isNull(_columnIndexOfJsonPath)) {
            _tmpJsonPath = null;
          } else {
            _tmpJsonPath = _stmt.getText(_columnIndexOfJsonPath);
          }
          _item.setJsonPath(_tmpJsonPath);
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfCardOption)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfCardOption);
          }
          // Options text goes through fromJsonCardOptions, the reading side of the text the
          // adapters write.
          _item.setCardOption(CardOptionConverter.fromJsonCardOptions(_tmp_1));
          final int _tmpAdapterViewType;
          _tmpAdapterViewType = (int) (_stmt.getLong(_columnIndexOfAdapterViewType));
          _item.setAdapterViewType(_tmpAdapterViewType);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void update(Card card) {
    // Runs the update in a writable transaction; a card whose cid matches no row changes nothing
    // and raises no exception.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return updateCardInTransaction(card, _connection);
    });
  }

  @Override
  public long insert(Card card) {
    // Returns the row id from the insert adapter, unboxed from the Long the helper yields.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return insertCardInTransaction(card, _connection);
    });
  }

  @Override
  public List<Card> loadDataByIds(List<Integer> objects) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM Card WHERE cid in (");
    // As in deleteByIds, the IN list gets one placeholder per id, so two ids give SELECT * FROM
    // Card WHERE cid in (?,?).
    final int _size = objects.size();
    StringUtil.appendPlaceholders(_stringBuilder, _size);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Read-only connection, no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (Integer _item : objects) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfCid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cid");
        final int _columnIndexOfScid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_cid");
        final int _columnIndexOfSnapshotPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "snapshot_path");
        final int _columnIndexOfWidgetCodeSet = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_code_set");
        final int _columnIndexOfJsonPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json_path");
        final int _columnIndexOfCardOption = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "card_option");
        final int _columnIndexOfAdapterViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adapterViewType");
        final List<Card> _result = new ArrayList<Card>();
        // Rows follow SQLite's order, not the order of the ids. A repeated id still yields its row
        // once, and ids with no row are simply absent from the list.
        while (_stmt.step()) {
          final Card _item_1;
          _item_1 = new Card();
          final int _tmpCid;
          _tmpCid = (int) (_stmt.getLong(_columnIndexOfCid));
          _item_1.setCid(_tmpCid);
          final int _tmpScid;
          _tmpScid = (int) (_stmt.getLong(_columnIndexOfScid));
          _item_1.setScid(_tmpScid);
          final String _tmpSnapshotPath;
          if (_stmt.isNull(_columnIndexOfSnapshotPath)) {
            _tmpSnapshotPath = null;
          } else {
            _tmpSnapshotPath = _stmt.getText(_columnIndexOfSnapshotPath);
          }
          _item_1.setSnapshotPath(_tmpSnapshotPath);
          final Set<String> _tmpWidgetCodeSet;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfWidgetCodeSet)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfWidgetCodeSet);
          }
          _tmpWidgetCodeSet = StringSetConverter.fromJson(_tmp);
          _item_1.setWidgetCodeSet(_tmpWidgetCodeSet);
          final String _tmpJsonPath;
          if (_stmt.isNull(_columnIndexOfJsonPath)) {
            _tmpJsonPath = null;
          } else {
            _tmpJsonPath = _stmt.getText(_columnIndexOfJsonPath);
          }
          _item_1.setJsonPath(_tmpJsonPath);
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfCardOption)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfCardOption);
          }
          _item_1.setCardOption(CardOptionConverter.fromJsonCardOptions(_tmp_1));
          final int _tmpAdapterViewType;
          _tmpAdapterViewType = (int) (_stmt.getLong(_columnIndexOfAdapterViewType));
          _item_1.setAdapterViewType(_tmpAdapterViewType);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Card loadDataById(int id) {
    // Looks up one card by cid; only the first row that step returns is read.
    final String _sql = "SELECT * FROM Card WHERE cid = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfCid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cid");
        final int _columnIndexOfScid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_cid");
        final int _columnIndexOfSnapshotPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "snapshot_path");
        final int _columnIndexOfWidgetCodeSet = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_code_set");
        final int _columnIndexOfJsonPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json_path");
        final int _columnIndexOfCardOption = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "card_option");
        final int _columnIndexOfAdapterViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adapterViewType");
        final Card _result;
        // When step finds no row, the method returns null, so callers must handle a missing card.
        if (_stmt.step()) {
          _result = new Card();
          final int _tmpCid;
          _tmpCid = (int) (_stmt.getLong(_columnIndexOfCid));
          _result.setCid(_tmpCid);
          final int _tmpScid;
          _tmpScid = (int) (_stmt.getLong(_columnIndexOfScid));
          _result.setScid(_tmpScid);
          final String _tmpSnapshotPath;
          if (_stmt.isNull(_columnIndexOfSnapshotPath)) {
            _tmpSnapshotPath = null;
          } else {
            _tmpSnapshotPath = _stmt.getText(_columnIndexOfSnapshotPath);
          }
          _result.setSnapshotPath(_tmpSnapshotPath);
          final Set<String> _tmpWidgetCodeSet;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfWidgetCodeSet)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfWidgetCodeSet);
          }
          _tmpWidgetCodeSet = StringSetConverter.fromJson(_tmp);
          _result.setWidgetCodeSet(_tmpWidgetCodeSet);
          final String _tmpJsonPath;
          if (_stmt.isNull(_columnIndexOfJsonPath)) {
            _tmpJsonPath = null;
          } else {
            _tmpJsonPath = _stmt.getText(_columnIndexOfJsonPath);
          }
          _result.setJsonPath(_tmpJsonPath);
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfCardOption)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfCardOption);
          }
          _result.setCardOption(CardOptionConverter.fromJsonCardOptions(_tmp_1));
          final int _tmpAdapterViewType;
          _tmpAdapterViewType = (int) (_stmt.getLong(_columnIndexOfAdapterViewType));
          _result.setAdapterViewType(_tmpAdapterViewType);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
