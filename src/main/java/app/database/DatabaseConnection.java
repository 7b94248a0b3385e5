/*
 * Declares a closeable SQLite database connection: transactions bracketed by beginTransaction,
 * setTransactionSuccessful and endTransaction, statement compilation, plain and argument-bound SQL
 * execution, and cursor queries built from SQLiteQuery objects.
 */
package app.database;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface DatabaseConnection extends Closeable {
    
    void beginTransaction();

    SQLiteStatement compileStatement(String sql);

    void endTransaction();

    void execSQL(String sql) throws SQLException;

    void execSQLWithArgs(String sql, Object[] bindArgs) throws SQLException;

    List<Pair<String, String>> getAttachedDbs();

    String getPath();

    boolean inTransaction();

    boolean isOpen();

    Cursor query(SQLiteQuery query);

    /**
     * The signal lets a caller cancel the query while it is running.
     */
    Cursor queryWithSignal(SQLiteQuery query, CancellationSignal cancellationSignal);

    Cursor rawQuery(String query);

    void setTransactionSuccessful();
}
