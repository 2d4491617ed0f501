/*
 * Persists SourceCard rows through Room, storing the card option as JSON text that
 * CardOptionConverter converts on both write and read. The constructor builds one insert adapter,
 * which insertAll reuses inside a write transaction, while selectAll and findById read through
 * read-only connections via DBUtil.performBlocking. Both readers share one column-to-property
 * mapping that must stay in step with the bind order in the adapter. Each prepared statement is
 * closed in a finally block, even when a step or a conversion throws.
 */
package dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import com.coloros.shortcuts.carddata.entities.SourceCard;

import app.converter.CardOptionConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class SourceCardDaoImpl implements SourceCardDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<SourceCard> insertionAdapter;

    /**
     * The list is empty even though card options are converted, because the conversion is called
     * directly below rather than registered as a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public SourceCardDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertAdapter<SourceCard>() {
            @Override
            protected String createQuery() {
                // `order` is backquoted because ORDER is an SQL keyword; nullif(?, 0) stores NULL
                // instead of 0 in source_cid, and OR REPLACE overwrites a row that conflicts on a
                // unique key.
                return "INSERT OR REPLACE INTO `SourceCard` (`source_cid`,`order`,`preview_bg_src`,`json_path`,`card_option`,`adapterViewType`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, SourceCard entity) {
                // Binding order matches the column list: scid, order, previewBgSrc, jsonPath, the
                // serialized cardOption, then adapterViewType.
                statement.bindLong(1, entity.getScid());
                statement.bindLong(2, entity.getOrder());
                if (entity.getPreviewBgSrc() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getPreviewBgSrc());
                }
                if (entity.getJsonPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getJsonPath());
                }
                // The card option becomes JSON text here; if the converter returns null,
                // card_option is stored as NULL.
                String _tmp = CardOptionConverter.toJsonWithRelativePaths(entity.getCardOption());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmp);
                }
                statement.bindLong(6, entity.getAdapterViewType());
            }
        };
    }

    private List<Long> insertRecords(List<SourceCard> list, SQLiteConnection _connection) {
        return this.insertionAdapter.insertAndReturnIdsList(_connection, list);
    }

    @Override
    public List<Long> insertAll(final List<SourceCard> list) {
        // The whole batch runs in one write transaction, and the returned ids follow the order of
        // list.
        return (List) DBUtil.performBlocking(this.database, false, true, _connection -> insertRecords(list, _connection));
    }

    @Override
    public List<SourceCard> selectAll() {
        return DBUtil.performBlocking(this.database, true, false, _connection -> {
            String _query = "SELECT * FROM SourceCard";
            SQLiteStatement _stmt = _connection.prepare(_query);
            try {
                // Indices are resolved by name once per query; a missing column throws rather than
                // shifting every field.
                int _columnIndexOfSourceCid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_cid");
                int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
                int _columnIndexOfPreviewBgSrc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_bg_src");
                int _columnIndexOfJsonPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json_path");
                int _columnIndexOfCardOption = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "card_option");
                int _columnIndexOfAdapterViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adapterViewType");
                List _result = new ArrayList();
                while (_stmt.step()) {
                    SourceCard _item = new SourceCard();
                    // The integer columns are read as long and narrowed to int.
                    _item.setScid((int) _stmt.getLong(_columnIndexOfSourceCid));
                    _item.setOrder((int) _stmt.getLong(_columnIndexOfOrder));
                    _item.setPreviewBgSrc(_stmt.isNull(_columnIndexOfPreviewBgSrc) ? null : _stmt.getText(_columnIndexOfPreviewBgSrc));
                    _item.setJsonPath(_stmt.isNull(_columnIndexOfJsonPath) ? null : _stmt.getText(_columnIndexOfJsonPath));
                    // Reverses the write-side conversion; a NULL card_option is passed to the
                    // converter as null.
                    _item.setCardOption(CardOptionConverter.fromJsonCardOptions(_stmt.isNull(_columnIndexOfCardOption) ? null : _stmt.getText(_columnIndexOfCardOption)));
                    _item.setAdapterViewType((int) _stmt.getLong(_columnIndexOfAdapterViewType));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public SourceCard findById(final int sourceCardId) {
        return DBUtil.performBlocking(this.database, true, false, _connection -> {
            // Looks up a card by the source_cid value that insertAll writes from getScid.
            String _query = "SELECT * FROM SourceCard WHERE source_cid = ?";
            SQLiteStatement _stmt = _connection.prepare(_query);
            try {
                _stmt.bindLong(1, sourceCardId);
                int _columnIndexOfSourceCid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_cid");
                int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
                int _columnIndexOfPreviewBgSrc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_bg_src");
                int _columnIndexOfJsonPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json_path");
                int _columnIndexOfCardOption = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "card_option");
                int _columnIndexOfAdapterViewType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adapterViewType");
                // Stays null when no row matches, so an unknown id gives the caller null rather
                // than an exception.
                SourceCard _result = null;
                // An if rather than a while, so at most one row is mapped even when several match.
                if (_stmt.step()) {
                    SourceCard _item = new SourceCard();
                    _item.setScid((int) _stmt.getLong(_columnIndexOfSourceCid));
                    _item.setOrder((int) _stmt.getLong(_columnIndexOfOrder));
                    _item.setPreviewBgSrc(_stmt.isNull(_columnIndexOfPreviewBgSrc) ? null : _stmt.getText(_columnIndexOfPreviewBgSrc));
                    _item.setJsonPath(_stmt.isNull(_columnIndexOfJsonPath) ? null : _stmt.getText(_columnIndexOfJsonPath));
                    _item.setCardOption(CardOptionConverter.fromJsonCardOptions(_stmt.isNull(_columnIndexOfCardOption) ? null : _stmt.getText(_columnIndexOfCardOption)));
                    _item.setAdapterViewType((int) _stmt.getLong(_columnIndexOfAdapterViewType));
                    _result = _item;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }
}
