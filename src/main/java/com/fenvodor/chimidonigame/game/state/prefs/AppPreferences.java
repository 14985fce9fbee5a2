package com.fenvodor.chimidonigame.game.state.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session, kept in the SharedPreferences file "preference" under the keys the older
 * screens (game.MainActivity, PrizeActivity, ReferredByActivity, UserInfoActivity) read and write,
 * so both versions see one session. Values those screens share are stored as Strings, as they
 * read them with getString.
 */
public class AppPreferences {
    private static final String FILE = "preference";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_FIRST_NAME = "firstname";
    private static final String KEY_LAST_NAME = "lastname";
    private static final String KEY_UID = "uid";
    private static final String KEY_WINNINGS = "winnings";
    private static final String KEY_WINNINGS_TOTAL = "winningstotal";
    // The older screens keep the sheba number under "NOSHABA" ("" when there is none).
    private static final String KEY_SHEBA = "NOSHABA";
    private static final String KEY_POINTS = "points";
    private static final String KEY_POINTS_TOTAL = "pointstotal";
    private static final String KEY_USERNAME = "username";
    // The older screens keep the referrer's code under "ll99" ("NOBODY" when there is none).
    private static final String KEY_REFERRER = "ll99";
    private static final String KEY_NAME_SET = "nameset";
    // The older main screen keeps the game's in-progress flag under "shaba".
    private static final String KEY_IN_PROGRESS = "shaba";
    private static final String KEY_PHONE = "tel";
    private static final String KEY_DATA_VERSION = "dataversion";
    private static final String KEY_CAMPAIGN_SEEN = "campaignseen";
    private static final String KEY_STREAM_URL = "streamurl";
    private static final String KEY_ANSWER_HISTORY = "answerhistory";
    private static final String KEY_TAPSELL_TIME = "tapselltime";

    /**
     * Created on first use from the application context, so later Context arguments are ignored.
     */
    private static AppPreferences instance;
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // The application context is used rather than the caller's, so an Activity passed in is
        // not held.
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    private String get(String key, String fallback) {
        return preferences.getString(key, fallback);
    }

