/*
 * A bindable compiled statement that runs as an insert or an update/delete.
 */
package app.database;

public interface SQLiteStatement extends ProgramBinder {
    
    long executeInsert();

    int executeUpdateDelete();
}
