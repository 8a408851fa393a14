/*
 * Room DAO for the app_data key-value table. The constructor builds three statement adapters:
 * insert with REPLACE, delete by key, and update by key. Each suspend write first rejects a null
 * argument, then runs through DBUtil.performSuspending on a writable connection inside a
 * transaction. Reads run on a read-only connection without a transaction. Both single-row lookups
 * share queryAppData, and every read maps rows through readAppData. getAppDataAtOnce is the one
 * blocking call.
 */
package com.telmelin.ent.app.data.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataDao_Impl implements AppDataDao {
  // Database whose connections every method borrows through DBUtil.
  private final RoomDatabase __db;

  // Shared by insert, insertSome and insertList; REPLACE makes a row with an existing key
  // overwrite the old value instead of failing.
  private final EntityInsertAdapter<AppData> __insertAdapterOfAppData;

  private final EntityDeleteOrUpdateAdapter<AppData> __deleteAdapterOfAppData;

  // Used only by update; the key set and the key matched are the same value, so only value
  // changes.
  private final EntityDeleteOrUpdateAdapter<AppData> __updateAdapterOfAppData;

  public AppDataDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAppData = new EntityInsertAdapter<AppData>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `app_data` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final AppData entity) {
        statement.bindText(1, entity.getKey());
        // value is nullable in the table, so null binds SQL NULL; key is NOT NULL and is bound as
        // text directly.
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getValue());
        }
      }
    };
    this.__deleteAdapterOfAppData = new EntityDeleteOrUpdateAdapter<AppData>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `app_data` WHERE `key` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final AppData entity) {
        statement.bindText(1, entity.getKey());
      }
    };
    this.__updateAdapterOfAppData = new EntityDeleteOrUpdateAdapter<AppData>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Example: AppData("theme", "dark") binds "theme", "dark", "theme", so the row keyed theme
        // gets value dark; if no row has that key, nothing changes.
        return "UPDATE OR REPLACE `app_data` SET `key` = ?,`value` = ? WHERE `key` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final AppData entity) {
        statement.bindText(1, entity.getKey());
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getValue());
        }
        statement.bindText(3, entity.getKey());
      }
    };
  }

  @Override
  public Object insert(final AppData obj, final Continuation<? super Unit> $completion) {
    // A null argument fails here, before any database work starts.
    if (obj == null) throw new NullPointerException();
    // The arguments false, true mean a writable connection inside a transaction, so the write
    // commits or rolls back as one.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfAppData.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertSome(final AppData[] obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    // The whole array is written in one transaction, so a failure partway leaves none of it
    // written.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfAppData.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertList(final List<? extends AppData> obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfAppData.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final AppData obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The count of changed rows is discarded, so a missing key raises no error.
      __updateAdapterOfAppData.handle(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object delete(final AppData obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfAppData.handle(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteSome(final AppData[] obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Deletes each element by its key; elements whose keys are absent are skipped silently.
      __deleteAdapterOfAppData.handleMultiple(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteList(final List<? extends AppData> obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfAppData.handleMultiple(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<AppData>> $completion) {
    final String _sql = "SELECT * FROM app_data";
    // The arguments true, false mean a read-only connection and no transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are resolved by name once before the loop, so the column order of SELECT * does
        // not matter; a missing column throws.
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key");
        final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
        final List<AppData> _result = new ArrayList<AppData>();
        // Each step advances one row; an empty table yields an empty list, never null.
        while (_stmt.step()) {
          _result.add(readAppData(_stmt, _columnIndexOfKey, _columnIndexOfValue));
        }
        return _result;
      } finally {
        // The statement is closed even when reading throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAppData(final String key, final Continuation<? super AppData> $completion) {
    final String _sql = "SELECT * FROM app_data where `key` = ?";
    // Yields null when no row has the key.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> queryAppData(_connection.prepare(_sql), key), $completion);
  }

  @Override
  public AppData getAppDataAtOnce(final String key) {
    final String _sql = "SELECT * FROM app_data where `key`= ?";
    // Same lookup as getAppData, but the calling thread waits for the row or null.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> queryAppData(_connection.prepare(_sql), key));
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM app_data";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step executes the DELETE; it returns no rows.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Shared by both lookups; it takes ownership of the prepared statement and closes it on every
  // path.
  private static AppData queryAppData(final SQLiteStatement _stmt, final String key) {
    try {
      // A null key binds NULL, and in SQL key = NULL never matches, so the result is then null.
      if (key == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindText(1, key);
      }
      final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key");
      final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
      // Only the first row is read; key is the primary key, so at most one row exists.
      return _stmt.step() ? readAppData(_stmt, _columnIndexOfKey, _columnIndexOfValue) : null;
    } finally {
      _stmt.close();
    }
  }

  // key is read as text directly because its column is NOT NULL; value is checked first so a NULL
  // comes back as null.
  private static AppData readAppData(final SQLiteStatement _stmt, final int _columnIndexOfKey, final int _columnIndexOfValue) {
    final String _tmpKey = _stmt.getText(_columnIndexOfKey);
    final String _tmpValue = _stmt.isNull(_columnIndexOfValue) ? null : _stmt.getText(_columnIndexOfValue);
    return new AppData(_tmpKey, _tmpValue);
  }
}
