/*
 * Maps Shortcut objects to and from rows of the `shortcut` table through Room's connection API,
 * and is the single place here where the 24-column layout is spelled out in SQL. The constructor
 * builds three adapters for insert, update and delete. Each read method prepares its own SQL and
 * copies every column of each row into a new Shortcut. Five query methods hand back raw Cursors
 * for callers that read columns themselves. Each insert, update and delete goes through
 * DBUtil.performBlocking as a write inside a transaction, and reports a row id or a count of
 * changed rows.
 */
package app.db.proxy;

import androidx.room.util.DBUtil;
import androidx.room.EntityInsertAdapter;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import com.coloros.shortcuts.framework.db.entity.Shortcut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Implements the ShortcutDao contract against one RoomDatabase. Column names and positions appear
 * in three places that must stay in step: the insert SQL with its bind order, the update SQL with
 * its bind order, and the column lookups in the select methods. Adding a column to the table means
 * editing all of them together.
 */
public final class ShortcutDaoImpl implements ShortcutDao {
    /**
     * Database that every method uses. The blocking methods use it through DBUtil.performBlocking,
     * and the Cursor methods call its query method directly; the field is set once in the
     * constructor and never changes.
     */
    private final RoomDatabase database;

    /**
     * Insert adapter whose statement replaces a row that has the same primary key. Only
     * insertAndReturnId uses it, which is how insert gets back the new row id.
     */
    private final EntityInsertAdapter<Shortcut> insertionAdapter;

    /**
     * Delete-by-primary-key adapter, keyed on `_id` alone. The id-based delete methods below write
     * their own DELETE statements instead of using it.
     */
    private final EntityDeleteOrUpdateAdapter<Shortcut> deletionAdapter;

    /**
     * Full-row update adapter keyed on `_id`; updateShortcutInTx and updateShortcutsInTx both go
     * through it.
     */
    private final EntityDeleteOrUpdateAdapter<Shortcut> updateAdapter;

