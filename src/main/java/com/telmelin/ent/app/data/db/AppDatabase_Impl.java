/*
 * A Room database over four tables: app_data, server_data, server_account and cache.
 * server_account is a child of server_data through a foreign key that cascades on update and
 * delete. createOpenDelegate supplies the schema version and identity hashes, creates and drops
 * the tables, and enables foreign keys on each open. It also checks every table against its
 * expected shape and stops at the first mismatch. Each DAO getter builds its DAO lazily and only
 * once, using double-checked locking.
 */
package com.telmelin.ent.app.data.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.telmelin.ent.base.data.CacheDao;
import com.telmelin.ent.base.data.CacheDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so that the unlocked first check in the getter sees an instance fully built by
  // another thread; the three fields below follow the same rule.
  private volatile AppDataDao _appDataDao;

  private volatile CacheDao _cacheDao;

  private volatile ServerDataDao _serverDataDao;

  private volatile SerActMapDao _serActMapDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The arguments are the schema version, the identity hash and a legacy hash, which Room
    // compares with the hash stored in the database on open.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "5c1f3e7a9b2d4c6e8f0a1b3c5d7e9f21", "a382301a6703cc46d85d356912c95d6c") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `app_data` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `server_data` (`server_id` TEXT NOT NULL, `alias` TEXT NOT NULL, `url` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`server_id`))");
        // The composite key pairs a server with an account. Deleting a server_id in server_data,
        // or changing it, carries over to its accounts, but only while foreign keys are enabled.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `server_account` (`server_id` TEXT NOT NULL, `account` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`server_id`, `account`), FOREIGN KEY(`server_id`) REFERENCES `server_data`(`server_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `cache` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, `format` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // The single row of room_master_table stores the identity hash, so later opens can tell
        // whether the schema on disk matches.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1f3e7a9b2d4c6e8f0a1b3c5d7e9f21')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `app_data`");
        // The child table server_account is dropped before its parent server_data.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `server_account`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `server_data`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `cache`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // SQLite leaves foreign keys off on each new connection, so every open turns them on;
        // without this, the cascades of server_account are not enforced.
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        // Starts change tracking so that observers of these tables hear about writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        // Column arguments are name, type, notNull, position in the primary key (0 when not in
        // it), default value and origin; for example, key is TEXT, not null, and first in the key.
        final Map<String, TableInfo.Column> _columnsAppData = new HashMap<String, TableInfo.Column>(2);
        _columnsAppData.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppData.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenDelegate.ValidationResult _appData = check(connection, new TableInfo("app_data", _columnsAppData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        // Returns at the first invalid table, so later tables go unchecked.
        if (!_appData.isValid) {
          return _appData;
        }
        final Map<String, TableInfo.Column> _columnsServerData = new HashMap<String, TableInfo.Column>(4);
        _columnsServerData.put("server_id", new TableInfo.Column("server_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("alias", new TableInfo.Column("alias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenDelegate.ValidationResult _serverData = check(connection, new TableInfo("server_data", _columnsServerData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        if (!_serverData.isValid) {
          return _serverData;
        }
        final Map<String, TableInfo.Column> _columnsServerAccount = new HashMap<String, TableInfo.Column>(3);
        _columnsServerAccount.put("server_id", new TableInfo.Column("server_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // account is second in the composite key; server_id, at position 1, is first.
        _columnsServerAccount.put("account", new TableInfo.Column("account", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerAccount.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysServerAccount = new HashSet<TableInfo.ForeignKey>(1);
        // Expects server_id to reference server_data.server_id, with CASCADE for both delete and
        // update.
        _foreignKeysServerAccount.add(new TableInfo.ForeignKey("server_data", "CASCADE", "CASCADE", Arrays.asList("server_id"), Arrays.asList("server_id")));
        final RoomOpenDelegate.ValidationResult _serverAccount = check(connection, new TableInfo("server_account", _columnsServerAccount, _foreignKeysServerAccount, new HashSet<TableInfo.Index>(0)));
        if (!_serverAccount.isValid) {
          return _serverAccount;
        }
        final Map<String, TableInfo.Column> _columnsCache = new HashMap<String, TableInfo.Column>(3);
        _columnsCache.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCache.put("format", new TableInfo.Column("format", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The result for the last table is returned as it is, valid or not.
        return check(connection, new TableInfo("cache", _columnsCache, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
      }

      private RoomOpenDelegate.ValidationResult check(final SQLiteConnection connection, final TableInfo expected) {
        // Reads the live table's columns, foreign keys and indexes. Any difference from the
        // expected table, such as a changed type or nullability, yields an invalid result whose
        // message shows both versions.
        final TableInfo existing = TableInfo.Companion.read(connection, expected.name);
        if (!expected.equals(existing)) {
          return new RoomOpenDelegate.ValidationResult(false, expected.name + "(" + AppDatabase.class.getName() + ").\n"
                  + " Expected:\n" + expected + "\n"
                  + " Found:\n" + existing);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_data", "server_data", "server_account", "cache");
  }

  @Override
  public void clearAllTables() {
    // true declares that the schema has foreign keys; the child table server_account is listed
    // before its parent server_data.
    super.performClear(true, "app_data", "server_account", "server_data", "cache");
  }

  @Override
  @NonNull
  protected Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new HashMap<KClass<?>, List<KClass<?>>>();
    // None of the four DAOs needs a type converter.
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(AppDataDao.class), Collections.<KClass<?>>emptyList());
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(CacheDao.class), Collections.<KClass<?>>emptyList());
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(ServerDataDao.class), Collections.<KClass<?>>emptyList());
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(SerActMapDao.class), Collections.<KClass<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    // There are no auto-migration specs, and the method below accordingly returns no
    // auto-migrations.
    return new HashSet<KClass<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> createAutoMigrations(@NonNull final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public AppDataDao appDataDao() {
    // Fast path without locking once the DAO exists; inside the lock, the second check keeps two
    // racing threads from each building one.
    if (_appDataDao != null) {
      return _appDataDao;
    } else {
      synchronized(this) {
        if(_appDataDao == null) {
          _appDataDao = new AppDataDao_Impl(this);
        }
        return _appDataDao;
      }
    }
  }

  @Override
  public CacheDao cacheDao() {
    // Same once-only pattern as appDataDao.
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }

  @Override
  public ServerDataDao serverDataDao() {
    // Same once-only pattern as appDataDao.
    if (_serverDataDao != null) {
      return _serverDataDao;
    } else {
      synchronized(this) {
        if(_serverDataDao == null) {
          _serverDataDao = new ServerDataDao_Impl(this);
        }
        return _serverDataDao;
      }
    }
  }

  @Override
  public SerActMapDao serActMapDao() {
    // Same once-only pattern as appDataDao.
    if (_serActMapDao != null) {
      return _serActMapDao;
    } else {
      synchronized(this) {
        if(_serActMapDao == null) {
          _serActMapDao = new SerActMapDao_Impl(this);
        }
        return _serActMapDao;
      }
    }
  }
}
