/*
 * Keeps a count of started activities in one shared instance, created lazily from the first
 * Application passed in; the no-argument getInstance returns null until then.
 */
package dy.android.at.cube;

import android.app.Application;
import android.content.Context;

/**
 * AnalyticsSession is used to track the start and end of sessions.
 * The class counts the number of started activities.
 */
public class AnalyticsSession {
    private static final String API_KEY = "YOUR_ANALYTICS_TRACKING_ID";
    private static final int INTERVAL_SEC = 60;
    private static AnalyticsSession sInstance = null;
    final private Context mContext;
    private int mCount = 0;

    protected AnalyticsSession(Application context) {
        mContext = context;
    }

    public void incrementActivityCount() {
        if(mCount == 0){

        }
        mCount++;
    }

    public void decrementActivityCount() {
        // Clamps at zero: a decrement with the count already 0 computes max(-1, 0) and stays 0.
        mCount = Math.max(mCount - 1, 0);
        if (mCount == 0) {

        }
    }

    public static AnalyticsSession getInstance(Application application) {
        if (sInstance == null) {
            // Later calls reuse this instance and ignore the Application they pass.
            sInstance = new AnalyticsSession(application);
        }
        return sInstance;
    }

    public static AnalyticsSession getInstance() {
        return sInstance;
    }
}
