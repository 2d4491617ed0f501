/*
 * Persists and queries ShortcutTrigger rows in the ShortcutTrigger table through Room, keyed by
 * _id and looked up by shortcutId or sceneId. The constructor sets up insert, update and delete
 * adapters, and the public methods run their SQL through DBUtil.performBlocking. Writes run inside
 * a transaction, and reads run read-only. On the way in, two object fields are turned into JSON
 * text by ConfigSettingValueJson and ConfigSettingInfoJson, and on the way out they are rebuilt
 * from that text. Readers fill a fresh ShortcutTrigger field by field through its no-argument
 * constructor. selectAllWithCursor instead returns a raw Cursor through the older RoomSQLiteQuery
 * path.
 */
package app.db.proxy;

import androidx.room.EntityInsertAdapter;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger;

import data.json.ConfigSettingInfoJson;
import data.json.ConfigSettingValueJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteStatement;

public final class ShortcutTriggerDaoImpl implements ShortcutTriggerDao {
    /**
     * Database behind every query; the list and id methods prepare their statements on the
     * connection given by performBlocking, while the cursor method calls query on it directly.
     */
    private final RoomDatabase __db;

    /**
     * Insert adapter; its bind order fills nine placeholders: _id, shortcutId, specId, register,
     * available, configSettingValue, configSettingInfo, preConfigType and sceneId.
     */
    private final EntityInsertAdapter<ShortcutTrigger> __insertionAdapterOfShortcutTrigger;

    private final EntityDeleteOrUpdateAdapter<ShortcutTrigger> __deleteAdapterOfShortcutTrigger;

    /**
     * Update adapter used by update; it binds ten values, the nine columns followed by the id
     * again for the WHERE clause.
     */
    private final EntityDeleteOrUpdateAdapter<ShortcutTrigger> __updateAdapterOfShortcutTrigger;

