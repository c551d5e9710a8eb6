/*
 * Plays one puzzle of a level set and moves through the set in XML order. The level id and set
 * number come from intent extras or, after recreation, from the saved bundle; the set chooses
 * which XML resource fills mLevels and which background is shown. GameView drives play and calls
 * back here: on finish the level's database row is marked solved and the next one unlocked, and on
 * a request for the next level mLevel advances and loadLevel reloads the view. Sound follows the
 * same preference and listener class as HomeActivity.
 */
package dy.android.at.cube;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import df.util.enjoysrc.cube.EnjoyitCubePro;

import java.util.List;

public class LevelActivity extends Activity {

	public static final String
		STATE_LEVEL_KEY = "level",
		STATE_SET_KEY = "set";
	
	private GameView mGameView;
	private CheckBox mSound;
	/**
	 * Level id as stored in the Map column and in each State.Level's mId; every lookup in this
	 * class matches on it.
	 */
	private String mLevel;
	/**
	 * 1 or 2; picks the XML resource and background in onCreate.
	 */
	private int mSet;
	private Levels mLevelDB = null;
	private List<State.Level> mLevels;

	public void setLevelId(String level) {
		mLevel = level;
	}

	/**
	 * Same listener class as the home screen, so both screens write one preference.
	 */
	private final CompoundButton.OnCheckedChangeListener mListener = new HomeActivity.SoundCheckboxListener(this);
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLevelDB = new Levels(getApplicationContext());

		setContentView(R.layout.level_layout);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/script1tooncasualnormal.ttf");

		TextView level_name = (TextView)findViewById(R.id.level_name);
		level_name.setTypeface(tf);
		TextView turns_name = (TextView)findViewById(R.id.num_turns);
		turns_name.setTypeface(tf);
		
		// Attempt to load sound.
		SharedPreferences settings = getSharedPreferences(HomeActivity.PREF_NAME, MODE_PRIVATE);
		boolean soundOn = settings.getBoolean(HomeActivity.PREF_SOUND, true);
		mSound = (CheckBox)findViewById(R.id.sound_level);
		mSound.setChecked(soundOn);
		mSound.setOnCheckedChangeListener(mListener);

		mGameView = (GameView)findViewById(R.id.game);
		mGameView.findWidgets(this);
		mGameView.setOnLevelFinished(new GameView.OnLevelFinished() {
			@Override
			public void onFinished(boolean inTime) {
				SQLiteDatabase levels_info = mLevelDB.getWritableDatabase();
				
				// Set solved states
				ContentValues values = new ContentValues();
				// inTime picks STATE_GREEN, otherwise STATE_YELLOW, replacing the old state, so
				// replaying a green level late turns it yellow.
				values.put(Levels.COLUMN_STATE, (inTime ? Levels.STATE_GREEN : Levels.STATE_YELLOW));
				levels_info.update(Levels.TABLE_NAME, values, Levels.COLUMN_MAP + " = ?", new String[] { mLevel } );

				// Unlock the next puzzle
				for(int i = 0; i < mLevels.size(); ++i) {
					if(mLevels.get(i).mId.equals(mLevel)) {
						if(i < mLevels.size() - 1) {
							values.clear();
							values.put(Levels.COLUMN_STATE, Levels.STATE_UNLOCKED);
							levels_info.update(Levels.TABLE_NAME,
									values,
									Levels.COLUMN_MAP + " = ? AND " + Levels.COLUMN_STATE + " = ?",
									new String[] { mLevels.get(i + 1).mId, Integer.toString(Levels.STATE_LOCKED) });
						}
						break;
					}
				}
				
				levels_info.close();
			}});
		mGameView.setOnNextRequested(new GameView.OnNextRequested() {public void onNextRequested() {
			// From index i the next id is at i+1; on the last level the activity simply finishes.
			for(int i = 0; i < mLevels.size(); ++i) {
				if(mLevels.get(i).mId.equals(mLevel)) {
					if(i == mLevels.size() - 1) {
						// Last level
						finish();
					}
					else {
						// Next level
						int index = i + 1;
						String nl = mLevels.get(index).mId;
						// index is the 0-based position of the next level; when isNeedPay returns
						// true, mLevel stays unchanged and nothing loads.
						if(EnjoyitCubePro.isNeedPay(LevelActivity.this,
								String.valueOf(index), nl)) {
							return;
						}
						mLevel = nl;
						loadLevel();
					}
					break;
				}
			}
		}});
		// GameView asks for dialogs by id; onCreateDialog builds them.
		mGameView.setDialogCreator(new GameView.DialogCreator() {
			@Override
			public void showDialog(int dialogId) {
				LevelActivity.this.showDialog(dialogId);
			}	
		});
		
