/*
 * Stores and reads ShortcutRule rows in the shortcut_rule table through Room, as a DAO backed by
 * one RoomDatabase. The constructor builds the SQL adapters once, and each public method then runs
 * its work through DBUtil.performBlocking. Writes run on a writable connection inside a
 * transaction, and reads run read-only without one. Rows are turned into ShortcutRule objects
 * column by column, with booleans kept as 0/1 integers and nullable strings kept as SQL NULL.
 * List-based queries build an IN clause with one placeholder per list element before they touch
 * the connection.
 */
package app.db.proxy;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import com.coloros.shortcuts.framework.db.entity.ShortcutRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteStatement;

public final class ShortcutRuleDaoImpl implements ShortcutRuleDao {
    /**
     * Database every method runs against; statements are prepared on the connection that
     * performBlocking hands to each lambda, not held between calls.
     */
    private final RoomDatabase __db;

    /**
     * Adapter used by insert; its query and bind order must stay in step, since placeholders 1 to
     * 5 map to _id, shortcutId, rule, ruleName and isRegistered.
     */
    private final EntityInsertAdapter<ShortcutRule> __insertionAdapterOfShortcutRule;

    private final EntityDeleteOrUpdateAdapter<ShortcutRule> __deleteAdapterOfShortcutRule;

    private final EntityDeleteOrUpdateAdapter<ShortcutRule> __updateAdapterOfShortcutRule;

