/*
 * SQLiteOpenHelper for one table of favourite news rows, matched by id_berita. isFavourite counts
 * the matching rows, removeFavourite deletes them all, and insert writes a row to whatever table
 * the caller names. The database opens on first use through getReadableDatabase or
 * getWritableDatabase, which runs onCreate to make the table.
 */
package app.ui.misc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite store of favourite news items (table "favourite").
 */
public class FavouriteDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favourite.db";
    /**
     * Raising this runs onUpgrade, which drops the table and every stored favourite.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVOURITE = "favourite";

    public FavouriteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns carry no key or unique constraint, so one id can be stored twice.
        // isFavourite still answers true for it, and removeFavourite deletes every copy.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE + " (id_berita TEXT, userid TEXT, title TEXT, content TEXT, "
                + "kategori TEXT, foto_berita TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
        onCreate(db);
    }

    public boolean isFavourite(String newsId) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id_berita FROM " + TABLE_FAVOURITE + " WHERE id_berita = ?", new String[]{newsId});
        try {
            // The cursor is closed in finally even if getCount throws.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void removeFavourite(String newsId) {
        getWritableDatabase().delete(TABLE_FAVOURITE, "id_berita = ?", new String[]{newsId});
    }

    /**
     * Inserts one row; the arguments are (table, values, nullColumnHack).
     */
    public long insert(String table, ContentValues values, String nullColumnHack) {
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }
}
