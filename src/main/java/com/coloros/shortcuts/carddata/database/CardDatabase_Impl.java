/*
 * Implements a Room database of eight tables: cards, source cards, function specs and categories,
 * content, cities, city codes and shortcut cards. Room opens it through the delegate from
 * createOpenDelegate: a new file gets every table from createAllTables, each open starts change
 * tracking, and onValidateSchema checks the tables against their expected layouts. Each DAO getter
 * builds its implementation once under a lock on this instance and caches it in a volatile field,
 * so callers share one DAO of each kind. The eight table names recur in the tracker, clear, drop,
 * create and validation code, which must change together.
 */
package com.coloros.shortcuts.carddata.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.room.util.TableInfo;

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

public final class CardDatabase_Impl extends CardDatabase {
  /**
   * Every DAO field starts null and is set at most once, by its getter; volatile lets the unlocked
   * read in the getter see a fully built DAO that another thread wrote.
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
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps stay empty and only the eight named
    // tables are watched for changes; a table left out of this list would change without observers
    // being told.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, _viewTables, "Card", "function_spec", "function_category", "SourceCard", "Content", "city", "CityCode", "ShortcutCard");
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows of all eight tables but keeps the tables; the false argument agrees with
    // the schema, where no table declares a foreign key.
    super.performClear(false, "Card", "function_spec", "function_category", "SourceCard", "Content", "city", "CityCode", "ShortcutCard");
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto migrations are defined, so a new empty list is returned on every call.
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, so no AutoMigrationSpec instance has to be supplied when the database is built.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each of the eight DAO interfaces to the converter classes its implementation reports,
    // so Room can check that every converter those DAOs need has been registered.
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

  /**
   * Double-checked lazy creation: once the field is set, callers get it without locking; the
   * second null check inside the lock stops two threads that both saw null from building two
   * instances.
   */
  @Override
  public ShortcutCardDao getShortcutCardDao() {
    if (shortcutCardDao != null) {
      return shortcutCardDao;
    } else {
      // Locking on this instance means all eight getters share one monitor, so first-time creation
      // of different DAOs is serialized.
      synchronized(this) {
        if(shortcutCardDao == null) {
          shortcutCardDao = new ShortcutCardDaoImpl(this);
        }
        return shortcutCardDao;
      }
    }
  }

