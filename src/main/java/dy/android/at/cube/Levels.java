/*
 * Owns levels.db, one row per level holding its Map id, its Pack (set number) and its progress
 * State. Rows come from the XML resources, set 1 then set 2, with only each set's first level
 * unlocked; the activities read and update them later. Upgrading from version 1 adds Pack, keeping
 * old rows as set 1, and appends set 2.
 */
package dy.android.at.cube;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Levels extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "levels.db";
	private static final int DATABASE_VERSION = 2;
	
	// Table name
	public static final String TABLE_NAME = "Levels";
	// Table columns
	public static final String COLUMN_MAP = "Map";
	public static final String COLUMN_STATE = "State";
	public static final String COLUMN_SET = "Pack";
	public static final String COLUMN_ID = "_id";
	
	// table states
	public static final int STATE_LOCKED = 0;
	public static final int STATE_UNLOCKED = 1;
	public static final int STATE_YELLOW = 2;
	public static final int STATE_GREEN = 3;
	
	private final Context mContext;
	
    Levels(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
				COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				COLUMN_MAP + " TEXT, " +
				// NEW in V2
				COLUMN_SET + " INTEGER NOT NULL DEFAULT 1, " +
				COLUMN_STATE + " INTEGER);");
    	try {
			// Failures are only logged so creation still completes, possibly with fewer rows.
			populate(db);
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "Serious problem with initializing SQLite");
			e.printStackTrace();
		}
	}

    public void populate(SQLiteDatabase db) throws XmlPullParserException, IOException {
    	// Start clean.
    	db.delete(TABLE_NAME, null, null);
    	
        // Parse the XML.
        // Load levels.
    	XmlResourceParser parser = mContext.getResources().getXml(R.xml.levels);
        loadSet(parser, db, 1);
        parser = mContext.getResources().getXml(R.xml.levels2);
        loadSet(parser, db, 2);
    }

    private void loadSet(XmlResourceParser parser, SQLiteDatabase db, int set) throws XmlPullParserException, IOException {

        // Record the state of each level.
        int eventType = parser.getEventType();
        // Only the first level element of the set is unlocked, e.g. a 20-level set gives one
        // STATE_UNLOCKED row and 19 STATE_LOCKED.
        boolean isFirstMap = true;
		while (eventType != XmlPullParser.END_DOCUMENT) {
 			switch(eventType) {
 			case XmlPullParser.START_TAG:
 				if (parser.getName().compareTo("level") == 0) {
 					// Add a row.
 					ContentValues values = new ContentValues();
 					values.put(Levels.COLUMN_MAP,
 							parser.getAttributeValue(null, "id"));
 					values.put(COLUMN_STATE, (isFirstMap ? Levels.STATE_UNLOCKED : Levels.STATE_LOCKED));
 					values.put(COLUMN_SET, set);
 					isFirstMap = false;
 					Log.i(getClass().getName(), "Inserting " +
 							parser.getAttributeValue(null, "id"));
 					db.insert(Levels.TABLE_NAME, null, values);
 				}
 				break;
 			}
 			// Moves to the next parse event; events other than level start tags are skipped.
 			eventType = parser.next();
 		}
		// Each caller hands in a parser of its own, so it is released here once read.
		parser.close();
    }
    
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the 1 to 2 step is handled; the column default puts existing rows in Pack 1, so
		// only set 2 is inserted.
		if(oldVersion == 1 && newVersion == 2) {
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_SET + " INTEGER NOT NULL DEFAULT 1" + ";");
			// Second set
	    	try {
	    		XmlResourceParser parser = mContext.getResources().getXml(R.xml.levels2);
	    		loadSet(parser, db, 2);
			} catch (Exception e) {
				Log.e(this.getClass().getName(), "Serious problem with populating SQLite");
				e.printStackTrace();
			}
		}
	}
}