    /**
     * Only stores the database and builds the three adapters; no SQL runs here. Each adapter
     * supplies its SQL text through createQuery and fills that statement's placeholders through
     * bind, once per entity passed to it.
     */
    public ShortcutDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertAdapter<Shortcut>() {
            @Override
            protected String createQuery() {
                // The column list fixes the meaning of placeholders 1 to 24, and the bind method
                // below must fill them in exactly this order. nullif(?, 0) turns an id of 0 into
                // NULL, so SQLite picks a fresh rowid for an object that has not been saved yet.
                // Any other id is used as given, and OR REPLACE then swaps out an existing row
                // with that id instead of failing on the duplicate key.
                return "INSERT OR REPLACE INTO `shortcut` (`_id`,`name`,`icon`,`des`,`tag`,`manual`,`needConfig`,`configured`,`available`,`type`,`index`,`isShowNotification`,`isShowRecoveredNotification`,`hadRun`,`isExecute`,`recoveredType`,`revocation`,`recordIsNew`,`isTemporary`,`recommend`,`dataFrom`,`custom_name`,`unused`,`idFromServer`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement stmt, Shortcut value) {
                // Slot 1 feeds nullif in the SQL. Example: a new Shortcut with id 0 is stored
                // under a database-chosen rowid, while one with id 12 either replaces row 12 or
                // creates it.
                stmt.bindLong(1, value.id);
                // Each nullable String column follows this pattern: a null field binds SQL NULL
                // and any other value binds text. Slots 2 to 6 are name, icon, des, tag and
                // manual.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindText(2, value.name);
                }
                if (value.icon == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindText(3, value.icon);
                }
                if (value.des == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindText(4, value.des);
                }
                if (value.tag == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindText(5, value.tag);
                }
                if (value.manual == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindText(6, value.manual);
                }
                // Booleans are stored as integers, true as 1 and false as 0. The select methods
                // turn them back with != 0, so a stored 1 reads back as true.
                final int _tmp = value.needConfig ? 1 : 0;
                stmt.bindLong(7, _tmp);
                final int _tmp_1 = value.configured ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                final int _tmp_2 = value.available ? 1 : 0;
                stmt.bindLong(9, _tmp_2);
                // type and index are bound as plain integers. index is the sort key used by the
                // ordered queries and by getMaxIndex further down.
                stmt.bindLong(10, value.type);
                stmt.bindLong(11, value.index);
                final int _tmp_3 = value.isShowNotification ? 1 : 0;
                stmt.bindLong(12, _tmp_3);
                final int _tmp_4 = value.isShowRecoveredNotification ? 1 : 0;
                stmt.bindLong(13, _tmp_4);
                final int _tmp_5 = value.hadRun ? 1 : 0;
                stmt.bindLong(14, _tmp_5);
                final int _tmp_6 = value.isExecute ? 1 : 0;
                stmt.bindLong(15, _tmp_6);
                // recoveredType sits between the isExecute and revocation flags, matching its
                // position in the column list.
                stmt.bindLong(16, value.recoveredType);
                final int _tmp_7 = value.revocation ? 1 : 0;
                stmt.bindLong(17, _tmp_7);
                final int _tmp_8 = value.recordIsNew ? 1 : 0;
                stmt.bindLong(18, _tmp_8);
                final int _tmp_9 = value.isTemporary ? 1 : 0;
                stmt.bindLong(19, _tmp_9);
                // recommend in slot 20 is the next nullable text column after the first five.
                if (value.recommend == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindText(20, value.recommend);
                }
                // dataFrom goes into slot 21 as an integer; the bind method applies no range check
                // or mapping to it.
                stmt.bindLong(21, value.dataFrom);
                // The customName field maps to the `custom_name` column; the field and column
                // names differ, so a search for one will not find the other.
                if (value.customName == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindText(22, value.customName);
                }
                final int _tmp_10 = value.unused ? 1 : 0;
                stmt.bindLong(23, _tmp_10);
                // idFromServer is the last of the 24 slots. A new column must be added to the SQL
                // list and bound here at the same position, otherwise every later value shifts
                // into the wrong column.
                stmt.bindLong(24, value.idFromServer);
            }
        };
        // Binds only the primary key. Other field values of the passed object are not read, so a
        // Shortcut carrying just the right id is enough.
        this.deletionAdapter = new EntityDeleteOrUpdateAdapter<Shortcut>() {
            @Override
            protected String createQuery() {
                // With no row having that id, the statement changes nothing and is not an error.
                return "DELETE FROM `shortcut` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement stmt, Shortcut value) {
                // The id is the only placeholder, so it goes into slot 1.
                stmt.bindLong(1, value.id);
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<Shortcut>() {
            @Override
            protected String createQuery() {
                // Rewrites every column of the row whose `_id` matches the final placeholder. OR
                // ABORT makes a constraint violation fail the statement and undo its changes,
                // rather than replacing rows the way the insert does.
                return "UPDATE OR ABORT `shortcut` SET `_id` = ?,`name` = ?,`icon` = ?,`des` = ?,`tag` = ?,`manual` = ?,`needConfig` = ?,`configured` = ?,`available` = ?,`type` = ?,`index` = ?,`isShowNotification` = ?,`isShowRecoveredNotification` = ?,`hadRun` = ?,`isExecute` = ?,`recoveredType` = ?,`revocation` = ?,`recordIsNew` = ?,`isTemporary` = ?,`recommend` = ?,`dataFrom` = ?,`custom_name` = ?,`unused` = ?,`idFromServer` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement stmt, Shortcut value) {
                // Slots 1 to 24 repeat the insert's bind order exactly. That includes SET `_id` =
                // id, which leaves the key unchanged because the same id is also the WHERE value
                // in slot 25.
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindText(2, value.name);
                }
                if (value.icon == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindText(3, value.icon);
                }
                if (value.des == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindText(4, value.des);
                }
                if (value.tag == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindText(5, value.tag);
                }
                if (value.manual == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindText(6, value.manual);
                }
                // Same 1/0 encoding of booleans as the insert adapter, so a row written by either
                // adapter reads back the same way.
                final int _tmp = value.needConfig ? 1 : 0;
                stmt.bindLong(7, _tmp);
                final int _tmp_1 = value.configured ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                final int _tmp_2 = value.available ? 1 : 0;
                stmt.bindLong(9, _tmp_2);
                stmt.bindLong(10, value.type);
                stmt.bindLong(11, value.index);
                final int _tmp_3 = value.isShowNotification ? 1 : 0;
                stmt.bindLong(12, _tmp_3);
                final int _tmp_4 = value.isShowRecoveredNotification ? 1 : 0;
                stmt.bindLong(13, _tmp_4);
                final int _tmp_5 = value.hadRun ? 1 : 0;
                stmt.bindLong(14, _tmp_5);
                final int _tmp_6 = value.isExecute ? 1 : 0;
                stmt.bindLong(15, _tmp_6);
                stmt.bindLong(16, value.recoveredType);
                final int _tmp_7 = value.revocation ? 1 : 0;
                stmt.bindLong(17, _tmp_7);
                final int _tmp_8 = value.recordIsNew ? 1 : 0;
                stmt.bindLong(18, _tmp_8);
                final int _tmp_9 = value.isTemporary ? 1 : 0;
                stmt.bindLong(19, _tmp_9);
                if (value.recommend == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindText(20, value.recommend);
                }
                stmt.bindLong(21, value.dataFrom);
                if (value.customName == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindText(22, value.customName);
                }
                final int _tmp_10 = value.unused ? 1 : 0;
                stmt.bindLong(23, _tmp_10);
                stmt.bindLong(24, value.idFromServer);
                // Slot 25 is the WHERE key. If no row has this id, the update touches nothing and
                // the handle methods count 0 for this entity.
                stmt.bindLong(25, value.id);
            }
        };
    }

    /**
     * Returns an empty list because every mapped field is a primitive, boolean or String handled
     * inline, so no type converter classes are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs inside the write transaction opened by insert. The adapter returns the rowid SQLite
     * reports for the inserted row, which is then boxed into a Long.
     */
    private Long insertAndReturnId(final Shortcut shortcut, final SQLiteConnection _connection) {
        long _result;
        // When the object's id was 0, this is the only place the caller learns the id SQLite
        // assigned; the passed Shortcut's id field is not changed by this code.
        _result = this.insertionAdapter.insertAndReturnId(_connection, shortcut);
        return _result;
    }

    /**
     * Runs inside the transaction opened by updateShortcut and returns the number of rows the
     * single update changed, normally 0 or 1 since `_id` is the key.
     */
    private Integer updateShortcutInTx(final Shortcut shortcut, final SQLiteConnection _connection) {
        int _total = 0;
        _total += this.updateAdapter.handle(_connection, shortcut);
        return _total;
    }

    /**
     * Runs inside the transaction opened by update(List), so the whole list is applied in a single
     * transaction.
     */
    private Integer updateShortcutsInTx(final List<Shortcut> shortcuts,
            final SQLiteConnection _connection) {
        int _total = 0;
        // handleMultiple runs the update once per list element and sums the changed-row counts.
        // Example: three shortcuts where one id is not in the table give 2.
        _total += this.updateAdapter.handleMultiple(_connection, shortcuts);
        return _total;
    }

    @Override
    public List<Shortcut> selectAll() {
        // Reads the whole table, with no filter and no ORDER BY, so the list order is whatever
        // SQLite returns.
        final String _sql = "SELECT * FROM shortcut";
        // The flags mark this as read-only work with no transaction. Every blocking read here uses
        // this pair, while every write uses false, true.
        return DBUtil.performBlocking(
                database, true, false,
                (_connection) -> {
                    // The statement is prepared on the connection Room lends for this block and is
                    // closed in the finally clause below, even if mapping a row throws.
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        // Column positions are looked up by name once, before the row loop, so
                        // each row read is a plain index access. If the result lacks any named
                        // column, the lookup throws and the method fails instead of returning
                        // partial objects.
                        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
                        final int _columnIndexOfDes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "des");
                        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
                        final int _columnIndexOfManual = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manual");
                        final int _columnIndexOfNeedConfig = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "needConfig");
                        final int _columnIndexOfConfigured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configured");
                        final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
                        final int _columnIndexOfIsShowNotification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShowNotification");
                        final int _columnIndexOfIsShowRecoveredNotification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShowRecoveredNotification");
                        final int _columnIndexOfHadRun = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hadRun");
                        final int _columnIndexOfIsExecute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isExecute");
                        final int _columnIndexOfRecoveredType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recoveredType");
                        final int _columnIndexOfRevocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revocation");
                        final int _columnIndexOfRecordIsNew = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordIsNew");
                        final int _columnIndexOfIsTemporary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isTemporary");
                        final int _columnIndexOfRecommend = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recommend");
                        final int _columnIndexOfDataFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dataFrom");
                        final int _columnIndexOfCustomName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "custom_name");
                        final int _columnIndexOfUnused = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unused");
                        final int _columnIndexOfIdFromServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idFromServer");
                        // An empty table gives an empty list, never null.
                        final List<Shortcut> _result = new ArrayList<Shortcut>();
                        // Each step() moves to the next row and returns false after the last one,
                        // which ends the loop.
                        while (_stmt.step()) {
                            final Shortcut _item;
                            _item = new Shortcut();
                            final int _tmpId;
                            // Stored integers are read as 64-bit values and cast to int, which
                            // keeps only the low 32 bits of a larger stored number.
                            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                            _item.id = _tmpId;
                            // A NULL text column is turned into a null field explicitly, rather
                            // than read with getText.
                            if (_stmt.isNull(_columnIndexOfName)) {
                                _item.name = null;
                            } else {
                                _item.name = _stmt.getText(_columnIndexOfName);
                            }
                            if (_stmt.isNull(_columnIndexOfIcon)) {
                                _item.icon = null;
                            } else {
                                _item.icon = _stmt.getText(_columnIndexOfIcon);
                            }
                            if (_stmt.isNull(_columnIndexOfDes)) {
                                _item.des = null;
                            } else {
                                _item.des = _stmt.getText(_columnIndexOfDes);
                            }
                            if (_stmt.isNull(_columnIndexOfTag)) {
                                _item.tag = null;
                            } else {
                                _item.tag = _stmt.getText(_columnIndexOfTag);
                            }
                            if (_stmt.isNull(_columnIndexOfManual)) {
                                _item.manual = null;
                            } else {
                                _item.manual = _stmt.getText(_columnIndexOfManual);
                            }
                            // Any nonzero stored value reads as true, so 1 and, say, 2 both map to
                            // true, and only 0 maps to false.
                            final boolean _tmpNeedConfig;
                            final int _tmp;
                            _tmp = (int) (_stmt.getLong(_columnIndexOfNeedConfig));
                            _tmpNeedConfig = _tmp != 0;
                            _item.needConfig = _tmpNeedConfig;
                            final boolean _tmpConfigured;
                            final int _tmp_1;
                            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfConfigured));
                            _tmpConfigured = _tmp_1 != 0;
                            _item.configured = _tmpConfigured;
                            final boolean _tmpAvailable;
                            final int _tmp_2;
                            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                            _tmpAvailable = _tmp_2 != 0;
                            _item.available = _tmpAvailable;
                            final int _tmpType;
                            _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                            _item.type = _tmpType;
                            final int _tmpIndex;
                            _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
                            _item.index = _tmpIndex;
                            final boolean _tmpIsShowNotification;
                            final int _tmp_3;
                            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsShowNotification));
                            _tmpIsShowNotification = _tmp_3 != 0;
                            _item.isShowNotification = _tmpIsShowNotification;
                            final boolean _tmpIsShowRecoveredNotification;
                            final int _tmp_4;
                            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsShowRecoveredNotification));
                            _tmpIsShowRecoveredNotification = _tmp_4 != 0;
                            _item.isShowRecoveredNotification = _tmpIsShowRecoveredNotification;
                            final boolean _tmpHadRun;
                            final int _tmp_5;
                            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfHadRun));
                            _tmpHadRun = _tmp_5 != 0;
                            _item.hadRun = _tmpHadRun;
                            final boolean _tmpIsExecute;
                            final int _tmp_6;
                            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsExecute));
                            _tmpIsExecute = _tmp_6 != 0;
                            _item.isExecute = _tmpIsExecute;
                            final int _tmpRecoveredType;
                            _tmpRecoveredType = (int) (_stmt.getLong(_columnIndexOfRecoveredType));
                            _item.recoveredType = _tmpRecoveredType;
                            final boolean _tmpRevocation;
                            final int _tmp_7;
                            _tmp_7 = (int) (_stmt.getLong(_columnIndexOfRevocation));
                            _tmpRevocation = _tmp_7 != 0;
                            _item.revocation = _tmpRevocation;
                            final boolean _tmpRecordIsNew;
                            final int _tmp_8;
                            _tmp_8 = (int) (_stmt.getLong(_columnIndexOfRecordIsNew));
                            _tmpRecordIsNew = _tmp_8 != 0;
                            _item.recordIsNew = _tmpRecordIsNew;
                            final boolean _tmpIsTemporary;
                            final int _tmp_9;
                            _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsTemporary));
                            _tmpIsTemporary = _tmp_9 != 0;
                            _item.isTemporary = _tmpIsTemporary;
                            if (_stmt.isNull(_columnIndexOfRecommend)) {
                                _item.recommend = null;
                            } else {
                                _item.recommend = _stmt.getText(_columnIndexOfRecommend);
                            }
                            // dataFrom is copied back as a plain int, with no validation of its
                            // value.
                            final int _tmpDataFrom;
                            _tmpDataFrom = (int) (_stmt.getLong(_columnIndexOfDataFrom));
                            _item.dataFrom = _tmpDataFrom;
                            if (_stmt.isNull(_columnIndexOfCustomName)) {
                                _item.customName = null;
                            } else {
                                _item.customName = _stmt.getText(_columnIndexOfCustomName);
                            }
                            final boolean _tmpUnused;
                            final int _tmp_10;
                            _tmp_10 = (int) (_stmt.getLong(_columnIndexOfUnused));
                            _tmpUnused = (_tmp_10 != 0);
                            _item.unused = _tmpUnused;
                            final int _tmpIdFromServer;
                            _tmpIdFromServer = (int) (_stmt.getLong(_columnIndexOfIdFromServer));
                            _item.idFromServer = _tmpIdFromServer;
                            // Each row produces a separate Shortcut instance; objects are never
                            // reused across rows.
                            _result.add(_item);
                        }
                        return _result;
                    } finally {
                        // Closing releases the prepared statement whether the loop finished or
                        // threw.
                        _stmt.close();
                    }
                });
    }

    @Override
    public int deleteById(final int id) {
        // Deletes by primary key, matching at most one row.
        final String _sql = "DELETE FROM shortcut WHERE _id=?";
        // Writes pass false, true: not read-only, and run inside a transaction.
        return DBUtil.performBlocking(
                database, false, true,
                (_connection) -> {
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        int _argIndex = 1;
                        _stmt.bindLong(_argIndex, id);
                        // A DELETE yields no result rows, so one step() runs the statement to
                        // completion.
                        _stmt.step();
                        // Reports how many rows the connection's last statement changed: 1 when
                        // the id existed, 0 otherwise.
                        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
                    } finally {
                        _stmt.close();
                    }
                });
    }

    @Override
    public Shortcut selectById(final int id) {
        // Looks up one row by primary key and returns null when there is no such row.
        final String _sql = "SELECT * FROM shortcut WHERE _id=?";
        return DBUtil.performBlocking(
                database, true, false,
                (_connection) -> {
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        int _argIndex = 1;
                        // The id is bound before the column lookups; lookups read only the
                        // result's column names, so the order of these two steps does not matter.
                        _stmt.bindLong(_argIndex, id);
                        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
                        final int _columnIndexOfDes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "des");
                        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
                        final int _columnIndexOfManual = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manual");
                        final int _columnIndexOfNeedConfig = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "needConfig");
                        final int _columnIndexOfConfigured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configured");
                        final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
                        final int _columnIndexOfIsShowNotification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShowNotification");
                        final int _columnIndexOfIsShowRecoveredNotification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShowRecoveredNotification");
                        final int _columnIndexOfHadRun = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hadRun");
                        final int _columnIndexOfIsExecute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isExecute");
                        final int _columnIndexOfRecoveredType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recoveredType");
                        final int _columnIndexOfRevocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revocation");
                        final int _columnIndexOfRecordIsNew = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordIsNew");
                        final int _columnIndexOfIsTemporary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isTemporary");
                        final int _columnIndexOfRecommend = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recommend");
                        final int _columnIndexOfDataFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dataFrom");
                        final int _columnIndexOfCustomName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "custom_name");
                        final int _columnIndexOfUnused = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unused");
                        final int _columnIndexOfIdFromServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idFromServer");
                        final Shortcut _result;
                        // Only the first step is taken. Because `_id` is the primary key, at most
                        // one row can match.
                        if (_stmt.step()) {
                            _result = new Shortcut();
                            final int _tmpId;
                            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                            _result.id = _tmpId;
                            if (_stmt.isNull(_columnIndexOfName)) {
                                _result.name = null;
                            } else {
                                _result.name = _stmt.getText(_columnIndexOfName);
                            }
                            if (_stmt.isNull(_columnIndexOfIcon)) {
                                _result.icon = null;
                            } else {
                                _result.icon = _stmt.getText(_columnIndexOfIcon);
                            }
                            if (_stmt.isNull(_columnIndexOfDes)) {
                                _result.des = null;
                            } else {
                                _result.des = _stmt.getText(_columnIndexOfDes);
                            }
                            if (_stmt.isNull(_columnIndexOfTag)) {
                                _result.tag = null;
                            } else {
                                _result.tag = _stmt.getText(_columnIndexOfTag);
                            }
                            if (_stmt.isNull(_columnIndexOfManual)) {
                                _result.manual = null;
                            } else {
                                _result.manual = _stmt.getText(_columnIndexOfManual);
                            }
                            final boolean _tmpNeedConfig;
                            final int _tmp;
                            _tmp = (int) (_stmt.getLong(_columnIndexOfNeedConfig));
                            _tmpNeedConfig = _tmp != 0;
                            _result.needConfig = _tmpNeedConfig;
                            final boolean _tmpConfigured;
                            final int _tmp_1;
                            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfConfigured));
                            _tmpConfigured = _tmp_1 != 0;
                            _result.configured = _tmpConfigured;
                            final boolean _tmpAvailable;
                            final int _tmp_2;
                            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                            _tmpAvailable = _tmp_2 != 0;
                            _result.available = _tmpAvailable;
                            final int _tmpType;
                            _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                            _result.type = _tmpType;
                            final int _tmpIndex;
                            _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
                            _result.index = _tmpIndex;
                            final boolean _tmpIsShowNotification;
                            final int _tmp_3;
                            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsShowNotification));
                            _tmpIsShowNotification = _tmp_3 != 0;
                            _result.isShowNotification = _tmpIsShowNotification;
                            final boolean _tmpIsShowRecoveredNotification;
                            final int _tmp_4;
                            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsShowRecoveredNotification));
                            _tmpIsShowRecoveredNotification = _tmp_4 != 0;
                            _result.isShowRecoveredNotification = _tmpIsShowRecoveredNotification;
                            final boolean _tmpHadRun;
                            final int _tmp_5;
                            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfHadRun));
                            _tmpHadRun = _tmp_5 != 0;
                            _result.hadRun = _tmpHadRun;
                            final boolean _tmpIsExecute;
                            final int _tmp_6;
                            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsExecute));
                            _tmpIsExecute = _tmp_6 != 0;
                            _result.isExecute = _tmpIsExecute;
                            final int _tmpRecoveredType;
                            _tmpRecoveredType = (int) (_stmt.getLong(_columnIndexOfRecoveredType));
                            _result.recoveredType = _tmpRecoveredType;
                            final boolean _tmpRevocation;
                            final int _tmp_7;
                            _tmp_7 = (int) (_stmt.getLong(_columnIndexOfRevocation));
                            _tmpRevocation = _tmp_7 != 0;
                            _result.revocation = _tmpRevocation;
                            final boolean _tmpRecordIsNew;
                            final int _tmp_8;
                            _tmp_8 = (int) (_stmt.getLong(_columnIndexOfRecordIsNew));
                            _tmpRecordIsNew = _tmp_8 != 0;
                            _result.recordIsNew = _tmpRecordIsNew;
                            final boolean _tmpIsTemporary;
                            final int _tmp_9;
                            _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsTemporary));
                            _tmpIsTemporary = _tmp_9 != 0;
                            _result.isTemporary = _tmpIsTemporary;
                            if (_stmt.isNull(_columnIndexOfRecommend)) {
                                _result.recommend = null;
                            } else {
                                _result.recommend = _stmt.getText(_columnIndexOfRecommend);
                            }
                            final int _tmpDataFrom;
                            _tmpDataFrom = (int) (_stmt.getLong(_columnIndexOfDataFrom));
                            _result.dataFrom = _tmpDataFrom;
                            if (_stmt.isNull(_columnIndexOfCustomName)) {
                                _result.customName = null;
                            } else {
                                _result.customName = _stmt.getText(_columnIndexOfCustomName);
                            }
                            final boolean _tmpUnused;
                            final int _tmp_10;
                            _tmp_10 = (int) (_stmt.getLong(_columnIndexOfUnused));
                            _tmpUnused = _tmp_10 != 0;
                            _result.unused = _tmpUnused;
                            final int _tmpIdFromServer;
                            _tmpIdFromServer = (int) (_stmt.getLong(_columnIndexOfIdFromServer));
                            _result.idFromServer = _tmpIdFromServer;
                        } else {
                            // A missing id gives null rather than an exception, so callers must
                            // check the result.
                            _result = null;
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                });
    }

    @Override
    public int update(final List<Shortcut> shortcuts) {
        // The list is passed on whole, so all updates happen in one transaction, and the return
        // value is the total count from updateShortcutsInTx.
        return DBUtil.performBlocking(
                database, false, true,
                (_connection) -> updateShortcutsInTx(shortcuts, _connection));
    }

    @Override
    public int deleteByIds(final List<Integer> ids) {
        // The IN list is built at call time because the number of placeholders depends on the list
        // size.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM shortcut WHERE _id in (");
        final int _inputSize = ids.size();
        // Appends one comma-separated '?' per id. Example: ids [3, 7] give "DELETE FROM shortcut
        // WHERE _id in (?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        return DBUtil.performBlocking(
                database, false, true,
                (_connection) -> {
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        int _argIndex = 1;
                        // Binds in list order, so placeholder n receives the nth id. The count
                        // matches the size used to build the SQL, and duplicate ids just match the
                        // same row again.
                        for (Integer _item : ids) {
                            // A null element binds SQL NULL, which matches no row inside IN.
                            if (_item == null) {
                                _stmt.bindNull(_argIndex);
                            } else {
                                _stmt.bindLong(_argIndex, _item);
                            }
                            _argIndex++;
                        }
                        // One step executes the whole delete.
                        _stmt.step();
                        // Returns the total number of rows removed, which is at most the number of
                        // distinct ids that exist in the table.
                        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
                    } finally {
                        _stmt.close();
                    }
                });
    }

    @Override
    public Cursor selectAllWithCursor() {
        // Same query as selectAll, but returns an open Cursor instead of mapped objects. The
        // caller must close that Cursor.
        final String _sql = "SELECT * FROM shortcut";
        // Acquires a RoomSQLiteQuery with zero bound arguments, since this SQL has no
        // placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Unlike the blocking reads, this call goes through RoomDatabase.query, so rows are
        // fetched as the caller moves the Cursor.
        return database.query(_statement);
    }

    @Override
    public int getMaxIndex(final int type) {
        // Finds the largest `index` among non-temporary rows of the given type; the backquotes are
        // needed because index is an SQL keyword. MAX over zero matching rows still returns one
        // row, holding NULL.
        final String _sql = "SELECT MAX(`index`) FROM shortcut WHERE type=? AND isTemporary=0";
        return DBUtil.performBlocking(
                database, true, false,
                (_connection) -> {
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        int _argIndex = 1;
                        _stmt.bindLong(_argIndex, type);
                        final int _result;
                        // An aggregate query yields a row even when nothing matches, so this
                        // branch is the one normally taken.
                        if (_stmt.step()) {
                            final int _tmp;
                            // A NULL maximum reads as 0 here. Example: with no type 2 rows,
                            // getMaxIndex(2) returns 0, the same as when the largest index really
                            // is 0.
                            _tmp = (int) (_stmt.getLong(0));
                            _result = _tmp;
                        } else {
                            // Used only if step() yields no row at all.
                            _result = 0;
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                });
    }

    @Override
    public Cursor getLiteOneKeyShortcutsV2() {
        // Returns, in ascending `index` order, the text and flag columns of available,
        // non-temporary type 1 rows. This query adds custom_name and does not exclude any tag
        // prefix, unlike getLiteOneKeyShortcuts.
        final String _sql = "SELECT name,icon,tag,available,custom_name FROM shortcut WHERE type=1 AND available=1 AND isTemporary=0 ORDER BY `index` ASC";
        // Has no placeholders, so it acquires a query with zero arguments; the returned Cursor
        // must be closed by the caller.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return database.query(_statement);
    }

    @Override
    public Shortcut selectByTag(final String tagName) {
        // Tag is not the primary key, so several rows may match. Only the first row SQLite returns
        // is mapped, and the query has no ORDER BY to decide which one.
        final String _sql = "SELECT * FROM shortcut WHERE tag=?";
        return DBUtil.performBlocking(
                database, true, false,
                (_connection) -> {
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        int _argIndex = 1;
                        // Binding NULL makes tag=NULL, which SQL never treats as true, so a null
                        // tagName always yields null, even for rows whose tag is NULL.
                        if (tagName == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            _stmt.bindText(_argIndex, tagName);
                        }
                        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
                        final int _columnIndexOfDes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "des");
                        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
                        final int _columnIndexOfManual = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manual");
                        final int _columnIndexOfNeedConfig = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "needConfig");
                        final int _columnIndexOfConfigured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configured");
                        final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
                        final int _columnIndexOfIsShowNotification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShowNotification");
                        final int _columnIndexOfIsShowRecoveredNotification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShowRecoveredNotification");
                        final int _columnIndexOfHadRun = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hadRun");
                        final int _columnIndexOfIsExecute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isExecute");
                        final int _columnIndexOfRecoveredType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recoveredType");
                        final int _columnIndexOfRevocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revocation");
                        final int _columnIndexOfRecordIsNew = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordIsNew");
                        final int _columnIndexOfIsTemporary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isTemporary");
                        final int _columnIndexOfRecommend = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recommend");
                        final int _columnIndexOfDataFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dataFrom");
                        final int _columnIndexOfCustomName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "custom_name");
                        final int _columnIndexOfUnused = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unused");
                        final int _columnIndexOfIdFromServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idFromServer");
                        final Shortcut _result;
                        // Only the first matching row is read; any others are ignored.
                        if (_stmt.step()) {
                            _result = new Shortcut();
                            final int _tmpId;
                            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                            _result.id = _tmpId;
                            if (_stmt.isNull(_columnIndexOfName)) {
                                _result.name = null;
                            } else {
                                _result.name = _stmt.getText(_columnIndexOfName);
                            }
                            if (_stmt.isNull(_columnIndexOfIcon)) {
                                _result.icon = null;
                            } else {
                                _result.icon = _stmt.getText(_columnIndexOfIcon);
                            }
                            if (_stmt.isNull(_columnIndexOfDes)) {
                                _result.des = null;
                            } else {
                                _result.des = _stmt.getText(_columnIndexOfDes);
                            }
                            if (_stmt.isNull(_columnIndexOfTag)) {
                                _result.tag = null;
                            } else {
                                _result.tag = _stmt.getText(_columnIndexOfTag);
                            }
                            if (_stmt.isNull(_columnIndexOfManual)) {
                                _result.manual = null;
                            } else {
                                _result.manual = _stmt.getText(_columnIndexOfManual);
                            }
                            final boolean _tmpNeedConfig;
                            final int _tmp;
                            _tmp = (int) (_stmt.getLong(_columnIndexOfNeedConfig));
                            _tmpNeedConfig = _tmp != 0;
                            _result.needConfig = _tmpNeedConfig;
                            final boolean _tmpConfigured;
                            final int _tmp_1;
                            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfConfigured));
                            _tmpConfigured = _tmp_1 != 0;
                            _result.configured = _tmpConfigured;
                            final boolean _tmpAvailable;
                            final int _tmp_2;
                            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                            _tmpAvailable = _tmp_2 != 0;
                            _result.available = _tmpAvailable;
                            final int _tmpType;
                            _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                            _result.type = _tmpType;
                            final int _tmpIndex;
                            _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
                            _result.index = _tmpIndex;
                            final boolean _tmpIsShowNotification;
                            final int _tmp_3;
                            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsShowNotification));
                            _tmpIsShowNotification = _tmp_3 != 0;
                            _result.isShowNotification = _tmpIsShowNotification;
                            final boolean _tmpIsShowRecoveredNotification;
                            final int _tmp_4;
                            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsShowRecoveredNotification));
                            _tmpIsShowRecoveredNotification = _tmp_4 != 0;
                            _result.isShowRecoveredNotification = _tmpIsShowRecoveredNotification;
                            final boolean _tmpHadRun;
                            final int _tmp_5;
                            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfHadRun));
                            _tmpHadRun = _tmp_5 != 0;
                            _result.hadRun = _tmpHadRun;
                            final boolean _tmpIsExecute;
                            final int _tmp_6;
                            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsExecute));
                            _tmpIsExecute = _tmp_6 != 0;
                            _result.isExecute = _tmpIsExecute;
                            final int _tmpRecoveredType;
                            _tmpRecoveredType = (int) (_stmt.getLong(_columnIndexOfRecoveredType));
                            _result.recoveredType = _tmpRecoveredType;
                            final boolean _tmpRevocation;
                            final int _tmp_7;
                            _tmp_7 = (int) (_stmt.getLong(_columnIndexOfRevocation));
                            _tmpRevocation = _tmp_7 != 0;
                            _result.revocation = _tmpRevocation;
                            final boolean _tmpRecordIsNew;
                            final int _tmp_8;
                            _tmp_8 = (int) (_stmt.getLong(_columnIndexOfRecordIsNew));
                            _tmpRecordIsNew = _tmp_8 != 0;
                            _result.recordIsNew = _tmpRecordIsNew;
                            final boolean _tmpIsTemporary;
                            final int _tmp_9;
                            _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsTemporary));
                            _tmpIsTemporary = _tmp_9 != 0;
                            _result.isTemporary = _tmpIsTemporary;
                            if (_stmt.isNull(_columnIndexOfRecommend)) {
                                _result.recommend = null;
                            } else {
                                _result.recommend = _stmt.getText(_columnIndexOfRecommend);
                            }
                            final int _tmpDataFrom;
                            _tmpDataFrom = (int) (_stmt.getLong(_columnIndexOfDataFrom));
                            _result.dataFrom = _tmpDataFrom;
                            if (_stmt.isNull(_columnIndexOfCustomName)) {
                                _result.customName = null;
                            } else {
                                _result.customName = _stmt.getText(_columnIndexOfCustomName);
                            }
                            final boolean _tmpUnused;
                            final int _tmp_10;
                            _tmp_10 = (int) (_stmt.getLong(_columnIndexOfUnused));
                            _tmpUnused = (_tmp_10 != 0);
                            _result.unused = _tmpUnused;
                            final int _tmpIdFromServer;
                            _tmpIdFromServer = (int) (_stmt.getLong(_columnIndexOfIdFromServer));
                            _result.idFromServer = _tmpIdFromServer;
                        } else {
                            // No row with this tag gives null.
                            _result = null;
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                });
    }

    @Override
    public Cursor getLiteOneKeyShortcuts() {
        // Same filter as the V2 query, and also drops rows whose tag starts with 'user:'. A row
        // with a NULL tag is dropped too, since NOT LIKE on NULL is not true. This query returns
        // one column fewer than V2, with no custom_name, so column positions in the two Cursors
        // line up only for the first four.
        final String _sql = "SELECT name,icon,tag,available FROM shortcut WHERE type=1 AND available=1 AND isTemporary=0 AND tag NOT LIKE 'user:%' ORDER BY `index` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return database.query(_statement);
    }

    @Override
    public List<Shortcut> selectAllByType(final int type) {
        // Returns every row of the type, highest `index` first. Temporary rows are included here,
        // unlike in getMaxIndex and the Cursor queries.
        final String _sql = "SELECT * FROM shortcut WHERE type=? ORDER BY `index` DESC";
        return DBUtil.performBlocking(
                database, true, false,
                (_connection) -> {
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        int _argIndex = 1;
                        _stmt.bindLong(_argIndex, type);
                        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
                        final int _columnIndexOfDes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "des");
                        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
                        final int _columnIndexOfManual = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manual");
                        final int _columnIndexOfNeedConfig = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "needConfig");
                        final int _columnIndexOfConfigured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configured");
                        final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
                        final int _columnIndexOfIsShowNotification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShowNotification");
                        final int _columnIndexOfIsShowRecoveredNotification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShowRecoveredNotification");
                        final int _columnIndexOfHadRun = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hadRun");
                        final int _columnIndexOfIsExecute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isExecute");
                        final int _columnIndexOfRecoveredType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recoveredType");
                        final int _columnIndexOfRevocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revocation");
                        final int _columnIndexOfRecordIsNew = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordIsNew");
                        final int _columnIndexOfIsTemporary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isTemporary");
                        final int _columnIndexOfRecommend = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recommend");
                        final int _columnIndexOfDataFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dataFrom");
                        final int _columnIndexOfCustomName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "custom_name");
                        final int _columnIndexOfUnused = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unused");
                        final int _columnIndexOfIdFromServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idFromServer");
                        // An unknown type gives an empty list.
                        final List<Shortcut> _result = new ArrayList<Shortcut>();
                        while (_stmt.step()) {
                            final Shortcut _item;
                            _item = new Shortcut();
                            final int _tmpId;
                            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                            _item.id = _tmpId;
                            if (_stmt.isNull(_columnIndexOfName)) {
                                _item.name = null;
                            } else {
                                _item.name = _stmt.getText(_columnIndexOfName);
                            }
                            if (_stmt.isNull(_columnIndexOfIcon)) {
                                _item.icon = null;
                            } else {
                                _item.icon = _stmt.getText(_columnIndexOfIcon);
                            }
                            if (_stmt.isNull(_columnIndexOfDes)) {
                                _item.des = null;
                            } else {
                                _item.des = _stmt.getText(_columnIndexOfDes);
                            }
                            if (_stmt.isNull(_columnIndexOfTag)) {
                                _item.tag = null;
                            } else {
                                _item.tag = _stmt.getText(_columnIndexOfTag);
                            }
                            if (_stmt.isNull(_columnIndexOfManual)) {
                                _item.manual = null;
                            } else {
                                _item.manual = _stmt.getText(_columnIndexOfManual);
                            }
                            final boolean _tmpNeedConfig;
                            final int _tmp;
                            _tmp = (int) (_stmt.getLong(_columnIndexOfNeedConfig));
                            _tmpNeedConfig = _tmp != 0;
                            _item.needConfig = _tmpNeedConfig;
                            final boolean _tmpConfigured;
                            final int _tmp_1;
                            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfConfigured));
                            _tmpConfigured = _tmp_1 != 0;
                            _item.configured = _tmpConfigured;
                            final boolean _tmpAvailable;
                            final int _tmp_2;
                            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                            _tmpAvailable = _tmp_2 != 0;
                            _item.available = _tmpAvailable;
                            final int _tmpType;
                            _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                            _item.type = _tmpType;
                            final int _tmpIndex;
                            _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
                            _item.index = _tmpIndex;
                            final boolean _tmpIsShowNotification;
                            final int _tmp_3;
                            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsShowNotification));
                            _tmpIsShowNotification = _tmp_3 != 0;
                            _item.isShowNotification = _tmpIsShowNotification;
                            final boolean _tmpIsShowRecoveredNotification;
                            final int _tmp_4;
                            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsShowRecoveredNotification));
                            _tmpIsShowRecoveredNotification = _tmp_4 != 0;
                            _item.isShowRecoveredNotification = _tmpIsShowRecoveredNotification;
                            final boolean _tmpHadRun;
                            final int _tmp_5;
                            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfHadRun));
                            _tmpHadRun = _tmp_5 != 0;
                            _item.hadRun = _tmpHadRun;
                            final boolean _tmpIsExecute;
                            final int _tmp_6;
                            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsExecute));
                            _tmpIsExecute = _tmp_6 != 0;
                            _item.isExecute = _tmpIsExecute;
                            final int _tmpRecoveredType;
                            _tmpRecoveredType = (int) (_stmt.getLong(_columnIndexOfRecoveredType));
                            _item.recoveredType = _tmpRecoveredType;
                            final boolean _tmpRevocation;
                            final int _tmp_7;
                            _tmp_7 = (int) (_stmt.getLong(_columnIndexOfRevocation));
                            _tmpRevocation = _tmp_7 != 0;
                            _item.revocation = _tmpRevocation;
                            final boolean _tmpRecordIsNew;
                            final int _tmp_8;
                            _tmp_8 = (int) (_stmt.getLong(_columnIndexOfRecordIsNew));
                            _tmpRecordIsNew = _tmp_8 != 0;
                            _item.recordIsNew = _tmpRecordIsNew;
                            final boolean _tmpIsTemporary;
                            final int _tmp_9;
                            _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsTemporary));
                            _tmpIsTemporary = _tmp_9 != 0;
                            _item.isTemporary = _tmpIsTemporary;
                            if (_stmt.isNull(_columnIndexOfRecommend)) {
                                _item.recommend = null;
                            } else {
                                _item.recommend = _stmt.getText(_columnIndexOfRecommend);
                            }
                            final int _tmpDataFrom;
                            _tmpDataFrom = (int) (_stmt.getLong(_columnIndexOfDataFrom));
                            _item.dataFrom = _tmpDataFrom;
                            if (_stmt.isNull(_columnIndexOfCustomName)) {
                                _item.customName = null;
                            } else {
                                _item.customName = _stmt.getText(_columnIndexOfCustomName);
                            }
                            final boolean _tmpUnused;
                            final int _tmp_10;
                            _tmp_10 = (int) (_stmt.getLong(_columnIndexOfUnused));
                            _tmpUnused = _tmp_10 != 0;
                            _item.unused = _tmpUnused;
                            final int _tmpIdFromServer;
                            _tmpIdFromServer = (int) (_stmt.getLong(_columnIndexOfIdFromServer));
                            _item.idFromServer = _tmpIdFromServer;
                            _result.add(_item);
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                });
    }

    @Override
    public List<Shortcut> selectByIds(final List<Integer> ids) {
        final StringBuilder _stringBuilder = new StringBuilder();
        // Builds the IN list the same way deleteByIds does, with one placeholder per list element.
        _stringBuilder.append("SELECT * FROM shortcut WHERE _id in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        return DBUtil.performBlocking(
                database, true, false,
                (_connection) -> {
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        int _argIndex = 1;
                        // Binds in list order; a null element binds NULL and matches nothing.
                        for (Integer _item : ids) {
                            if (_item == null) {
                                _stmt.bindNull(_argIndex);
                            } else {
                                _stmt.bindLong(_argIndex, _item);
                            }
                            _argIndex++;
                        }
                        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
                        final int _columnIndexOfDes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "des");
                        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
                        final int _columnIndexOfManual = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manual");
                        final int _columnIndexOfNeedConfig = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "needConfig");
                        final int _columnIndexOfConfigured = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configured");
                        final int _columnIndexOfAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "available");
                        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
                        final int _columnIndexOfIsShowNotification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShowNotification");
                        final int _columnIndexOfIsShowRecoveredNotification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShowRecoveredNotification");
                        final int _columnIndexOfHadRun = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hadRun");
                        final int _columnIndexOfIsExecute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isExecute");
                        final int _columnIndexOfRecoveredType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recoveredType");
                        final int _columnIndexOfRevocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revocation");
                        final int _columnIndexOfRecordIsNew = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordIsNew");
                        final int _columnIndexOfIsTemporary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isTemporary");
                        final int _columnIndexOfRecommend = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recommend");
                        final int _columnIndexOfDataFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dataFrom");
                        final int _columnIndexOfCustomName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "custom_name");
                        final int _columnIndexOfUnused = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unused");
                        final int _columnIndexOfIdFromServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idFromServer");
                        // Rows come back in SQLite's order, not in the order of the ids list. An
                        // id that does not exist is simply absent, so the result can be shorter
                        // than the input.
                        final List<Shortcut> _result = new ArrayList<Shortcut>();
                        while (_stmt.step()) {
                            final Shortcut _item_1;
                            _item_1 = new Shortcut();
                            final int _tmpId;
                            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                            _item_1.id = _tmpId;
                            if (_stmt.isNull(_columnIndexOfName)) {
                                _item_1.name = null;
                            } else {
                                _item_1.name = _stmt.getText(_columnIndexOfName);
                            }
                            if (_stmt.isNull(_columnIndexOfIcon)) {
                                _item_1.icon = null;
                            } else {
                                _item_1.icon = _stmt.getText(_columnIndexOfIcon);
                            }
                            if (_stmt.isNull(_columnIndexOfDes)) {
                                _item_1.des = null;
                            } else {
                                _item_1.des = _stmt.getText(_columnIndexOfDes);
                            }
                            if (_stmt.isNull(_columnIndexOfTag)) {
                                _item_1.tag = null;
                            } else {
                                _item_1.tag = _stmt.getText(_columnIndexOfTag);
                            }
                            if (_stmt.isNull(_columnIndexOfManual)) {
                                _item_1.manual = null;
                            } else {
                                _item_1.manual = _stmt.getText(_columnIndexOfManual);
                            }
                            final boolean _tmpNeedConfig;
                            final int _tmp;
                            _tmp = (int) (_stmt.getLong(_columnIndexOfNeedConfig));
                            _tmpNeedConfig = _tmp != 0;
                            _item_1.needConfig = _tmpNeedConfig;
                            final boolean _tmpConfigured;
                            final int _tmp_1;
                            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfConfigured));
                            _tmpConfigured = _tmp_1 != 0;
                            _item_1.configured = _tmpConfigured;
                            final boolean _tmpAvailable;
                            final int _tmp_2;
                            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfAvailable));
                            _tmpAvailable = _tmp_2 != 0;
                            _item_1.available = _tmpAvailable;
                            final int _tmpType;
                            _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
                            _item_1.type = _tmpType;
                            final int _tmpIndex;
                            _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
                            _item_1.index = _tmpIndex;
                            final boolean _tmpIsShowNotification;
                            final int _tmp_3;
                            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsShowNotification));
                            _tmpIsShowNotification = _tmp_3 != 0;
                            _item_1.isShowNotification = _tmpIsShowNotification;
                            final boolean _tmpIsShowRecoveredNotification;
                            final int _tmp_4;
                            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsShowRecoveredNotification));
                            _tmpIsShowRecoveredNotification = _tmp_4 != 0;
                            _item_1.isShowRecoveredNotification = _tmpIsShowRecoveredNotification;
                            final boolean _tmpHadRun;
                            final int _tmp_5;
                            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfHadRun));
                            _tmpHadRun = _tmp_5 != 0;
                            _item_1.hadRun = _tmpHadRun;
                            final boolean _tmpIsExecute;
                            final int _tmp_6;
                            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsExecute));
                            _tmpIsExecute = _tmp_6 != 0;
                            _item_1.isExecute = _tmpIsExecute;
                            final int _tmpRecoveredType;
                            _tmpRecoveredType = (int) (_stmt.getLong(_columnIndexOfRecoveredType));
                            _item_1.recoveredType = _tmpRecoveredType;
                            final boolean _tmpRevocation;
                            final int _tmp_7;
                            _tmp_7 = (int) (_stmt.getLong(_columnIndexOfRevocation));
                            _tmpRevocation = _tmp_7 != 0;
                            _item_1.revocation = _tmpRevocation;
                            final boolean _tmpRecordIsNew;
                            final int _tmp_8;
                            _tmp_8 = (int) (_stmt.getLong(_columnIndexOfRecordIsNew));
                            _tmpRecordIsNew = _tmp_8 != 0;
                            _item_1.recordIsNew = _tmpRecordIsNew;
                            final boolean _tmpIsTemporary;
                            final int _tmp_9;
                            _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsTemporary));
                            _tmpIsTemporary = _tmp_9 != 0;
                            _item_1.isTemporary = _tmpIsTemporary;
                            if (_stmt.isNull(_columnIndexOfRecommend)) {
                                _item_1.recommend = null;
                            } else {
                                _item_1.recommend = _stmt.getText(_columnIndexOfRecommend);
                            }
                            final int _tmpDataFrom;
                            _tmpDataFrom = (int) (_stmt.getLong(_columnIndexOfDataFrom));
                            _item_1.dataFrom = _tmpDataFrom;
                            if (_stmt.isNull(_columnIndexOfCustomName)) {
                                _item_1.customName = null;
                            } else {
                                _item_1.customName = _stmt.getText(_columnIndexOfCustomName);
                            }
                            final boolean _tmpUnused;
                            final int _tmp_10;
                            _tmp_10 = (int) (_stmt.getLong(_columnIndexOfUnused));
                            _tmpUnused = _tmp_10 != 0;
                            _item_1.unused = _tmpUnused;
                            final int _tmpIdFromServer;
                            _tmpIdFromServer = (int) (_stmt.getLong(_columnIndexOfIdFromServer));
                            _item_1.idFromServer = _tmpIdFromServer;
                            _result.add(_item_1);
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                });
    }

    @Override
    public int updateShortcut(final Shortcut shortcut) {
        // Updates one shortcut in its own transaction and returns 1 if its id exists, 0 if not.
        return DBUtil.performBlocking(
                database, false, true,
                (_connection) -> updateShortcutInTx(shortcut, _connection));
    }

    @Override
    public Cursor selectWithQuery(final SupportSQLiteQuery query) {
        // Runs whatever query the caller supplies, with its own SQL and arguments, and returns the
        // open Cursor. The caller must close it.
        return database.query(query);
    }

    @Override
    public long insert(final Shortcut task) {
        // Inserts or replaces one shortcut in a transaction and returns the rowid SQLite reports.
        // This is the only place a fresh id for a Shortcut with id 0 is reported back.
        return DBUtil.performBlocking(
                database, false, true,
                (_connection) -> insertAndReturnId(task, _connection));
    }

    @Override
    public Cursor selectWithCursor(final SupportSQLiteQuery query) {
        // Does the same as selectWithQuery, passing the caller's query straight to
        // RoomDatabase.query; the caller must close the returned Cursor.
        return database.query(query);
    }
}