    public ShortcutRuleDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfShortcutRule = new EntityInsertAdapter<ShortcutRule>() {
            @Override
            protected String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an entity with id 0 is inserted
                // without an explicit key, which lets SQLite pick a new rowid when _id is an
                // INTEGER PRIMARY KEY; OR REPLACE deletes any row that conflicts on a unique key
                // before inserting.
                return "INSERT OR REPLACE INTO `shortcut_rule` (`_id`,`shortcutId`,`rule`,`ruleName`,`isRegistered`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(final SQLiteStatement statement,
                    final ShortcutRule entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.shortcutId);
                if (entity.rule == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.rule);
                }
                if (entity.ruleName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.ruleName);
                }
                final int _tmp;
                // Booleans are stored as integers, true as 1 and false as 0, which the readers map
                // back with a non-zero test.
                _tmp = entity.isRegistered ? 1 : 0;
                statement.bindLong(5, _tmp);
            }
        };
        this.__deleteAdapterOfShortcutRule = new EntityDeleteOrUpdateAdapter<ShortcutRule>() {
            @Override
            protected String createQuery() {
                return "DELETE FROM `shortcut_rule` WHERE `_id` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement statement,
                    final ShortcutRule entity) {
                statement.bindLong(1, entity.id);
            }
        };
        this.__updateAdapterOfShortcutRule = new EntityDeleteOrUpdateAdapter<ShortcutRule>() {
            @Override
            protected String createQuery() {
                // Rewrites every column of the row whose _id matches; OR ABORT rolls back this
                // statement if a constraint fails.
                return "UPDATE OR ABORT `shortcut_rule` SET `_id` = ?,`shortcutId` = ?,`rule` = ?,`ruleName` = ?,`isRegistered` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement statement,
                    final ShortcutRule entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.shortcutId);
                if (entity.rule == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.rule);
                }
                if (entity.ruleName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.ruleName);
                }
                final int _tmp;
                _tmp = entity.isRegistered ? 1 : 0;
                statement.bindLong(5, _tmp);
                // The id is bound twice: as the new _id value in slot 1 and as the WHERE key in
                // slot 6, so the key of the row is left as it was.
                statement.bindLong(6, entity.id);
            }
        };
    }

    /**
     * An empty list, because no type converter classes are needed for this entity.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long[] insert(final List<ShortcutRule> rules) {
        // The flags mean not read-only and in a transaction; the result holds one row id per
        // entity, in the order of the list.
        return DBUtil.performBlocking(__db, false, true, (__connection) -> {
            return ShortcutRuleDaoImpl.this.__insertionAdapterOfShortcutRule.insertAndReturnIdsArray(__connection, rules);
        });
    }

    @Override
    public int deleteAll() {
        return DBUtil.performBlocking(__db, false, true, (__connection) -> {
            final String _sql = "DELETE FROM shortcut_rule";
            final SQLiteStatement _stmt = __connection.prepare(_sql);
            try {
                // A single step runs the DELETE; the count comes from the connection's changes
                // counter, which reflects only this statement because it ran last.
                _stmt.step();
                return SQLiteConnectionUtil.getTotalChangedRows(__connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int update(final List<ShortcutRule> rules) {
        return DBUtil.performBlocking(__db, false, true, (__connection) -> {
            // handleMultiple runs the update once per entity and returns the sum of rows changed;
            // an entity whose id matches no row adds 0.
            return ShortcutRuleDaoImpl.this.__updateAdapterOfShortcutRule.handleMultiple(__connection, rules);
        });
    }

    @Override
    public List<ShortcutRule> selectByIds(final List<Integer> shortcutIds) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM shortcut_rule WHERE shortcutId in (");
        // One placeholder per element, built before the connection is opened; for example [3, 7]
        // gives "... shortcutId in (?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, shortcutIds.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Read-only and outside a transaction, since it only selects.
        return DBUtil.performBlocking(__db, true, false, (__connection) -> {
            final SQLiteStatement _stmt = __connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // Binding starts at index 1; a null element binds NULL, which never equals any
                // shortcutId, so it adds no rows.
                for (Integer _item : shortcutIds) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // Column positions are looked up once before the loop; a missing column throws
                // instead of reading the wrong slot.
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final int _columnIndexOfShortcutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutId");
                final int _columnIndexOfRule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rule");
                final int _columnIndexOfRuleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleName");
                final int _columnIndexOfIsRegistered = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRegistered");
                final List<ShortcutRule> _result = new ArrayList<ShortcutRule>();
                while (_stmt.step()) {
                    final ShortcutRule _item_1;
                    final int _tmpId;
                    // Integer columns are read as long and narrowed to int, so values outside the
                    // int range would wrap.
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    final int _tmpShortcutId;
                    _tmpShortcutId = (int) (_stmt.getLong(_columnIndexOfShortcutId));
                    final String _tmpRule;
                    if (_stmt.isNull(_columnIndexOfRule)) {
                        _tmpRule = null;
                    } else {
                        _tmpRule = _stmt.getText(_columnIndexOfRule);
                    }
                    final String _tmpRuleName;
                    if (_stmt.isNull(_columnIndexOfRuleName)) {
                        _tmpRuleName = null;
                    } else {
                        _tmpRuleName = _stmt.getText(_columnIndexOfRuleName);
                    }
                    final boolean _tmpIsRegistered;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfIsRegistered));
                    _tmpIsRegistered = _tmp != 0;
                    // ShortcutRule is built by its constructor, so the arguments must stay in this
                    // order: id, shortcutId, rule, ruleName, isRegistered.
                    _item_1 = new ShortcutRule(_tmpId,_tmpShortcutId,_tmpRule,_tmpRuleName,_tmpIsRegistered);
                    _result.add(_item_1);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<ShortcutRule> selectAll() {
        // Returns every row; an empty table gives an empty list, not null.
        return DBUtil.performBlocking(__db, true, false, (__connection) -> {
            final String _sql = "SELECT * FROM shortcut_rule";
            final SQLiteStatement _stmt = __connection.prepare(_sql);
            try {
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final int _columnIndexOfShortcutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortcutId");
                final int _columnIndexOfRule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rule");
                final int _columnIndexOfRuleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleName");
                final int _columnIndexOfIsRegistered = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRegistered");
                final List<ShortcutRule> _result = new ArrayList<ShortcutRule>();
                while (_stmt.step()) {
                    final ShortcutRule _item;
                    final int _tmpId;
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    final int _tmpShortcutId;
                    _tmpShortcutId = (int) (_stmt.getLong(_columnIndexOfShortcutId));
                    final String _tmpRule;
                    if (_stmt.isNull(_columnIndexOfRule)) {
                        _tmpRule = null;
                    } else {
                        _tmpRule = _stmt.getText(_columnIndexOfRule);
                    }
                    final String _tmpRuleName;
                    if (_stmt.isNull(_columnIndexOfRuleName)) {
                        _tmpRuleName = null;
                    } else {
                        _tmpRuleName = _stmt.getText(_columnIndexOfRuleName);
                    }
                    final boolean _tmpIsRegistered;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfIsRegistered));
                    _tmpIsRegistered = _tmp != 0;
                    _item = new ShortcutRule(_tmpId,_tmpShortcutId,_tmpRule,_tmpRuleName,_tmpIsRegistered);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int deleteByIds(final List<Integer> shortcutIds) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM shortcut_rule WHERE shortcutId in (");
        // Same placeholder scheme as selectByIds; an empty list gives "in ()", which SQLite
        // evaluates as matching nothing, so 0 is returned.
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
                // Returns the number of rows this DELETE removed, read from the connection's
                // changes counter.
                _stmt.step();
                return SQLiteConnectionUtil.getTotalChangedRows(__connection);
            } finally {
                _stmt.close();
            }
        });
    }
}
