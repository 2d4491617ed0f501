/*
 * Sets up and checks the app's Room database, which holds eight tables: shortcuts, their tasks and
 * triggers, task and trigger specs, key-value settings, run records and rules. Room asks
 * createOpenDelegate for the open callbacks. createAllTables builds the schema on a fresh file,
 * onPreMigrate runs before migrations, onValidateSchema compares each table with the expected
 * layout, and onOpen starts change tracking. The eight table names are repeated in the
 * invalidation tracker, clearAllTables, createAllTables, dropAllTables and onValidateSchema, and
 * these lists must stay in step. Each DAO getter builds one implementation bound to this database
 * on first use and caches it for later callers.
 */
package com.coloros.shortcuts.framework.db;

import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.proxy.KeyValueDao;
import app.db.proxy.KeyValueSettingDaoImpl;
import app.db.proxy.ShortcutDao;
import app.db.proxy.ShortcutDaoImpl;
import app.db.proxy.ShortcutRecordDao;
import app.db.proxy.ShortcutRecordDaoImpl;
import app.db.proxy.ShortcutRuleDao;
import app.db.proxy.ShortcutRuleDaoImpl;
import app.db.proxy.ShortcutTaskDao;
import app.db.proxy.ShortcutTaskDaoImpl;
import app.db.proxy.ShortcutTriggerDao;
import app.db.proxy.ShortcutTriggerDaoImpl;
import app.db.proxy.TaskSpecDao;
import app.db.proxy.TaskSpecDaoImpl;
import app.db.proxy.TriggerSpecDao;
import app.db.proxy.TriggerSpecDaoImpl;

/**
 * All eight DAO getters share one locking scheme. Each first reads a volatile field without a
 * lock, then rechecks it inside a block synchronized on this instance, so concurrent first calls
 * produce a single DAO object.
 */
public final class AppDatabase_Impl extends AppDatabase {
   /**
    * Cached DAO instances stay null until their getter first runs. They are volatile so that a
    * thread seeing a non-null reference outside the lock also sees a fully constructed object.
    */
   private volatile ShortcutDao shortcutDao;
   private volatile ShortcutTaskDao shortcutTaskDao;
   private volatile ShortcutTriggerDao shortcutTriggerDao;
   private volatile TaskSpecDao taskSpecDao;
   private volatile TriggerSpecDao triggerSpecDao;
   /**
    * Holds a KeyValueSettingDaoImpl, the only cached implementation whose class name does not
    * follow its interface name.
    */
   private volatile KeyValueDao keyValueDao;
   private volatile ShortcutRecordDao shortcutRecordDao;
   private volatile ShortcutRuleDao shortcutRuleDao;

