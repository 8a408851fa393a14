/*
 * Stores ServerInfo objects as rows of the server_data table, matched by server_id, and reads them
 * back. Adapters built in the constructor bind id, alias, url and status for insert-or-replace,
 * delete and update. The suspending write methods run these adapters in a write transaction, while
 * insertServer and updateServer do the same by blocking the calling thread. Reads turn status into
 * true for any nonzero value and return the first matching row, null, or a list with active rows
 * first. stopAllServer clears status on every row, so writing one server with status true
 * afterwards leaves it the only active one.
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
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerDataDao_Impl implements ServerDataDao {
  private final RoomDatabase __db;

  // One statement shared by insert, insertList, insertSome and insertServer.
  private final EntityInsertAdapter<ServerInfo> __insertAdapterOfServerInfo;

  // Deletes by server_id alone; the alias, url and status of the passed object do not affect which
  // row goes.
  private final EntityDeleteOrUpdateAdapter<ServerInfo> __deleteAdapterOfServerInfo;

  private final EntityDeleteOrUpdateAdapter<ServerInfo> __updateAdapterOfServerInfo;

  public ServerDataDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfServerInfo = new EntityInsertAdapter<ServerInfo>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: a new row that conflicts on a unique key replaces the existing one instead
        // of raising a constraint error.
        return "INSERT OR REPLACE INTO `server_data` (`server_id`,`alias`,`url`,`status`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ServerInfo entity) {
        // Null text fields become SQL NULL.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getAlias() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAlias());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUrl());
        }
        // Booleans are stored as 1 or 0; the readers map any nonzero value back to true.
        final int _tmp = entity.getStatus() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.__deleteAdapterOfServerInfo = new EntityDeleteOrUpdateAdapter<ServerInfo>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `server_data` WHERE `server_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ServerInfo entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfServerInfo = new EntityDeleteOrUpdateAdapter<ServerInfo>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholder 5 repeats the id from placeholder 1, so the row is found by its own id and
        // the update rewrites alias, url and status; the id itself cannot be changed this way.
        return "UPDATE OR REPLACE `server_data` SET `server_id` = ?,`alias` = ?,`url` = ?,`status` = ? WHERE `server_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ServerInfo entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getAlias() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAlias());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUrl());
        }
        final int _tmp = entity.getStatus() ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.getId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getId());
        }
      }
    };
  }

  @Override
  public Object insert(final ServerInfo obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    // Not read-only and inside a transaction; returns the suspension marker or Unit.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfServerInfo.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertList(final List<? extends ServerInfo> obj,
      final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The list is written in one transaction, so an exception rolls back every row of it.
      __insertAdapterOfServerInfo.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertSome(final ServerInfo[] obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfServerInfo.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public void insertServer(final ServerInfo server) {
    if (server == null) throw new NullPointerException();
    // Blocking form of insert: the calling thread waits until the write commits, and the lambda's
    // null result is discarded.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfServerInfo.insert(_connection, server);
      return null;
    });
  }

  @Override
  public Object delete(final ServerInfo obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Runs the DELETE once; an unknown id leaves the table unchanged.
      __deleteAdapterOfServerInfo.handle(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteList(final List<? extends ServerInfo> obj,
      final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // One DELETE per element inside a single transaction.
      __deleteAdapterOfServerInfo.handleMultiple(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteSome(final ServerInfo[] obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfServerInfo.handleMultiple(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final ServerInfo obj, final Continuation<? super Unit> $completion) {
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfServerInfo.handle(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public void updateServer(final ServerInfo server) {
    if (server == null) throw new NullPointerException();
    // Blocking form of update with the same statement; the row whose id equals the server's id is
    // rewritten, and with no such row nothing happens.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfServerInfo.handle(_connection, server);
      return null;
    });
  }

  @Override
  public ServerInfo getServerUrl() {
    // No ORDER BY: if several rows are active, the query does not fix which one is first.
    final String _sql = "select * from server_data where status != 0";
    // Read-only, no transaction, blocking the calling thread.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name, and a missing column throws instead of reading
        // the wrong one.
        final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
        final int _columnIndexOfAlias = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alias");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final ServerInfo _result;
        // Only the first row becomes a ServerInfo; no active row gives null.
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfServerId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfServerId);
          }
          final String _tmpAlias;
          if (_stmt.isNull(_columnIndexOfAlias)) {
            _tmpAlias = null;
          } else {
            _tmpAlias = _stmt.getText(_columnIndexOfAlias);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final boolean _tmpStatus;
          final int _tmp;
          // Example: a stored status of 1 reads back true, 0 reads back false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfStatus));
          _tmpStatus = _tmp != 0;
          _result = new ServerInfo(_tmpId,_tmpAlias,_tmpUrl,_tmpStatus);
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
  public ServerInfo getServerUrl(final String url) {
    // Same mapping as the no-argument overload but filtered by exact url instead of status, so an
    // inactive server can be returned.
    final String _sql = "select * from server_data where url = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null url binds NULL, and url = NULL is never true in SQL, so the result is then null.
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, url);
        }
        // Indices depend only on the result columns, not on the bound value, so taking them after
        // binding is fine.
        final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
        final int _columnIndexOfAlias = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alias");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final ServerInfo _result;
        // Only the first row with that url is returned even if several rows share it.
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfServerId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfServerId);
          }
          final String _tmpAlias;
          if (_stmt.isNull(_columnIndexOfAlias)) {
            _tmpAlias = null;
          } else {
            _tmpAlias = _stmt.getText(_columnIndexOfAlias);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final boolean _tmpStatus;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfStatus));
          _tmpStatus = _tmp != 0;
          _result = new ServerInfo(_tmpId,_tmpAlias,_tmpUrl,_tmpStatus);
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
  public List<ServerInfo> getAllServerInfo() {
    // status desc puts rows with status 1 before rows with 0; order within each group is not set.
    final String _sql = "select * from server_data order by status desc";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
        final int _columnIndexOfAlias = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alias");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        // Starts empty, so an empty table yields an empty list rather than null.
        final List<ServerInfo> _result = new ArrayList<ServerInfo>();
        // Each step advances one row until the result is exhausted.
        while (_stmt.step()) {
          final ServerInfo _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfServerId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfServerId);
          }
          final String _tmpAlias;
          if (_stmt.isNull(_columnIndexOfAlias)) {
            _tmpAlias = null;
          } else {
            _tmpAlias = _stmt.getText(_columnIndexOfAlias);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final boolean _tmpStatus;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfStatus));
          _tmpStatus = _tmp != 0;
          _item = new ServerInfo(_tmpId,_tmpAlias,_tmpUrl,_tmpStatus);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object stopAllServer(final Continuation<? super Unit> $completion) {
    // The status != 0 filter skips rows already at 0; afterwards every row has status 0, so
    // getServerUrl() returns null until a server is written with status true.
    final String _sql = "update server_data set status = 0 where status != 0";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step executes the UPDATE.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty: booleans are converted inline and the remaining columns are text.
    return Collections.emptyList();
  }
}
