/*
 * Binds rows of the Levels table to grid buttons. Locked rows show a lock with no text or click
 * action; other rows show a button coloured by state, numbered by cursor position, that passes the
 * row's Map id to selectLevel, which the creating activity supplies. The constructor's cursor must
 * contain the Map and State columns, since their indexes are read once there and reused for every
 * later cursor.
 */
package dy.android.at.cube;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;

import df.util.enjoysrc.cube.EnjoyitCubePro;

public abstract class LevelAdapter extends CursorAdapter {
	private final Typeface mTypeface;
	Context mContext;
	
	private final int MAP_COL;
	private final int STATE_COL;
	
	public LevelAdapter(Context context, Cursor c, Typeface type) {
		super(context, c);
		mTypeface = type;
		mContext = context;
		MAP_COL = c.getColumnIndex(Levels.COLUMN_MAP);
		STATE_COL = c.getColumnIndex(Levels.COLUMN_STATE);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View element = LayoutInflater.from(context).inflate(
				R.layout.list_item, null);
		Button button = (Button) element.findViewById(R.id.level_button);
		button.setTypeface(mTypeface);
		// The button is kept in the tag so bindView needs no lookup on recycled views.
		element.setTag(button);
		return element;
	}

	abstract void selectLevel(String level);

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final int state = cursor.getInt(STATE_COL);
		final String map = cursor.getString(MAP_COL);
		Button result = (Button) view.getTag();

		if (state == Levels.STATE_LOCKED) {
			result.setBackgroundResource(R.drawable.lock_button);
			result.setText("");
			result.setOnClickListener(null);
		}else {
			if(state == Levels.STATE_UNLOCKED)
				result.setBackgroundResource(R.drawable.level_button_red);
			else if(state == Levels.STATE_GREEN)
				result.setBackgroundResource(R.drawable.level_button);
			else if(state == Levels.STATE_YELLOW)
				result.setBackgroundResource(R.drawable.level_button_yellow);

			// Set text to the number of the level.
			result.setText(Integer.toString(cursor.getPosition() + 1));

			// Add listener. It will call you back to do the dirty work.
			result.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
				// When isNeedPay returns true, the level is not opened.
				if (EnjoyitCubePro.isNeedPay(v)) {
					return;
				}
				selectLevel(map);
			}} );
		}
	}
	
}
