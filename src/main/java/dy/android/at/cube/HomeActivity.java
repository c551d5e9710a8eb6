/*
 * Shows the level-select screen for one level set at a time. The chosen set, the sound setting and
 * a per-install user id are kept in one shared preferences file, while each level's lock or solved
 * state comes from the Levels SQLite helper. onCreate has to wire the set name view and arrow
 * buttons before its first reloadSet call, and has to create mLevelsDB and mAdapter before any
 * later reloadSet(…, true), resetLevels or invalidateGrid, since those requery the database for
 * mCurrentSet and swap the new cursor into the adapter. Picking an unlocked level starts
 * LevelActivity with the level id and set number.
 */
package dy.android.at.cube;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import df.util.enjoysrc.cube.EnjoyitCubePro;

import java.util.UUID;

public class HomeActivity extends Activity {

	public static final String
		PAGE_HOME = "/home";
	/**
	 * Keys in one preferences file that LevelActivity and SoundCheckboxListener also read, so
	 * renaming a key leaves values stored under the old name unread.
	 */
	public static final String
		PREF_NAME = "SideUpPrefs",
		PREF_SOUND = "soundOn",
		PREF_USER_ID = "userId",
		PREF_SET = "activeSet";

	/**
	 * Highest set number; sets count from 1, matching the two cases in reloadSet and the two XML
	 * resources Levels loads.
	 */
	public static final int
		NUM_SETS = 2;
	private LevelAdapter mAdapter;
	private Levels mLevelsDB;
	private GridView mGrid;
	
	private Button mLeft, mRight;
	private TextView mSetName;
	private CheckBox mSound;
	/**
	 * 1-based set on screen; replaced from preferences in onCreate and used as the Pack filter of
	 * every level query here.
	 */
	private int mCurrentSet = 1;
	
	/**
	 * Static and holding its own context so LevelActivity can reuse it; it switches the
	 * MusicManager singleton and stores the choice under PREF_SOUND, which the onCreate, onResume
	 * and onRestart methods read back.
	 */
	static final class SoundCheckboxListener implements CompoundButton.OnCheckedChangeListener {
		
		private final Context mContext;
		
		public SoundCheckboxListener(final Context context) {
			mContext = context;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				MusicManager.getInstance().turnOn();
			} else {
				MusicManager.getInstance().turnOff();
			}

