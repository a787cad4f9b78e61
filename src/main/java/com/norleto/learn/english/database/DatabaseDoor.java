/*
 * Stores an English-learning app's offline content and progress in one SnappyDB key-value store,
 * reached through a single shared instance. Each kind of record lives under its own string key
 * prefix, usually followed by an id, a level type or a millisecond time. Readers gather a group of
 * records with findKeys on that prefix. Lessons and screens form chains in which each item names
 * the next id and "-1" ends the chain. Coin totals are read-add-write counters. The daily learning
 * and news features key entries by millisecond times and use today's local midnight as the "today"
 * marker. getInstance must run first so that appdb is open before any other method uses it.
 */
package com.norleto.learn.english.database;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.norleto.learn.english.adapter.FeedbackChatMessage;
import com.norleto.learn.english.utils.DebugHandler;
import com.norleto.learn.english.vo.Amount;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.LoginRequestVO;
import com.norleto.learn.english.vo.LoginResponseVO;
import com.norleto.learn.english.vo.NewsArticle;
import com.norleto.learn.english.vo.NotificationData;
import com.norleto.learn.english.vo.UnlockedLessonsStatus;
import com.norleto.learn.english.vo.pojo.LevelType;
import com.norleto.learn.english.vo.pojo.OfflineDbJsonData;
import com.norleto.learn.english.vo.pojo.Screen;
import com.norleto.learn.english.vo.pojo.ScreenDetails;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.conversationpractice.Conversation;
import com.norleto.learn.english.vo.pojo.conversationpractice.ConversationDetail;
import com.norleto.learn.english.vo.pojo.conversationpractice.ConversationListData;
import com.norleto.learn.english.vo.pojo.lesson.Lessons;
import com.norleto.learn.english.vo.pojo.levels.Levels;
import com.norleto.learn.english.vo.pojo.screenstype.BallonGameScreen;
import com.norleto.learn.english.vo.pojo.screenstype.components.Option;
import com.norleto.learn.english.vo.pojo.screenstype.components.SimpleStringOption;
import com.snappydb.DB;
import com.snappydb.SnappydbException;
import com.snappydb.c;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DatabaseDoor {

    /**
     * Key names and prefixes for every stored record. Prefix lookups with findKeys depend on these
     * exact strings, so changing one leaves records already written under the old string
     * unreachable.
     */
    String APP_VERSION = "app_version";
    String LEVEL_KEY = "Level_";
    String CONVERSATION_PRACTICE_LIST = "Conversation_Practice_List_";
    String CONVERSATION_DETAIL = "Conversation_Detail_";
    String EMAIL_KEY = "email";
    String TOKEN_KEY = "token";
    String NAME_KEY = "name";
    String USER_ID_KEY = "userId";
    String GENDER_KEY = "gender";
    String LEVEL_UNLOCK_KEY = "Level_Unlock";
    String SYNC_KEY = "Sync_";
    String LESSON_KEY = "Lesson_";
    String SCORE_KEY = "Score_";
    String ACTIVITY_LOG = "ActivityLogs-";
    String TOTAL_COIN_KEY = "Total_Coin";
    /**
     * The four per-game counters extend the overall coin key, so each game keeps its own running
     * total apart from TOTAL_COIN_KEY.
     */
    String TOTAL_SENTENCE_GAME_COIN = TOTAL_COIN_KEY + "_Sentence_Game";
    String TOTAL_SOUND_GAME_COIN = TOTAL_COIN_KEY + "_Sound_Game";
    String TOTAL_SPOT_ERROR_GAME_COIN = TOTAL_COIN_KEY + "_Spot_Error_Game";
    String TOTAL_WORD_GAME_COIN = TOTAL_COIN_KEY + "_Word_Game";
    String NOTIFICATION_KEY = "Notification:";
    String SCREEN_NUMBER_KEY = "NumberScreen_";
    String COMPLETE_SCREEN_ID_KEY = "completed_screen_id_";

    String FEEDBACK_KEY = "Feedback-";
    String DAILY_KEY = "Daily-";
    String DAILYLEARNINGPACKEXPIRY_KEY = "DailyLearningPackExpiry";
    String ISDAILYLEARNINGPACK_KEY = "IsDailyLearningPack";

    /**
     * Created eagerly when the class loads. The shown code never reassigns it, so the null check
     * in getInstance always passes.
     */
    private static DatabaseDoor object = new DatabaseDoor();

    private DatabaseDoor() {

    }

    /**
     * Returns the shared instance after reopening the store through createDb on every call.
     * Exceptions are logged, not thrown, so callers get the instance back even when opening
     * failed.
     */
    public static DatabaseDoor getInstance(Context context) {
        try {
            if (object != null) {
                object.createDb(context);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        return object;
    }

    /**
     * Store handle used by every other method and also the lock object for the synchronized
     * blocks. It stays null until the first successful createDb, and each later successful call
     * replaces it.
     */
    public DB appdb = null;

    public void createDb(Context context) throws SnappydbException {
        try {
            // Builds the handle from the path returned by OfflineDatabaseFileManager and the name
            // "LearnEnglishDb". On any exception the failure is only logged and appdb keeps its
            // previous value.
            appdb = new c.a_2(context).b(OfflineDatabaseFileManager.GetDatabaseFilePath(context)).a("LearnEnglishDb").a();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    public void setAppVersion(int value) throws SnappydbException {
        appdb.putInt(APP_VERSION, value);
    }

    /**
     * Returns the stored app version, falling back to 4 both when no version was written and when
     * the read throws.
     */
    public int getAppVesion() {
        int appVersion;
        try {
            if (appdb.exists(APP_VERSION)) {
                appVersion = appdb.getInt(APP_VERSION);
            } else {
                appVersion = 4;
            }
        } catch (SnappydbException e) {
            appVersion = 4;
        }
        return appVersion;
    }

    /**
     * Maps each level's type to its last synced date by loading the records whose keys start with
     * "Level_". An empty map comes back when no such key exists. Two records with the same level
     * type leave only the one read later.
     */
    public HashMap<LevelType, String> getLevelSyncDate() throws SnappydbException {
        HashMap<LevelType, String> syncData = new HashMap<LevelType, String>();
        DebugHandler.Log("App Db " + appdb);
        String keys[] = appdb.findKeys(LEVEL_KEY);
        if (keys == null || keys.length == 0)
            return syncData;
        for (String level : keys) {
            Levels levels = appdb.getObject(level, Levels.class);
            syncData.put(levels.getLevelType(), levels.getLevelLastSyncedDate());
        }
        return syncData;
    }

    /**
     * Saves the session from a login. User id, token and gender are always written. Email and name
     * are written only when the request carries a non-empty value, so a previously stored email or
     * name survives a login without one.
     */
    public void insertUserInfo(LoginRequestVO loginRequest, LoginResponseVO loginResponse) throws SnappydbException {
        appdb.put(USER_ID_KEY, loginResponse.getUid());
        appdb.put(TOKEN_KEY, loginResponse.getToken());
        if (loginRequest.getEmail() != null && !loginRequest.getEmail().isEmpty()) {
            appdb.put(EMAIL_KEY, loginRequest.getEmail());
        }
        if (loginRequest.getName() != null && !loginRequest.getName().isEmpty()) {
            appdb.put(NAME_KEY, loginRequest.getName());
        }
        appdb.put(GENDER_KEY, loginRequest.getGender());
    }

    /**
     * Returns "" instead of reading when no email is stored. getUserId and getUserToken below have
     * no such check and pass the store's behaviour for a missing key on to the caller.
     */
    public String getEmail() throws SnappydbException {
        return appdb.exists(EMAIL_KEY) ? appdb.get(EMAIL_KEY) : "";
    }

    public String getUserId() throws SnappydbException {
        return appdb.get(USER_ID_KEY);
    }

    public String getUserToken() throws SnappydbException {
        return appdb.get(TOKEN_KEY);
    }

    /**
     * Stores each level under "Level_" plus its level type, replacing any earlier record for that
     * type. A failure part-way is logged, and the levels written before it stay stored.
     */
    public void insertLevelData(Levels levelResponse[]) {
        try {
            synchronized (appdb) {
                for (int i = 0; i < levelResponse.length; i++) {
                    appdb.put(LEVEL_KEY + levelResponse[i].getLevelType().toString(), levelResponse[i]);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Writes two records per conversation: the full line array under CONVERSATION_DETAIL plus id,
     * and a summary with id, title and two speaker names under CONVERSATION_PRACTICE_LIST plus id.
     */
    public void insertConversationPracticeData(ConversationDetail object) {

        try {
            synchronized (appdb) {

                DebugHandler.Log("Conversation Practice Data Insertid" + object.getId());
                appdb.put(CONVERSATION_DETAIL + object.getId(), object.getConversations());
                Conversation conversations[] = object.getConversations();
                String secondPerson;
                // The first speaker is whoever speaks the first line, and the loop picks the first
                // later line by someone else as the second. For lines by A, A, B, A the pair is A
                // and B; if one speaker says every line, the second name stays "".
                String firstPerson = conversations[0].getCharacterName();
                secondPerson = "";
                for (int iterate = 1; iterate < conversations.length; iterate++) {
                    if (!firstPerson.equals(conversations[iterate].getCharacterName())) {
                        secondPerson = conversations[iterate].getCharacterName();
                        break;
                    }
                }
                appdb.put(CONVERSATION_PRACTICE_LIST + object.getId(), new ConversationListData(object.getId(), object.getTitle(), firstPerson, secondPerson));
                DebugHandler.Log("Conversation Practice Data Conversation " + object.getConversations().length);
            }
        } catch (Exception e) {

            DebugHandler.LogException(e);
        }
    }

    /**
     * Returns null instead of throwing when the level record cannot be read.
     */
    public Levels getLevel(String levelType) {
        try {
            return appdb.getObject(LEVEL_KEY + levelType, Levels.class);

        } catch (Exception e) {

        }
        return null;
    }

    public ConversationListData getConversationListData(int conversationId) throws SnappydbException {
        return appdb.getObject(CONVERSATION_PRACTICE_LIST + conversationId, ConversationListData.class);
    }

    /**
     * Places each summary by the number at the end of its key: "Conversation_Practice_List_3"
     * splits on "_" to "3", which fills slot 2. Ids are therefore expected to run from 1 up to the
     * number of summaries. Any exception, including an id outside that range, is logged and null
     * is returned.
     */
    public ConversationListData[] getConversationPracticeList() throws SnappydbException {


        try {
            String[] allKey = appdb.findKeys(CONVERSATION_PRACTICE_LIST);
            ConversationListData conversationListData[] = new ConversationListData[allKey.length];
            for (int iterate = 0; iterate < allKey.length; iterate++) {
                if (allKey.length > 0) {
                    String temp[] = allKey[iterate].split("_");
                    conversationListData[Integer.parseInt(temp[temp.length - 1]) - 1] = appdb.getObject(allKey[iterate], ConversationListData.class);
                }
            }

            return conversationListData;

        } catch (Exception e) {
            DebugHandler.Log("exception conversation" + e.toString());
        }
        return null;
    }

    /**
     * Reads the unlock price from the level record stored under "Level_" plus the given type.
     */
    public Amount getLevelUnlockPrice(String LevelType) throws SnappydbException {
        DebugHandler.Log("key " + LevelType);
        return appdb.getObject(LEVEL_KEY + LevelType, Levels.class).getPrice();
    }

    /**
     * Returns the stored lines as a fixed-size list over the array read from the store, or null
     * when this conversation was never stored.
     */
    public List<Conversation> getConversationList(int conversationId) throws SnappydbException {
        if (appdb.exists(CONVERSATION_DETAIL + conversationId))
            return Arrays.asList(appdb.getObjectArray(CONVERSATION_DETAIL + conversationId, Conversation.class));
        else
            return null;
    }

    /**
     * Reports the availability flag from the level's stored record. A null record or a read error
     * gives false.
     */
    public Boolean isLevelAvailable(String levelName) {
        try {
            DebugHandler.Log("to  key " + levelName);
            synchronized (appdb) {
                Levels level = appdb.getObject(LEVEL_KEY + levelName, Levels.class);
                if (level != null) {

                    return level.getIsAvailable();
                }
            }
        } catch (SnappydbException ex) {
            DebugHandler.LogException(ex);
        }
        return false;
    }

    /**
     * Unlock flags use their own "Level_Unlock" prefix plus level type and are kept apart from the
     * level records. isLeveUnlock treats a missing flag as locked.
     */
    public void setLevelUnlock(String levelType, Boolean isUnlock) throws SnappydbException {
        appdb.put(LEVEL_UNLOCK_KEY + levelType, isUnlock);
    }

    public boolean isLeveUnlock(String levelType) throws SnappydbException {
        if (appdb.exists(LEVEL_UNLOCK_KEY + levelType))
            return appdb.getBoolean(LEVEL_UNLOCK_KEY + levelType);
        else
            return false;
    }

    /**
     * Sums the coins a lesson can award by walking its screen chain from the lesson's start id,
     * loading each screen and following getNext. A balloon-game screen pays its coin value once
     * per option marked as an answer, so 2 coins with three answer options adds 6. Any other
     * screen adds its coin value once. A null lesson or a null start id gives 0.
     */
    public int getTotalCoinOfLesson(String id, String levelType) throws SnappydbException {
        int totalCoinInALesson = 0;
        Lessons lesson = getLessonData(levelType, id);
        if (lesson != null) {
            String ss = lesson.getStart();
            if (ss != null) {
                while (!ss.equals("-1")) {
                    Log.e("", "lessonsName:," + lesson.getName() + ",id:" + ss);
                    Screen nextScreen = null;
                    nextScreen = getScreenData(ss);
                    ss = nextScreen.getNext();
                    // A null next id counts as the end of the chain, so the loop stops after
                    // adding this screen.
                    if (ss == null)
                        ss = "-1";
                    if (nextScreen.detail.getScreenType() == ScreenType.BALLOON_GAME) {
                        BallonGameScreen ballonGameScreen = (BallonGameScreen) nextScreen.detail;
                        List<Option> options = ballonGameScreen.getOptions();
                        int count = 0;
                        for (int i = 0; i < options.size(); i++) {
                            // Every balloon option is cast to SimpleStringOption to read its
                            // answer flag.
                            if (((SimpleStringOption) options.get(i)).isAnswer()) {
                                count++;
                            }
                        }
                        totalCoinInALesson = totalCoinInALesson + (nextScreen.getCoinEarned() * count);
                    } else {
                        totalCoinInALesson = totalCoinInALesson + nextScreen.getCoinEarned();
                    }
                }
            }
        }
        return totalCoinInALesson;
    }

    /**
     * Queues a pending update under "Sync_" plus the current time in milliseconds. Two calls in
     * the same millisecond share a key, and the second replaces the first.
     */
    public void insertSyncData(String conversationPracticeUpdateRequest) throws SnappydbException {
        Date date = new Date();
        appdb.put(SYNC_KEY + date.getTime(), conversationPracticeUpdateRequest);
    }

    /**
     * Returns the value of every queued "Sync_" entry in the order findKeys lists the keys. The
     * entries stay in the store.
     */
    public String[] getSyncDataForSendToServer() throws SnappydbException {
        String keys[] = appdb.findKeys(SYNC_KEY);
        String values[] = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = appdb.get(keys[i]);
        }
        return values;
    }

    /**
     * True once any key starting with "Lesson_" plus the level type exists, as insertLessonData
     * writes. Errors give false.
     */
    public Boolean isLevelDataDownloaded(String levelType) {
        try {
            String keys[] = appdb.findKeys(LESSON_KEY + levelType);
            if (keys != null && keys.length > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Lesson keys have the form "Lesson_" + level type + "_" + id. This is the form getLessonData,
     * getLessonListdata and getTotalLessons read back.
     */
    public void insertLessonData(Lessons lessons[]) {
        try {
            synchronized (appdb) {
                DebugHandler.Log("Insert lessonData...");
                for (int i = 0; i < lessons.length; i++) {
                    Lessons lesson = lessons[i];
                    appdb.put(LESSON_KEY + lesson.getLevelType().toString() + "_" + lesson.getId(), lessons[i]);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Removes every lesson score record. Failures are silently ignored, so some records may remain
     * after an error.
     */
    public void deleteLessonScoreDetail() {
        try {
            String keys[] = appdb.findKeys(SCORE_KEY);
            if (keys != null && keys.length > 0) {
                for (int i = 0; i < keys.length; i++) {
                    appdb.del(keys[i]);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Keeps one score record per lesson id, so a new result for the same lesson replaces the last
     * one. Whether this record exists is what getUnlockedLessonsStatus reports.
     */
    public void insertLessonScoreDetails(LessonScoreDetails scoreDetails) {
        synchronized (appdb) {
            try {
                DebugHandler.Log("Insert Score Detail");
                appdb.put(SCORE_KEY + scoreDetails.getLessonId(), scoreDetails);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every activity-log entry, ignoring failures as deleteLessonScoreDetail does.
     */
    public void deleteLessonScoreHistory() {
        try {
            String keys[] = appdb.findKeys(ACTIVITY_LOG);
            if (keys != null && keys.length > 0) {
                for (int i = 0; i < keys.length; i++) {
                    appdb.del(keys[i]);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Stores a history entry keyed by its completion time, so entries with equal completion times
     * replace each other. With the flag set, the passed object's source is replaced by its UTF-8
     * bytes in Base64. getLessonScoreHistory Base64-decodes every source it reads.
     */
    public void insertLessonScoreHistory(LessonScoreHistory scoreHistory, Boolean encodeSattey) {
        synchronized (appdb) {
            try {
                if (encodeSattey) {
                    byte[] data = scoreHistory.getSource().getBytes("UTF-8");
                    String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                    scoreHistory.setSource(base64);
                }
                DebugHandler.Log("Insert History");
                appdb.put(ACTIVITY_LOG + scoreHistory.getCompletedOn(), scoreHistory);
            } catch (SnappydbException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a win to the overall coin total: with 50 stored and 10 won, 60 is written. The zero
     * check only skips adding a stored 0, so the result is always the stored value plus the
     * argument.
     */
    public void setTotalCoin(int totalCoin) {
        synchronized (appdb) {
            try {
                DebugHandler.Log("Win Coin" + totalCoin);
                // getTotalCoin locks appdb again. Java monitors are reentrant, so this nested lock
                // does not block.
                int total = getTotalCoin();
                if (total != 0) {
                    totalCoin = totalCoin + total;
                }
                appdb.putInt(TOTAL_COIN_KEY, totalCoin);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Overwrites the overall total with a value supplied by the server instead of adding to it.
     */
    public void setTotalServerCoin(int totalCoin) {
        synchronized (appdb) {
            try {
                DebugHandler.Log("Win Coin" + totalCoin);
                appdb.putInt(TOTAL_COIN_KEY, totalCoin);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same read-add-write step as setTotalCoin, applied to the sentence game's own counter.
     */
    public void setSentenceScrabbleTotalCoin(int totalCoin) {
        synchronized (appdb) {
            try {
                DebugHandler.Log("Win Coin" + totalCoin);
                int total = getSentenceGameTotalCoin();
                if (total != 0) {
                    totalCoin = totalCoin + total;
                }
                appdb.putInt(TOTAL_SENTENCE_GAME_COIN, totalCoin);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same read-add-write step, applied to the sound game's counter.
     */
    public void setSoundTotalCoin(int totalCoin) {
        synchronized (appdb) {
            try {
                DebugHandler.Log("Win Coin" + totalCoin);
                int total = getSoundGameTotalCoin();
                if (total != 0) {
                    totalCoin = totalCoin + total;
                }
                appdb.putInt(TOTAL_SOUND_GAME_COIN, totalCoin);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same read-add-write step, applied to the spot-the-error game's counter.
     */
    public void setSpotErrorGameTotalCoin(int totalCoin) {
        synchronized (appdb) {
            try {
                DebugHandler.Log("Win Coin" + totalCoin);
                int total = getSpotErrorGameTotalCoin();
                if (total != 0) {
                    totalCoin = totalCoin + total;
                }
                appdb.putInt(TOTAL_SPOT_ERROR_GAME_COIN, totalCoin);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same read-add-write step, applied to the word game's counter.
     */
    public void setWordScrabbleTotalCoin(int totalCoin) {
        synchronized (appdb) {
            try {
                DebugHandler.Log("Win Coin" + totalCoin);
                int total = getWordGameTotalCoin();
                if (total != 0) {
                    totalCoin = totalCoin + total;
                }
                appdb.putInt(TOTAL_WORD_GAME_COIN, totalCoin);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Takes a spend off the overall total: with 50 stored and 10 spent, 40 is written.
     */
    public void removeTotalCoin(int totalCoin) {
        synchronized (appdb) {
            try {
                DebugHandler.Log("Win Coin" + totalCoin);
                int total = getTotalCoin();
                if (total != 0) {
                    totalCoin = total - totalCoin;
                }
                appdb.putInt(TOTAL_COIN_KEY, totalCoin);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns 0 when getInt throws, as for a counter never written, so the first win stored
     * through setTotalCoin is just the argument.
     */
    public int getTotalCoin() {
        synchronized (appdb) {
            int total = 0;
            try {
                total = appdb.getInt(TOTAL_COIN_KEY);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return total;
        }
    }

    /**
     * Per-game counterpart of getTotalCoin with the same 0 fallback, and likewise for the three
     * readers below.
     */
    public int getSentenceGameTotalCoin() {
        synchronized (appdb) {
            int total = 0;
            try {
                total = appdb.getInt(TOTAL_SENTENCE_GAME_COIN);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return total;
        }
    }

    public int getSoundGameTotalCoin() {
        synchronized (appdb) {
            int total = 0;
            try {
                total = appdb.getInt(TOTAL_SOUND_GAME_COIN);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return total;
        }
    }

    public int getSpotErrorGameTotalCoin() {
        synchronized (appdb) {
            int total = 0;
            try {
                total = appdb.getInt(TOTAL_SPOT_ERROR_GAME_COIN);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return total;
        }
    }

    public int getWordGameTotalCoin() {
        synchronized (appdb) {
            int total = 0;
            try {
                total = appdb.getInt(TOTAL_WORD_GAME_COIN);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return total;
        }
    }

    /**
     * Fills slot 0 from the last key findKeys returns, reversing its order. Each source is decoded
     * from Base64 back to UTF-8 text. On an exception after allocation, the array comes back with
     * unread slots null. If findKeys itself throws, null is returned.
     */
    public LessonScoreHistory[] getLessonScoreHistory() {
        synchronized (appdb) {
            LessonScoreHistory[] history = null;
            try {
                String keys[] = appdb.findKeys(ACTIVITY_LOG);
                history = new LessonScoreHistory[keys.length];
                for (int i = keys.length - 1, j = 0; i >= 0; i--, j++) {
                    history[j] = appdb.getObject(keys[i], LessonScoreHistory.class);
                    byte[] data = Base64.decode(history[j].getSource(), Base64.DEFAULT);
                    String text = new String(data, "UTF-8");
                    history[j].setSource(text);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return history;
        }
    }

    /**
     * Returns null when the lesson's score record cannot be read.
     */
    public LessonScoreDetails getLessonScoreDetails(String id) {
        synchronized (appdb) {
            LessonScoreDetails scoreDetails = null;
            try {
                scoreDetails = appdb.getObject(SCORE_KEY + id, LessonScoreDetails.class);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return scoreDetails;
        }
    }

    /**
     * Lists stored notifications in the reverse of findKeys order. A fixed welcome notification
     * built here is always appended as the last element, so the list is never empty.
     */
    public ArrayList<NotificationData> getNotificationList() throws SnappydbException {
        String keys[] = appdb.findKeys(NOTIFICATION_KEY);
        ArrayList<NotificationData> notificationList = new ArrayList<NotificationData>();
        NotificationData not = new NotificationData();
        Date date = new Date();
        not.id = Long.valueOf(1);
        not.title = "Welcome";
        not.description = "An article (abbreviated ART) is a word (or prefix or suffix) that is used with a noun to indicate the type of reference being made by the noun. Articles specify grammatical definiteness of the noun, in some languages extending to volume or numerical scope.";
        not.category_id = 1;
        not.added_date = 1446894170350l;
        not.modified_date = 1446894170350l;
        for (int i = keys.length - 1; i >= 0; i--) {
            if (keys.length > 0) {
                notificationList.add(appdb.getObject(keys[i], NotificationData.class));
            }
        }
        notificationList.add(not);
        return notificationList;
    }

    public NotificationData getNotification(Long id) throws SnappydbException {
        return appdb.getObject(NOTIFICATION_KEY + id, NotificationData.class);
    }

    /**
     * Notifications are keyed by "Notification:" plus id, so inserting an id again replaces the
     * earlier one and getNotification reads it back by the same key.
     */
    public void insertNotificationData(NotificationData data) throws SnappydbException {
        appdb.put(NOTIFICATION_KEY + data.id, data);
    }

    /**
     * Stores screens under their bare screen id and keeps a per-lesson screen count under
     * "NumberScreen_" plus lesson id. The count goes up only when the screen id is not yet in the
     * store. Sending a lesson's three screens twice overwrites their content but leaves the count
     * at 3.
     */
    public void insertScreenData(Screen screen[]) {
        try {
            synchronized (appdb) {
                for (int i = 0; i < screen.length; i++) {
                    Screen scr = screen[i];
                    if (!appdb.exists(scr.getScreeenId())) {
                        int number = 0;
                        if (appdb.exists(SCREEN_NUMBER_KEY + scr.getLessonId())) {
                            number = appdb.getInt(SCREEN_NUMBER_KEY + scr.getLessonId());
                        }
                        number++;
                        appdb.putInt(SCREEN_NUMBER_KEY + scr.getLessonId(), number);
                    }
                    appdb.put(scr.getScreeenId(), screen[i]);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Returns the count kept by insertScreenData. For a lesson whose screens were never inserted,
     * the read's exception reaches the caller.
     */
    public int countScreenForLesson(String id) throws SnappydbException {
        synchronized (appdb) {
            return appdb.getInt(SCREEN_NUMBER_KEY + id);
        }
    }

    /**
     * Screens are read by their bare screen id, the same key insertScreenData writes.
     */
    public Screen getScreenData(String key) throws SnappydbException {
        synchronized (appdb) {
            return appdb.getObject(key, Screen.class);
        }
    }

    public Lessons getLessonData(String levelType, String id) throws SnappydbException {
        return appdb.getObject(LESSON_KEY + levelType + "_" + id, Lessons.class);
    }

    /**
     * Builds a level's lessons in chain order. It starts at the lesson named by the level record's
     * start id, then follows each lesson's next id until "-1". Any exception, such as a lesson
     * missing from the chain, is logged and the lessons collected so far are returned.
     */
    public ArrayList<Lessons> getLessonListdata(String levelType) throws SnappydbException {
        synchronized (appdb) {

            ArrayList<Lessons> list = null;
            try {
                DebugHandler.Log("get level type: " + levelType);
                list = new ArrayList<>();
                Levels val = appdb.getObject(LEVEL_KEY + levelType, Levels.class);
                DebugHandler.Log("get level:" + val);
                Lessons lessons = appdb.getObject(LESSON_KEY + levelType + "_" + val.getStart(), Lessons.class);
                DebugHandler.Log("get lesson val:" + lessons);
                list.add(lessons);
                while (!lessons.getNext().equals("-1")) {
                    String next = lessons.getNext();
                    lessons = appdb.getObject(LESSON_KEY + levelType + "_" + next, Lessons.class);
                    list.add(lessons);
                }
            } catch (Exception e) {
                DebugHandler.Log("Lesson Getexception" + e.toString());
            }
            return list;
        }
    }

    /**
     * Counts lesson keys under the four level-type prefixes beginner, intermediate, advance and
     * expert. Lessons stored under any other level type are not counted, and a read error leaves
     * the sum reached so far.
     */
    public int getTotalLessons() {
        String beginnerKey[] = null;
        String intermediateKey[] = null;
        String advanceKey[] = null;
        String expertKey[] = null;
        int count = 0;
        try {
            beginnerKey = appdb.findKeys(LESSON_KEY + "beginner");
            intermediateKey = appdb.findKeys(LESSON_KEY + "intermediate");
            advanceKey = appdb.findKeys(LESSON_KEY + "advance");
            expertKey = appdb.findKeys(LESSON_KEY + "expert");
            if (beginnerKey != null) {
                count += beginnerKey.length;
                DebugHandler.Log("Count1:" + beginnerKey.length);
            }
            if (intermediateKey != null) {
                count += intermediateKey.length;
                DebugHandler.Log("Count2:" + intermediateKey.length);
            }

            if (advanceKey != null) {
                count += advanceKey.length;
                DebugHandler.Log("Count3:" + advanceKey.length);
            }

            if (expertKey != null) {
                count += expertKey.length;
                DebugHandler.Log("Count4:" + expertKey.length);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * True when a score record exists for the lesson id, that is, once insertLessonScoreDetails
     * has stored a result for it. The UnlockedLessonsStatus made here is only read for the log
     * line.
     */
    public boolean getUnlockedLessonsStatus(String id) {

        synchronized (appdb) {
            UnlockedLessonsStatus unlockedLessonsStatus = new UnlockedLessonsStatus();
            boolean status = false;
            try {
                status = appdb.exists(SCORE_KEY + id);
                Log.e("", "*lsnId:" + unlockedLessonsStatus.getLessonId());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return status;
        }

    }

    /**
     * Stamps the data with the current time in milliseconds. It is then stored under "Daily-" plus
     * today's local midnight, so a second call on the same day replaces the first.
     */
    public void insertDailyLearingData(OfflineDbJsonData data) {

        try {


            Date date = new Date();
            data.setDateTime("" + date.getTime());
            Date date1 = new Date(Long.parseLong("" + date.getTime()));
            DateFormat dateFormat = DateFormat.getDateInstance();
            String formattedDate = dateFormat.format(date1);


            SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date dt = new Date();
            System.out.println(companyCodeDataFormat.format(dt));


            SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");
            Date date2 = null;
            try {
                // Formatting the current date as dd-MM-yyyy and parsing it back drops the time of
                // day, leaving today's local midnight in milliseconds. The methods below repeat
                // this step to get the per-day key and marker.
                date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long l = date2.getTime();
            Log.e("", "insert date:" + l + "," + date2.toString());
            appdb.put(DAILY_KEY + l, data);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the first daily-learning entry whose screen id matches, compared case-insensitively.
     */
    public void deleteTips(String screenId) {
        try {
            String[] keys = appdb.findKeys(DAILY_KEY);
            int len = keys.length;
            Screen[] screen = new Screen[keys.length];
            Log.e("", "keys size:" + keys[0] + ",len:" + len);
            String key = null;
            for (int i = 0; i < len; i++) {
                screen[i] = appdb.get(keys[i], Screen.class);
                DebugHandler.Log("getDailyLearingData:" + screen[i].getTitle() + "," + keys[i] + "," + i);
                if (screenId.equalsIgnoreCase(screen[i].getScreeenId())) {
                    key = keys[i];
                    Log.e("", "this key will delete :" + key + "," + screen[i].getTitle());
                    break;
                }
            }
            appdb.del(key);
            Log.e("", "DELETED key :" + key);


        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares and stores a batch of daily-learning screens. Each screen gets today's local
     * midnight as its insert date and the current time as its modified time. A default screen also
     * has its modified date cleared and sets the "DailyLearningDefault" flag.
     */
    public void insertDailyLearingData2(Screen[] screen) {
        try {

            Date date = new Date();
            Date date1 = new Date(Long.parseLong("" + date.getTime()));
            SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date dt = new Date();
            System.out.println(companyCodeDataFormat.format(dt));
            SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat myFormatTwo = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a");
            Date date2 = null;
            try {
                date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long l = date2.getTime();
            Date dateNow = new Date();
            for (int i = 0; i < screen.length; i++) {
                DebugHandler.Log("default:::" + screen[i].getDefaultScreen() + "," + screen[i].getDateModified());
                if (screen[i].getDefaultScreen() == 1) {
                    screen[i].setDateModified("");
                    appdb.putBoolean("DailyLearningDefault", true);
                }
                screen[i].setDateOfInsert("" + l);
                screen[i].setDateTimeModified("" + date.getTime());
            }
            Log.e("", "insert date:" + l + "," + date2.toString());
            Date date1ForNow = new Date();
            DebugHandler.Log("Array Size" + screen.length);
            // Each screen is keyed by "Daily-" plus the milliseconds of its modified date parsed
            // as "MMM dd,yyyy hh:mm:ss a". Two screens with the same modified date therefore share
            // one key.
            for (int i = 0; i < screen.length; i++) {
                try {
                    if (screen[i].getDefaultScreen() != 1)
                        date1ForNow = (Date) myFormatTwo.parse(screen[i].getDateModified());
                    else
                        date1ForNow = (Date) myFormatTwo.parse("Dec 22, 2013 10:29:00 PM");// fixed key date for the default screen
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                appdb.put(DAILY_KEY + date1ForNow.getTime(), screen[i]);
                DebugHandler.Log("PUT DailyLearingData KEY:" + screen[i].getTitle() + "," + date1ForNow.getTime());
            }

            DebugHandler.Log("PUT:" + ISDAILYLEARNINGPACK_KEY + l);
            // Marks today as having received a pack, under "IsDailyLearningPack" plus today's
            // midnight. isTodayDailyLearningPackAvailable looks for this key.
            appdb.putBoolean(ISDAILYLEARNINGPACK_KEY + l, true);
            // The expiry start is written only when no expiry key exists yet. It takes the insert
            // date of the first daily key findKeys returns, since the loop breaks after one entry,
            // and it stays 0 when no daily key exists. getDailyLearingData2 measures its 180-day
            // purge from this value.
            String keys[] = appdb.findKeys(DAILYLEARNINGPACKEXPIRY_KEY);
            if (keys == null || keys.length <= 0) {
                try {
                    String[] keysDaily = appdb.findKeys(DAILY_KEY);
                    long expiry = 0;
                    Screen[] screenDaily = new Screen[keysDaily.length];
                    for (int i = 0; i < keysDaily.length; i++) {
                        screenDaily[i] = appdb.get(keysDaily[i], Screen.class);
                        expiry = Long.parseLong(screenDaily[i].getDateOfInsert());
                        break;
                    }

                    appdb.putLong(DAILYLEARNINGPACKEXPIRY_KEY, expiry);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the flag set when a default screen was inserted. It is false when the flag was never
     * written or the read throws.
     */
    public boolean isDailyLearningDefault() {
        boolean isDefault = false;
        try {
            isDefault = appdb.getBoolean("DailyLearningDefault");
        } catch (SnappydbException e) {
            isDefault = false;
            e.printStackTrace();
        }
        return isDefault;
    }

    /**
     * Records today's local midnight as the day the daily-learning API was last called.
     * isNeedToHitDailyLearningApi compares against it.
     */
    public void dailyLearningApiHit() {
        long l = 0;
        SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date dt = new Date();
        SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");
        Date date2 = null;
        try {
            date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        l = date2.getTime();

        try {
            appdb.putLong("DailyLearningAPI", l);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * News counterpart of dailyLearningApiHit, stored under "DailyNewsAPI" for
     * isNeedToHitDailyNewsApi.
     */
    public void dailyNewsApiHit() {
        long l = 0;
        SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date dt = new Date();

        SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");

        Date date2 = null;
        try {
            date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        l = date2.getTime();

        try {
            appdb.putLong("DailyNewsAPI", l);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when a stored call day exists and equals today's midnight. A missing
     * record or a read error gives true.
     */
    public boolean isNeedToHitDailyLearningApi() {
        long l = 0;
        boolean isNeedToHitApi = true;
        try {
            String keys[] = appdb.findKeys("DailyLearningAPI");
            if (keys != null && keys.length > 0) {
                SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date dt = new Date();

                SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");

                Date date2 = null;
                try {
                    date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                l = date2.getTime();
                if (appdb.getLong("DailyLearningAPI") == l) {
                    isNeedToHitApi = false;
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return isNeedToHitApi;
    }

    /**
     * News counterpart of isNeedToHitDailyLearningApi, comparing the "DailyNewsAPI" day with
     * today's midnight.
     */
    public boolean isNeedToHitDailyNewsApi() {
        long l = 0;
        boolean isNeedToHitApi = true;
        try {
            String keys[] = appdb.findKeys("DailyNewsAPI");
            if (keys != null && keys.length > 0) {
                SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date dt = new Date();

                SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");

                Date date2 = null;
                try {
                    date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                l = date2.getTime();
                if (appdb.getLong("DailyNewsAPI") == l) {
                    isNeedToHitApi = false;
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return isNeedToHitApi;
    }

    /**
     * Decides whether today's pack is usable. No marker key for today gives false, and more than
     * one matching marker key gives true. With exactly one marker key, the stored daily screens
     * are checked: a single stored screen that is the default screen makes the pack unavailable,
     * and anything else gives true.
     */
    public boolean isTodayDailyLearningPackAvailable() {
        long l = 0;
        boolean isPacketAvailable = false;
        SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date dt = new Date();

        SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");

        Date date2 = null;
        try {
            date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        l = date2.getTime();
        try {
            String keys[] = appdb.findKeys(ISDAILYLEARNINGPACK_KEY + l);
            DebugHandler.Log("GET:" + ISDAILYLEARNINGPACK_KEY + "keys length:" + keys.length);
            if (keys != null && keys.length > 0) {
                DebugHandler.Log("keys-length:" + keys.length);
                if (keys.length == 1) {
                    String keysNew[] = appdb.findKeys(DAILY_KEY);
                    Screen[] screen = new Screen[keysNew.length];
                    // Only the first daily screen is loaded. The array length, taken from the
                    // number of daily keys, decides whether that screen is the only one.
                    screen[0] = appdb.get(keysNew[0], Screen.class);
                    if (screen.length == 1) {
                        if (screen[0].getDefaultScreen() == 1) {
                            isPacketAvailable = false;
                            DebugHandler.Log("keys-length:default 1" + keys.length);
                        } else {
                            isPacketAvailable = true;
                        }
                    } else {
                        isPacketAvailable = true;
                    }
                } else {
                    isPacketAvailable = true;
                }

            } else {
                isPacketAvailable = false;
            }
        } catch (SnappydbException e) {
            isPacketAvailable = false;
            e.printStackTrace();

        }
        return isPacketAvailable;
    }

    /**
     * Returns all daily entries as OfflineDbJsonData in the reverse of findKeys order, or whatever
     * was read before an exception.
     */
    public ArrayList<OfflineDbJsonData> getDailyLearingData() {
        String keys[];
        ArrayList<OfflineDbJsonData> dailyLearningSavedData = new ArrayList<OfflineDbJsonData>();
        try {
            keys = appdb.findKeys(DAILY_KEY);
            Log.e("", "keys size:" + keys.length);
            for (int i = keys.length - 1; i >= 0; i--) {
                dailyLearningSavedData.add(appdb.getObject(keys[i], OfflineDbJsonData.class));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return dailyLearningSavedData;
    }

    /**
     * Purges old daily-learning screens, then lists them. The age in whole days is today's
     * midnight minus the stored expiry start, divided by 86,400,000 ms. A start 200 days back
     * gives 200, which reaches 180, so every "Daily-" entry and the expiry key are deleted and the
     * next insert sets a new start. If reading the expiry throws, the purge is skipped and the
     * listing still runs.
     */
    public Screen[] getDailyLearingData2() {
        Screen[] dailyLearningSavedData = null;

        try {
            long expiry = 0;
            Date dateNow = new Date();
            SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat myFormat1 = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = null;
            try {
                String dateIn = companyCodeDataFormat.format(dateNow);
                date1 = (Date) myFormat1.parse(dateIn);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long l1 = date1.getTime();
            expiry = appdb.getLong(DAILYLEARNINGPACKEXPIRY_KEY);
            long diff = (l1 - expiry);
            // Integer division truncates, so an age of 179 days and 23 hours counts as 179 and
            // does not yet purge.
            diff = diff / (24 * 60 * 60 * 1000);
            if (diff >= 180) {//6 months
                String[] oldKeys = appdb.findKeys(DAILY_KEY);
                for (String oldKey : oldKeys) {
                    appdb.del(oldKey);
                }
                appdb.del(DAILYLEARNINGPACKEXPIRY_KEY);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        try {
            String[] keys = appdb.findKeys(DAILY_KEY);
            dailyLearningSavedData = new Screen[keys.length];
            // The log line reads keys[0] only when a daily key exists. With no daily keys the
            // method returns an empty array.
            Log.e("", "keys size:" + (keys.length > 0 ? keys[0] : "") + ",len:" + dailyLearningSavedData.length);
            for (int i = 0; i < keys.length; i++) {
                dailyLearningSavedData[i] = appdb.get(keys[i], Screen.class);
                DebugHandler.Log("getDailyLearingData:" + dailyLearningSavedData[i].getTitle() + "," + keys[i] + "," + i);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return dailyLearningSavedData;
    }

    /**
     * Returns the insert date of the entry under the last daily key when it equals today's
     * midnight. It returns null otherwise, also when no daily entry exists or a read fails.
     */
    public String getLastDailyLearningDataTime() {
        synchronized (appdb) {
            try {
                SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date dt = new Date();
                System.out.println(companyCodeDataFormat.format(dt));


                SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                Date date2 = null;
                try {
                    date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long l = date2.getTime();

                String keys[];

                keys = appdb.findKeys(DAILY_KEY);
                Log.e("", "keys size:" + keys.length);
                if (keys.length > 0) {
                    Screen bookData = appdb.getObject(keys[keys.length - 1], Screen.class);
                    Log.e("", "screen date:" + bookData.getDateModified() + ",today:" + l);
                    if (bookData.getDateOfInsert().equals("" + l))
                        return bookData.getDateOfInsert();
                    else
                        return null;
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the id of the article under the last "News-Daily" key findKeys returns, or null when
     * none exists or a read fails. The midnight value computed here only appears in the log and
     * does not affect the result.
     */
    public String getLastDailyNewsId() {
        synchronized (appdb) {
            try {
                SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date dt = new Date();
                System.out.println(companyCodeDataFormat.format(dt));


                SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                Date date2 = null;
                try {
                    date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long l = date2.getTime();

                String keys[];

                keys = appdb.findKeys("News-Daily");
                Log.e("", "keys size:" + keys.length);
                if (keys.length > 0) {
                    NewsArticle newsArticle = appdb.getObject(keys[keys.length - 1], NewsArticle.class);
                    return newsArticle.getId();
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Counts stored screens whose insert date string equals today's midnight in ms.
     */
    public int getDailyLearningOfTodayExists() {
        // Checks every daily entry, unlike doDailyLearningOfTodayExists, which looks at the last
        // key only. It returns 0 when there are no entries or a read fails.
        synchronized (appdb) {
            try {
                SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date dt = new Date();
                System.out.println(companyCodeDataFormat.format(dt));


                SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                Date date2 = null;
                try {
                    date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long l = date2.getTime();


                String keys[];

                keys = appdb.findKeys(DAILY_KEY);
                Log.e("", "keys size:" + keys.length);
                ArrayList<Screen> arrayListToday = new ArrayList<Screen>();
                if (keys.length > 0) {
                    for (int i = 0; i < keys.length; i++) {
                        Screen screen = appdb.getObject(keys[i], Screen.class);
                        Log.e("", "screen date:" + screen.getDateModified() + ",today:" + l);
                        if (screen.getDateOfInsert().equals("" + l))
                            arrayListToday.add(screen);
                    }
                    return arrayListToday.size();
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Compares only the entry under the last daily key with today's midnight. Other entries
     * inserted today are not looked at.
     */
    public boolean doDailyLearningOfTodayExists() {
        synchronized (appdb) {
            try {
                SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date dt = new Date();
                System.out.println(companyCodeDataFormat.format(dt));


                SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                Date date2 = null;
                try {
                    date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long l = date2.getTime();

                String keys[];

                keys = appdb.findKeys(DAILY_KEY);
                Log.e("", "keys size:" + keys.length);
                if (keys.length > 0) {
                    Screen screen = appdb.getObject(keys[keys.length - 1], Screen.class);
                    Log.e("", "screen date:" + screen.getDateOfInsert() + ",today:" + l);
                    if (screen.getDateOfInsert().equals("" + l))
                        return true;
                    else
                        return false;
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * News counterpart of doDailyLearningOfTodayExists, checking the insert date under the last
     * "News-Daily" key.
     */
    public boolean doDailyNewsOfTodayExists() {
        synchronized (appdb) {
            try {
                SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date dt = new Date();
                System.out.println(companyCodeDataFormat.format(dt));


                SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                Date date2 = null;
                try {
                    date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long l = date2.getTime();

                String keys[];

                keys = appdb.findKeys("News-Daily");
                Log.e("", "keys size:" + keys.length);
                if (keys.length > 0) {
                    NewsArticle screen = appdb.getObject(keys[keys.length - 1], NewsArticle.class);
                    Log.e("", "screen date:" + screen.getDateOfInsert() + ",today:" + l);
                    if (screen.getDateOfInsert().equals("" + l))
                        return true;
                    else
                        return false;
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Feedback messages are keyed by "Feedback-" plus message id, so a message with a stored id
     * replaces the earlier one. The dates created here do not affect what is stored.
     */
    public void insertFeedbackData(FeedbackChatMessage data) {
        try {


            Date date = new Date();
            Date date1 = new Date(Long.parseLong("" + date.getTime()));
            appdb.put(FEEDBACK_KEY + data.getId(), data);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the message cannot be read.
     */
    public FeedbackChatMessage getFeedbackDataFromId(String appFeedbackId) {
        try {
            return appdb.getObject(FEEDBACK_KEY + appFeedbackId, FeedbackChatMessage.class);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every stored feedback message in findKeys order. With none stored, or on an error
     * before any read, the list is empty.
     */
    public ArrayList<FeedbackChatMessage> getFeedbackData() {
        ArrayList<FeedbackChatMessage> data = new ArrayList<>();
        try {
            String[] keys = appdb.findKeys(FEEDBACK_KEY);
            if (keys.length > 0) {
                data = new ArrayList<>();
                for (int i = 0; i < keys.length; i++) {
                    data.add(appdb.getObject(keys[i], FeedbackChatMessage.class));
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Marks a screen done by storing its own id as the value. getDailyLearningCompletedScreen
     * treats any non-empty stored value as done.
     */
    public void setDailyLearningCompletedScreen(String screenId) {
        synchronized (appdb) {
            try {
                appdb.put(COMPLETE_SCREEN_ID_KEY + screenId, screenId);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the read throws, as for a screen never marked, false is returned.
     */
    public boolean getDailyLearningCompletedScreen(String screenId) {
        synchronized (appdb) {
            try {
                String val = appdb.get(COMPLETE_SCREEN_ID_KEY + screenId);
                if (val != null) {
                    if (val.length() > 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Stores a batch of news articles. Each gets today's local midnight as its insert date and is
     * reset to not bookmarked. It is then keyed by "News-Daily" plus the milliseconds of its own
     * date string parsed as "MMM dd,yyyy hh:mm:ss a". An article whose date fails to parse is
     * skipped, and two articles with the same date share one key.
     */
    public void insertDailyNewsData(NewsArticle[] data) {
        try {


            Date date = new Date();
            Date date1 = new Date(Long.parseLong("" + date.getTime()));
            SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date dt = new Date();
            System.out.println(companyCodeDataFormat.format(dt));
            SimpleDateFormat myFormat2 = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat myFormatTwo = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a");
            Date date2 = null;
            try {
                date2 = (Date) myFormat2.parse(companyCodeDataFormat.format(dt));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long l = date2.getTime();
            Date dateNow = new Date();
            for (int i = 0; i < data.length; i++) {
                data[i].setDateOfInsert("" + l);
                data[i].setIsBookmarked(false);
            }
            Log.e("", "insert date:" + l + "," + date2.toString());
            Date date1ForNow = null;
            DebugHandler.Log("Array Size" + data.length);
            for (int i = 0; i < data.length; i++) {
                try {
                    date1ForNow = (Date) myFormatTwo.parse(data[i].getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }
                appdb.put("News-Daily" + date1ForNow.getTime(), data[i]);
                DebugHandler.Log("News_Daily inserted:");
            }
            // As with daily learning, the "News_DailyExpiry" start is written only when that key
            // is absent. It is taken from the insert date of the first news key findKeys returns.
            long expiry = 0;
            String keys[] = appdb.findKeys("News_DailyExpiry");
            if (keys == null || keys.length <= 0) {
                try {
                    String[] keysDaily = appdb.findKeys("News-Daily");
                    NewsArticle[] data1 = new NewsArticle[keysDaily.length];
                    for (int i = 0; i < keysDaily.length; i++) {
                        data1[i] = appdb.get(keysDaily[i], NewsArticle.class);
                        expiry = Long.parseLong(data1[i].getDateOfInsert());
                        break;
                    }
                    DebugHandler.Log("News_DailyExpiry inserted:" + expiry);
                    appdb.putLong("News_DailyExpiry", expiry);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }

            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first article whose id matches case-insensitively and sets its bookmark flag. The
     * article is then deleted and written back under the same key, so it keeps its place among the
     * "News-Daily" keys.
     */
    public void bookmarkNews(String newsId, boolean bookmark) {
        try {
            String key = null;
            NewsArticle article = null;
            String[] keys = appdb.findKeys("News-Daily");
            int len = keys.length;
            NewsArticle[] news = new NewsArticle[keys.length];
            Log.e("", "keys size:" + keys[0] + ",len:" + len);
            for (int i = 0; i < len; i++) {
                news[i] = appdb.getObject(keys[i], NewsArticle.class);
                DebugHandler.Log("compare NewsId:" + newsId + "," + news[i].getId());

                if (newsId.equalsIgnoreCase(news[i].getId())) {
                    DebugHandler.Log("compare found NewsId:" + newsId + "," + news[i].getId());
                    news[i].setIsBookmarked(bookmark);
                    DebugHandler.Log("compare found Newsheadline:" + news[i].getHeadline());
                    key = keys[i];
                    article = news[i];
                    break;
                }
            }
            appdb.del(key);
            appdb.put(key, article);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the first article whose id matches, compared case-insensitively.
     */
    public void deleteNews(String newsId) {
        try {
            String key = null;
            String[] keys = appdb.findKeys("News-Daily");
            int len = keys.length;
            NewsArticle[] news = new NewsArticle[keys.length];
            Log.e("", "keys size:" + keys[0] + ",len:" + len);
            for (int i = 0; i < len; i++) {
                news[i] = appdb.getObject(keys[i], NewsArticle.class);
                DebugHandler.Log("compare NewsId:" + newsId + "," + news[i].getId());

                if (newsId.equalsIgnoreCase(news[i].getId())) {
                    DebugHandler.Log("compare found NewsId:" + newsId + "," + news[i].getId());
                    DebugHandler.Log("compare found Newsheadline:" + news[i].getHeadline());
                    key = keys[i];
                    break;
                }
            }
            appdb.del(key);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Purges old news, then lists it. Once at least 180 whole days have passed since the expiry
     * start, every article not bookmarked is deleted and bookmarked ones stay. The expiry key is
     * not deleted here, so later calls keep measuring from the same start. If reading the expiry
     * throws, the purge is skipped.
     */
    public NewsArticle[] getDailyNewsData() {
        NewsArticle[] dailyLearningSavedData = null;

        try {
            long expiry = 0;
            Date dateNow = new Date();
            SimpleDateFormat companyCodeDataFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat myFormat1 = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = null;
            try {
                String dateIn = companyCodeDataFormat.format(dateNow);
                date1 = (Date) myFormat1.parse(dateIn);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long l1 = date1.getTime();
            expiry = appdb.getLong("News_DailyExpiry");
            long diff = (l1 - expiry);
            diff = diff / (24 * 60 * 60 * 1000);
            DebugHandler.Log("News_DailyExpiry get:" + expiry + ",diff:" + diff);
            if (diff >= 180) {//6 months: drop news that is not bookmarked
                String keys[] = null;
                try {
                    keys = appdb.findKeys("News-Daily");
                    NewsArticle[] bookData = new NewsArticle[keys.length];
                    Log.e("", "keys size:" + keys[0] + ",len:" + bookData.length);
                    for (int i = 0; i < keys.length; i++) {
                        bookData[i] = appdb.getObject(keys[i], NewsArticle.class);
                        if (!bookData[i].isBookmarked()) {
                            DebugHandler.Log("compare found Newsheadline:" + bookData[i].getHeadline());
                            String key = keys[i];
                            appdb.del(key);
                        }
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        String keys[] = null;
        try {
            keys = appdb.findKeys("News-Daily");
            dailyLearningSavedData = new NewsArticle[keys.length];
            // The log line reads keys[0] only when news exists. With no news stored an empty
            // array is returned.
            Log.e("", "keys size:" + (keys.length > 0 ? keys[0] : "") + ",len:" + dailyLearningSavedData.length);
            for (int i = 0; i < keys.length; i++) {
                DebugHandler.Log("keys:" + keys[i]);
                dailyLearningSavedData[i] = appdb.getObject(keys[i], NewsArticle.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return dailyLearningSavedData;
    }

    /**
     * Returns the first stored article whose id matches case-insensitively, or null when none
     * matches or a read fails.
     */
    public NewsArticle getDailyNewsDataFromId(String newsId) {
        String keys[];
        NewsArticle[] dailyLearningSavedData = null;
        try {
            keys = appdb.findKeys("News-Daily");
            dailyLearningSavedData = new NewsArticle[keys.length];
            Log.e("", "keys size:" + (keys.length > 0 ? keys[0] : "") + ",len:" + dailyLearningSavedData.length);
            for (int i = 0; i < keys.length; i++) {
                dailyLearningSavedData[i] = appdb.get(keys[i], NewsArticle.class);
                if (newsId.equalsIgnoreCase(dailyLearningSavedData[i].getId())) {
                    return dailyLearningSavedData[i];
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return null;
    }
}
