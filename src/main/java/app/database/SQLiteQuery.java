package app.database;

/**
 * SQL text that binds its own arguments to a ProgramBinder (androidx.sqlite SupportSQLiteQuery).
 */
public interface SQLiteQuery {

    String getSql();

    /**
     * Must bind one value for each placeholder in getSql, in order.
     */
    void bindTo(ProgramBinder statement);
}