		// First launch reads the extras HomeActivity put; a recreated activity reads what
		// onSaveInstanceState stored.
		if (savedInstanceState == null) {
			Bundle bundle = getIntent().getExtras();
			mLevel = bundle.getString(STATE_LEVEL_KEY);
			mSet = bundle.getInt(STATE_SET_KEY);
		} else {
			mLevel = savedInstanceState.getString(STATE_LEVEL_KEY);
			mSet = savedInstanceState.getInt(STATE_SET_KEY);
		}
		
		try {
			// Any exception or an unknown set finishes the activity.
			switch (mSet) {
			case 1:
	        	mLevels = State.loadLevelsFromXml(getResources().getXml(R.xml.levels));
	        	mGameView.setBackgroundResource(R.drawable.bg1);
	        	break;
			case 2:
				mLevels = State.loadLevelsFromXml(getResources().getXml(R.xml.levels2));
				mGameView.setBackgroundResource(R.drawable.bg2);
				break;
			default:
				Log.e(getClass().getName(), "Unknown level set.");
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		
		loadLevel();
	}

	@Override
	protected void onResume() {
		super.onResume();

		
		SharedPreferences settings = getSharedPreferences(HomeActivity.PREF_NAME, MODE_PRIVATE);
		boolean soundOn = settings.getBoolean(HomeActivity.PREF_SOUND, true);
        // Only turns music on; turning it off happens in onPause.
        if (soundOn) {
        	MusicManager.getInstance().turnOn();
        }
        EnjoyitCubePro.gameResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		EnjoyitCubePro.gamePause(this);
		MusicManager ambient = MusicManager.getInstance();
        if (ambient.soundOn()) {
        	ambient.turnOff();
        }
	}

	/**
	 * Linear search for mLevel; levelNum is its 0-based index. An id missing from the set logs an
	 * error and GameView receives null and -1.
	 */
	public void loadLevel() {
		State.Level level = null;
		int levelNum = -1;
		for(int i = 0; i < mLevels.size(); ++i) {
			if(mLevels.get(i).mId.equals(mLevel)) {
				level = mLevels.get(i);
				levelNum = i;
				break;
			}
		}
		
		if(level == null) {
			Log.e(getClass().getName(), "Can't load unknown level " + mLevel);
		}
		
		mGameView.loadLevel(level, levelNum);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current level, which may have advanced past the one in the intent extras.
		outState.putString(STATE_LEVEL_KEY, mLevel);
		outState.putInt(STATE_SET_KEY, mSet);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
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
		getMenuInflater().inflate(R.menu.level, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		final MenuItem item = menu.findItem(R.id.menu_sound);
		if (item != null) {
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
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_undo:
			// The undo decision is left to GameView.
			mGameView.requestUndo();
			break;
		case R.id.menu_reset:
			mGameView.resetLevel();
			break;
		case R.id.menu_back:
			finish();
			break;
		case R.id.menu_sound:
			item.setChecked(!item.isChecked());
			mSound.setChecked(item.isChecked());
			mListener.onCheckedChanged(mSound, item.isChecked());
			break;
		case R.id.menu_help:
			// -1 selects the text help dialog; any other id goes to the image branch of
			// onCreateDialog.
			showDialog(-1);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Activity caches the dialog built for each id, so this runs once per id and later shows
		// reuse it.
		if (id == -1){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(dy.android.at.cube.cmcc.R.string.g_class_name))
			.setTitle("帮助")
			.setCancelable(false)
			.setNeutralButton(android.R.string.ok, null);
			dialog = builder.create();
		}else{
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View layout = getLayoutInflater().inflate(R.layout.help_dialog, null);
			((ImageView) layout.findViewById(R.id.help_dialog_view))
				.setImageResource(id);
			builder.setView(layout);
	
			final Dialog actualDialog = builder.create();
			layout.findViewById(R.id.help_dialog_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actualDialog.dismiss();
				}
			});
			dialog = actualDialog;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes at once instead of the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPromptClick(View button)
	{
		// The prompt work is left to GameView, given this activity.
		mGameView.requestPrompt(this);
	}
}