    public ShortcutTriggerDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfShortcutTrigger = new EntityInsertAdapter<ShortcutTrigger>() {
            @Override
            protected String createQuery() {
                // nullif maps an id of 0 to NULL, so new entities with id 0 are given a key by
                // SQLite when _id is an INTEGER PRIMARY KEY; OR REPLACE removes a row that
                // conflicts on a unique key and inserts this one in its place.
                return "INSERT OR REPLACE INTO `ShortcutTrigger` (`_id`,`shortcutId`,`specId`,`register`,`available`,`configSettingValue`,`configSettingInfo`,`preConfigType`,`sceneId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SQLiteStatement statement,
                    final ShortcutTrigger entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.shortcutId);
                statement.bindLong(3, entity.specId);
                final int _tmp;
                // register and available are stored as 1 for true and 0 for false; the readers
                // treat any non-zero value as true.
                _tmp = entity.register ? 1 : 0;
                statement.bindLong(4, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.available ? 1 : 0;
                statement.bindLong(5, _tmp_1);
                final String _tmp_2;
                // The config value object is stored as JSON text; if toJson yields null, the
                // column is set to SQL NULL rather than to an empty string.
                _tmp_2 = ConfigSettingValueJson.toJson(entity.configSettingValue);
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = ConfigSettingInfoJson.toJson(entity.configSettingInfo);
                if (_tmp_3 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, _tmp_3);
                }
                // preConfigType is plain nullable text, so no converter is involved.
                if (entity.preConfigType == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.preConfigType);
                }
                // sceneId is a primitive and is always bound as an integer, never as NULL.
                statement.bindLong(9, entity.sceneId);
            }
        };
        this.__deleteAdapterOfShortcutTrigger = new EntityDeleteOrUpdateAdapter<ShortcutTrigger>() {
            @Override
            protected String createQuery() {
                // Deletes one row chosen by its _id; only the id of the passed entity is bound.
                return "DELETE FROM `ShortcutTrigger` WHERE `_id` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement statement,
                    final ShortcutTrigger entity) {
                statement.bindLong(1, entity.id);
            }
        };
        this.__updateAdapterOfShortcutTrigger = new EntityDeleteOrUpdateAdapter<ShortcutTrigger>() {
            @Override
            protected String createQuery() {
                // Every column is rewritten for the row whose _id matches; OR ABORT makes a
                // constraint failure undo this statement and raise an error.
                return "UPDATE OR ABORT `ShortcutTrigger` SET `_id` = ?,`shortcutId` = ?,`specId` = ?,`register` = ?,`available` = ?,`configSettingValue` = ?,`configSettingInfo` = ?,`preConfigType` = ?,`sceneId` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement statement,
                    final ShortcutTrigger entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.shortcutId);
                statement.bindLong(3, entity.specId);
                final int _tmp;
                _tmp = entity.register ? 1 : 0;
                statement.bindLong(4, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.available ? 1 : 0;
                statement.bindLong(5, _tmp_1);
                final String _tmp_2;
                _tmp_2 = ConfigSettingValueJson.toJson(entity.configSettingValue);
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = ConfigSettingInfoJson.toJson(entity.configSettingInfo);
                if (_tmp_3 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, _tmp_3);
                }
                if (entity.preConfigType == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.preConfigType);
                }
                statement.bindLong(9, entity.sceneId);
                // Slot 10 repeats the id as the WHERE key; because slot 1 sets _id to the same
                // value, the primary key does not change.
                statement.bindLong(10, entity.id);
            }
        };
    }

    /**
     * No extra type converter classes are declared; the JSON fields go through the static helpers
     * called in bind and in the readers instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long[] insert(final List<ShortcutTrigger> triggers) {
        // Runs writable and in a transaction, so the whole list is inserted together; the returned
        // array holds the row id for each trigger, in list order.
        return DBUtil.performBlocking(__db, false, true, (__connection) -> {
            return ShortcutTriggerDaoImpl.this.__insertionAdapterOfShortcutTrigger.insertAndReturnIdsArray(__connection, triggers);
        });
    }

    @Override
    public int update(final List<ShortcutTrigger> triggers) {
        return DBUtil.performBlocking(__db, false, true, (__connection) -> {
            // handleMultiple applies the update to each trigger in turn and returns the total rows
            // changed, so triggers whose id is absent add nothing.
            return ShortcutTriggerDaoImpl.this.__updateAdapterOfShortcutTrigger.handleMultiple(__connection, triggers);
        });
    }

    @Override
    public List<ShortcutTrigger> selectAll() {
        return DBUtil.performBlocking(__db, true, false, (__connection) -> {
            // Loads the whole table into memory; an empty table yields an empty list.
            final String _sql = "SELECT * FROM ShortcutTrigger";
            final SQLiteStatement _stmt = __connection.prepare(_sql);
            try {
                // Column positions are resolved by name once before stepping, and a column missing
                // from the result throws here rather than inside the loop.
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final int _columnIndexOfShortcutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutId");
                final int _columnIndexOfSpecId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specId");
                final int _columnIndexOfRegister = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "register");
                final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                final int _columnIndexOfConfigSettingValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configSettingValue");
                final int _columnIndexOfConfigSettingInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configSettingInfo");
                final int _columnIndexOfPreConfigType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preConfigType");
                final int _columnIndexOfSceneId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sceneId");
                final List<ShortcutTrigger> _result = new ArrayList<ShortcutTrigger>();
                while (_stmt.step()) {
                    // A new object is made for each row and filled through its public fields, so
                    // no constructor argument order has to be kept.
                    final ShortcutTrigger _item = new ShortcutTrigger();
                    _item.id = (int) (_stmt.getLong(_columnIndexOfId));
                    _item.shortcutId = (int) (_stmt.getLong(_columnIndexOfShortcutId));
                    _item.specId = (int) (_stmt.getLong(_columnIndexOfSpecId));
                    final int _tmp;
                    // Integer columns are read as long and narrowed to int; booleans then follow
                    // the non-zero rule, so a stored 2 also reads as true.
                    _tmp = (int) (_stmt.getLong(_columnIndexOfRegister));
                    _item.register = _tmp != 0;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                    _item.available = _tmp_1 != 0;
                    final String _tmp_2;
                    // A NULL column is passed on as null, so fromJson receives null for triggers
                    // whose value was stored as NULL.
                    if (_stmt.isNull(_columnIndexOfConfigSettingValue)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfConfigSettingValue);
                    }
                    // Whatever fromJson returns is stored unchanged; this reverses the toJson call
                    // used when binding column 6.
                    _item.configSettingValue = ConfigSettingValueJson.fromJson(_tmp_2);
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfConfigSettingInfo)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfConfigSettingInfo);
                    }
                    _item.configSettingInfo = ConfigSettingInfoJson.fromJson(_tmp_3);
                    // NULL stays null here; an empty stored string would come back as an empty
                    // string.
                    if (_stmt.isNull(_columnIndexOfPreConfigType)) {
                        _item.preConfigType = null;
                    } else {
                        _item.preConfigType = _stmt.getText(_columnIndexOfPreConfigType);
                    }
                    // sceneId is read last; a NULL in this column would be read through getLong
                    // rather than turned into null, since the field is an int.
                    _item.sceneId = (int) (_stmt.getLong(_columnIndexOfSceneId));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<ShortcutTrigger> selectByShortcutIds(final List<Integer> shortcutIds) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM ShortcutTrigger WHERE shortcutId in (");
        // The SQL is built before entering performBlocking, with one placeholder per id; for
        // example [4, 9, 12] gives "... shortcutId in (?,?,?)" and binds 4, 9 and 12 at indexes 1
        // to 3.
        StringUtil.appendPlaceholders(_stringBuilder, shortcutIds.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        return DBUtil.performBlocking(__db, true, false, (__connection) -> {
            final SQLiteStatement _stmt = __connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null element binds NULL, which matches no row under IN, so it only uses up a
                // slot.
                for (Integer _item : shortcutIds) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final int _columnIndexOfShortcutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutId");
                final int _columnIndexOfSpecId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specId");
                final int _columnIndexOfRegister = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "register");
                final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                final int _columnIndexOfConfigSettingValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configSettingValue");
                final int _columnIndexOfConfigSettingInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configSettingInfo");
                final int _columnIndexOfPreConfigType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preConfigType");
                final int _columnIndexOfSceneId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sceneId");
                final List<ShortcutTrigger> _result = new ArrayList<ShortcutTrigger>();
                // Rows come back in SQLite's order, not in the order of shortcutIds; a trigger
                // appears once even if its shortcutId is listed twice.
                while (_stmt.step()) {
                    final ShortcutTrigger _item_1 = new ShortcutTrigger();
                    _item_1.id = (int) (_stmt.getLong(_columnIndexOfId));
                    _item_1.shortcutId = (int) (_stmt.getLong(_columnIndexOfShortcutId));
                    _item_1.specId = (int) (_stmt.getLong(_columnIndexOfSpecId));
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfRegister));
                    _item_1.register = _tmp != 0;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                    _item_1.available = _tmp_1 != 0;
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfConfigSettingValue)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfConfigSettingValue);
                    }
                    _item_1.configSettingValue = ConfigSettingValueJson.fromJson(_tmp_2);
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfConfigSettingInfo)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfConfigSettingInfo);
                    }
                    _item_1.configSettingInfo = ConfigSettingInfoJson.fromJson(_tmp_3);
                    if (_stmt.isNull(_columnIndexOfPreConfigType)) {
                        _item_1.preConfigType = null;
                    } else {
                        _item_1.preConfigType = _stmt.getText(_columnIndexOfPreConfigType);
                    }
                    _item_1.sceneId = (int) (_stmt.getLong(_columnIndexOfSceneId));
                    _result.add(_item_1);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<ShortcutTrigger> selectByShortcutId(final int shortcutId) {
        // Fixed query with one parameter; the result is every trigger of one shortcut, or an empty
        // list.
        final String _sql = "SELECT * FROM ShortcutTrigger WHERE shortcutId=?";
        return DBUtil.performBlocking(__db, true, false, (__connection) -> {
            final SQLiteStatement _stmt = __connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // The int id is widened to long for the bind; no null case exists, since the
                // parameter is a primitive.
                _stmt.bindLong(_argIndex, shortcutId);
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final int _columnIndexOfShortcutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutId");
                final int _columnIndexOfSpecId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specId");
                final int _columnIndexOfRegister = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "register");
                final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                final int _columnIndexOfConfigSettingValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configSettingValue");
                final int _columnIndexOfConfigSettingInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configSettingInfo");
                final int _columnIndexOfPreConfigType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preConfigType");
                final int _columnIndexOfSceneId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sceneId");
                final List<ShortcutTrigger> _result = new ArrayList<ShortcutTrigger>();
                while (_stmt.step()) {
                    final ShortcutTrigger _item = new ShortcutTrigger();
                    _item.id = (int) (_stmt.getLong(_columnIndexOfId));
                    _item.shortcutId = (int) (_stmt.getLong(_columnIndexOfShortcutId));
                    _item.specId = (int) (_stmt.getLong(_columnIndexOfSpecId));
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfRegister));
                    _item.register = _tmp != 0;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                    _item.available = _tmp_1 != 0;
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfConfigSettingValue)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfConfigSettingValue);
                    }
                    _item.configSettingValue = ConfigSettingValueJson.fromJson(_tmp_2);
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfConfigSettingInfo)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfConfigSettingInfo);
                    }
                    _item.configSettingInfo = ConfigSettingInfoJson.fromJson(_tmp_3);
                    if (_stmt.isNull(_columnIndexOfPreConfigType)) {
                        _item.preConfigType = null;
                    } else {
                        _item.preConfigType = _stmt.getText(_columnIndexOfPreConfigType);
                    }
                    _item.sceneId = (int) (_stmt.getLong(_columnIndexOfSceneId));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<ShortcutTrigger> selectBySceneId(final int id) {
        // Same reading logic as selectByShortcutId, but it filters on the sceneId column; the
        // parameter named id is a scene id here, not a row _id.
        final String _sql = "SELECT * FROM ShortcutTrigger WHERE sceneId=?";
        return DBUtil.performBlocking(__db, true, false, (__connection) -> {
            final SQLiteStatement _stmt = __connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // Binds the scene id into the single placeholder before the column lookup and the
                // stepping.
                _stmt.bindLong(_argIndex, id);
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final int _columnIndexOfShortcutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutId");
                final int _columnIndexOfSpecId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "specId");
                final int _columnIndexOfRegister = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "register");
                final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                final int _columnIndexOfConfigSettingValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configSettingValue");
                final int _columnIndexOfConfigSettingInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configSettingInfo");
                final int _columnIndexOfPreConfigType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preConfigType");
                final int _columnIndexOfSceneId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sceneId");
                final List<ShortcutTrigger> _result = new ArrayList<ShortcutTrigger>();
                while (_stmt.step()) {
                    final ShortcutTrigger _item = new ShortcutTrigger();
                    _item.id = (int) (_stmt.getLong(_columnIndexOfId));
                    _item.shortcutId = (int) (_stmt.getLong(_columnIndexOfShortcutId));
                    _item.specId = (int) (_stmt.getLong(_columnIndexOfSpecId));
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfRegister));
                    _item.register = _tmp != 0;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                    _item.available = _tmp_1 != 0;
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfConfigSettingValue)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfConfigSettingValue);
                    }
                    _item.configSettingValue = ConfigSettingValueJson.fromJson(_tmp_2);
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfConfigSettingInfo)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfConfigSettingInfo);
                    }
                    _item.configSettingInfo = ConfigSettingInfoJson.fromJson(_tmp_3);
                    if (_stmt.isNull(_columnIndexOfPreConfigType)) {
                        _item.preConfigType = null;
                    } else {
                        _item.preConfigType = _stmt.getText(_columnIndexOfPreConfigType);
                    }
                    _item.sceneId = (int) (_stmt.getLong(_columnIndexOfSceneId));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Cursor selectAllWithCursor() {
        final String _sql = "SELECT * FROM ShortcutTrigger";
        // Acquires a pooled query with zero bound arguments, so nothing is bound before running
        // it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The Cursor is returned open and unread; the caller owns it and must close it, and rows
        // are read lazily rather than copied into a list.
        return __db.query(_statement);
    }

    @Override
    public int deleteByShortcutId(final int shortcutId) {
        return DBUtil.performBlocking(__db, false, true, (__connection) -> {
            // Runs in a write transaction; the return value is how many triggers of that shortcut
            // were removed, 0 when it had none.
            final String _sql = "DELETE FROM ShortcutTrigger where shortcutId=?";
            final SQLiteStatement _stmt = __connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, shortcutId);
                // step runs the DELETE once; the changes counter read next belongs to this
                // statement.
                _stmt.step();
                return SQLiteConnectionUtil.getTotalChangedRows(__connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int deleteByShortcutIds(final List<Integer> shortcutIds) {
        final StringBuilder _stringBuilder = new StringBuilder();
        // The table name is written in lower case here; SQLite matches table names without regard
        // to case, so this still targets ShortcutTrigger.
        _stringBuilder.append("DELETE FROM shortcuttrigger where shortcutId in (");
        // One placeholder per id; an empty list makes "in ()", which deletes nothing and returns
        // 0.
        StringUtil.appendPlaceholders(_stringBuilder, shortcutIds.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        return DBUtil.performBlocking(__db, false, true, (__connection) -> {
            final SQLiteStatement _stmt = __connection.prepare(_sql);
            try {
                int _argIndex = 1;
                for (Integer _item : shortcutIds) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // A single step executes the DELETE for all bound ids at once, and the changed-row
                // count covers them all.
                _stmt.step();
                return SQLiteConnectionUtil.getTotalChangedRows(__connection);
            } finally {
                _stmt.close();
            }
        });
    }
}
