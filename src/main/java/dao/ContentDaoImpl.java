/*
 * Reads and writes rows of the `Content` table through Room, mapping its ten columns to Content
 * objects, including a list of card ids stored as text through IntListConverter. Each interface
 * method runs its work through DBUtil.performBlocking on the database passed to the constructor.
 * insertAll uses a writable transaction, while selectAll and selectContentById use a read-only
 * connection without one. Inserts go through one statement adapter built in the constructor. The
 * two queries each prepare their own statement, resolve column positions by name, copy each row
 * into a new Content and close the statement in a finally block.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import app.converter.IntListConverter;

import com.coloros.shortcuts.carddata.entities.Content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentDaoImpl implements ContentDao {
  // Database every method borrows connections from; assigned once in the constructor.
  private final RoomDatabase __db;

  // Shared insert statement; its bind method fills the ten placeholders from one Content in column
  // order.
  private final EntityInsertAdapter<Content> __insertionAdapterOfContent;

  public ContentDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContent = new EntityInsertAdapter<Content>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE overwrites a row that conflicts on a unique key, so reinserting a
        // Content with an existing content_id replaces it. nullif(?, 0) writes a content_id of 0
        // as NULL, and any other value as is. `order` is backquoted because ORDER is an SQL
        // keyword.
        return "INSERT OR REPLACE INTO `Content` (`content_id`,`title`,`content_des`,`big_icon_url`,`small_icon_url`,`order`,`type`,`content_type_id`,`card_id_list`,`adapterViewType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, Content entity) {
        // Placeholder indexes begin at 1 and must stay aligned with the column list in the query
        // above.
        statement.bindLong(1, entity.getContentId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getContentDes() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getContentDes());
        }
        if (entity.getBigIconUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getBigIconUrl());
        }
        if (entity.getSmallIconUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getSmallIconUrl());
        }
        // order, type and content type id are bound as numbers with no null branch, unlike the
        // four text fields above.
        statement.bindLong(6, entity.getOrder());
        statement.bindLong(7, entity.getType());
        statement.bindLong(8, entity.getContentTypeId());
        // The card id list is stored as the text IntListConverter returns; a null result is
        // written as SQL NULL.
        final String _tmp = IntListConverter.toJson(entity.getCardIdList());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmp);
        }
        statement.bindLong(10, entity.getAdapterViewType());
      }
    };
  }

  // Returns no converter types; IntListConverter is called through static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs on a connection already inside a transaction and returns one row id per Content, in list
  // order.
  private List insertListInTransaction(List content, SQLiteConnection _connection) {
    return this.__insertionAdapterOfContent.insertAndReturnIdsList(_connection, content);
  }

  @Override
  public List<Content> selectAll() {
    // Selects every Content row with no WHERE or ORDER BY, so the order is whatever SQLite
    // returns.
    final String _sql = "SELECT * FROM Content";
    // The arguments true, false mean a read-only connection and no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved by name once before the loop; a missing column throws
        // before any row is read.
        final int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfContentDes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_des");
        final int _columnIndexOfBigIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "big_icon_url");
        final int _columnIndexOfSmallIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "small_icon_url");
        final int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfContentTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_type_id");
        final int _columnIndexOfCardIdList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "card_id_list");
        final int _columnIndexOfAdapterViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adapterViewType");
        final List<Content> _result = new ArrayList<Content>();
        // Each stepped row becomes a new Content; an empty table yields an empty list.
        while (_stmt.step()) {
          final Content _item;
          _item = new Content();
          final int _tmpContentId;
          // Integer columns are read as long and narrowed to int, keeping the low 32 bits.
          _tmpContentId = (int) (_stmt.getLong(_columnIndexOfContentId));
          _item.setContentId(_tmpContentId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final String _tmpContentDes;
          if (_stmt.isNull(_columnIndexOfContentDes)) {
            _tmpContentDes = null;
          } else {
            _tmpContentDes = _stmt.getText(_columnIndexOfContentDes);
          }
          _item.setContentDes(_tmpContentDes);
          final String _tmpBigIconUrl;
          if (_stmt.isNull(_columnIndexOfBigIconUrl)) {
            _tmpBigIconUrl = null;
          } else {
            _tmpBigIconUrl = _stmt.getText(_columnIndexOfBigIconUrl);
          }
          _item.setBigIconUrl(_tmpBigIconUrl);
          final String _tmpSmallIconUrl;
          if (_stmt.isNull(_columnIndexOfSmallIconUrl)) {
            _tmpSmallIconUrl = null;
          } else {
            _tmpSmallIconUrl = _stmt.getText(_columnIndexOfSmallIconUrl);
          }
          _item.setSmallIconUrl(_tmpSmallIconUrl);
          final int _tmpOrder;
          _tmpOrder = (int) (_stmt.getLong(_columnIndexOfOrder));
          _item.setOrder(_tmpOrder);
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          _item.setType(_tmpType);
          final int _tmpContentTypeId;
          _tmpContentTypeId = (int) (_stmt.getLong(_columnIndexOfContentTypeId));
          _item.setContentTypeId(_tmpContentTypeId);
          final List<Integer> _tmpCardIdList;
          final String _tmp;
          // A NULL card id list is passed on as null, leaving IntListConverter to decide what a
          // missing list becomes.
          if (_stmt.isNull(_columnIndexOfCardIdList)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfCardIdList);
          }
          _tmpCardIdList = IntListConverter.fromJson(_tmp);
          _item.setCardIdList(_tmpCardIdList);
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
  public List<Long> insertAll(List<Content> content) {
    // Runs the inserts in one writable transaction, so an exception from any insert rolls back the
    // whole list.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return insertListInTransaction(content, _connection);
    });
  }

  @Override
  public Content selectContentById(int id) {
    // Looks up one Content by content_id; only the first row returned is read.
    final String _sql = "SELECT * FROM Content WHERE content_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The single placeholder is index 1.
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfContentDes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_des");
        final int _columnIndexOfBigIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "big_icon_url");
        final int _columnIndexOfSmallIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "small_icon_url");
        final int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfContentTypeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_type_id");
        final int _columnIndexOfCardIdList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "card_id_list");
        final int _columnIndexOfAdapterViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adapterViewType");
        final Content _result;
        // If step finds no row, the branch below sets the result to null instead of building a
        // Content.
        if (_stmt.step()) {
          _result = new Content();
          final int _tmpContentId;
          _tmpContentId = (int) (_stmt.getLong(_columnIndexOfContentId));
          _result.setContentId(_tmpContentId);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _result.setTitle(_tmpTitle);
          final String _tmpContentDes;
          if (_stmt.isNull(_columnIndexOfContentDes)) {
            _tmpContentDes = null;
          } else {
            _tmpContentDes = _stmt.getText(_columnIndexOfContentDes);
          }
          _result.setContentDes(_tmpContentDes);
          final String _tmpBigIconUrl;
          if (_stmt.isNull(_columnIndexOfBigIconUrl)) {
            _tmpBigIconUrl = null;
          } else {
            _tmpBigIconUrl = _stmt.getText(_columnIndexOfBigIconUrl);
          }
          _result.setBigIconUrl(_tmpBigIconUrl);
          final String _tmpSmallIconUrl;
          if (_stmt.isNull(_columnIndexOfSmallIconUrl)) {
            _tmpSmallIconUrl = null;
          } else {
            _tmpSmallIconUrl = _stmt.getText(_columnIndexOfSmallIconUrl);
          }
          _result.setSmallIconUrl(_tmpSmallIconUrl);
          final int _tmpOrder;
          _tmpOrder = (int) (_stmt.getLong(_columnIndexOfOrder));
          _result.setOrder(_tmpOrder);
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          _result.setType(_tmpType);
          final int _tmpContentTypeId;
          _tmpContentTypeId = (int) (_stmt.getLong(_columnIndexOfContentTypeId));
          _result.setContentTypeId(_tmpContentTypeId);
          final List<Integer> _tmpCardIdList;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfCardIdList)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfCardIdList);
          }
          _tmpCardIdList = IntListConverter.fromJson(_tmp);
          _result.setCardIdList(_tmpCardIdList);
          final int _tmpAdapterViewType;
          _tmpAdapterViewType = (int) (_stmt.getLong(_columnIndexOfAdapterViewType));
          _result.setAdapterViewType(_tmpAdapterViewType);
        } else {
          // No matching content_id: null is returned, so callers must check for it.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
