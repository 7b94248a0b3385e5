/*
 * Binds typed values, or SQL NULL, to numbered statement parameters; implementations are
 * closeable.
 */
package app.database;

import java.io.Closeable;

public interface ProgramBinder extends Closeable {
    
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);
}
