package com.coloros.shortcuts.carddata.database;

import androidx.room.InvalidationTracker;
import androidx.room.util.o_2;

import dao.CardDao;
import dao.CardDaoImpl;
import dao.CityCodeDao;
import dao.CityCodeDaoImpl;
import dao.CityDao;
import dao.CityDaoImpl;
import dao.ContentDao;
import dao.ContentDaoImpl;
import dao.FunctionCategoryDao;
import dao.FunctionCategoryDaoImpl;
import dao.FunctionSpecDao;
import dao.FunctionSpecDaoImpl;
import dao.ShortcutCardDao;
import dao.ShortcutCardDaoImpl;
import dao.SourceCardDao;
import dao.SourceCardDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one lazily built instance per DAO, plus the create, drop and check logic for the eight
 * tables Card, function_spec, function_category, SourceCard, Content, city, CityCode and
 * ShortcutCard.
 */
public final class CardDatabase_Impl extends CardDatabase {
  /**
   * The DAO fields are volatile so the unlocked null check in each getter never sees a partly
   * constructed DAO published by another thread.
   */
  private volatile FunctionSpecDao functionSpecDao;

  private volatile FunctionCategoryDao functionCategoryDao;

  private volatile CardDao cardDao;

  private volatile SourceCardDao sourceCardDao;

  private volatile ContentDao contentDao;

  private volatile CityDao cityDao;

  private volatile CityCodeDao cityCodeDao;

  private volatile ShortcutCardDao shortcutCardDao;

