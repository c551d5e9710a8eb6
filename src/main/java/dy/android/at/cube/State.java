/*
 * Defines parcelable Box and Turn records and reads a level list from an XML resource. It keeps
 * the game's turn history, which can be saved to and restored from a Bundle. A Box is one cell
 * with a type, a Turn is an array of boxes, and a Level pairs a starting Turn with its goal, id
 * and help resource.
 */
package dy.android.at.cube;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class State {

	private static final String STATE_TURNS = "turns";

	/**
	 * An immutable box. The parcel read order x, y, type must match the write order in
	 * writeToParcel, or the fields come back swapped.
	 */
	public static class Box implements Parcelable {
		
		public static final Creator<Box> CREATOR = new Creator<Box>() {
						
			@Override
			public Box[] newArray(int size) {
				return new Box[size];
			}
			
			@Override
			public Box createFromParcel(Parcel source) {
				return new Box(source);
			}
		};
		
		public final int x;
		public final int y;
		public final int type;
		
		public Box(int px, int py, int ptype) {
			x = px;
			y = py;
			type = ptype;
		}
		
		private Box(Parcel source) {
			x = source.readInt();
			y = source.readInt();
			type = source.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(x);
			dest.writeInt(y);
			dest.writeInt(type);
		}
	}
	
	
	public static class Turn implements Parcelable {

		public static final Creator<Turn> CREATOR = new Creator<Turn>() {
			
			@Override
			public Turn[] newArray(int size) {
				return new Turn[size];
			}
			
			@Override
			public Turn createFromParcel(Parcel source) {
				return new Turn(source);
			}
		};

		public final Box[] boxes;

		/**
		 * All slots start null; the caller fills them, as loadLevelsFromXml does with toArray.
		 */
		public Turn(int numOfBoxes) {
			boxes = new Box[numOfBoxes];
		}
		
		public Turn(Parcel source) {
			// Reads the typed array that writeToParcel writes, using the Box creator for each
			// element.
			boxes = source.createTypedArray(Box.CREATOR);
		}

		public void saveState(Bundle state) { }
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeTypedArray(boxes, flags);			
		}
}
	
	public static class Level {
		public final Turn mInitialTurn;
		public final int mGoal;
		public final String mId;
		public final int mHelp;
		
		Level(Turn turn, int goal, String id, int helpId) {
			mInitialTurn = turn;
			mGoal = goal;
			mId = id;
			mHelp = helpId;
		}
	}
	
	/**
	 * Walks the pull parser's events in order. A level start tag opens a fresh box list and reads
	 * goal (default 0), id ("<missing>" if absent) and help resource (default -1). Box tags inside
	 * it add a Box, with -1 for any missing x, y or type. The level end tag turns the list into
	 * that level's initial Turn. The box list exists only between a level's start and end tags, so
	 * box elements are expected inside a level.
	 */
	public static List<Level> loadLevelsFromXml(XmlResourceParser xml) throws XmlPullParserException, IOException {
		int eventType = xml.getEventType();
		ArrayList<Level> levels = new ArrayList<Level>();
		ArrayList<Box> boxes = null;
		int goal = 0;
		String levelId = "<invalid>";
		int helpId = -1;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (xml.getName().compareTo("level") == 0) {
					boxes = new ArrayList<State.Box>();
					goal = xml.getAttributeIntValue(null, "goal", 0);
					levelId = xml.getAttributeValue(null, "id");
					helpId = xml.getAttributeResourceValue(null, "help", -1);
					if (levelId == null) {
						levelId = "<missing>";
					}
				} else if (xml.getName().compareTo("box") == 0) {
					Box box = new Box(xml.getAttributeIntValue(null, "x", -1),
									  xml.getAttributeIntValue(null, "y", -1),
									  xml.getAttributeIntValue(null, "type", -1));
					boxes.add(box);
				}
				break;
			case XmlPullParser.END_TAG:
				if (xml.getName().compareTo("level") == 0) {
					Turn turn = new Turn(boxes.size());
					// The array was sized to the list, so toArray fills it in place, keeping
					// document order.
					boxes.toArray(turn.boxes);
					levels.add(new Level(turn, goal, levelId, helpId));
					// The box list is dropped so the next level starts with a new one.
					boxes = null;
				}
			}
			eventType = xml.next();
		}
		return levels;
	}
	
	
	/**
	 * The turn history saved and restored through the Bundle under the key "turns".
	 */
	public ArrayList<Turn> mTurns = new ArrayList<Turn>();
	
	public void saveState(Bundle state) {
		state.putParcelableArrayList(STATE_TURNS, mTurns);
	}
	
	public void loadState(Bundle state) {
		Log.i(getClass().getName(), "Loading state...");
		// The whole list is replaced by the restored one. If the Bundle has no "turns" entry,
		// Bundle returns null here.
		mTurns = state.getParcelableArrayList(STATE_TURNS);
	}

	
}
