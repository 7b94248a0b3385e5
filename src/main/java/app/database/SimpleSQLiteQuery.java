/*
 * Holds a SQL string and an optional array of positional arguments, and binds them onto any
 * ProgramBinder when asked. For each argument it picks the binder method from that argument's
 * runtime type.
 */
package app.database;

public final class SimpleSQLiteQuery implements SQLiteQuery {
    
    /**
     * May be null, in which case binding does nothing.
     */
    private final Object[] bindArgs;
    
    private final String sql;

    public SimpleSQLiteQuery(String query) {
        this(query, null);
    }

    public SimpleSQLiteQuery(String query, Object[] bindArgs) {
        this.sql = query;
        this.bindArgs = bindArgs;
    }

    /**
     * Dispatches on the argument's type. Float and Double go to bindDouble, while every integral
     * type and Boolean go to bindLong, so Integer 7 binds as 7L and Boolean true as 1L. Any other
     * type, such as a Character, throws IllegalArgumentException.
     */
    private static void bindArgument(ProgramBinder program, int index, Object arg) {
        if (arg == null) {
            program.bindNull(index);
        } else if (arg instanceof byte[]) {
            program.bindBlob(index, (byte[]) arg);
        } else if (arg instanceof Float) {
            program.bindDouble(index, ((Float) arg).doubleValue());
        } else if (arg instanceof Double) {
            program.bindDouble(index, ((Double) arg).doubleValue());
        } else if (arg instanceof Long) {
            program.bindLong(index, ((Long) arg).longValue());
        } else if (arg instanceof Integer) {
            program.bindLong(index, ((Integer) arg).intValue());
        } else if (arg instanceof Short) {
            program.bindLong(index, ((Short) arg).shortValue());
        } else if (arg instanceof Byte) {
            program.bindLong(index, ((Byte) arg).byteValue());
        } else if (arg instanceof String) {
            program.bindString(index, (String) arg);
        } else if (arg instanceof Boolean) {
            program.bindLong(index, ((Boolean) arg).booleanValue() ? 1L : 0L);
        } else {
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
        }
    }

    /**
     * Binds each element at its one-based position, so {"a", 5} binds "a" at 1 and 5L at 2; a null
     * array binds nothing.
     */
    public static void bindAll(ProgramBinder program, Object[] arr) {
        if (arr == null) {
            return;
        }
        // Bind indexes start at 1.
        for (int i = 0; i < arr.length; i++) {
            bindArgument(program, i + 1, arr[i]);
        }
    }

    @Override
    public void bindTo(ProgramBinder program) {
        bindAll(program, this.bindArgs);
    }

    @Override
    public String getSql() {
        return this.sql;
    }
}
