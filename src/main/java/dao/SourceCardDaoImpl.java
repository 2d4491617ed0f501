package dao;

import androidx.room.RoomDatabase;
import androidx.room.g_2;
import androidx.room.util.b_2;
import androidx.room.util.j_2;

import com.coloros.shortcuts.carddata.entities.SourceCard;

import app.converter.CardOptionConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sqlite.SqliteConnection;
import sqlite.SqliteStatement;

/**
 * DAO for SourceCard. card_option is kept as JSON text and converted by CardOptionConverter on
 * every write and read.
 */
public final class SourceCardDaoImpl implements SourceCardDao {
    private final RoomDatabase database;
    private final g_2<SourceCard> insertionAdapter;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public SourceCardDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new g_2<SourceCard>() {
            @Override
            protected String b() {
                // `order` is backtick-quoted because it is an SQL keyword. nullif stores a source
                // id of 0 as NULL, and a row whose key already exists is replaced.
                return "INSERT OR REPLACE INTO `SourceCard` (`source_cid`,`order`,`preview_bg_src`,`json_path`,`card_option`,`adapterViewType`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void a(SqliteStatement statement, SourceCard entity) {
                statement.bindLong(1, entity.getSourceCid());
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
                // The card option is turned into JSON text before binding. A null result goes in
                // as NULL rather than as text.
                String _tmp = CardOptionConverter.INSTANCE.toJsonWithRelativePaths(entity.getCardOption());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmp);
                }
                statement.bindLong(6, entity.getAdapterViewType());
            }
        };
    }

    private List<Long> insertRecords(List<SourceCard> list, SqliteConnection _connection) {
        return this.insertionAdapter.f(_connection, list);
    }

    @Override
    public List<Long> insertAll(final List<SourceCard> list) {
        return (List) b_2.c(this.database, false, true, _connection -> insertRecords(list, _connection));
    }

    @Override
    public List<SourceCard> getAll() {
        return (List) b_2.c(this.database, true, false, _connection -> {
            String _query = "SELECT * FROM SourceCard";
            SqliteStatement _stmt = _connection.prepare(_query);
            try {
                int _columnIndexOfSourceCid = j_2.c(_stmt, "source_cid");
                // The keyword column is looked up by its bare name; the quoting is needed only
                // inside SQL text.
                int _columnIndexOfOrder = j_2.c(_stmt, "order");
                int _columnIndexOfPreviewBgSrc = j_2.c(_stmt, "preview_bg_src");
                int _columnIndexOfJsonPath = j_2.c(_stmt, "json_path");
                int _columnIndexOfCardOption = j_2.c(_stmt, "card_option");
                int _columnIndexOfAdapterViewType = j_2.c(_stmt, "adapterViewType");
                // No rows yield an empty list, never null.
                List _result = new ArrayList();
                while (_stmt.step()) {
                    SourceCard _item = new SourceCard();
                    _item.setSourceCid((int) _stmt.getLong(_columnIndexOfSourceCid));
                    _item.setOrder((int) _stmt.getLong(_columnIndexOfOrder));
                    _item.setPreviewBgSrc(_stmt.isNull(_columnIndexOfPreviewBgSrc) ? null : _stmt.getText(_columnIndexOfPreviewBgSrc));
                    _item.setJsonPath(_stmt.isNull(_columnIndexOfJsonPath) ? null : _stmt.getText(_columnIndexOfJsonPath));
                    // The converter receives null when the stored column is NULL.
                    _item.setCardOption(CardOptionConverter.fromJsonCardOptions(_stmt.isNull(_columnIndexOfCardOption) ? null : _stmt.getText(_columnIndexOfCardOption)));
                    _item.setAdapterViewType((int) _stmt.getLong(_columnIndexOfAdapterViewType));
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closing in finally releases the statement even when mapping a row throws.
                _stmt.close();
            }
        });
    }

    @Override
    public SourceCard findById(final int sourceCardId) {
        return (SourceCard) b_2.c(this.database, true, false, _connection -> {
            String _query = "SELECT * FROM SourceCard WHERE source_cid = ?";
            SqliteStatement _stmt = _connection.prepare(_query);
            try {
                _stmt.bindLong(1, sourceCardId);
                int _columnIndexOfSourceCid = j_2.c(_stmt, "source_cid");
                int _columnIndexOfOrder = j_2.c(_stmt, "order");
                int _columnIndexOfPreviewBgSrc = j_2.c(_stmt, "preview_bg_src");
                int _columnIndexOfJsonPath = j_2.c(_stmt, "json_path");
                int _columnIndexOfCardOption = j_2.c(_stmt, "card_option");
                int _columnIndexOfAdapterViewType = j_2.c(_stmt, "adapterViewType");
                // Only the first matching row is read. When no row matches, the method returns
                // null.
                SourceCard _result = null;
                if (_stmt.step()) {
                    SourceCard _item = new SourceCard();
                    _item.setSourceCid((int) _stmt.getLong(_columnIndexOfSourceCid));
                    _item.setOrder((int) _stmt.getLong(_columnIndexOfOrder));
                    _item.setPreviewBgSrc(_stmt.isNull(_columnIndexOfPreviewBgSrc) ? null : _stmt.getText(_columnIndexOfPreviewBgSrc));
                    _item.setJsonPath(_stmt.isNull(_columnIndexOfJsonPath) ? null : _stmt.getText(_columnIndexOfJsonPath));
                    _item.setCardOption(CardOptionConverter.fromJsonCardOptions(_stmt.isNull(_columnIndexOfCardOption) ? null : _stmt.getText(_columnIndexOfCardOption)));
                    _item.setAdapterViewType((int) _stmt.getLong(_columnIndexOfAdapterViewType));
                    _result = _item;
                }
                return _result;
            } finally {
                // Closing in finally releases the statement even when mapping throws.
                _stmt.close();
            }
        });
    }
}
