/*
 * Maps ServerAccountMap objects to rows of the server_account table through Room's SQLite
 * connection API. Three statement adapters, built once in the constructor, hold the insert, delete
 * and update SQL and bind an entity's server_id, account and status to their placeholders. The
 * suspending write methods hand an object, list or array to one of these adapters inside a write
 * transaction. The two read methods join server_account with server_data and return only the first
 * pair in which both rows have a nonzero status, or null. Status is stored as 1 or 0 and read back
 * as true for any nonzero value.
 */
package com.telmelin.ent.app.data.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SerActMapDao_Impl implements SerActMapDao {
  private final RoomDatabase __db;

  // Shared by insert, insertList and insertSome, so all three use the same replace-on-conflict
  // statement.
  private final EntityInsertAdapter<ServerAccountMap> __insertAdapterOfServerAccountMap;

  // Matches on both server_id and account, so an entity deletes only the row with that exact pair;
  // its status plays no part.
  private final EntityDeleteOrUpdateAdapter<ServerAccountMap> __deleteAdapterOfServerAccountMap;

  private final EntityDeleteOrUpdateAdapter<ServerAccountMap> __updateAdapterOfServerAccountMap;

  public SerActMapDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfServerAccountMap = new EntityInsertAdapter<ServerAccountMap>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique key be removed and the new one
        // written, so inserting an existing pair overwrites its status instead of failing.
        return "INSERT OR REPLACE INTO `server_account` (`server_id`,`account`,`status`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ServerAccountMap entity) {
        // Null strings are bound as SQL NULL rather than passed to bindText.
        if (entity.getServerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getServerId());
        }
        if (entity.getAccount() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAccount());
        }
        // true is stored as 1 and false as 0; the read methods treat any nonzero value as true.
        final int _tmp = entity.getStatus() ? 1 : 0;
        statement.bindLong(3, _tmp);
      }
    };
    this.__deleteAdapterOfServerAccountMap = new EntityDeleteOrUpdateAdapter<ServerAccountMap>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `server_account` WHERE `server_id` = ? AND `account` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ServerAccountMap entity) {
        if (entity.getServerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getServerId());
        }
        if (entity.getAccount() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAccount());
        }
      }
    };
    this.__updateAdapterOfServerAccountMap = new EntityDeleteOrUpdateAdapter<ServerAccountMap>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE values come from the same entity as the SET values, so the key columns are
        // rewritten with what they already hold and in effect only status changes for the row with
        // that pair; with no such row nothing is updated.
        return "UPDATE OR REPLACE `server_account` SET `server_id` = ?,`account` = ?,`status` = ? WHERE `server_id` = ? AND `account` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ServerAccountMap entity) {
        if (entity.getServerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getServerId());
        }
        if (entity.getAccount() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAccount());
        }
        final int _tmp = entity.getStatus() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getServerId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getServerId());
        }
        if (entity.getAccount() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getAccount());
        }
      }
    };
  }

  @Override
  public Object insert(final ServerAccountMap obj, final Continuation<? super Unit> $completion) {
    // Rejects null before any database work starts.
    if (obj == null) throw new NullPointerException();
    // Arguments mean not read-only and run inside a transaction; like every write method here it
    // returns either Kotlin's suspension marker or Unit.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfServerAccountMap.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertList(final List<? extends ServerAccountMap> obj,
      final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The whole list is written in one transaction, so an exception partway rolls back the rows
      // already written.
      __insertAdapterOfServerAccountMap.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertSome(final ServerAccountMap[] obj,
      final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfServerAccountMap.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object delete(final ServerAccountMap obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handle runs the DELETE once for this entity; a pair not in the table leaves it unchanged.
      __deleteAdapterOfServerAccountMap.handle(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteList(final List<? extends ServerAccountMap> obj,
      final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handleMultiple runs the same DELETE once per element within the one transaction.
      __deleteAdapterOfServerAccountMap.handleMultiple(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteSome(final ServerAccountMap[] obj,
      final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfServerAccountMap.handleMultiple(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final ServerAccountMap obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfServerAccountMap.handle(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public ServerAccountMap getSerActMap() {
    // Inner join: an account qualifies only if it is active and its server_data row exists and is
    // active; there is no ORDER BY, so when several rows qualify the query does not fix which
    // comes first.
    final String _sql = "select a.* from server_account a ,server_data b where a.server_id=b.server_id and a.status != 0 and b.status != 0";
    // Read-only and outside a transaction; the calling thread blocks until the row is read.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
        final int _columnIndexOfAccount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "account");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final ServerAccountMap _result;
        // Only the first row is read; with no match the method returns null instead of throwing.
        if (_stmt.step()) {
          final String _tmpServerId;
          if (_stmt.isNull(_columnIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _stmt.getText(_columnIndexOfServerId);
          }
          final String _tmpAccount;
          if (_stmt.isNull(_columnIndexOfAccount)) {
            _tmpAccount = null;
          } else {
            _tmpAccount = _stmt.getText(_columnIndexOfAccount);
          }
          final boolean _tmpStatus;
          final int _tmp;
          // Example: a stored status of 1 gives true, 0 gives false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfStatus));
          _tmpStatus = _tmp != 0;
          _result = new ServerAccountMap(_tmpServerId,_tmpAccount,_tmpStatus);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public String getAccount() {
    // Same filter as getSerActMap but selecting only account, so column 0 is that value.
    final String _sql = "select a.account from server_account a ,server_data b where a.server_id=b.server_id and a.status != 0 and b.status != 0";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final String _result;
        if (_stmt.step()) {
          // A null result means either no qualifying pair or a qualifying row whose account is
          // NULL; the return value does not tell these apart.
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object stopAllAccount(final String serverID,
      final Continuation<? super Unit> $completion) {
    // The status != 0 condition limits the write to rows on that server that are still active.
    final String _sql = "update server_account set status = 0 where server_id=? and status != 0";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding NULL makes server_id = ? match nothing in SQL, so a null serverID updates no
        // row.
        if (serverID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, serverID);
        }
        // A single step executes the UPDATE; it produces no rows.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because status is converted inline and the other columns are plain text.
    return Collections.emptyList();
  }
}
