/*
 * Stores and reads city rows through Room: the constructor builds one insert adapter that every
 * batch insert reuses, and each public method runs its SQL inside DBUtil.performBlocking on the
 * shared RoomDatabase. Writes (insertAll, deleteAll) run on a writable connection inside a
 * transaction, while the two selects run read-only without one. Rows map onto CityCardData through
 * fixed column-to-property pairs that are identical in the bind code and in both readers, so
 * changing one side means changing all three. Every prepared statement is closed in a finally
 * block, so it is released even when binding or stepping throws.
 */
package dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;

import com.coloros.shortcuts.carddata.entities.CityCardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class CityDaoImpl implements CityDao {
    /**
     * Database that every method borrows a connection from through performBlocking.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor; it holds the insert SQL and the binding logic, so inserts do
     * not rebuild them on each call.
     */
    private final EntityInsertAdapter<CityCardData> insertionAdapter;

    /**
     * Reports that this DAO needs no type converter classes; the returned list is empty and
     * immutable.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public CityDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertAdapter<CityCardData>() {
            @Override
            protected String createQuery() {
                // nullif(?, 0) writes NULL instead of 0 into city_id when the entity's position is
                // 0, and OR REPLACE overwrites an existing row that conflicts on a unique key
                // instead of failing the insert.
                return "INSERT OR REPLACE INTO `city` (`city_id`,`city_name`,`transportation`,`alipay_qrcode_name`,`alipay_icon`,`wechat_qrcode_name`,`wechat_icon`,`icon_res_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, CityCardData entity) {
                // Parameter order must match the column list above: position to city_id, cardKey
                // to city_name, version to transportation, title to alipay_qrcode_name, imagePath
                // to alipay_icon, description to wechat_qrcode_name, darkImagePath to wechat_icon,
                // extra to icon_res_name.
                statement.bindLong(1, entity.getPosition());
                // A null text property is bound as SQL NULL, and the selects turn that NULL back
                // into null.
                if (entity.getCardKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getCardKey());
                }
                statement.bindLong(3, entity.getVersion());
                if (entity.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getTitle());
                }
                if (entity.getImagePath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getImagePath());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getDescription());
                }
                if (entity.getDarkImagePath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getDarkImagePath());
                }
                if (entity.getExtra() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getExtra());
                }
            }
        };
    }

    /**
     * Runs the whole batch on the given connection; the returned ids come back one per entity, in
     * the order of list.
     */
    private List<Long> insertRecords(List<CityCardData> list, SQLiteConnection _connection) {
        return this.insertionAdapter.insertAndReturnIdsList(_connection, list);
    }

    @Override
    public List<Long> insertAll(final List<CityCardData> list) {
        // The flags are read-only false and in-transaction true, so the batch commits or rolls
        // back as a unit; the raw List cast only adapts the generic type of the returned value.
        return (List) DBUtil.performBlocking(this.database, false, true, _connection -> insertRecords(list, _connection));
    }

    @Override
    public List<CityCardData> selectByCityName(final String cityName) {
        // Read-only and without a transaction, because a single SELECT needs no atomicity beyond
        // its own statement.
        return DBUtil.performBlocking(this.database, true, false, _connection -> {
            String _query = "SELECT * FROM city WHERE city_name = ?";
            SQLiteStatement _stmt = _connection.prepare(_query);
            try {
                // A null cityName binds NULL, and because city_name = NULL is never true in SQL,
                // the result is then an empty list rather than the rows whose city_name is NULL.
                if (cityName == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, cityName);
                }
                // Column positions are looked up by name once, before the loop; a missing column
                // throws instead of reading the wrong field.
                int _columnIndexOfCityId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_id");
                int _columnIndexOfCityName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_name");
                int _columnIndexOfTransportation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transportation");
                int _columnIndexOfAlipayQrcodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alipay_qrcode_name");
                int _columnIndexOfAlipayIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alipay_icon");
                int _columnIndexOfWechatQrcodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wechat_qrcode_name");
                int _columnIndexOfWechatIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wechat_icon");
                int _columnIndexOfIconResName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon_res_name");
                // Stays empty, not null, when no row matches.
                List _result = new ArrayList();
                while (_stmt.step()) {
                    CityCardData _item = new CityCardData();
                    // city_id and transportation are read as long and narrowed to int, so a stored
                    // value outside the int range wraps around.
                    _item.setPosition((int) _stmt.getLong(_columnIndexOfCityId));
                    // The isNull checks keep an SQL NULL as a Java null for every text column.
                    _item.setCardKey(_stmt.isNull(_columnIndexOfCityName) ? null : _stmt.getText(_columnIndexOfCityName));
                    _item.setVersion((int) _stmt.getLong(_columnIndexOfTransportation));
                    _item.setTitle(_stmt.isNull(_columnIndexOfAlipayQrcodeName) ? null : _stmt.getText(_columnIndexOfAlipayQrcodeName));
                    _item.setImagePath(_stmt.isNull(_columnIndexOfAlipayIcon) ? null : _stmt.getText(_columnIndexOfAlipayIcon));
                    _item.setDescription(_stmt.isNull(_columnIndexOfWechatQrcodeName) ? null : _stmt.getText(_columnIndexOfWechatQrcodeName));
                    _item.setDarkImagePath(_stmt.isNull(_columnIndexOfWechatIcon) ? null : _stmt.getText(_columnIndexOfWechatIcon));
                    _item.setExtra(_stmt.isNull(_columnIndexOfIconResName) ? null : _stmt.getText(_columnIndexOfIconResName));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<CityCardData> selectAll() {
        // Uses the same mapping as selectByCityName but with no filter; without ORDER BY the row
        // order is whatever SQLite yields, and an empty table gives an empty list.
        return DBUtil.performBlocking(this.database, true, false, _connection -> {
            String _query = "SELECT * FROM city";
            SQLiteStatement _stmt = _connection.prepare(_query);
            try {
                int _columnIndexOfCityId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_id");
                int _columnIndexOfCityName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city_name");
                int _columnIndexOfTransportation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transportation");
                int _columnIndexOfAlipayQrcodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alipay_qrcode_name");
                int _columnIndexOfAlipayIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alipay_icon");
                int _columnIndexOfWechatQrcodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wechat_qrcode_name");
                int _columnIndexOfWechatIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wechat_icon");
                int _columnIndexOfIconResName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon_res_name");
                List _result = new ArrayList();
                while (_stmt.step()) {
                    CityCardData _item = new CityCardData();
                    _item.setPosition((int) _stmt.getLong(_columnIndexOfCityId));
                    _item.setCardKey(_stmt.isNull(_columnIndexOfCityName) ? null : _stmt.getText(_columnIndexOfCityName));
                    _item.setVersion((int) _stmt.getLong(_columnIndexOfTransportation));
                    _item.setTitle(_stmt.isNull(_columnIndexOfAlipayQrcodeName) ? null : _stmt.getText(_columnIndexOfAlipayQrcodeName));
                    _item.setImagePath(_stmt.isNull(_columnIndexOfAlipayIcon) ? null : _stmt.getText(_columnIndexOfAlipayIcon));
                    _item.setDescription(_stmt.isNull(_columnIndexOfWechatQrcodeName) ? null : _stmt.getText(_columnIndexOfWechatQrcodeName));
                    _item.setDarkImagePath(_stmt.isNull(_columnIndexOfWechatIcon) ? null : _stmt.getText(_columnIndexOfWechatIcon));
                    _item.setExtra(_stmt.isNull(_columnIndexOfIconResName) ? null : _stmt.getText(_columnIndexOfIconResName));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int deleteAll() {
        // Writable and inside a transaction, like insertAll; the count is boxed to Integer for the
        // lambda and unboxed again by intValue.
        return DBUtil.performBlocking(this.database, false, true, _connection -> {
            String _query = "DELETE FROM city";
            SQLiteStatement _stmt = _connection.prepare(_query);
            try {
                // One step runs the DELETE; the statement produces no rows, so its return value is
                // ignored.
                _stmt.step();
                // number of rows removed by the statement above
                return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(_connection));
            } finally {
                _stmt.close();
            }
        }).intValue();
    }
}