    private void put(String key, String value) {
        // apply() writes to disk asynchronously, but the in-memory values update at once, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Sign-out: forgets everything but the storage version.
     */
    public void clear() {
        // Read before clearing, because clear() would drop it too.
        int dataVersion = getDataVersion();
        // The editor applies clear() before the puts of the same edit, so the version survives.
        preferences.edit().clear().putInt(KEY_DATA_VERSION, dataVersion).apply();
    }

    /**
     * Wipes all stored data, the storage version included.
     */
    public void clearData() {
        preferences.edit().clear().apply();
    }

    public int getDataVersion() {
        // Returns 0 when no version was ever stored, including right after clearData.
        return preferences.getInt(KEY_DATA_VERSION, 0);
    }

    public void setDataVersion(int version) {
        preferences.edit().putInt(KEY_DATA_VERSION, version).apply();
    }

    public String getToken() {
        // Storing null removes the key, so this then returns "" again.
        return get(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        put(KEY_TOKEN, token);
    }

    /**
     * The game socket identifies the player by the access token.
     */
    public String getUserId() {
        return getToken();
    }

    public String getPhoneNumber() {
        return get(KEY_PHONE, "");
    }

    public void setCellNumber(String cellNumber) {
        put(KEY_PHONE, cellNumber);
    }

    public String getFirstName() {
        return get(KEY_FIRST_NAME, "");
    }

    public void setFirstName(String firstName) {
        put(KEY_FIRST_NAME, firstName);
    }

    public String getLastName() {
        return get(KEY_LAST_NAME, "");
    }

    public void setLastName(String lastName) {
        put(KEY_LAST_NAME, lastName);
    }

    public String getFullName() {
        // With both names empty this is a single space, which getNickname trims away.
        return getFirstName() + " " + getLastName();
    }

    /**
     * The game socket's "firstname" field.
     */
    public String getUserName() {
        return getFirstName();
    }

    /**
     * The game socket's "lastname" field.
     */
    public String getUserLastName() {
        return getLastName();
    }

    /**
     * The name put in front of the player's own chat lines: the full name, or the user code while
     * no name is stored.
     */
    public String getNickname() {
        String name = getFullName().trim();
        // With no names stored, " " trims to "", so the username is used.
        return name.isEmpty() ? getUserCode() : name;
    }

    /**
     * "1" once the player has a name, "0" while the server has none.
     */
    public String getNameSet() {
        return get(KEY_NAME_SET, "");
    }

    public void setNameSet(String nameSet) {
        put(KEY_NAME_SET, nameSet);
    }

    public void setProfileCompleted(String nameSet) {
        setNameSet(nameSet);
    }

    /**
     * Nothing stores this flag: the rules page is due until the profile is known to be complete
     * (name set), i.e. after a new sign-in and for players who have not yet set their name.
     */
    public boolean isShowRules() {
        // Any value other than "1", the empty default included, counts as not set.
        return !"1".equals(getNameSet());
    }

    public String getPoints() {
        return get(KEY_POINTS, "0");
    }

    public void setPoints(String points) {
        put(KEY_POINTS, points);
    }

    /**
     * Reads the same stored value as getPoints.
     */
    public String getCoins() {
        return getPoints();
    }

    public void setPointsTotal(String pointsTotal) {
        put(KEY_POINTS_TOTAL, pointsTotal);
    }

    public void setWinnings(String winnings) {
        put(KEY_WINNINGS, winnings);
    }

    public String getCurrentWinnings() {
        return get(KEY_WINNINGS, "0");
    }

    /**
     * Reads the same stored value as getCurrentWinnings.
     */
    public String getBalance() {
        return getCurrentWinnings();
    }

    public String getWinningsTotal() {
        return get(KEY_WINNINGS_TOTAL, "0");
    }

    public void setWinningsTotal(String winningsTotal) {
        put(KEY_WINNINGS_TOTAL, winningsTotal);
    }

    public String getTotalWinnings() {
        return getWinningsTotal();
    }

    public String getUsername() {
        return get(KEY_USERNAME, "");
    }

    public void setUsername(String username) {
        put(KEY_USERNAME, username);
    }

    /**
     * The user code players share to invite friends is their username.
     */
    public String getUserCode() {
        return getUsername();
    }

    public void setUid(String uid) {
        put(KEY_UID, uid);
    }

    public String getReferrer() {
        return get(KEY_REFERRER, "NOBODY");
    }

    public void setReferrer(String referrer) {
        put(KEY_REFERRER, referrer);
    }

    public void setReferralCode(String referralCode) {
        setReferrer(referralCode);
    }

    public String getSheba() {
        return get(KEY_SHEBA, "");
    }

    public void setSheba(String sheba) {
        put(KEY_SHEBA, sheba);
    }

    /**
     * Alias for setSheba, writing "NOSHABA"; it does not touch the in-progress key "shaba".
     */
    public void setShaba(String shaba) {
        setSheba(shaba);
    }

    public boolean isCampaignSeen() {
        // Stored as a boolean, unlike the String values the older screens share.
        return preferences.getBoolean(KEY_CAMPAIGN_SEEN, false);
    }

    public void setCampaignSeen(boolean seen) {
        preferences.edit().putBoolean(KEY_CAMPAIGN_SEEN, seen).apply();
    }

    /**
     * Writes key "shaba", which holds the in-progress flag, not the sheba number.
     */
    public void setInProgress(String inProgress) {
        put(KEY_IN_PROGRESS, inProgress);
    }

    public String getStreamUrl() {
        return get(KEY_STREAM_URL, "");
    }

    public void setStreamUrl(String streamUrl) {
        put(KEY_STREAM_URL, streamUrl);
    }

    public String getAnswerHistory() {
        return get(KEY_ANSWER_HISTORY, "");
    }

    public void setAnswerHistory(String answerHistory) {
        put(KEY_ANSWER_HISTORY, answerHistory);
    }

    /**
     * Stamps now as the time of the last rewarded ad, which starts the ad cool-down.
     */
    public void saveTapsellTimeManager() {
        preferences.edit().putLong(KEY_TAPSELL_TIME, System.currentTimeMillis()).apply();
    }

    public TapsellTimeManager getTapsellTimeManager() {
        // 0 when no reward was saved, which getRemainingSeconds treats as no cool-down.
        return new TapsellTimeManager(preferences.getLong(KEY_TAPSELL_TIME, 0L));
    }

    /**
     * The rewarded-ad cool-down that follows the last reward.
     */
    public static class TapsellTimeManager {
        /**
         * Length of the cool-down; a setting, so tests can shorten it.
         */
        public static int coolDownSeconds = 3600;
        /**
         * Wall-clock milliseconds from saveTapsellTimeManager, or 0 if none.
         */
        private final long rewardTime;

        TapsellTimeManager(long rewardTime) {
            this.rewardTime = rewardTime;
        }

        /**
         * True while the last reward is still inside its cool-down (no new ad yet).
         */
        public boolean isValid() {
            // Matches getRemainingSeconds() > 0, so it turns false exactly when the countdown
            // shows 0.
            return getRemainingSeconds() > 0;
        }

        /**
         * Whole seconds left, rounded up, so the countdown reaches 0 only once the cool-down is
         * over; 0 when no reward was ever saved.
         */
        public int getRemainingSeconds() {
            if (rewardTime == 0L) {
                return 0;
            }
            // coolDownSeconds is widened by 1000L so the millisecond product cannot overflow int.
            // For example, 1 ms after the reward with 3600 s, left is 3,599,999.
            long left = rewardTime + coolDownSeconds * 1000L - System.currentTimeMillis();
            // (left + 999) / 1000 rounds up: 1 ms left shows 1 second, and 3,599,999 ms shows
            // 3600.
            return left <= 0 ? 0 : (int) ((left + 999) / 1000);
        }
    }
}
