/*
 * Creates and upgrades a SQLite database file holding one events table, through the
 * SQLiteOpenHelper callbacks Android invokes when the database is first opened or its stored
 * version differs from DATABASE_VERSION.
 */
package dy.android.at.cube;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The Events class is used to initialize the SQLiteDatabase. This Database is used to record events.
 */
public class Events extends SQLiteOpenHelper {
    public static final String DICTIONARY_TABLE_NAME = "Events";
    protected static final String DATABASE_NAME = "sideupevents.db";
    private static final int DATABASE_VERSION = 2;

    Events(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns Id and Time defaults to the insert time, so inserts need only Event, Map
        // and Session.
        db.execSQL("CREATE TABLE " + DICTIONARY_TABLE_NAME + " (" +
                "Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Time DATE DEFAULT CURRENT_TIMESTAMP, " +
                "Event TEXT, " +
                "Map TEXT, " +
                "Session INTEGER);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the exact 1-to-2 step is handled: the table is dropped and rebuilt empty,
        // discarding stored rows.
        if (oldVersion == 1 && newVersion == 2) {
            // Upgrade logic from version 1 to 2
            Log.w(getClass().getName(), "Dropping table within 1->2 upgrade.");
            db.execSQL("DROP TABLE IF EXISTS " + DICTIONARY_TABLE_NAME);
            onCreate(db);
        }
    }
}
