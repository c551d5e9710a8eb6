package dy.android.at.cube;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import df.util.enjoysrc.cube.EnjoyitCubePro;
import df.util.type.EnjoyitPrintUtil;

import java.util.Random;

public class GameView extends View {
    private static final long TAP_INTERVAL = 400;

    private static final int GAME_WIDTH = 7;
    private static final int GAME_HEIGHT = 9;
    private static final int MIN_SET = 3;
    private static final int ERASE_TIME = 500;

    private final Drawable mPictures[] = new Drawable[6];

    private boolean mErasing = false;
    private long mErasingStart = 0;

    private final Luggage mMap[][];

    private int mNumFalling = 0;
    private int mRemaining = 0;

    // The size (w/h) of a tile
    private int mTile;
    // The offset (x/y) of the upper left corner of the board
    // NB: These are the offsets for an individual tile
    private int mTileX;
    private int mTileY;

    // Statistics
    private long mLevelStart;
    private int mCountUndo = 0;
    private int mCountReset = 0;

    private Luggage mDrag = null;
    private float mOrigX;
    private float mOrigY;
    private int   mOrigMapX;
    private int   mOrigMapY;
    private Luggage mPair = null;

    private State mState = new State();
    private int mTurnsGoal;
    private int mLevelNum;
    private String mLevelName;

    private long mTapStart = 0;

    // UI bits that we have to talk to directly
    private TextView mLevel = null;
    private TextView mTurns = null;
    private Button mUndo = null;
    private Button mReset = null;
    private Button mNext = null;
    private Button mRetry = null;
    private Button mNextSmall = null;

    // These are the constants used to identify sounds
    public static final int SOUND_MOVE = 1;
    public static final int SOUND_FALL = 2;
    public static final int SOUND_DISAPPEAR = 3;

    // If the user passes the level, call this.
    private OnLevelFinished mFinisher = null;
    /**
     * Listener for finished levels.  If the parameter is true, the user has passed the level.
     */
    public interface OnLevelFinished {
        public void onFinished(boolean done);
    }
    // If the user goes to the next level, call this.
    private OnNextRequested mNexter = null;
    /**
     * Listener for moving to the next level.
     */
    public interface OnNextRequested {
        public void onNextRequested();
    }
    // The background cloud
    private final Drawable mCloud;
    // The sound playing hardware
    private final MediaPlayer mBoxDisappear1;
    private final MediaPlayer mBoxDisappear2;
    // Used to track which MediaPlayer to play
    private int mCounter = 0;

    private DialogCreator mCreator = null;
    public interface DialogCreator {
        public void showDialog(int dialogId);
    }

    /**
     * Each falling piece calls back once when it lands; lines are checked only after the last one
     * lands, so matches are judged on a settled board.
     */
    private final Luggage.ICallback mFallingCallback = new Luggage.ICallback() {
        public void call() {
            // mNumFalling must be incremented exactly once per startFalling, or it never reaches
            // zero and allowAction stays false.
            mNumFalling--;
            if (mNumFalling == 0) {
                checkLines();
            }
            makeSound(SOUND_FALL);
        }
    };

    public GameView(Context c) {
        this(c, null);
    }

    public GameView(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public GameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mCloud = getResources().getDrawable(R.drawable.cloud);
        mPictures[0] = getResources().getDrawable(R.drawable.box1);
        mPictures[1] = getResources().getDrawable(R.drawable.box2);
        mPictures[2] = getResources().getDrawable(R.drawable.box3);
        mPictures[3] = getResources().getDrawable(R.drawable.box4);
        mPictures[4] = getResources().getDrawable(R.drawable.box5);
        mPictures[5] = getResources().getDrawable(R.drawable.box6);

        mMap = new Luggage[GAME_WIDTH][GAME_HEIGHT];
        for (int x=0; x<GAME_WIDTH; x++) {
            for (int y=0; y<GAME_HEIGHT; y++) {
                mMap[x][y] = null;
            }
        }

        mBoxDisappear1 = MediaPlayer.create(context, R.raw.box_disappear);
        mBoxDisappear2 = MediaPlayer.create(context, R.raw.box_disappear);
    }