			// Record it.
			SharedPreferences settings = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(PREF_SOUND, isChecked);
			// commit writes synchronously, so the value is already stored when the other activity
			// reads PREF_SOUND.
			editor.commit();
		}
	}
	
	/**
	 * One instance so the sound menu item can call the same code the checkbox triggers.
	 */
	private final CompoundButton.OnCheckedChangeListener mListener = new SoundCheckboxListener(this);
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load the layout.
		setContentView(R.layout.home_layout);
		
		// Mark the user that's using this session.
		SharedPreferences settings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		// A new UUID is made on every launch but only kept when no id is stored yet, so the first
		// launch fixes the id for all later sessions.
		String userId = settings.getString(PREF_USER_ID, UUID.randomUUID().toString());
		Log.i(getClass().getName(), "Starting session for user " + userId);
		if (!settings.contains(PREF_USER_ID)) {
			// Make sure that this is always the user.
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(PREF_USER_ID, userId);
			editor.commit();
		}
		
		// Attempt to load sound.
		boolean soundOn = settings.getBoolean(PREF_SOUND, true);
		MusicManager ambient = MusicManager.getInstance(getApplication());
		if (soundOn) {
			ambient.turnOn();
		}
		mSound = (CheckBox)findViewById(R.id.sound_home);
		// The saved state is applied before the listener is attached, so restoring it neither
		// toggles music nor rewrites the preference.
		mSound.setChecked(soundOn);
		mSound.setOnCheckedChangeListener(mListener);
		
		// Set up next / previous listeners.
		mLeft = (Button)findViewById(R.id.left_button);
		mLeft.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
			// Clamped at 1; reloadSet also hides this button on set 1.
			reloadSet(Math.max(mCurrentSet - 1, 1), true);
		}});
		mRight = (Button)findViewById(R.id.right_button);
		mRight.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
			// The next set is only available once paid for.
			if (!EnjoyitCubePro.isHadPay(HomeActivity.this)) {
				return;
			}
			// Clamped to NUM_SETS, so from set 2 a press stays on set 2.
			reloadSet(Math.min(mCurrentSet + 1, NUM_SETS), true);
		}});
		
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/script1tooncasualnormal.ttf");

		// load set name and not change!
		TextView pick_level = (TextView) findViewById(R.id.pick_level);
		pick_level.setTypeface(tf);

		// load set name
		mSetName = (TextView)findViewById(R.id.set_name);
		mSetName.setTypeface(tf);
		// doGrid is false because mLevelsDB and mAdapter do not exist yet; the query below filters
		// on the mCurrentSet this call sets, e.g. a saved 2 shows only rows whose Pack is 2.
		reloadSet(settings.getInt(PREF_SET, 1), false);
		
		// Load the states of the levels.
		mLevelsDB = new Levels(this);
		
		// Initialize grid view.
		mGrid = (GridView) findViewById(R.id.levels);
		// Query values.
		SQLiteDatabase levels_info = mLevelsDB.getReadableDatabase();
		// Ordered by _id, so cursor position follows XML insert order and becomes the number
		// LevelAdapter shows.
		Cursor cursor = levels_info.query(Levels.TABLE_NAME, null,
				Levels.COLUMN_SET + " = ?", new String[] { Integer
						.toString(mCurrentSet) },
				null, null, Levels.COLUMN_ID);
		
		// mCurrentSet is read at click time, so the started level always carries the set currently
		// shown.
		mAdapter = new LevelAdapter(this, cursor, tf) {
			@Override
			void selectLevel(String level) {
				Intent i = new Intent(HomeActivity.this, LevelActivity.class);
				i.putExtra(LevelActivity.STATE_LEVEL_KEY, level);
				i.putExtra(LevelActivity.STATE_SET_KEY, mCurrentSet);

				Log.i(getClass().getName(), "Starting " + level);
				startActivity(i);
			}
		};
		// The database stays open while the adapter reads its cursor; onDestroy closes it.
		mGrid.setAdapter(mAdapter);

		// Delete the Analytics db.
		if (deleteDatabase(Events.DATABASE_NAME)) {
			Log.w(getClass().getName(), "Deleted Events successfully.");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MusicManager ambient = MusicManager.getInstance();
        // Music stops only while paused; onResume turns it back on if the stored preference says
        // so.
        if (ambient.soundOn()) {
        	ambient.turnOff();
        }
	}
	
	/**
	 * Switches sets: sets the title and background, stores the set, hides whichever arrow would
	 * leave 1..NUM_SETS, and optionally requeries the grid. An unknown number only logs, yet still
	 * becomes mCurrentSet and is stored.
	 */
	private void reloadSet(int set, boolean doGrid) {
		mCurrentSet = set;
		View background = findViewById(R.id.home_back);
		switch(mCurrentSet) {
		case 1:
			mSetName.setText("木乃伊");
			background.setBackgroundResource(R.drawable.bg1);
			break;
		case 2:
			mSetName.setText(getString(dy.android.at.cube.cmcc.R.string.gc_billing_is_no_sound));
			background.setBackgroundResource(R.drawable.bg2);
			break;
		default:
			Log.e(getClass().getName(), "Unknown set");
		}
		
		// Make it permanent.
		SharedPreferences settings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREF_SET, mCurrentSet);
		editor.commit();
		
		// Hide buttons if needed.
		mLeft.setVisibility((mCurrentSet == 1) ? View.INVISIBLE : View.VISIBLE);
		mRight.setVisibility((mCurrentSet == NUM_SETS) ? View.INVISIBLE : View.VISIBLE);
		
		if (doGrid) {
			invalidateGrid();
		}
	}

	/**
	 * Restores starting progress: populate deletes and reinserts every row, then all rows are
	 * locked and only the lowest _id of each Pack unlocked. With AUTOINCREMENT ids keep rising,
	 * e.g. set 1 as 41..60 and set 2 as 61..80 leaves 41 and 61 unlocked.
	 */
	private void resetLevels() {
		// Get a writable instance.
		SQLiteDatabase levels_info = mLevelsDB.getWritableDatabase();
		try {
			mLevelsDB.populate(levels_info);
		}
		catch(Exception e) {
			Log.e(getClass().getName(), "Serious problem with initializing SQLite");
			e.printStackTrace();
		}
		
		// Determine IDs of first-play levels
		Cursor result = levels_info.rawQuery(
				String.format("SELECT MIN(%s) FROM %s GROUP BY %s",
						Levels.COLUMN_ID, Levels.TABLE_NAME, Levels.COLUMN_SET), null);
		assert result.getCount() == NUM_SETS;
		
		// Update.
		ContentValues values = new ContentValues();
		values.put(Levels.COLUMN_STATE, Levels.STATE_LOCKED);
		// A null where clause locks every row of every set before the first levels are reopened.
		levels_info.update(Levels.TABLE_NAME, values, null, null);
		while(result.moveToNext()) {
			int id = result.getInt(0);
			Log.i(getClass().getName(), "First level is " + id);
			values.clear();
			values.put(Levels.COLUMN_STATE, Levels.STATE_UNLOCKED);
			levels_info.update(Levels.TABLE_NAME, values, Levels.COLUMN_ID + " = ?", new String[] { Integer.toString(id) });
		}
		result.close();
		
		// Finish
		levels_info.close();
		
		invalidateGrid();
	}
	
	/**
	 * Requeries mCurrentSet and hands the cursor to mAdapter, so the grid shows states written by
	 * LevelActivity or resetLevels.
	 */
	private void invalidateGrid() {
		// Query values.
		SQLiteDatabase levels_info = mLevelsDB.getReadableDatabase();
		Cursor cursor = levels_info.query(Levels.TABLE_NAME, null,
				Levels.COLUMN_SET + " = ?", new String[] { Integer.toString(mCurrentSet) },
				null, null, Levels.COLUMN_ID);
		// The database stays open for the new cursor, as in onCreate.
		mAdapter.changeCursor(cursor);
		mGrid.invalidateViews();
	}
	
	@Override
	protected void onRestart() {
		// Returning from LevelActivity may have solved or unlocked levels, so the grid is reloaded
		// first.
		invalidateGrid();
		// Attempt to load sound.
		SharedPreferences settings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		boolean soundOn = settings.getBoolean(PREF_SOUND, true);
		CheckBox sound = (CheckBox)findViewById(R.id.sound_home);
		// The listener is attached here, so a changed value runs SoundCheckboxListener and
		// switches the music.
		sound.setChecked(soundOn);
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		mLevelsDB.close();
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the decrement in onStop.
		AnalyticsSession.getInstance(getApplication()).incrementActivityCount();
		MusicManager.getInstance(getApplication()).onStart();
	}
	
	@Override
	protected void onStop() {
		MusicManager.getInstance().onStop();
		AnalyticsSession.getInstance().decrementActivityCount();
		super.onStop();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem item = menu.findItem(R.id.home_menu_sound);
		if (item != null) {
			// Follows the current MusicManager state rather than the stored preference.
			if (MusicManager.getInstance().soundOn()) {
				item.setChecked(true);
				item.setIcon(R.drawable.context_sound);
			} else {
				item.setChecked(false);
				item.setIcon(R.drawable.context_sound_off);
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home_menu_reset:
			resetLevels();
			break;
		case R.id.home_menu_sound:
			// The toggled item state is mirrored into the checkbox; if that changes it, the
			// attached listener fires too, and the explicit call then applies the same value
			// again.
			item.setChecked(!item.isChecked());
			mSound.setChecked(item.isChecked());
			mListener.onCheckedChanged(mSound, item.isChecked());
			break;
		case R.id.home_menu_quit:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences settings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		boolean soundOn = settings.getBoolean(PREF_SOUND, true);
        if (soundOn) {
        	MusicManager.getInstance().turnOn();
        }
	}
}
