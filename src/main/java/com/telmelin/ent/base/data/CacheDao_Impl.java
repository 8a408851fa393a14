/*
 * Room data-access implementation for the `cache` table, whose rows hold a text key, a text value
 * and an integer format. The constructor builds three statement adapters: insert-or-replace,
 * delete by key and update by key. The write methods reuse these adapters, while the read methods
 * prepare their own SELECT statements. Every method runs its work through
 * DBUtil.performSuspending, which takes the Kotlin continuation and returns either the result or
 * the coroutine suspension marker, so Kotlin callers see these as suspend functions. Writes ask
 * for a writable connection inside a transaction, and reads ask for a read-only connection without
 * one.
 */
package com.telmelin.ent.base.data;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDao_Impl implements CacheDao {
  // Database whose connections every method borrows through DBUtil.performSuspending.
  private final RoomDatabase __db;

  // Shared by insert, insertList and insertSome, so the insert SQL and its binding order are
  // defined once.
  private final EntityInsertAdapter<Cache> __insertAdapterOfCache;

  private final EntityDeleteOrUpdateAdapter<Cache> __deleteAdapterOfCache;

  private final EntityDeleteOrUpdateAdapter<Cache> __updateAdapterOfCache;

  public CacheDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCache = new EntityInsertAdapter<Cache>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a new row that clashes with a uniqueness constraint replaces the old
        // row, so inserting a clashing row does not throw.
        return "INSERT OR REPLACE INTO `cache` (`key`,`value`,`format`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Cache entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getKey());
        }
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getValue());
        }
        statement.bindLong(3, entity.getFormat());
      }
    };
    this.__deleteAdapterOfCache = new EntityDeleteOrUpdateAdapter<Cache>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows are matched only by key. A null key binds NULL, and since `key = NULL` is never
        // true in SQL, such a delete removes nothing.
        return "DELETE FROM `cache` WHERE `key` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Cache entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getKey());
        }
      }
    };
    this.__updateAdapterOfCache = new EntityDeleteOrUpdateAdapter<Cache>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The key is both written and used in the WHERE clause, so an update can change value and
        // format but never moves a row to a new key. If no row matches, nothing changes.
        return "UPDATE OR REPLACE `cache` SET `key` = ?,`value` = ?,`format` = ? WHERE `key` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Cache entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getKey());
        }
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getValue());
        }
        statement.bindLong(3, entity.getFormat());
        // Placeholder 4 is the WHERE key, bound from the same getter as placeholder 1, so the row
        // is found by the entity's current key.
        if (entity.getKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getKey());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final Cache cache, final Continuation<? super Unit> $completion) {
    // The flags false and true request a writable connection and a transaction. The lambda's Unit
    // result is what the continuation receives.
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __insertAdapterOfCache.insert(_connection, cache);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertList(final List<? extends Cache> caches,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      // The whole list is inserted inside one transaction, so a failure partway through rolls back
      // the rows already written by this call.
      __insertAdapterOfCache.insert(_connection, caches);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertSome(final Cache[] caches, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __insertAdapterOfCache.insert(_connection, caches);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object delete(final Cache cache, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      // Runs the delete once for this entity; a key with no matching row is not an error.
      __deleteAdapterOfCache.handle(_connection, cache);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteList(final List<? extends Cache> caches,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      // handleMultiple rebinds and runs the same DELETE for each entity in turn, all within one
      // transaction.
      __deleteAdapterOfCache.handleMultiple(_connection, caches);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteSome(final Cache[] caches, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __deleteAdapterOfCache.handleMultiple(_connection, caches);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final Cache cache, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __updateAdapterOfCache.handle(_connection, cache);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getCache(final String key, final Continuation<? super Cache> $completion) {
    final String _sql = "select * from cache where `key` = ?";
    // The flags true and false request a read-only connection with no transaction.
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null key binds NULL, which matches no row, so the method then returns null.
        if (key == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, key);
        }
        // Column positions are looked up by name once, before stepping, so the reads below do not
        // depend on the table's column order. A missing column throws.
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key");
        final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final Cache _result;
        // Only the first row is read; if step finds no row, the result is null.
        if (_stmt.step()) {
          final String _tmpKey;
          if (_stmt.isNull(_columnIndexOfKey)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfKey);
          }
          final String _tmpValue;
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue);
          }
          final int _tmpFormat;
          // format is read as a long and narrowed to int, so a stored value outside int range
          // wraps; for example, 4294967297 becomes 1.
          _tmpFormat = (int) (_stmt.getLong(_columnIndexOfFormat));
          _result = new Cache(_tmpKey,_tmpValue,_tmpFormat);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when binding or reading throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<Cache>> $completion) {
    final String _sql = "select * from cache";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key");
        final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        // An empty table yields an empty list, never null.
        final List<Cache> _result = new ArrayList<Cache>();
        // step returns true once per row until the rows run out. With no ORDER BY, the list keeps
        // whatever order SQLite returns.
        while (_stmt.step()) {
          final Cache _item;
          final String _tmpKey;
          if (_stmt.isNull(_columnIndexOfKey)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfKey);
          }
          final String _tmpValue;
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue);
          }
          final int _tmpFormat;
          _tmpFormat = (int) (_stmt.getLong(_columnIndexOfFormat));
          _item = new Cache(_tmpKey,_tmpValue,_tmpFormat);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "delete from cache";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the DELETE to completion; there are no result rows to read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }
}