    /**
     * Finds all of the relevant widgets and stores local references to them.
     */
    public void findWidgets(Activity context) {
        mLevel = (TextView)context.findViewById(R.id.level_name);
        mTurns = (TextView)context.findViewById(R.id.num_turns);
        mNext = (Button)context.findViewById(R.id.next);
        mReset = (Button)context.findViewById(R.id.reset);
        mUndo = (Button)context.findViewById(R.id.undo);
        mRetry = (Button)context.findViewById(R.id.retry);
        mNextSmall = (Button)context.findViewById(R.id.next_small);

        // Nothing is visible initially
        mNext.setVisibility(INVISIBLE);
        mRetry.setVisibility(INVISIBLE);
        mNextSmall.setVisibility(INVISIBLE);

        mRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetLevel();
            }
        });
        mUndo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestUndo();
            }
        });
        mReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetLevel();
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mNext.setVisibility(INVISIBLE);
                logEvent(EVENT_DONE);
                mNexter.onNextRequested();
            }
        });

        mNextSmall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mNext.performClick();
            }
        });

        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A second tap on empty space within TAP_INTERVAL ms of the first resets the
                // level, but only once the move goal has been exceeded.
                if( SystemClock.uptimeMillis() - mTapStart < TAP_INTERVAL ) {
                    // The first turn is the starting layout, so the number of moves is the size
                    // minus one.
                    int turns = mState.mTurns.size()-1;
                    if( mRemaining == 0 ) {
                        // We're finished.  Don't count that move.
                        turns--;
                    }

                    if( turns > mTurnsGoal ) {
                        resetLevel();
                    }
                    // Clears the tap time so one tap cannot be paired with more than one later tap.
                    mTapStart = 0;
                } else {
                    // The first tap: its time is kept for the second.
                    mTapStart = SystemClock.uptimeMillis();
                }
            }
        });
    }

    /**
     * Sets the function to call when the player completes the level.
     */
    public void setOnLevelFinished(OnLevelFinished os) {
        mFinisher = os;
    }

    /**
     * Sets the function to call when the next level is requested.
     */
    public void setOnNextRequested(OnNextRequested os) {
        mNexter = os;
    }

    /**
     * Called when the screen is resized here, either initially or due to a change in
     * orientation.  Recalculate the sizes of everything.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The board uses only 720/800 of the height; e.g. h=800 gives eh=720, leaving the bottom
        // 80 pixels for the buttons below it.
        final int eh = h*720/800;

        // Calculate width and height relative to the size of the space we've been granted
        final int hw = (w - 1) / GAME_WIDTH;
        final int hh = eh / GAME_HEIGHT;
        final int cw = hw < hh ? hw : hh;

        mTile = cw;

        // Takes the full width/height, remove the minimum, divide by the width/height for a single tile
        mTileX = (w - 1 - cw * GAME_WIDTH) / 2;
        // The board is pushed to the bottom of the usable height, so all leftover vertical space
        // sits above the top row.
        mTileY = eh - cw * GAME_HEIGHT;

        for (int i = 0; i < mPictures.length; i++) {
            mPictures[i].setBounds(0, 0, cw, cw);
        }
        mCloud.setBounds(0, 0, cw, cw);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Removes every piece flagged as erasing and counts it off mRemaining, then lets the pieces
     * above drop into the gaps.
     */
    protected void endErasing() {
        mErasing = false;
        mErasingStart = 0;
        for( int x=0; x<GAME_WIDTH; x++ ) {
            for( int y=0; y<GAME_HEIGHT; y++ ) {
                if( mMap[x][y] != null && mMap[x][y].isErasing() ) {
                    mMap[x][y] = null;
                    mRemaining--;
                }
            }
        }
        mCloud.setLevel(0);
        checkFalling();
    }

    /**
     * Draw any sprites that we have.
     *
     * @param canvas The display to draw upon.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Need one to use to check on animation timing
        final long now = System.currentTimeMillis();

        if( mErasing ) {
            // A zero start time marks the first frame after startErasing, so the clock starts at
            // the first draw rather than when the match was found.
            if( mErasingStart == 0 ) {
                // First frame of this erase: start the clock and play the sound
                mErasing = true;
                mErasingStart = now;
                makeSound(SOUND_DISAPPEAR);
            }
            // Once ERASE_TIME has passed, endErasing clears the erased pieces and starts anything
            // above them falling.
            if( now >= mErasingStart+ERASE_TIME ) {
                endErasing();
            } else {
                // Erasing start time, time per step, number of steps
                final int erasing_factor = (int)(now - mErasingStart)*11/ERASE_TIME;
                mCloud.setLevel(erasing_factor);
            }
        }

        for (int x = 0; x < GAME_WIDTH; x++) {
            for (int y = 0; y < GAME_HEIGHT; y++) {
                if (mMap[x][y] != null) {
                    mMap[x][y].update(now);

                    // Save the current state so we don't accidentally draw things in the wrong spot
                    canvas.save();
                    // Move the offset to the position we want.  This is either mTileX + (where we want) + (current animation offset)
                    // or mTileY + (where we want) + (current animation offset)
                    canvas.translate(mTile * x + mTileX + mMap[x][y].offsetX(),
                                     mTile * y + mTileY + mMap[x][y].offsetY());

                    // Now we're at the spot where we want the drawn tile to go
                    if( mMap[x][y].isErasing() ) {
                        // TODO: fade to 255 over the first 3/10 of the erase
                        // TODO: fade back to 0 alpha during last 7/10ths
                        canvas.rotate(mMap[x][y].getRotation(), mTile/2, mTile/2);
                        canvas.scale(mMap[x][y].getScale(), mMap[x][y].getScale(), mTile/2, mTile/2);
                        mCloud.draw(canvas);
                    } else {
                        // TODO: Set alpha
                        mPictures[mMap[x][y].mType].draw(canvas);
                    }
                    // Return to the default setting for the world
                    canvas.restore();
                }
            }
        }

        // Keeps redrawing every frame while pieces fall or erase; without this the animation would
        // stop at the last frame that was drawn.
        if (mNumFalling > 0 || mErasing) {
            invalidate();
        }
    }

    /**
     * Swap two positions in the array, keeping the Luggage information in sync with the new
     * location.
     *
     * @param sx1 x coordinate of the first location.
     * @param sy1 y coordinate of the first location.
     * @param sx2 x coordinate of the second location.
     * @param sy2 y coordinate of the second location.
     */
    private void moveItems(int sx1, int sy1, int sx2, int sy2) {
        assert (checkX(sx1) && checkY(sy1));
        assert (checkX(sx2) && checkY(sy2));

        // Swap the 2 entries
        Luggage tmp = mMap[sx1][sy1];
        mMap[sx1][sy1] = mMap[sx2][sy2];
        mMap[sx2][sy2] = tmp;

        // Keep the position information in the Luggage items consistent
        if (mMap[sx1][sy1] != null) {
            mMap[sx1][sy1].setMap(sx1, sy1);
            mMap[sx1][sy1].resetOffset();
        }
        if (tmp != null) {
            tmp.setMap(sx2, sy2);
            tmp.resetOffset();
        }

        /*
         * We've probably now have at least one empty space, possibly two.  Check for falls if
         * there is something that can fall.
         */
        checkFalling(sx1, sy1);
        checkFalling(sx2, sy2);

        /*
         * We only really need to run this if we moved a piece in place
         */
        if (mNumFalling == 0) {
            checkLines();
        }
    }

    /**
     * Mark a piece as being erased; the board removes it once the erase animation ends.
     *
     * @param mx The horizontal coordinate of the piece.
     * @param my The vertical coordinate of the piece.
     */
    private void startErasing(int mx, int my) {
        mErasing = true;
        mMap[mx][my].startErasing();
        invalidate();
    }

    /**
     * Checks for one line for erasing.  Used by checkLines().
     *
     * @param sx Starting x point.
     * @param sy Starting y point.
     * @param dx Delta x point.
     * @param dy Delta y point.
     *
     * @return Amount to jump before next check.
     *
     * @see #checkLines()
     */
    private int checkSet(int sx, int sy, int dx, int dy) {
        // Walk down the lines and see if we find at least 3 things that match with the current entry
        int real_x = sx + dx;
        int real_y = sy + dy;
        int count = 1;
        // If we haven't run off the end, and the box isn't empty, and the type of box matches that of our start, then...
        while (checkX(real_x) && checkY(real_y) &&
               mMap[real_x][real_y] != null && mMap[real_x][real_y].mType == mMap[sx][sy].mType) {
            count++;
            real_x += dx;
            real_y += dy;
        }
        // If we found a valid match, start erasing things
        if (count >= MIN_SET) {
            real_x = sx;
            real_y = sy;
            for (int j = 0; j < count; j++) {
                startErasing(real_x, real_y);
                real_x += dx;
                real_y += dy;
            }
            /* Since we know we're erasing this many of the same, there's no reason to check them for
             * erasing as well.  Let the inner for-loops that called us advance to the next set.
             */
            return count - 1;
        }
        return 0;
    }

    /**
     * Check for any sets of boxes that we must erase.
     */
    private void checkLines() {
        for (int y = 0; y < GAME_HEIGHT; y++) {
            // A run of MIN_SET cannot start in the last two columns, so the start x stops at
            // GAME_WIDTH-MIN_SET, which is 4.
            for (int x = 0; x < GAME_WIDTH - MIN_SET + 1; x++) {
                if (mMap[x][y] != null) {
                    x += checkSet(x, y, 1, 0);
                }
            }
        }
        for (int x = 0; x < GAME_WIDTH; x++) {
            for (int y = 0; y < GAME_HEIGHT - MIN_SET + 1; y++) {
                if (mMap[x][y] != null) {
                    y += checkSet(x, y, 0, 1);
                }
            }
        }
        // A turn is recorded only when nothing is being erased; otherwise it is recorded after the
        // erase and the falls that follow.
        if (!mErasing) {
            recordState();
        }
    }

    /**
     * The starting offset is (starty-endy)*mTile, which is negative, so the piece is drawn at its
     * old cell and animates down; e.g. falling 2 rows with mTile=60 starts at -120.
     */
    private void startFalling(int mx, int starty, int endy) {
        mNumFalling++;
        // moveItems runs first so the piece is already in its landing cell when the offset and
        // callback are attached.
        moveItems(mx, starty, mx, endy);
        // Start with an offset so we look like we're dropping
        mMap[mx][endy].setOffset(0, (starty - endy) * mTile);
        mMap[mx][endy].startFalling(mFallingCallback);
    }

    /**
     * Check to see if an object can drop down.  Set it to do so, if necessary.
     *
     * @param mx The horizontal coordinate of the object to check.
     * @param my The vertical coordinate of the object to check.
     */
    private void checkFalling(int mx, int my) {
        // Since we don't know where we're going to land.
        int endy = my;
        /*
         * Only check if the current spot is filled.  Otherwise, we need to check the spot above
         * for something to fall.
         */
        if (mMap[mx][my] != null) {
            // Fall down as far as we can
            while (checkY(endy+1) && mMap[mx][endy + 1] == null) {
                endy += 1;
            }
            // Make sure we actually have room to move
            if (endy != my) {
                startFalling(mx, my, endy);
            }
        } else if (checkY(endy-1) && mMap[mx][endy-1] != null) {
            // Special case for dropping down from upper row
            int entry = endy - 1;
            while (checkY(endy+1) && mMap[mx][endy + 1] == null) {
                endy += 1;
            }
            startFalling(mx, entry, endy);
        }
    }

    /**
     * Check for objects that need to fall.  Start them falling, if necessary.
     */
    private void checkFalling() {
        // With no pieces left there is nothing to drop, so only the state is recorded.
        if (mRemaining > 0) {
            for (int x = 0; x < GAME_WIDTH; x++) {
                // Count off from the bottom, so we don't move things twice
                for( int y=GAME_HEIGHT-1; y>=0; y-- ) {
                    checkFalling(x, y);
                }
            }
        }
        if (mNumFalling == 0) {
            recordState();
        }
    }

    /**
     * Since we will eventually have objects moving within squares, we must override touch events
     * to capture them.
     *
     * @param event Description of what the user has done.
     *
     * @return Indication of whether we actually processed the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (allowAction()) {
                    mOrigX = event.getX();
                    mOrigY = event.getY();
                    // Converts the touch point to a board cell; a touch outside the board leaves
                    // mDrag unset, and the tap goes on to the click listener's double-tap test.
                    mOrigMapX = (int) ((mOrigX - mTileX) / mTile);
                    mOrigMapY = (int) ((mOrigY - mTileY) / mTile);
                    if (checkX(mOrigMapX) && checkY(mOrigMapY)) {
                        mDrag = mMap[mOrigMapX][mOrigMapY];
                    }
                    if (mDrag != null) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrag != null) {
                    // Difference between the original position and the current position
                    float curx = event.getX() - mOrigX;
                    float cury = event.getY() - mOrigY;

                    // Guess which direction we're going to while this is still fresh
                    // If mx, my are negative, the move isn't valid
                    int mx = -1;
                    int my = -1;
                    // The drag is locked to its main axis; the other axis is zeroed so the piece
                    // slides in only one direction.
                    if (Math.abs(curx) > Math.abs(cury)) {
                        cury = 0;
                        if (curx > 0) {
                            // Move right
                            mx = mOrigMapX + 1;
                            my = mOrigMapY;
                        } else {
                            // Move left
                            mx = mOrigMapX - 1;
                            my = mOrigMapY;
                        }
                    } else {
                        curx = 0;
                        if (cury > 0) {
                            // Move down
                            mx = mOrigMapX;
                            my = mOrigMapY + 1;
                        } else {
                            // Move up
                            mx = mOrigMapX;
                            my = mOrigMapY - 1;
                        }
                    }

                    // Abort the move if it's invalid
                    Luggage newPair;
                    // A drag off the edge of the board does not move any piece on screen.
                    if (!checkX(mx) || !checkY(my)) {
                        newPair = null;
                        // Prevent visual feedback
                        curx = 0;
                        cury = 0;
                    } else {
                        // Fetch whatever is in the new spot
                        newPair = mMap[mx][my];
                    }

                    // Set whatever items have changed' offsets
                    if (newPair != mPair) {
                        // mPair must now become useless, as the user isn't even looking at it
                        if (mPair != null) {
                            // Roll it back
                            mPair.resetOffset();
                        }
                        // Store the new object
                        mPair = newPair;
                    }

                    // Check for scrolling far enough to allow us to move an item
                    if (Math.abs(curx) * 4.0f > mTile * 3 || Math.abs(cury) * 4.0f > mTile * 3) {
                        logEvent(EVENT_MOVE);
                        makeSound(SOUND_MOVE);
                        // Dragging into an empty cell is allowed: moveItems swaps with null and
                        // the piece may then fall.
                        moveItems(mDrag.getMapX(), mDrag.getMapY(), mx, my);
                        mDrag = null;
                    } else {
                        mDrag.setOffset((int)curx, (int)cury);
                        if (mPair != null) {
                            mPair.setOffset(-(int)curx, -(int)cury);
                        }
                    }
                    invalidate();
                    return true;
                }
            // Falls through from ACTION_MOVE when nothing is being dragged; an UP or CANCEL during
            // a drag snaps both pieces back.
            default:
                if (mDrag != null) {
                    // The user lifted finger while an item was still being dragged
                    mDrag.resetOffset();
                    if (mPair != null) {
                        mPair.resetOffset();
                    }
                    mDrag = null;
                    invalidate();
                    return true;
                }
                break;
        }
        // TODO: Is this what we want?
        return super.onTouchEvent(event);
    }

    /**
     * Check whether an x-coordinate is valid.
     *
     * @param mx The x-coordinate to check.
     *
     * @return Whether the coordinate is in the range of 0..(GAME_WIDTH-1).
     */
    public boolean checkX(int mx) {
        return mx >= 0 && mx < GAME_WIDTH;
    }

    /**
     * Check whether a y-coordinate is valid.
     *
     * @param my The y-coordinate to check.
     *
     * @return Whether the coordinate is in the range of 0..(GAME_HEIGHT-1).
     */
    public boolean checkY(int my) {
        return my >= 0 && my < GAME_HEIGHT;
    }

    /**
     * Allow the player to do something, if the board has settled down.
     *
     * @return Whether a new action is allowed to start.
     */
    public boolean allowAction() {
        return mNumFalling == 0 && !mErasing;
    }

    /**
     * Each recorded turn is a full copy of the board, so undo can restore any earlier turn
     * directly.
     */
    private void recordState() {
        // Initialize a "Turn" to track what is on the board
        State.Turn item = new State.Turn(mRemaining);
        // Current index into the array
        int index = 0;
        for (int x = 0; x < GAME_WIDTH; x++) {
            for (int y = 0; y < GAME_HEIGHT; y++) {
                // If there's something there...
                if (mMap[x][y] != null) {
                    // ...store it so we can find that spot again later.
                    item.boxes[index++] = new State.Box(x, y, mMap[x][y].mType);
                }
            }
        }
        // We've filled in the "Turn" with all of the squares that have crates.  Store it to some permanent place
        mState.mTurns.add(item);
        // Update the UI for the number of turns the player has done so far
        setTurnsText();

        // Check to see if the level is over
        if (mRemaining == 0) {
            // Turns minus one is the number of moves; finishing within the goal passes, and
            // finishing exactly one move over offers both retry and next.
            if (mState.mTurns.size() - 1 <= mTurnsGoal) {
                Log.i(getClass().getName(), "Level finished: "+mLevelNum);
                logEvent(EVENT_FINISH);
                mNext.setVisibility(VISIBLE);
                mFinisher.onFinished(true);
                EnjoyitPrintUtil.showInt000(1);
            } else if ((mState.mTurns.size() - 1) == (mTurnsGoal + 1)) {
                Log.i(getClass().getName(), "Level almost finished: "+mLevelNum);
                logEvent(EVENT_FINISH_BAD);
                mNextSmall.setVisibility(VISIBLE);
                mRetry.setVisibility(VISIBLE);
                mFinisher.onFinished(false);
                EnjoyitPrintUtil.showInt001(0);
            } else {
                // Cleared, but with too many moves: only offer a retry
                mRetry.setVisibility(VISIBLE);
            }
        }
        // Otherwise there are still pieces on the board.  We're not done yet.
    }

    /**
     * Opens the next level just as a pass would, and calls both listeners, so both must already be
     * set.
     */
    public void buyPromptSuccess() {
        logEvent(EVENT_FINISH);
        mNext.setVisibility(VISIBLE);
        mFinisher.onFinished(true);
        mNexter.onNextRequested();
    }

    /**
     * Update the turns counter to reflect the number of moves the user has made so far.
     */
    private void setTurnsText() {
        // Move count is turns minus one; after the board is cleared the final record is not
        // counted toward the color.
        int turns = mState.mTurns.size()-1;
        mTurns.setText(new StringBuilder(getContext().getString(dy.android.at.cube.cmcc.R.string.gc_billing_package_id)).append(turns).append(" / ").append(mTurnsGoal).toString());

        // TODO: We need to call a different mechanism to display messages.
        if( mRemaining == 0 ) {
            turns--;
        }
        if( turns < mTurnsGoal ) {
            mTurns.setTextColor(Color.WHITE);
        } else if( turns == mTurnsGoal ) {
            mTurns.setTextColor(Color.YELLOW);
        } else {
            mTurns.setText(getContext().getString(dy.android.at.cube.cmcc.R.string.gc_billing_package_name));
            mTurns.setTextColor(Color.RED);
        }
    }

    private void loadState(State.Turn state) {
        for( int x=0; x<GAME_WIDTH; x++ ) {
            for( int y=0; y<GAME_HEIGHT; y++ ) {
                mMap[x][y] = null;
            }
        }

        // The piece count is taken as the number of boxes stored in the turn, so every box must
        // lie inside the board bounds.
        mRemaining = state.boxes.length;
        // Provide a random starting position so all the boxes aren't in the relative same place
        final Random rand = new Random();
        for( int index=0; index<mRemaining; index++ ) {
            final int mx = state.boxes[index].x;
            final int my = state.boxes[index].y;
            // Each piece gets a random rotation of 0..359 and a scale between 0.70 and 1.09, so no
            // two look alike.
            mMap[mx][my] = new Luggage(mx, my, state.boxes[index].type, rand.nextInt(360), (rand.nextInt(40)+70)/100.0f);
        }

        // Animation and drag state are cleared so a restored board accepts input at once.
        mErasing = false;
        mErasingStart = 0;
        mNumFalling = 0;

        mDrag = null;
        mPair = null;

        invalidate();
    }

    public void undoTurn() {
        mNext.setVisibility(INVISIBLE);
        mRetry.setVisibility(INVISIBLE);
        mNextSmall.setVisibility(INVISIBLE);
        // The first turn is the starting layout and is never removed by undo.
        if( mState.mTurns.size() > 1 ) {
            logEvent(EVENT_UNDO);
            mState.mTurns.remove(mState.mTurns.size()-1);
            // The board is restored first, so the counter counts its boxes, not a cleared board.
            loadState(mState.mTurns.get(mState.mTurns.size()-1));
            setTurnsText();
        }
    }

    public void resetLevel() {
        mNext.setVisibility(INVISIBLE);
        mRetry.setVisibility(INVISIBLE);
        mNextSmall.setVisibility(INVISIBLE);
        logEvent(EVENT_RESET);
        // The starting layout is kept and every later turn is dropped, so the move count returns
        // to zero.
        final State.Turn initialTurn = mState.mTurns.get(0);
        mState.mTurns.clear();
        mState.mTurns.add(initialTurn);
        setTurnsText();
        loadState(initialTurn);
    }

    public void loadLevel(State.Level level, int levelNum) {
    	final SharedPreferences sess = getContext().getSharedPreferences(HomeActivity.PREF_NAME, Activity.MODE_PRIVATE);
        // Each new level start increments the stored session number and saves it to the
        // preferences at once.
        mSession = sess.getInt(PREF_SESSION, 0)+1;
        SharedPreferences.Editor edit = sess.edit();

        edit.putInt(PREF_SESSION, mSession);
        edit.commit();
        Log.i(getClass().getName(), "Starting session "+mSession);

        mState.mTurns.clear();
        mState.mTurns.add(level.mInitialTurn);

        mTurnsGoal = level.mGoal;
        mLevelNum = levelNum;
        mLevelName = level.mId;
        mLevel.setText(new StringBuilder(getContext().getString(dy.android.at.cube.cmcc.R.string.gc_billing_islow_version)).append(mLevelNum+1).toString());
        setTurnsText();
        mNext.setVisibility(INVISIBLE);
        mNextSmall.setVisibility(INVISIBLE);
        mRetry.setVisibility(INVISIBLE);
        logEvent(EVENT_START);
        loadState(level.mInitialTurn);
        if( level.mHelp != -1 ) {
            // mHelp of -1 means there is no help dialog; any other value requires setDialogCreator
            // to have been called.
            mCreator.showDialog(level.mHelp);
        }
    }

    /**
     * Restores a saved game from its latest turn and reads the session number without incrementing
     * it.
     */
    public void loadState(State state, State.Level level, int levelNum) {
        mSession = getContext().getSharedPreferences(HomeActivity.PREF_NAME, Activity.MODE_PRIVATE).getInt(PREF_SESSION, 0);
        Log.i(getClass().getName(), "Continuing session "+mSession);

        mState = state;

        mTurnsGoal = level.mGoal;
        mLevelNum = levelNum;
        mLevelName = level.mId;
        mLevel.setText(new StringBuilder(getContext().getString(dy.android.at.cube.cmcc.R.string.gc_billing_islow_version)).append(mLevelNum+1).toString());
        setTurnsText();
        mNext.setVisibility(INVISIBLE);
        mNextSmall.setVisibility(INVISIBLE);
        mRetry.setVisibility(INVISIBLE);
        /* Note that unlike loadLevel, we use the last move from the state, rather than the first.
         * The first is meaningless; it has all of the cubes on the board, and we (probably) saved
         * in the middle of a level.
         */
        loadState(mState.mTurns.get(mState.mTurns.size()-1));
    }

    private int mSession = 0;

    public static final String PREF_SESSION = "gameSession";
    public static final String EVENT_MOVE = "move";
    public static final String EVENT_START = "start";
    public static final String EVENT_RETRY = "retry";
    public static final String EVENT_UNDO = "undo";
    public static final String EVENT_RESET = "reset";
    public static final String EVENT_FINISH = "finish";
    public static final String EVENT_FINISH_BAD = "bad";
    public static final String EVENT_DONE = "done";

    private static final String ANALYTICS_CATEGORY = "Levels";
    private static final String ANALYTICS_TIME = "Time";
    private static final String ANALYTICS_RETRIES = "Retry";
    private static final String ANALYTICS_PAGE = "/levels/";

    private void logEvent(String event) {
        if( event.equals(EVENT_START) ) {
            mCountUndo = 0;
            mCountReset = 0;
            mLevelStart = SystemClock.uptimeMillis();
        } else if( event.equals(EVENT_UNDO) ) {
            mCountUndo++;
        } else if( event.equals(EVENT_RESET) ) {
            mCountReset++;
        }
    }

    private void makeSound(int soundId) {
        final MusicManager mm = MusicManager.getInstance();
        // With no MusicManager or sound switched off, nothing plays.
        if( mm == null || !mm.soundOn() ) {
            return;
        }

        switch( soundId ) {
            case SOUND_MOVE:
                // TODO
                break;
            case SOUND_FALL:
                // TODO
                break;
            case SOUND_DISAPPEAR:
                // Two players take turns so a new disappear sound can start while the previous one
                // is still playing.
                if( mCounter == 0 ) {
                    mBoxDisappear1.start();
                } else {
                    mBoxDisappear2.start();
                }
                mCounter = (mCounter+1)%2;
                break;
        }
    }

    // These must be unique for the Bundle
    private static final String STATE_PARENT = "super_state";
    private static final String STATE_RESET = "reset_count";
    private static final String STATE_UNDO = "undo_count";

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle b = new Bundle();
        final Parcelable s = super.onSaveInstanceState();

        b.putParcelable(STATE_PARENT, s);

        // Save Turns
        mState.saveState(b);

        // Statistics
        b.putInt(STATE_RESET, mCountReset);
        b.putInt(STATE_UNDO, mCountUndo);

        // TODO: Do we need to save any of the displayed info?

        return b;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Is this a Bundle state?
        if( !(state instanceof Bundle) ) {
            Log.e(getClass().getName(), "Restoring from a non-Bundle");
            super.onRestoreInstanceState(state);
            return;
        }

        final Bundle b = (Bundle)state;
        // Fetch the parent's state.  This should be checked, just in case...
        final Parcelable s = b.getParcelable(STATE_PARENT);

        // Restores the turns and counters, then rebuilds the board from the latest turn of the
        // level that loadLevel set up before the restore.
        mState.loadState(b);
        loadState(mState, new State.Level(mState.mTurns.get(0), mTurnsGoal, mLevelName, -1), mLevelNum);

        // Statistics
        mCountReset = b.getInt(STATE_RESET);
        mCountUndo = b.getInt(STATE_UNDO);

        // TODO: Do we need to restore any of the displayed info?

        // Now that we've fetched everything from the Bundle, pass the call up to the next guy in the hierarchy
        super.onRestoreInstanceState(s);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The view leaves its window only when its screen goes, so the sound players go with it.
        mBoxDisappear1.release();
        mBoxDisappear2.release();
        super.onDetachedFromWindow();
    }

    public void setDialogCreator(DialogCreator creator) {
        mCreator = creator;
    }

    public void requestUndo() {
        // Only a board with at least one move made can be undone, matching the check in undoTurn.
        if( mState.mTurns.size() > 1 ) {
            EnjoyitCubePro.needBuyBackTools(this, mNext);        
        }
    }

    public void requestPrompt(Context context) {
        EnjoyitCubePro.onPromptFunc(context, this, mNext);
    }
}