   /**
    * Builds the tracker that watches writes to the eight listed tables so their observers can be
    * told of changes. Each name must match the table name in createAllTables exactly, including
    * case, such as ShortcutTask beside the lower-case shortcut.
    */
   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // Left empty because none of these tables is a full-text shadow table.
      HashMap<String, String> shadowTablesMap = new HashMap<>(0);
      // No database views are declared, so no view is mapped to underlying tables.
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      return new InvalidationTracker(
         this, shadowTablesMap, viewTables, "ShortcutTask", "ShortcutTrigger", "shortcut", "task_spec", "trigger_spec", "KeyValueSetting", "shortcut_record", "shortcut_rule"
      );
   }

   /**
    * Deletes the rows of all eight tables but keeps the tables themselves. The false flag tells
    * Room there are no foreign keys to handle, which agrees with the empty foreign key sets
    * expected in onValidateSchema.
    */
   @Override
   public void clearAllTables() {
      super.performClear(false, "ShortcutTask", "ShortcutTrigger", "shortcut", "task_spec", "trigger_spec", "KeyValueSetting", "shortcut_record", "shortcut_rule");
   }

   /**
    * Returns a new empty list, so this class supplies no automatic schema changes between
    * versions.
    */
   @Override
   public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      return new ArrayList<>();
   }

   /**
    * No auto-migration specs are required, which matches the empty auto-migration list above.
    */
   @Override
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet();
   }

   /**
    * Maps each DAO interface to the converter classes its implementation reports, so Room can
    * check that every converter these DAOs need has been supplied.
    */
   @Override
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      Map converters = new HashMap();
      converters.put(ShortcutDao.class, ShortcutDaoImpl.getRequiredConverters());
      converters.put(ShortcutTaskDao.class, ShortcutTaskDaoImpl.getRequiredConverters());
      converters.put(ShortcutTriggerDao.class, ShortcutTriggerDaoImpl.getRequiredConverters());
      converters.put(TaskSpecDao.class, TaskSpecDaoImpl.getRequiredConverters());
      converters.put(TriggerSpecDao.class, TriggerSpecDaoImpl.getRequiredConverters());
      // The key is the KeyValueDao interface, while the converter list comes from
      // KeyValueSettingDaoImpl, the same class getKeyValueDao builds.
      converters.put(KeyValueDao.class, KeyValueSettingDaoImpl.getRequiredConverters());
      converters.put(ShortcutRecordDao.class, ShortcutRecordDaoImpl.getRequiredConverters());
      converters.put(ShortcutRuleDao.class, ShortcutRuleDaoImpl.getRequiredConverters());
      return converters;
   }

   /**
    * Returns the shared trigger DAO and builds it only on the first call.
    */
   @Override
   public ShortcutTriggerDao getShortcutTriggerDao() {
      // Fast path: once the DAO exists, callers return here without taking the lock.
      if (this.shortcutTriggerDao != null) {
         return this.shortcutTriggerDao;
      } else {
         // Locks on the database object, the same monitor every getter uses, so two threads racing
         // on a first call take turns here.
         synchronized (this) {
            // Rechecked under the lock because another thread may have built the DAO between the
            // unlocked read and acquiring the lock. Without this check, a second instance could
            // overwrite the first one that a caller already holds.
            if (this.shortcutTriggerDao == null) {
               this.shortcutTriggerDao = new ShortcutTriggerDaoImpl(this);
            }

            return this.shortcutTriggerDao;
         }
      }
   }

   /**
    * Same two-step lazy build as the trigger DAO, for the trigger spec DAO.
    */
   @Override
   public TriggerSpecDao getTriggerSpecDao() {
      if (this.triggerSpecDao != null) {
         return this.triggerSpecDao;
      } else {
         synchronized (this) {
            if (this.triggerSpecDao == null) {
               this.triggerSpecDao = new TriggerSpecDaoImpl(this);
            }

            return this.triggerSpecDao;
         }
      }
   }

   /**
    * Lazily builds the key-value DAO using the KeyValueSettingDaoImpl class.
    */
   @Override
   public KeyValueDao getKeyValueDao() {
      if (this.keyValueDao != null) {
         return this.keyValueDao;
      } else {
         synchronized (this) {
            if (this.keyValueDao == null) {
               this.keyValueDao = new KeyValueSettingDaoImpl(this);
            }

            return this.keyValueDao;
         }
      }
   }

   /**
    * Lazily builds and caches the rule DAO in the same way as the other getters.
    */
   @Override
   public ShortcutRuleDao getShortcutRuleDao() {
      if (this.shortcutRuleDao != null) {
         return this.shortcutRuleDao;
      } else {
         synchronized (this) {
            if (this.shortcutRuleDao == null) {
               this.shortcutRuleDao = new ShortcutRuleDaoImpl(this);
            }

            return this.shortcutRuleDao;
         }
      }
   }

   /**
    * Lazily builds and caches the record DAO in the same way as the other getters.
    */
   @Override
   public ShortcutRecordDao getShortcutRecordDao() {
      if (this.shortcutRecordDao != null) {
         return this.shortcutRecordDao;
      } else {
         synchronized (this) {
            if (this.shortcutRecordDao == null) {
               this.shortcutRecordDao = new ShortcutRecordDaoImpl(this);
            }

            return this.shortcutRecordDao;
         }
      }
   }

   /**
    * Lazily builds and caches the task spec DAO in the same way as the other getters.
    */
   @Override
   public TaskSpecDao getTaskSpecDao() {
      if (this.taskSpecDao != null) {
         return this.taskSpecDao;
      } else {
         synchronized (this) {
            if (this.taskSpecDao == null) {
               this.taskSpecDao = new TaskSpecDaoImpl(this);
            }

            return this.taskSpecDao;
         }
      }
   }

   /**
    * Lazily builds and caches the shortcut task DAO in the same way as the other getters.
    */
   @Override
   public ShortcutTaskDao getShortcutTaskDao() {
      if (this.shortcutTaskDao != null) {
         return this.shortcutTaskDao;
      } else {
         synchronized (this) {
            if (this.shortcutTaskDao == null) {
               this.shortcutTaskDao = new ShortcutTaskDaoImpl(this);
            }

            return this.shortcutTaskDao;
         }
      }
   }

   /**
    * Lazily builds and caches the shortcut DAO in the same way as the other getters.
    */
   @Override
   public ShortcutDao getShortcutDao() {
      if (this.shortcutDao != null) {
         return this.shortcutDao;
      } else {
         synchronized (this) {
            if (this.shortcutDao == null) {
               this.shortcutDao = new ShortcutDaoImpl(this);
            }

            return this.shortcutDao;
         }
      }
   }

   /**
    * Gives Room the schema version, the identity hashes and the callbacks that create, drop,
    * validate and open the database.
    */
   @Override
   protected RoomOpenDelegate createOpenDelegate() {
      // 19 is the schema version. Room compares the hash stored in room_master_table with these
      // two strings to tell whether an existing file was built for this schema. The first string
      // is the one createAllTables stores.
      return new RoomOpenDelegate(19, "ef3692ab94083481e55f173ae5eb6e43", "9af3d434bf51ed88e0975dfff098d929") {
         // Runs against a file that has none of these tables. IF NOT EXISTS lets each statement
         // succeed even if its table or index is already there.
         @Override
         public void createAllTables(SQLiteConnection connection) {
            // `index` is quoted because INDEX is an SQL keyword. shortcutId and specId are plain
            // integers with no foreign key, so the database does not check that the shortcut or
            // spec they refer to exists.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ShortcutTask` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shortcutId` INTEGER NOT NULL, `specId` INTEGER NOT NULL, `configSettingValues` TEXT, `configSettingInfos` TEXT, `preConfigType` TEXT, `available` INTEGER NOT NULL, `index` INTEGER NOT NULL)");
            // Trigger rows use singular configSettingValue and configSettingInfo, unlike the
            // plural names in ShortcutTask. Validation expects these exact spellings.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ShortcutTrigger` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shortcutId` INTEGER NOT NULL, `specId` INTEGER NOT NULL, `register` INTEGER NOT NULL, `available` INTEGER NOT NULL, `configSettingValue` TEXT, `configSettingInfo` TEXT, `preConfigType` TEXT, `sceneId` INTEGER NOT NULL)");
            // Twenty-four columns. Every INTEGER flag or count is NOT NULL, while the TEXT fields
            // may be null, and the validation below expects exactly this split.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `shortcut` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `icon` TEXT, `des` TEXT, `tag` TEXT, `manual` TEXT, `needConfig` INTEGER NOT NULL, `configured` INTEGER NOT NULL, `available` INTEGER NOT NULL, `type` INTEGER NOT NULL, `index` INTEGER NOT NULL, `isShowNotification` INTEGER NOT NULL, `isShowRecoveredNotification` INTEGER NOT NULL, `hadRun` INTEGER NOT NULL, `isExecute` INTEGER NOT NULL, `recoveredType` INTEGER NOT NULL, `revocation` INTEGER NOT NULL, `recordIsNew` INTEGER NOT NULL, `isTemporary` INTEGER NOT NULL, `recommend` TEXT, `dataFrom` INTEGER NOT NULL, `custom_name` TEXT, `unused` INTEGER NOT NULL, `idFromServer` INTEGER NOT NULL)");
            // Unlike the other id columns, _id here has no AUTOINCREMENT, so SQLite may give a new
            // row the id of a deleted one when no id is supplied. The primary key is declared as a
            // separate clause at the end.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `task_spec` (`_id` INTEGER NOT NULL, `category_res_name` TEXT, `os_config` TEXT, `description_res_name` TEXT, `configSettings` TEXT, `type` INTEGER NOT NULL, `token` TEXT, `tag` TEXT, `input_type` TEXT, `output_type` TEXT, `revocable` INTEGER NOT NULL, `content` TEXT, `version` TEXT, `component` TEXT, `component_type` TEXT, `extra` TEXT, `available` INTEGER NOT NULL, `support_auto_shortcut` INTEGER NOT NULL, `support_onekey_shortcut` INTEGER NOT NULL, `sort_id` INTEGER NOT NULL, `mutex_task_ids` TEXT, `mutex_trigger_ids` TEXT, `view_type` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
            // trigger_spec uses snake_case column names, unlike ShortcutTrigger, so queries must
            // use these spellings.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `trigger_spec` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `os_config` TEXT, `category` TEXT, `view_type` INTEGER NOT NULL, `resource_id` INTEGER NOT NULL, `category_index` INTEGER NOT NULL, `available` INTEGER NOT NULL, `min_scene_version` INTEGER NOT NULL, `revocable` INTEGER NOT NULL, `config_settings` TEXT, `scene_ids` TEXT, `mutex_task_ids` TEXT, `mutex_trigger_ids` TEXT)");
            // The TEXT primary key allows at most one value per key; inserting a second row with
            // an existing key violates the key constraint.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `KeyValueSetting` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `shortcut_record` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shortcutId` INTEGER NOT NULL, `timerTimeInMillis` INTEGER NOT NULL)");
            // The unique index allows at most one record row per shortcutId; inserting a second
            // row with the same shortcutId violates the constraint.
            SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_shortcut_record_shortcutId` ON `shortcut_record` (`shortcutId`)");
            // rule and ruleName are TEXT NOT NULL, so a row missing either one is rejected.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `shortcut_rule` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shortcutId` INTEGER NOT NULL, `rule` TEXT NOT NULL, `ruleName` TEXT NOT NULL, `isRegistered` INTEGER NOT NULL)");
            // Room's bookkeeping table stores the identity hash so that a later open can tell
            // whether the file matches this schema.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // INSERT OR REPLACE keeps a single row at this fixed id and overwrites any earlier
            // hash with the first hash given to the delegate.
            SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef3692ab94083481e55f173ae5eb6e43')");
         }

         // Drops every app table but leaves room_master_table. IF EXISTS lets the remaining drops
         // run even when a table was never created.
         @Override
         public void dropAllTables(SQLiteConnection connection) {
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ShortcutTask`");
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ShortcutTrigger`");
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `shortcut`");
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `task_spec`");
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `trigger_spec`");
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `KeyValueSetting`");
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `shortcut_record`");
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `shortcut_rule`");
         }

         // Nothing more is done after the tables are created.
         @Override
         public void onCreate(SQLiteConnection connection) {
         }

         @Override
         public void onOpen(SQLiteConnection connection) {
            // Starts the tracker built by createInvalidationTracker on this connection. Without
            // this call, observers of the eight tables are not told about writes.
            AppDatabase_Impl.this.internalInitInvalidationTracker(connection);
         }

         // No work is done after a migration.
         @Override
         public void onPostMigrate(SQLiteConnection connection) {
         }

         @Override
         public void onPreMigrate(SQLiteConnection connection) {
            // Removes any full-text sync triggers Room keeps before a migration runs.
            // createAllTables creates no full-text table.
            DBUtil.dropFtsSyncTriggers(connection);
         }

         // Checks the eight tables in a fixed order and returns a failed result at the first
         // mismatch, naming that table and its entity class and giving both the expected and the
         // found layout. Only when every table matches does it return true with no message.
         @Override
         public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
            // Capacity 8 matches ShortcutTask's eight columns. Each Column gives the name, the
            // type, whether it is NOT NULL, its position in the primary key (1 for _id, 0 for the
            // rest) and no default value.
            HashMap shortcutTaskColumns = new HashMap(8);
            shortcutTaskColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
            shortcutTaskColumns.put("shortcutId", new TableInfo.Column("shortcutId", "INTEGER", true, 0, null, 1));
            shortcutTaskColumns.put("specId", new TableInfo.Column("specId", "INTEGER", true, 0, null, 1));
            shortcutTaskColumns.put("configSettingValues", new TableInfo.Column("configSettingValues", "TEXT", false, 0, null, 1));
            shortcutTaskColumns.put("configSettingInfos", new TableInfo.Column("configSettingInfos", "TEXT", false, 0, null, 1));
            shortcutTaskColumns.put("preConfigType", new TableInfo.Column("preConfigType", "TEXT", false, 0, null, 1));
            shortcutTaskColumns.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, 1));
            shortcutTaskColumns.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
            // ShortcutTask is expected to have no foreign keys and no indices, matching its CREATE
            // statement.
            HashSet shortcutTaskForeignKeys = new HashSet(0);
            HashSet shortcutTaskIndices = new HashSet(0);
            TableInfo shortcutTaskInfo = new TableInfo("ShortcutTask", shortcutTaskColumns, shortcutTaskForeignKeys, shortcutTaskIndices);
            // Reads the live columns, foreign keys and indices of the table from the open
            // connection.
            TableInfo shortcutTaskExisting = TableInfo.read(connection, "ShortcutTask");
            // For example, a file missing the `index` column reads back seven columns, so equals
            // returns false and this method returns a failed result carrying both layouts.
            if (!shortcutTaskInfo.equals(shortcutTaskExisting)) {
               return new RoomOpenDelegate.ValidationResult(false, "ShortcutTask(com.coloros.shortcuts.framework.db.entity.ShortcutTask).\n Expected:\n" + shortcutTaskInfo + "\n Found:\n" + shortcutTaskExisting);
            }

            // Nine entries, one for each ShortcutTrigger column created above, with the same
            // singular spellings.
            HashMap shortcutTriggerColumns = new HashMap(9);
            shortcutTriggerColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
            shortcutTriggerColumns.put("shortcutId", new TableInfo.Column("shortcutId", "INTEGER", true, 0, null, 1));
            shortcutTriggerColumns.put("specId", new TableInfo.Column("specId", "INTEGER", true, 0, null, 1));
            shortcutTriggerColumns.put("register", new TableInfo.Column("register", "INTEGER", true, 0, null, 1));
            shortcutTriggerColumns.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, 1));
            shortcutTriggerColumns.put("configSettingValue", new TableInfo.Column("configSettingValue", "TEXT", false, 0, null, 1));
            shortcutTriggerColumns.put("configSettingInfo", new TableInfo.Column("configSettingInfo", "TEXT", false, 0, null, 1));
            shortcutTriggerColumns.put("preConfigType", new TableInfo.Column("preConfigType", "TEXT", false, 0, null, 1));
            shortcutTriggerColumns.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", true, 0, null, 1));
            HashSet shortcutTriggerForeignKeys = new HashSet(0);
            HashSet shortcutTriggerIndices = new HashSet(0);
            TableInfo shortcutTriggerInfo = new TableInfo("ShortcutTrigger", shortcutTriggerColumns, shortcutTriggerForeignKeys, shortcutTriggerIndices);
            TableInfo shortcutTriggerExisting = TableInfo.read(connection, "ShortcutTrigger");
            if (!shortcutTriggerInfo.equals(shortcutTriggerExisting)) {
               return new RoomOpenDelegate.ValidationResult(false, "ShortcutTrigger(com.coloros.shortcuts.framework.db.entity.ShortcutTrigger).\n Expected:\n" + shortcutTriggerInfo + "\n Found:\n" + shortcutTriggerExisting);
            }

            // Twenty-four entries for the shortcut table. A column added to createAllTables
            // without a matching entry here makes validation fail for that file.
            HashMap shortcutColumns = new HashMap(24);
            shortcutColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
            shortcutColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
            shortcutColumns.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
            shortcutColumns.put("des", new TableInfo.Column("des", "TEXT", false, 0, null, 1));
            shortcutColumns.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
            shortcutColumns.put("manual", new TableInfo.Column("manual", "TEXT", false, 0, null, 1));
            shortcutColumns.put("needConfig", new TableInfo.Column("needConfig", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("configured", new TableInfo.Column("configured", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("isShowNotification", new TableInfo.Column("isShowNotification", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("isShowRecoveredNotification", new TableInfo.Column("isShowRecoveredNotification", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("hadRun", new TableInfo.Column("hadRun", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("isExecute", new TableInfo.Column("isExecute", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("recoveredType", new TableInfo.Column("recoveredType", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("revocation", new TableInfo.Column("revocation", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("recordIsNew", new TableInfo.Column("recordIsNew", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("isTemporary", new TableInfo.Column("isTemporary", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("recommend", new TableInfo.Column("recommend", "TEXT", false, 0, null, 1));
            shortcutColumns.put("dataFrom", new TableInfo.Column("dataFrom", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("custom_name", new TableInfo.Column("custom_name", "TEXT", false, 0, null, 1));
            shortcutColumns.put("unused", new TableInfo.Column("unused", "INTEGER", true, 0, null, 1));
            shortcutColumns.put("idFromServer", new TableInfo.Column("idFromServer", "INTEGER", true, 0, null, 1));
            HashSet shortcutForeignKeys = new HashSet(0);
            HashSet shortcutIndices = new HashSet(0);
            TableInfo shortcutInfo = new TableInfo("shortcut", shortcutColumns, shortcutForeignKeys, shortcutIndices);
            TableInfo shortcutExisting = TableInfo.read(connection, "shortcut");
            if (!shortcutInfo.equals(shortcutExisting)) {
               return new RoomOpenDelegate.ValidationResult(false, "shortcut(com.coloros.shortcuts.framework.db.entity.Shortcut).\n Expected:\n" + shortcutInfo + "\n Found:\n" + shortcutExisting);
            } else {
               // Reached only when shortcut matched. Every earlier failing branch has already
               // returned, so the else does not change which checks run. task_spec's _id is
               // expected at primary key position 1, as for the other id columns.
               HashMap taskSpecColumns = new HashMap(23);
               taskSpecColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
               taskSpecColumns.put("category_res_name", new TableInfo.Column("category_res_name", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("os_config", new TableInfo.Column("os_config", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("description_res_name", new TableInfo.Column("description_res_name", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("configSettings", new TableInfo.Column("configSettings", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
               taskSpecColumns.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("input_type", new TableInfo.Column("input_type", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("output_type", new TableInfo.Column("output_type", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("revocable", new TableInfo.Column("revocable", "INTEGER", true, 0, null, 1));
               taskSpecColumns.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("component", new TableInfo.Column("component", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("component_type", new TableInfo.Column("component_type", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, 1));
               taskSpecColumns.put("support_auto_shortcut", new TableInfo.Column("support_auto_shortcut", "INTEGER", true, 0, null, 1));
               taskSpecColumns.put("support_onekey_shortcut", new TableInfo.Column("support_onekey_shortcut", "INTEGER", true, 0, null, 1));
               taskSpecColumns.put("sort_id", new TableInfo.Column("sort_id", "INTEGER", true, 0, null, 1));
               taskSpecColumns.put("mutex_task_ids", new TableInfo.Column("mutex_task_ids", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("mutex_trigger_ids", new TableInfo.Column("mutex_trigger_ids", "TEXT", false, 0, null, 1));
               taskSpecColumns.put("view_type", new TableInfo.Column("view_type", "INTEGER", true, 0, null, 1));
               HashSet taskSpecForeignKeys = new HashSet(0);
               HashSet taskSpecIndices = new HashSet(0);
               TableInfo taskSpecInfo = new TableInfo("task_spec", taskSpecColumns, taskSpecForeignKeys, taskSpecIndices);
               TableInfo taskSpecExisting = TableInfo.read(connection, "task_spec");
               if (!taskSpecInfo.equals(taskSpecExisting)) {
                  return new RoomOpenDelegate.ValidationResult(false, "task_spec(com.coloros.shortcuts.framework.db.entity.TaskSpec).\n Expected:\n" + taskSpecInfo + "\n Found:\n" + taskSpecExisting);
               }

               // Thirteen entries, one for each trigger_spec column in its snake_case spelling.
               HashMap triggerSpecColumns = new HashMap(13);
               triggerSpecColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
               triggerSpecColumns.put("os_config", new TableInfo.Column("os_config", "TEXT", false, 0, null, 1));
               triggerSpecColumns.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
               triggerSpecColumns.put("view_type", new TableInfo.Column("view_type", "INTEGER", true, 0, null, 1));
               triggerSpecColumns.put("resource_id", new TableInfo.Column("resource_id", "INTEGER", true, 0, null, 1));
               triggerSpecColumns.put("category_index", new TableInfo.Column("category_index", "INTEGER", true, 0, null, 1));
               triggerSpecColumns.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, 1));
               triggerSpecColumns.put("min_scene_version", new TableInfo.Column("min_scene_version", "INTEGER", true, 0, null, 1));
               triggerSpecColumns.put("revocable", new TableInfo.Column("revocable", "INTEGER", true, 0, null, 1));
               triggerSpecColumns.put("config_settings", new TableInfo.Column("config_settings", "TEXT", false, 0, null, 1));
               triggerSpecColumns.put("scene_ids", new TableInfo.Column("scene_ids", "TEXT", false, 0, null, 1));
               triggerSpecColumns.put("mutex_task_ids", new TableInfo.Column("mutex_task_ids", "TEXT", false, 0, null, 1));
               triggerSpecColumns.put("mutex_trigger_ids", new TableInfo.Column("mutex_trigger_ids", "TEXT", false, 0, null, 1));
               HashSet triggerSpecForeignKeys = new HashSet(0);
               HashSet triggerSpecIndices = new HashSet(0);
               TableInfo triggerSpecInfo = new TableInfo("trigger_spec", triggerSpecColumns, triggerSpecForeignKeys, triggerSpecIndices);
               TableInfo triggerSpecExisting = TableInfo.read(connection, "trigger_spec");
               if (!triggerSpecInfo.equals(triggerSpecExisting)) {
                  return new RoomOpenDelegate.ValidationResult(false, "trigger_spec(com.coloros.shortcuts.framework.db.entity.TriggerSpec).\n Expected:\n" + triggerSpecInfo + "\n Found:\n" + triggerSpecExisting);
               }

               // The primary key is the TEXT column key at position 1, and value is expected to
               // allow null.
               HashMap keyValueSettingColumns = new HashMap(2);
               keyValueSettingColumns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
               keyValueSettingColumns.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
               HashSet keyValueSettingForeignKeys = new HashSet(0);
               HashSet keyValueSettingIndices = new HashSet(0);
               TableInfo keyValueSettingInfo = new TableInfo("KeyValueSetting", keyValueSettingColumns, keyValueSettingForeignKeys, keyValueSettingIndices);
               TableInfo keyValueSettingExisting = TableInfo.read(connection, "KeyValueSetting");
               if (!keyValueSettingInfo.equals(keyValueSettingExisting)) {
                  return new RoomOpenDelegate.ValidationResult(false, "KeyValueSetting(com.coloros.shortcuts.framework.db.entity.KeyValueSetting).\n Expected:\n" + keyValueSettingInfo + "\n Found:\n" + keyValueSettingExisting);
               }

               // Three entries: the auto-increment _id and two NOT NULL integers.
               HashMap shortcutRecordColumns = new HashMap(3);
               shortcutRecordColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
               shortcutRecordColumns.put("shortcutId", new TableInfo.Column("shortcutId", "INTEGER", true, 0, null, 1));
               shortcutRecordColumns.put("timerTimeInMillis", new TableInfo.Column("timerTimeInMillis", "INTEGER", true, 0, null, 1));
               HashSet shortcutRecordForeignKeys = new HashSet(0);
               // Capacity 1 for the single unique index this table declares.
               HashSet shortcutRecordIndices = new HashSet(1);
               // The expected index gives its name, unique set to true, the single column
               // shortcutId and ascending order. It must match the CREATE UNIQUE INDEX statement,
               // or shortcut_record fails validation.
               shortcutRecordIndices.add(new TableInfo.Index("index_shortcut_record_shortcutId", true, Arrays.asList("shortcutId"), Arrays.asList("ASC")));
               TableInfo shortcutRecordInfo = new TableInfo("shortcut_record", shortcutRecordColumns, shortcutRecordForeignKeys, shortcutRecordIndices);
               TableInfo shortcutRecordExisting = TableInfo.read(connection, "shortcut_record");
               if (!shortcutRecordInfo.equals(shortcutRecordExisting)) {
                  return new RoomOpenDelegate.ValidationResult(false, "shortcut_record(com.coloros.shortcuts.framework.db.entity.ShortcutRecord).\n Expected:\n" + shortcutRecordInfo + "\n Found:\n" + shortcutRecordExisting);
               }

               // rule and ruleName are expected NOT NULL, matching their TEXT NOT NULL
               // declaration.
               HashMap shortcutRuleColumns = new HashMap(5);
               shortcutRuleColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
               shortcutRuleColumns.put("shortcutId", new TableInfo.Column("shortcutId", "INTEGER", true, 0, null, 1));
               shortcutRuleColumns.put("rule", new TableInfo.Column("rule", "TEXT", true, 0, null, 1));
               shortcutRuleColumns.put("ruleName", new TableInfo.Column("ruleName", "TEXT", true, 0, null, 1));
               shortcutRuleColumns.put("isRegistered", new TableInfo.Column("isRegistered", "INTEGER", true, 0, null, 1));
               HashSet shortcutRuleForeignKeys = new HashSet(0);
               HashSet shortcutRuleIndices = new HashSet(0);
               TableInfo shortcutRuleInfo = new TableInfo("shortcut_rule", shortcutRuleColumns, shortcutRuleForeignKeys, shortcutRuleIndices);
               TableInfo shortcutRuleExisting = TableInfo.read(connection, "shortcut_rule");
               if (!shortcutRuleInfo.equals(shortcutRuleExisting)) {
                  return new RoomOpenDelegate.ValidationResult(false, "shortcut_rule(com.coloros.shortcuts.framework.db.entity.ShortcutRule).\n Expected:\n" + shortcutRuleInfo + "\n Found:\n" + shortcutRuleExisting);
               }

               // Reached only after all eight tables matched. The null means there is no error
               // message.
               return new RoomOpenDelegate.ValidationResult(true, null);
            }
         }
      };
   }
}