  /**
   * Same once-only construction as getShortcutCardDao; the ContentDaoImpl receives this database
   * instance.
   */
  @Override
  public ContentDao getContentDao() {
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

  /**
   * Lazily built and cached; every later call on this database returns the same
   * FunctionCategoryDao.
   */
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

  /**
   * The FunctionSpecDao is built on first call only; concurrent first callers end up with one
   * shared instance.
   */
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

  /**
   * Returns the cached SourceCardDao, creating it under the lock if no thread has done so yet.
   */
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

  /**
   * The CityDao follows the same null check, lock and second null check before construction.
   */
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

  /**
   * Creates the CityCodeDao once; after that the unlocked fast path returns it.
   */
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

  /**
   * Lazily built CardDao, shared by all callers of this database.
   */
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

  /**
   * Builds a new open delegate on each call; Room uses it to create, validate, drop and track the
   * schema of the connection it opens.
   */
  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 4 and two identity hashes; the first hash is also the value createAllTables
    // writes into room_master_table, so the stored schema can be matched against this code on
    // open.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(4, "77820a4b50d7a3830e276a59b256aea4", "5590bdb6806ef7db9b627c391e98dbcf") {
      // Left empty: a new database gets no seed rows or extra setup beyond the tables made in
      // createAllTables.
      @Override
      public void onCreate(SQLiteConnection connection) {
      }

      @Override
      public void onOpen(SQLiteConnection connection) {
        // Runs on every open so that writes to the tracked tables reach invalidation observers.
        CardDatabase_Impl.this.internalInitInvalidationTracker(connection);
      }

      @Override
      public void dropAllTables(SQLiteConnection connection) {
        // Drops all eight data tables; IF EXISTS lets this succeed when some are already missing.
        // room_master_table is not dropped here.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Card`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `function_spec`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `function_category`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SourceCard`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Content`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `city`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CityCode`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ShortcutCard`");
      }

      @Override
      public void createAllTables(SQLiteConnection connection) {
        // Card rows get cid from AUTOINCREMENT; card_option is the only nullable column, and
        // source_cid carries no foreign key constraint.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Card` (`cid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `source_cid` INTEGER NOT NULL, `snapshot_path` TEXT NOT NULL, `widget_code_set` TEXT NOT NULL, `json_path` TEXT NOT NULL, `card_option` TEXT, `adapterViewType` INTEGER NOT NULL)");
        // `order` is backquoted because ORDER is an SQL keyword and the statement would not parse
        // without the quotes; all eleven columns are NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `function_spec` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` INTEGER NOT NULL, `title` TEXT NOT NULL, `function_category` INTEGER NOT NULL, `from_app` TEXT NOT NULL, `icon` TEXT NOT NULL, `package_name` TEXT NOT NULL, `download_app` INTEGER NOT NULL, `url` TEXT NOT NULL, `backgroundColor` TEXT NOT NULL, `textColor` TEXT NOT NULL)");
        // Here title may be NULL, unlike title in function_spec.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `function_category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `order` INTEGER NOT NULL)");
        // SourceCard keys on source_cid, the same column name Card stores; the schema does not
        // enforce any link between the two.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SourceCard` (`source_cid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` INTEGER NOT NULL, `preview_bg_src` TEXT NOT NULL, `json_path` TEXT NOT NULL, `card_option` TEXT, `adapterViewType` INTEGER NOT NULL)");
        // card_id_list is a single TEXT column, so a list of ids is held in one string; every
        // column is NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Content` (`content_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `content_des` TEXT NOT NULL, `big_icon_url` TEXT NOT NULL, `small_icon_url` TEXT NOT NULL, `order` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content_type_id` INTEGER NOT NULL, `card_id_list` TEXT NOT NULL, `adapterViewType` INTEGER NOT NULL)");
        // city_id is auto-assigned, transportation is an INTEGER, and every text column is NOT
        // NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `city` (`city_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_name` TEXT NOT NULL, `transportation` INTEGER NOT NULL, `alipay_qrcode_name` TEXT NOT NULL, `alipay_icon` TEXT NOT NULL, `wechat_qrcode_name` TEXT NOT NULL, `wechat_icon` TEXT NOT NULL, `icon_res_name` TEXT NOT NULL)");
        // CityCode pairs a text city_name with an integer city_code under an auto-assigned id;
        // nothing makes city_name unique, so repeated names are allowed.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CityCode` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_name` TEXT NOT NULL, `city_code` INTEGER NOT NULL)");
        // shortcutId is the primary key and has no AUTOINCREMENT, so two rows cannot share a
        // shortcutId; only shortcutParams may be NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ShortcutCard` (`widget_code_set` TEXT NOT NULL, `widgetType` INTEGER NOT NULL, `shortcutId` INTEGER NOT NULL, `shortcutType` INTEGER NOT NULL, `shortcutParams` TEXT, PRIMARY KEY(`shortcutId`))");
        // room_master_table holds Room's record of the schema identity and is created alongside
        // the data tables.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row, so running this again overwrites
        // the stored hash instead of adding another row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '77820a4b50d7a3830e276a59b256aea4')");
      }

      // Empty, so migrations get no follow-up step here.
      @Override
      public void onPostMigrate(SQLiteConnection connection) {
      }

      @Override
      public void onPreMigrate(SQLiteConnection connection) {
        // Removes FTS sync triggers before any migration runs; none of the tables created here is
        // an FTS table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        final HashMap<String, TableInfo.Column> _columnsCard = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are name, type, not-null, primary key position, default value and a
        // created-from flag: cid is NOT NULL and the first primary key column (1), while non-key
        // columns use 0.
        _columnsCard.put("cid", new TableInfo.Column("cid", "INTEGER", true, 1, null, 1));
        _columnsCard.put("source_cid", new TableInfo.Column("source_cid", "INTEGER", true, 0, null, 1));
        _columnsCard.put("snapshot_path", new TableInfo.Column("snapshot_path", "TEXT", true, 0, null, 1));
        _columnsCard.put("widget_code_set", new TableInfo.Column("widget_code_set", "TEXT", true, 0, null, 1));
        _columnsCard.put("json_path", new TableInfo.Column("json_path", "TEXT", true, 0, null, 1));
        // card_option is the one Card column with not-null false, matching its nullable TEXT in
        // the CREATE statement; a mismatch here would fail validation.
        _columnsCard.put("card_option", new TableInfo.Column("card_option", "TEXT", false, 0, null, 1));
        _columnsCard.put("adapterViewType", new TableInfo.Column("adapterViewType", "INTEGER", true, 0, null, 1));
        // Empty foreign key and index sets, so an index or foreign key added to the real table
        // would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCard = new TableInfo("Card", _columnsCard, _foreignKeysCard, _indicesCard);
        // Reads the table as it exists in the file; equals compares the two TableInfo values, so a
        // missing table or changed column yields an invalid result.
        final TableInfo _existingCard = TableInfo.read(connection, "Card");
        if (!_infoCard.equals(_existingCard)) {
          // The message names the table and its entity class, then prints the expected and found
          // layouts.
          return new RoomOpenDelegate.ValidationResult(false, "Card(com.coloros.shortcuts.carddata.entities.Card).\n"
                  + " Expected:\n" + _infoCard + "\n"
                  + " Found:\n" + _existingCard);
        }
        final HashMap<String, TableInfo.Column> _columnsFunctionSpec = new HashMap<String, TableInfo.Column>(11);
        _columnsFunctionSpec.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // The map key is the plain name order; only the SQL text needs the backquotes.
        _columnsFunctionSpec.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsFunctionSpec.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsFunctionSpec.put("function_category", new TableInfo.Column("function_category", "INTEGER", true, 0, null, 1));
        _columnsFunctionSpec.put("from_app", new TableInfo.Column("from_app", "TEXT", true, 0, null, 1));
        _columnsFunctionSpec.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
        _columnsFunctionSpec.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, 1));
        _columnsFunctionSpec.put("download_app", new TableInfo.Column("download_app", "INTEGER", true, 0, null, 1));
        _columnsFunctionSpec.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsFunctionSpec.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", true, 0, null, 1));
        _columnsFunctionSpec.put("textColor", new TableInfo.Column("textColor", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFunctionSpec = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFunctionSpec = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFunctionSpec = new TableInfo("function_spec", _columnsFunctionSpec, _foreignKeysFunctionSpec, _indicesFunctionSpec);
        final TableInfo _existingFunctionSpec = TableInfo.read(connection, "function_spec");
        if (!_infoFunctionSpec.equals(_existingFunctionSpec)) {
          return new RoomOpenDelegate.ValidationResult(false, "function_spec(com.coloros.shortcuts.carddata.entities.FunctionSpec).\n"
                  + " Expected:\n" + _infoFunctionSpec + "\n"
                  + " Found:\n" + _existingFunctionSpec);
        }
        final HashMap<String, TableInfo.Column> _columnsFunctionCategory = new HashMap<String, TableInfo.Column>(3);
        _columnsFunctionCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // title has not-null false, matching the nullable title in function_category's CREATE
        // statement.
        _columnsFunctionCategory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsFunctionCategory.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFunctionCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFunctionCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFunctionCategory = new TableInfo("function_category", _columnsFunctionCategory, _foreignKeysFunctionCategory, _indicesFunctionCategory);
        final TableInfo _existingFunctionCategory = TableInfo.read(connection, "function_category");
        if (!_infoFunctionCategory.equals(_existingFunctionCategory)) {
          return new RoomOpenDelegate.ValidationResult(false, "function_category(com.coloros.shortcuts.carddata.entities.FunctionCategory).\n"
                  + " Expected:\n" + _infoFunctionCategory + "\n"
                  + " Found:\n" + _existingFunctionCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsSourceCard = new HashMap<String, TableInfo.Column>(6);
        // source_cid is this table's primary key, at position 1.
        _columnsSourceCard.put("source_cid", new TableInfo.Column("source_cid", "INTEGER", true, 1, null, 1));
        _columnsSourceCard.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsSourceCard.put("preview_bg_src", new TableInfo.Column("preview_bg_src", "TEXT", true, 0, null, 1));
        _columnsSourceCard.put("json_path", new TableInfo.Column("json_path", "TEXT", true, 0, null, 1));
        _columnsSourceCard.put("card_option", new TableInfo.Column("card_option", "TEXT", false, 0, null, 1));
        _columnsSourceCard.put("adapterViewType", new TableInfo.Column("adapterViewType", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSourceCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSourceCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSourceCard = new TableInfo("SourceCard", _columnsSourceCard, _foreignKeysSourceCard, _indicesSourceCard);
        final TableInfo _existingSourceCard = TableInfo.read(connection, "SourceCard");
        if (!_infoSourceCard.equals(_existingSourceCard)) {
          return new RoomOpenDelegate.ValidationResult(false, "SourceCard(com.coloros.shortcuts.carddata.entities.SourceCard).\n"
                  + " Expected:\n" + _infoSourceCard + "\n"
                  + " Found:\n" + _existingSourceCard);
        }
        final HashMap<String, TableInfo.Column> _columnsContent = new HashMap<String, TableInfo.Column>(10);
        // content_id is the key; the other nine Content columns are all checked as NOT NULL.
        _columnsContent.put("content_id", new TableInfo.Column("content_id", "INTEGER", true, 1, null, 1));
        _columnsContent.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsContent.put("content_des", new TableInfo.Column("content_des", "TEXT", true, 0, null, 1));
        _columnsContent.put("big_icon_url", new TableInfo.Column("big_icon_url", "TEXT", true, 0, null, 1));
        _columnsContent.put("small_icon_url", new TableInfo.Column("small_icon_url", "TEXT", true, 0, null, 1));
        _columnsContent.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsContent.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsContent.put("content_type_id", new TableInfo.Column("content_type_id", "INTEGER", true, 0, null, 1));
        _columnsContent.put("card_id_list", new TableInfo.Column("card_id_list", "TEXT", true, 0, null, 1));
        _columnsContent.put("adapterViewType", new TableInfo.Column("adapterViewType", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContent = new TableInfo("Content", _columnsContent, _foreignKeysContent, _indicesContent);
        final TableInfo _existingContent = TableInfo.read(connection, "Content");
        if (!_infoContent.equals(_existingContent)) {
          return new RoomOpenDelegate.ValidationResult(false, "Content(com.coloros.shortcuts.carddata.entities.Content).\n"
                  + " Expected:\n" + _infoContent + "\n"
                  + " Found:\n" + _existingContent);
        }
        final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(8);
        // Eight columns are checked for city, and only city_id is a key.
        _columnsCity.put("city_id", new TableInfo.Column("city_id", "INTEGER", true, 1, null, 1));
        _columnsCity.put("city_name", new TableInfo.Column("city_name", "TEXT", true, 0, null, 1));
        _columnsCity.put("transportation", new TableInfo.Column("transportation", "INTEGER", true, 0, null, 1));
        _columnsCity.put("alipay_qrcode_name", new TableInfo.Column("alipay_qrcode_name", "TEXT", true, 0, null, 1));
        _columnsCity.put("alipay_icon", new TableInfo.Column("alipay_icon", "TEXT", true, 0, null, 1));
        _columnsCity.put("wechat_qrcode_name", new TableInfo.Column("wechat_qrcode_name", "TEXT", true, 0, null, 1));
        _columnsCity.put("wechat_icon", new TableInfo.Column("wechat_icon", "TEXT", true, 0, null, 1));
        _columnsCity.put("icon_res_name", new TableInfo.Column("icon_res_name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCity = new TableInfo("city", _columnsCity, _foreignKeysCity, _indicesCity);
        final TableInfo _existingCity = TableInfo.read(connection, "city");
        if (!_infoCity.equals(_existingCity)) {
          return new RoomOpenDelegate.ValidationResult(false, "city(com.coloros.shortcuts.carddata.entities.City).\n"
                  + " Expected:\n" + _infoCity + "\n"
                  + " Found:\n" + _existingCity);
        }
        final HashMap<String, TableInfo.Column> _columnsCityCode = new HashMap<String, TableInfo.Column>(3);
        // id is the only key column of CityCode; city_name and city_code are plain NOT NULL
        // columns.
        _columnsCityCode.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCityCode.put("city_name", new TableInfo.Column("city_name", "TEXT", true, 0, null, 1));
        _columnsCityCode.put("city_code", new TableInfo.Column("city_code", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCityCode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCityCode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCityCode = new TableInfo("CityCode", _columnsCityCode, _foreignKeysCityCode, _indicesCityCode);
        final TableInfo _existingCityCode = TableInfo.read(connection, "CityCode");
        if (!_infoCityCode.equals(_existingCityCode)) {
          return new RoomOpenDelegate.ValidationResult(false, "CityCode(com.coloros.shortcuts.carddata.entities.CityCodeEntity).\n"
                  + " Expected:\n" + _infoCityCode + "\n"
                  + " Found:\n" + _existingCityCode);
        }
        final HashMap<String, TableInfo.Column> _columnsShortcutCard = new HashMap<String, TableInfo.Column>(5);
        _columnsShortcutCard.put("widget_code_set", new TableInfo.Column("widget_code_set", "TEXT", true, 0, null, 1));
        _columnsShortcutCard.put("widgetType", new TableInfo.Column("widgetType", "INTEGER", true, 0, null, 1));
        // shortcutId is third in the map but has primary key position 1, since the position counts
        // key columns, not column order.
        _columnsShortcutCard.put("shortcutId", new TableInfo.Column("shortcutId", "INTEGER", true, 1, null, 1));
        _columnsShortcutCard.put("shortcutType", new TableInfo.Column("shortcutType", "INTEGER", true, 0, null, 1));
        _columnsShortcutCard.put("shortcutParams", new TableInfo.Column("shortcutParams", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShortcutCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShortcutCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShortcutCard = new TableInfo("ShortcutCard", _columnsShortcutCard, _foreignKeysShortcutCard, _indicesShortcutCard);
        final TableInfo _existingShortcutCard = TableInfo.read(connection, "ShortcutCard");
        if (!_infoShortcutCard.equals(_existingShortcutCard)) {
          return new RoomOpenDelegate.ValidationResult(false, "ShortcutCard(com.coloros.shortcuts.carddata.entities.ShortcutCard).\n"
                  + " Expected:\n" + _infoShortcutCard + "\n"
                  + " Found:\n" + _existingShortcutCard);
        }
        // Reached only after all eight tables matched, so the result is valid with no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }
}