  @Override
  protected InvalidationTracker H() {
    // No shadow tables or views. The table names passed next must stay in step with the CREATE
    // statements in a().
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, _viewTables, "Card", "function_spec", "function_category", "SourceCard", "Content", "city", "CityCode", "ShortcutCard");
  }

  @Override
  public List<m3.b_2> M(
      Map<Class<? extends m3.a_2>, m3.a_2> autoMigrationSpecsMap) {
    // No automatic migrations are returned, and the spec map argument is not read.
    return new ArrayList<m3.b_2>();
  }

  @Override
  public Set<Class<? extends m3.a_2>> S() {
    // Empty because no automatic migration specs are declared.
    final HashSet<Class<? extends m3.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends m3.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> V() {
    // Each DAO interface maps to the converter list its implementation reports. A new DAO needs an
    // entry here as well as a getter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FunctionSpecDao.class, FunctionSpecDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FunctionCategoryDao.class, FunctionCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CardDao.class, CardDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SourceCardDao.class, SourceCardDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContentDao.class, ContentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CityDao.class, CityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CityCodeDao.class, CityCodeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ShortcutCardDao.class, ShortcutCardDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ShortcutCardDao getShortcutCardDao() {
    // Double-checked locking. The fast path skips the lock once the field is set. The second check
    // inside the lock stops two threads that both saw null from building two instances, so every
    // call returns the same instance.
    if (shortcutCardDao != null) {
      return shortcutCardDao;
    } else {
      synchronized(this) {
        if(shortcutCardDao == null) {
          shortcutCardDao = new ShortcutCardDaoImpl(this);
        }
        return shortcutCardDao;
      }
    }
  }

  @Override
  public ContentDao getContentDao() {
    // Same lazy, locked creation as getShortcutCardDao, and the remaining getters follow it too.
    if (contentDao != null) {
      return contentDao;
    } else {
      synchronized(this) {
        if(contentDao == null) {
          contentDao = new ContentDaoImpl(this);
        }
        return contentDao;
      }
    }
  }

  @Override
  public FunctionCategoryDao getFunctionCategoryDao() {
    if (functionCategoryDao != null) {
      return functionCategoryDao;
    } else {
      synchronized(this) {
        if(functionCategoryDao == null) {
          functionCategoryDao = new FunctionCategoryDaoImpl(this);
        }
        return functionCategoryDao;
      }
    }
  }

  @Override
  public FunctionSpecDao getFunctionSpecDao() {
    if (functionSpecDao != null) {
      return functionSpecDao;
    } else {
      synchronized(this) {
        if(functionSpecDao == null) {
          functionSpecDao = new FunctionSpecDaoImpl(this);
        }
        return functionSpecDao;
      }
    }
  }

  @Override
  public SourceCardDao getSourceCardDao() {
    if (sourceCardDao != null) {
      return sourceCardDao;
    } else {
      synchronized(this) {
        if(sourceCardDao == null) {
          sourceCardDao = new SourceCardDaoImpl(this);
        }
        return sourceCardDao;
      }
    }
  }

  @Override
  public CityDao getCityDao() {
    if (cityDao != null) {
      return cityDao;
    } else {
      synchronized(this) {
        if(cityDao == null) {
          cityDao = new CityDaoImpl(this);
        }
        return cityDao;
      }
    }
  }

  @Override
  public CityCodeDao getCityCodeDao() {
    if (cityCodeDao != null) {
      return cityCodeDao;
    } else {
      synchronized(this) {
        if(cityCodeDao == null) {
          cityCodeDao = new CityCodeDaoImpl(this);
        }
        return cityCodeDao;
      }
    }
  }

  @Override
  public CardDao getCardDao() {
    if (cardDao != null) {
      return cardDao;
    } else {
      synchronized(this) {
        if(cardDao == null) {
          cardDao = new CardDaoImpl(this);
        }
        return cardDao;
      }
    }
  }

  @Override
  protected androidx.room.b0_2 I() {
    // Schema version 4. The first hash must equal the identity_hash that a() writes into
    // room_master_table, so the two literals must stay identical.
    final androidx.room.b0_2 _openDelegate = new androidx.room.b0_2(4, "77820a4b50d7a3830e276a59b256aea4", "55ffae78f9c96f6e2d831c0fc3231d1b") {
      @Override
      public void f(p3.b_2 connection) {
      }

      @Override
      public void g(p3.b_2 connection) {
        CardDatabase_Impl.this.c0(connection);
      }

      @Override
      public void b(p3.b_2 connection) {
        // IF EXISTS lets this run without error when some or all of the tables are absent.
        p3.a_2.a(connection, "DROP TABLE IF EXISTS `Card`");
        p3.a_2.a(connection, "DROP TABLE IF EXISTS `function_spec`");
        p3.a_2.a(connection, "DROP TABLE IF EXISTS `function_category`");
        p3.a_2.a(connection, "DROP TABLE IF EXISTS `SourceCard`");
        p3.a_2.a(connection, "DROP TABLE IF EXISTS `Content`");
        p3.a_2.a(connection, "DROP TABLE IF EXISTS `city`");
        p3.a_2.a(connection, "DROP TABLE IF EXISTS `CityCode`");
        p3.a_2.a(connection, "DROP TABLE IF EXISTS `ShortcutCard`");
      }

      @Override
      public void a(p3.b_2 connection) {
        // IF NOT EXISTS leaves existing tables and their rows untouched when this runs again.
        // Columns named order are backtick-quoted because ORDER is an SQL keyword.
        p3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `Card` (`cid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `source_cid` INTEGER NOT NULL, `snapshot_path` TEXT NOT NULL, `widget_code_set` TEXT NOT NULL, `json_path` TEXT NOT NULL, `card_option` TEXT, `adapterViewType` INTEGER NOT NULL)");
        p3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `function_spec` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` INTEGER NOT NULL, `title` TEXT NOT NULL, `function_category` INTEGER NOT NULL, `from_app` TEXT NOT NULL, `icon` TEXT NOT NULL, `package_name` TEXT NOT NULL, `download_app` INTEGER NOT NULL, `url` TEXT NOT NULL, `backgroundColor` TEXT NOT NULL, `textColor` TEXT NOT NULL)");
        p3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `function_category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `order` INTEGER NOT NULL)");
        p3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `SourceCard` (`source_cid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` INTEGER NOT NULL, `preview_bg_src` TEXT NOT NULL, `json_path` TEXT NOT NULL, `card_option` TEXT, `adapterViewType` INTEGER NOT NULL)");
        p3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `Content` (`content_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `content_des` TEXT NOT NULL, `big_icon_url` TEXT NOT NULL, `small_icon_url` TEXT NOT NULL, `order` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content_type_id` INTEGER NOT NULL, `card_id_list` TEXT NOT NULL, `adapterViewType` INTEGER NOT NULL)");
        p3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `city` (`city_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_name` TEXT NOT NULL, `transportation` INTEGER NOT NULL, `alipay_qrcode_name` TEXT NOT NULL, `alipay_icon` TEXT NOT NULL, `wechat_qrcode_name` TEXT NOT NULL, `wechat_icon` TEXT NOT NULL, `icon_res_name` TEXT NOT NULL)");
        p3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `CityCode` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_name` TEXT NOT NULL, `city_code` INTEGER NOT NULL)");
        // shortcutId has no AUTOINCREMENT, so ids come from the caller, and a plain insert of a
        // repeated shortcutId fails the primary key constraint.
        p3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ShortcutCard` (`widget_code_set` TEXT NOT NULL, `widgetType` INTEGER NOT NULL, `shortcutId` INTEGER NOT NULL, `shortcutType` INTEGER NOT NULL, `shortcutParams` TEXT, PRIMARY KEY(`shortcutId`))");
        p3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps a single row, so running again overwrites the
        // hash instead of adding a second row.
        p3.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '77820a4b50d7a3830e276a59b256aea4')");
      }

      @Override
      public void h(p3.b_2 connection) {
      }

      @Override
      public void i(p3.b_2 connection) {
        androidx.room.util.b_2.a(connection);
      }

      @Override
      public androidx.room.b0_2.a_2 j(p3.b_2 connection) {
        // Expected description of Card, with capacity 7 for its seven columns. The third argument
        // is true exactly for NOT NULL columns, so card_option is false. The fourth is 1 only on
        // the primary key cid, mirroring the CREATE statement in a().
        final HashMap<String, o_2.a_2> _columnsCard = new HashMap<String, o_2.a_2>(7);
        _columnsCard.put("cid", new o_2.a_2("cid", "INTEGER", true, 1, null, 1));
        _columnsCard.put("source_cid", new o_2.a_2("source_cid", "INTEGER", true, 0, null, 1));
        _columnsCard.put("snapshot_path", new o_2.a_2("snapshot_path", "TEXT", true, 0, null, 1));
        _columnsCard.put("widget_code_set", new o_2.a_2("widget_code_set", "TEXT", true, 0, null, 1));
        _columnsCard.put("json_path", new o_2.a_2("json_path", "TEXT", true, 0, null, 1));
        _columnsCard.put("card_option", new o_2.a_2("card_option", "TEXT", false, 0, null, 1));
        _columnsCard.put("adapterViewType", new o_2.a_2("adapterViewType", "INTEGER", true, 0, null, 1));
        // Empty because the CREATE statement declares no foreign keys or indices.
        final HashSet<o_2.c_2> _foreignKeysCard = new HashSet<o_2.c_2>(0);
        final HashSet<o_2.d_2> _indicesCard = new HashSet<o_2.d_2>(0);
        final o_2 _infoCard = new o_2("Card", _columnsCard, _foreignKeysCard, _indicesCard);
        // Reads Card as it stands on the connection, for comparison with the expected description.
        final o_2 _existingCard = o_2.a(connection, "Card");
        // Tables are checked in order, and the first mismatch returns at once with both
        // descriptions in the message, so later tables go unchecked.
        if (!_infoCard.equals(_existingCard)) {
          return new androidx.room.b0_2.a_2(false, "Card(com.coloros.shortcuts.carddata.entities.Card).\n"
                  + " Expected:\n" + _infoCard + "\n"
                  + " Found:\n" + _existingCard);
        }
        // Capacity 11 for eleven columns. Every column is NOT NULL, so all flags are true.
        final HashMap<String, o_2.a_2> _columnsFunctionSpec = new HashMap<String, o_2.a_2>(11);
        _columnsFunctionSpec.put("id", new o_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsFunctionSpec.put("order", new o_2.a_2("order", "INTEGER", true, 0, null, 1));
        _columnsFunctionSpec.put("title", new o_2.a_2("title", "TEXT", true, 0, null, 1));
        _columnsFunctionSpec.put("function_category", new o_2.a_2("function_category", "INTEGER", true, 0, null, 1));
        _columnsFunctionSpec.put("from_app", new o_2.a_2("from_app", "TEXT", true, 0, null, 1));
        _columnsFunctionSpec.put("icon", new o_2.a_2("icon", "TEXT", true, 0, null, 1));
        _columnsFunctionSpec.put("package_name", new o_2.a_2("package_name", "TEXT", true, 0, null, 1));
        _columnsFunctionSpec.put("download_app", new o_2.a_2("download_app", "INTEGER", true, 0, null, 1));
        _columnsFunctionSpec.put("url", new o_2.a_2("url", "TEXT", true, 0, null, 1));
        _columnsFunctionSpec.put("backgroundColor", new o_2.a_2("backgroundColor", "TEXT", true, 0, null, 1));
        _columnsFunctionSpec.put("textColor", new o_2.a_2("textColor", "TEXT", true, 0, null, 1));
        final HashSet<o_2.c_2> _foreignKeysFunctionSpec = new HashSet<o_2.c_2>(0);
        final HashSet<o_2.d_2> _indicesFunctionSpec = new HashSet<o_2.d_2>(0);
        final o_2 _infoFunctionSpec = new o_2("function_spec", _columnsFunctionSpec, _foreignKeysFunctionSpec, _indicesFunctionSpec);
        final o_2 _existingFunctionSpec = o_2.a(connection, "function_spec");
        if (!_infoFunctionSpec.equals(_existingFunctionSpec)) {
          return new androidx.room.b0_2.a_2(false, "function_spec(com.coloros.shortcuts.carddata.entities.FunctionSpec).\n"
                  + " Expected:\n" + _infoFunctionSpec + "\n"
                  + " Found:\n" + _existingFunctionSpec);
        }
        final HashMap<String, o_2.a_2> _columnsFunctionCategory = new HashMap<String, o_2.a_2>(3);
        _columnsFunctionCategory.put("id", new o_2.a_2("id", "INTEGER", true, 1, null, 1));
        // title is the one nullable column here, matching TEXT without NOT NULL.
        _columnsFunctionCategory.put("title", new o_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsFunctionCategory.put("order", new o_2.a_2("order", "INTEGER", true, 0, null, 1));
        final HashSet<o_2.c_2> _foreignKeysFunctionCategory = new HashSet<o_2.c_2>(0);
        final HashSet<o_2.d_2> _indicesFunctionCategory = new HashSet<o_2.d_2>(0);
        final o_2 _infoFunctionCategory = new o_2("function_category", _columnsFunctionCategory, _foreignKeysFunctionCategory, _indicesFunctionCategory);
        final o_2 _existingFunctionCategory = o_2.a(connection, "function_category");
        if (!_infoFunctionCategory.equals(_existingFunctionCategory)) {
          return new androidx.room.b0_2.a_2(false, "function_category(com.coloros.shortcuts.carddata.entities.FunctionCategory).\n"
                  + " Expected:\n" + _infoFunctionCategory + "\n"
                  + " Found:\n" + _existingFunctionCategory);
        }
        final HashMap<String, o_2.a_2> _columnsSourceCard = new HashMap<String, o_2.a_2>(6);
        _columnsSourceCard.put("source_cid", new o_2.a_2("source_cid", "INTEGER", true, 1, null, 1));
        _columnsSourceCard.put("order", new o_2.a_2("order", "INTEGER", true, 0, null, 1));
        _columnsSourceCard.put("preview_bg_src", new o_2.a_2("preview_bg_src", "TEXT", true, 0, null, 1));
        _columnsSourceCard.put("json_path", new o_2.a_2("json_path", "TEXT", true, 0, null, 1));
        // card_option is nullable, as in Card.
        _columnsSourceCard.put("card_option", new o_2.a_2("card_option", "TEXT", false, 0, null, 1));
        _columnsSourceCard.put("adapterViewType", new o_2.a_2("adapterViewType", "INTEGER", true, 0, null, 1));
        final HashSet<o_2.c_2> _foreignKeysSourceCard = new HashSet<o_2.c_2>(0);
        final HashSet<o_2.d_2> _indicesSourceCard = new HashSet<o_2.d_2>(0);
        final o_2 _infoSourceCard = new o_2("SourceCard", _columnsSourceCard, _foreignKeysSourceCard, _indicesSourceCard);
        final o_2 _existingSourceCard = o_2.a(connection, "SourceCard");
        if (!_infoSourceCard.equals(_existingSourceCard)) {
          return new androidx.room.b0_2.a_2(false, "SourceCard(com.coloros.shortcuts.carddata.entities.SourceCard).\n"
                  + " Expected:\n" + _infoSourceCard + "\n"
                  + " Found:\n" + _existingSourceCard);
        }
        final HashMap<String, o_2.a_2> _columnsContent = new HashMap<String, o_2.a_2>(10);
        // content_id carries the primary-key marker, and all ten columns are NOT NULL.
        _columnsContent.put("content_id", new o_2.a_2("content_id", "INTEGER", true, 1, null, 1));
        _columnsContent.put("title", new o_2.a_2("title", "TEXT", true, 0, null, 1));
        _columnsContent.put("content_des", new o_2.a_2("content_des", "TEXT", true, 0, null, 1));
        _columnsContent.put("big_icon_url", new o_2.a_2("big_icon_url", "TEXT", true, 0, null, 1));
        _columnsContent.put("small_icon_url", new o_2.a_2("small_icon_url", "TEXT", true, 0, null, 1));
        _columnsContent.put("order", new o_2.a_2("order", "INTEGER", true, 0, null, 1));
        _columnsContent.put("type", new o_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsContent.put("content_type_id", new o_2.a_2("content_type_id", "INTEGER", true, 0, null, 1));
        _columnsContent.put("card_id_list", new o_2.a_2("card_id_list", "TEXT", true, 0, null, 1));
        _columnsContent.put("adapterViewType", new o_2.a_2("adapterViewType", "INTEGER", true, 0, null, 1));
        final HashSet<o_2.c_2> _foreignKeysContent = new HashSet<o_2.c_2>(0);
        final HashSet<o_2.d_2> _indicesContent = new HashSet<o_2.d_2>(0);
        final o_2 _infoContent = new o_2("Content", _columnsContent, _foreignKeysContent, _indicesContent);
        final o_2 _existingContent = o_2.a(connection, "Content");
        if (!_infoContent.equals(_existingContent)) {
          return new androidx.room.b0_2.a_2(false, "Content(com.coloros.shortcuts.carddata.entities.Content).\n"
                  + " Expected:\n" + _infoContent + "\n"
                  + " Found:\n" + _existingContent);
        }
        final HashMap<String, o_2.a_2> _columnsCity = new HashMap<String, o_2.a_2>(8);
        _columnsCity.put("city_id", new o_2.a_2("city_id", "INTEGER", true, 1, null, 1));
        _columnsCity.put("city_name", new o_2.a_2("city_name", "TEXT", true, 0, null, 1));
        _columnsCity.put("transportation", new o_2.a_2("transportation", "INTEGER", true, 0, null, 1));
        _columnsCity.put("alipay_qrcode_name", new o_2.a_2("alipay_qrcode_name", "TEXT", true, 0, null, 1));
        _columnsCity.put("alipay_icon", new o_2.a_2("alipay_icon", "TEXT", true, 0, null, 1));
        _columnsCity.put("wechat_qrcode_name", new o_2.a_2("wechat_qrcode_name", "TEXT", true, 0, null, 1));
        _columnsCity.put("wechat_icon", new o_2.a_2("wechat_icon", "TEXT", true, 0, null, 1));
        _columnsCity.put("icon_res_name", new o_2.a_2("icon_res_name", "TEXT", true, 0, null, 1));
        final HashSet<o_2.c_2> _foreignKeysCity = new HashSet<o_2.c_2>(0);
        final HashSet<o_2.d_2> _indicesCity = new HashSet<o_2.d_2>(0);
        final o_2 _infoCity = new o_2("city", _columnsCity, _foreignKeysCity, _indicesCity);
        final o_2 _existingCity = o_2.a(connection, "city");
        if (!_infoCity.equals(_existingCity)) {
          return new androidx.room.b0_2.a_2(false, "city(com.coloros.shortcuts.carddata.entities.City).\n"
                  + " Expected:\n" + _infoCity + "\n"
                  + " Found:\n" + _existingCity);
        }
        final HashMap<String, o_2.a_2> _columnsCityCode = new HashMap<String, o_2.a_2>(3);
        _columnsCityCode.put("id", new o_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCityCode.put("city_name", new o_2.a_2("city_name", "TEXT", true, 0, null, 1));
        _columnsCityCode.put("city_code", new o_2.a_2("city_code", "INTEGER", true, 0, null, 1));
        final HashSet<o_2.c_2> _foreignKeysCityCode = new HashSet<o_2.c_2>(0);
        final HashSet<o_2.d_2> _indicesCityCode = new HashSet<o_2.d_2>(0);
        final o_2 _infoCityCode = new o_2("CityCode", _columnsCityCode, _foreignKeysCityCode, _indicesCityCode);
        final o_2 _existingCityCode = o_2.a(connection, "CityCode");
        if (!_infoCityCode.equals(_existingCityCode)) {
          return new androidx.room.b0_2.a_2(false, "CityCode(com.coloros.shortcuts.carddata.entities.CityCodeEntity).\n"
                  + " Expected:\n" + _infoCityCode + "\n"
                  + " Found:\n" + _existingCityCode);
        }
        // Listed in CREATE order. The primary-key marker sits on shortcutId, not on the first
        // column widget_code_set.
        final HashMap<String, o_2.a_2> _columnsShortcutCard = new HashMap<String, o_2.a_2>(5);
        _columnsShortcutCard.put("widget_code_set", new o_2.a_2("widget_code_set", "TEXT", true, 0, null, 1));
        _columnsShortcutCard.put("widgetType", new o_2.a_2("widgetType", "INTEGER", true, 0, null, 1));
        _columnsShortcutCard.put("shortcutId", new o_2.a_2("shortcutId", "INTEGER", true, 1, null, 1));
        _columnsShortcutCard.put("shortcutType", new o_2.a_2("shortcutType", "INTEGER", true, 0, null, 1));
        // shortcutParams is the only nullable column in ShortcutCard.
        _columnsShortcutCard.put("shortcutParams", new o_2.a_2("shortcutParams", "TEXT", false, 0, null, 1));
        final HashSet<o_2.c_2> _foreignKeysShortcutCard = new HashSet<o_2.c_2>(0);
        final HashSet<o_2.d_2> _indicesShortcutCard = new HashSet<o_2.d_2>(0);
        final o_2 _infoShortcutCard = new o_2("ShortcutCard", _columnsShortcutCard, _foreignKeysShortcutCard, _indicesShortcutCard);
        final o_2 _existingShortcutCard = o_2.a(connection, "ShortcutCard");
        if (!_infoShortcutCard.equals(_existingShortcutCard)) {
          return new androidx.room.b0_2.a_2(false, "ShortcutCard(com.coloros.shortcuts.carddata.entities.ShortcutCard).\n"
                  + " Expected:\n" + _infoShortcutCard + "\n"
                  + " Found:\n" + _existingShortcutCard);
        }
        // Reached only when all eight tables match their expected descriptions.
        return new androidx.room.b0_2.a_2(true, null);
      }
    };
    return _openDelegate;
  }
}
