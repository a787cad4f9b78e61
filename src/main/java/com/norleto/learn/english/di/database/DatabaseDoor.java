/*
 * Keeps all of the app's local data in one SnappyDB key-value store, reached through a lazily
 * opened singleton. Each kind of record lives under its own string key prefix, such as "Level_",
 * "Lesson_", "Score_", "NEWS-Daily", "DL-", "EG-", "CEG-" and "PW-". Methods build a key from a
 * prefix plus an id to read or write one object, and list records by prefix search with findKeys.
 * Many methods lock on the shared store handle; others use it without locking. Many failures are
 * caught and turned into defaults such as null, "", empty lists, zero or -1.
 */
package com.norleto.learn.english.di.database;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.norleto.learn.english.adapter.FeedbackChatMessage;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.model.Paywall.PaywallPromoMessage;
import com.norleto.learn.english.model.engagement.EngageConsumptionTypes;
import com.norleto.learn.english.model.engagement.EngagementConsumeItem;
import com.norleto.learn.english.model.engagement.EngagementItem;
import com.norleto.learn.english.model.localconfigs.LocalConfigState;
import com.norleto.learn.english.model.spoken.SpokenSession;
import com.norleto.learn.english.model.spoken.SpokenSessionItem;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.LoginRequestVO;
import com.norleto.learn.english.vo.LoginResponseVO;
import com.norleto.learn.english.vo.NewsArticle;
import com.norleto.learn.english.vo.NotificationData;
import com.norleto.learn.english.vo.UnlockedLessonsStatus;
import com.norleto.learn.english.vo.pojo.LevelType;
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
import com.snappydb.SnappyDB;
import com.snappydb.SnappydbException;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * This is a wrapper class for database implementation
 */
public class DatabaseDoor {
	/**
	 * Holds an int; getAppVesion falls back to 4 when this key is missing.
	 */
	String APP_VERSION="app_version";

	/**
	 * Followed by the level type's text. insertLevelData writes these keys, and getLevel,
	 * getLevelSyncDate and getLessonListdata read them, so the level-type text must match exactly
	 * on both sides.
	 */
	String LEVEL_KEY="Level_";
	String QUESTION_KEY="Question_";
	/**
	 * Summary records are keyed by this prefix plus the conversation id;
	 * getConversationPracticeList takes the text after the last "_" as that id.
	 */
	String CONVERSATION_PRACTICE_LIST="Conversation_Practice_List_";
	/**
	 * Stores the raw Conversation array of one conversation under this prefix plus its id.
	 */
	String CONVERSATION_DETAIL="Conversation_Detail_";
	String EMAIL_KEY="email";
	String TOKEN_KEY="token";
	String NAME_KEY="name";
	String USER_ID_KEY="userId";
	String GENDER_KEY="gender";
	/**
	 * The level type is appended with no separator, for example LEVEL_UNLOCK_KEY + "beginner".
	 */
	String LEVEL_UNLOCK_KEY="Level_Unlock";
	private static final String DOB_KEY = "dob_key";
	private static final String USER_GOAL_KEY="user_goal_key";
	/**
	 * Each sync entry gets the insertion time in milliseconds as its suffix, so two inserts in the
	 * same millisecond share one key and the second overwrites the first.
	 */
	String SYNC_KEY="Sync_";
	String LESSON_KEY="Lesson_";
	String SCORE_KEY="Score_";
	/**
	 * Suffixed with the entry's completedOn value; a repeated completedOn replaces the earlier
	 * history entry.
	 */
	String ACTIVITY_LOG="ActivityLogs-";
	/**
	 * Prefix for consumption records; consumeEngagementItem writes one here for each item it
	 * removes from the pending set.
	 */
	private static final String CONSUME_ENGAGE_DATA_KEYS="CEG-";
	/**
	 * Prefix for pending engagement items, one per item id, for example "EG-" + itemId.
	 */
	private static final String ENGAGE_DATA_KEYS="EG-";
	/**
	 * A single LocalConfigState object holds every local config pair under this one key.
	 */
	private static final String LOCAL_CONFIG_STATE = "local_config_state";

	/**
	 * Created eagerly, but its store is opened only once getInstance receives a Context.
	 */
	private static DatabaseDoor instance = new DatabaseDoor();

	private DatabaseDoor() { }

	/**
	 * Returns the shared instance and, if its store is not open yet, tries to open it with the
	 * given context. Every exception is discarded, so the caller always receives the instance even
	 * when opening failed. With appdb still null, later methods that lock on it throw
	 * NullPointerException.
	 */
	public static DatabaseDoor getInstance(Context context) {
		try {
			try {
				if(instance != null) {
					instance.checkNullCreateDb(context);
				} else {
					instance = new DatabaseDoor();
					instance.createDb(context);
				}
			} catch(Exception ex) {}
		} catch(Exception x) {}

		return instance;
	}

	/**
	 * The per-game coin keys are this key plus a suffix, so the word game total lives under
	 * "Total_Coin_Word_Game".
	 */
	String TOTAL_COIN_KEY="Total_Coin";
	String TOTAL_SENTENCE_GAME_COIN=TOTAL_COIN_KEY+"_Sentence_Game";
	String TOTAL_SOUND_GAME_COIN=TOTAL_COIN_KEY+"_Sound_Game";
	String TOTAL_SPOT_ERROR_GAME_COIN=TOTAL_COIN_KEY+"_Spot_Error_Game";
	String TOTAL_WORD_GAME_COIN=TOTAL_COIN_KEY+"_Word_Game";
	/**
	 * Followed by the notification's numeric id.
	 */
	String NOTIFICATION_KEY="Notification:";
	/**
	 * Followed by a lesson id; the int stored here counts that lesson's distinct screens and is
	 * kept by insertScreenData.
	 */
	String SCREEN_NUMBER_KEY = "NumberScreen_";
	String COMPLETE_SCREEN_ID_KEY="completed_screen_id_";

	String FEEDBACK_KEY="Feedback-";
	/**
	 * Older prefix for daily learning screens; migrateDailyLearningDataKeys moves these entries to
	 * DAILY_KEY_V2.
	 */
	String DAILY_KEY="Daily-";
	/**
	 * Current prefix for daily learning screens, followed by the screen id.
	 */
	String DAILY_KEY_V2="DL-";
	/**
	 * Full keys have the form prefix + langId + "-" + messageId, for example "PW-3-" followed by
	 * the message id.
	 */
	String PAYWALL_KEY = "PW-";
	String SPOKEN_SESSION = "SPK-";


	/**
	 * The one store handle for the whole class. Methods that lock use this object as the monitor,
	 * so it must be set before they run.
	 */
	private DB appdb = null;

	/**
	 * Opens the store only when no handle exists yet, so repeated getInstance calls reuse the
	 * first successful store.
	 */
	public void checkNullCreateDb(Context context) {
		if(this.appdb == null) {
			try {
				createDb(context);
			} catch(Exception ex) {
				DebugHandler.ReportException(context, ex);
			}
		}
	}

	/**
	 * Builds a store named "LearnEnglishDb" in the directory from OfflineDatabaseFileManager. A
	 * failing build is swallowed here, which leaves appdb at its previous value.
	 */
	public void createDb(Context context) throws SnappydbException {
		try {
			appdb = new SnappyDB
					.Builder(context)
					.directory(OfflineDatabaseFileManager.GetDatabaseFilePath(context)) // optional
					.name("LearnEnglishDb")   //optional
					.build();
		} catch(Exception ex) {}
	}

	/**
	 * Starts from a fresh LocalConfigState and replaces it with the stored one. When the read
	 * throws, including when appdb is null and the lock itself fails, the fresh empty object is
	 * returned instead.
	 */
	private LocalConfigState getLocalConfig() {
		LocalConfigState configState = new LocalConfigState();
		try {
			synchronized (appdb) {
				configState = appdb.get(LOCAL_CONFIG_STATE, LocalConfigState.class);
			}
		} catch(Exception ex) {}

		return configState;
	}

	/**
	 * Read-modify-write of the whole config object. If the read failed, the object written back
	 * holds only this one key and replaces whatever was stored before.
	 */
	public void setLocalConfigState(String key, String value) {
		LocalConfigState configState = getLocalConfig();
		configState.getConfigContainer().put(key, value);

		try {
			synchronized (appdb) {
				appdb.put(LOCAL_CONFIG_STATE, configState);
			}
		} catch(Exception ex) {}
	}

	/**
	 * Returns null when the key was never set or the stored config could not be read.
	 */
	public String getLocalConfigValue(String key) {
		LocalConfigState configState = getLocalConfig();
		if(configState.getConfigContainer().containsKey(key))
			return configState.getConfigContainer().get(key);

		return null;
	}

	public void setAppVersion(int version) throws SnappydbException {
		appdb.putInt(APP_VERSION, version);
	}

	/**
	 * Returns the stored version when present; a missing key or a store error yields 4.
	 */
	public int getAppVesion(){
		try {
			if(appdb.exists(APP_VERSION))
				return appdb.getInt(APP_VERSION);
		} catch (SnappydbException e) {
		}
		return 4;
	}

	/**
	 * Each level is written under LEVEL_KEY plus its type and overwrites any earlier level of the
	 * same type. An exception stops the loop, so later levels in the array are silently skipped.
	 */
	public void insertLevelData(Levels[] levelArray) {
		try {
			synchronized (appdb) {
				for (Levels level : levelArray) {
					appdb.put(LEVEL_KEY + level.getLevelType().toString(), level);
				}
			}
		} catch(Exception ex) {}
	}

	/**
	 * Returns null when the level is missing or cannot be read.
	 */
	public Levels getLevel(String levelType){
		try {
			return  appdb.getObject(LEVEL_KEY+levelType, Levels.class);
		} catch (Exception e) {
			return null;
		}
	}

    /**
     * Maps each stored level's type to its last synced date. With no level keys the map is empty.
     * Store exceptions propagate to the caller.
     */
    public HashMap<LevelType,String> getLevelSyncDate() throws SnappydbException {
        HashMap<LevelType,String> dictionary=new HashMap<LevelType, String>();
		Log.d("", "App Db " + appdb);
		String[] keys=appdb.findKeys(LEVEL_KEY);
		if(keys==null || keys.length==0) return dictionary;

		for (String key : keys) {
			Levels value = appdb.getObject(key, Levels.class);
			dictionary.put(value.getLevelType(),value.getLevelLastSyncedDate());
		}
		return dictionary;
	}

	/**
	 * Screens are stored under their bare screen id, with no prefix. The lesson's screen count
	 * grows only for ids not yet stored, so re-sending screens does not inflate it. Example: with
	 * no count, new screens A and B give 2; inserting A again keeps 2 and only overwrites A.
	 */
	public void insertScreenData(Screen[] screenArray) {
		try {
			synchronized (appdb) {
				for (int i = 0; i < screenArray.length; i++) {
					Screen screen = screenArray[i];
					// The existence check must come before the put below, or every screen would
					// already look stored and no count would ever grow.
					if (!appdb.exists(screen.getScreeenId())) {
						int count = 0;
						if (appdb.exists(SCREEN_NUMBER_KEY + screen.getLessonId())) {
							count = appdb.getInt(SCREEN_NUMBER_KEY + screen.getLessonId());
						}
						count++;
						appdb.putInt(SCREEN_NUMBER_KEY + screen.getLessonId(), count);
					}
					appdb.put(screen.getScreeenId(), screen);
				}
			}
		} catch(Exception ex) {}
	}

	/**
	 * Declares SnappydbException but catches every exception and returns null for a missing or
	 * unreadable screen.
	 */
	public Screen getScreenData(String screen_Id) throws SnappydbException {
		try {
			synchronized (appdb) {
				return appdb.getObject(screen_Id, Screen.class);
			}
		} catch(Exception ex){
			return null;
		}
	}

	/**
	 * Throws when insertScreenData never stored a count for this lesson.
	 */
	public int countScreenForLesson(String lessonId)throws SnappydbException{
		synchronized (appdb) {
			return appdb.getInt(SCREEN_NUMBER_KEY + lessonId);
		}
	}

	/**
	 * Appends a new sync record keyed by the current time, so each call adds an entry instead of
	 * replacing one.
	 */
	public void insertSyncData(String str) throws SnappydbException {
		Date date=new Date();
		synchronized (appdb) {
			appdb.put(SYNC_KEY+date.getTime(), str);
		}
	}

	/**
	 * Returns "" when the id cannot be read.
	 */
	public String getUserId(){
		try {
			return appdb.get(USER_ID_KEY);
		} catch (Exception e) {
			return "";
		}
	}

	public String getUserToken(){
		try {
			return appdb.get(TOKEN_KEY);
		} catch (SnappydbException e) {
			return "";
		}
	}

	/**
	 * Returns every sync record's value in findKeys order. Nothing is deleted here, so records
	 * stay until removed elsewhere.
	 */
	public String[] getSyncDataForSendToServer() throws SnappydbException {
		String[] keys=appdb.findKeys(SYNC_KEY);
		String[] dictionary=new String[keys.length];
		for (int i=0;i<keys.length;i++) {
			dictionary[i]=appdb.get(keys[i]);
		}
		return  dictionary;
	}

	/**
	 * User id, token and gender are always written. Email and name are written only when
	 * non-empty, so a login without them keeps the previously stored values.
	 */
	public void insertUserInfo(LoginRequestVO requestVO, LoginResponseVO responseVO) throws SnappydbException {
		appdb.put(USER_ID_KEY,responseVO.getUid());
		appdb.put(TOKEN_KEY,responseVO.getToken());
		if(requestVO.getEmail()!=null && !requestVO.getEmail().equals(""))
			appdb.put(EMAIL_KEY,requestVO.getEmail());
		if(requestVO.getName()!=null && !requestVO.getName().equals(""))
			appdb.put(NAME_KEY, requestVO.getName());
		appdb.put(GENDER_KEY, requestVO.getGender());
	}

	/**
	 * Only the email is blanked, to "", and only if it exists. Id, token, name and gender remain,
	 * and getEmail then returns "".
	 */
	public void signoutUser() {
		try {
			if(appdb.exists(EMAIL_KEY))
				appdb.put(EMAIL_KEY,"");
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns "" when no email is stored or the read fails; getName and getGender follow the same
	 * pattern.
	 */
	public String getEmail() {
		String email = "";
		try {
			if(appdb.exists(EMAIL_KEY))
				email = appdb.get(EMAIL_KEY);
		} catch(Exception ex) {}

		return email;
	}

	public String getName() {
		String name = "";
		try {
			if(appdb.exists(NAME_KEY))
				name = appdb.get(NAME_KEY);
		} catch(Exception ex) {}

		return name;
	}

	public String getGender() {
		String gender = "";
		try {
			if(appdb.exists(GENDER_KEY))
				gender = appdb.get(GENDER_KEY);
		} catch(Exception ex) {}

		return gender;
	}

	public void saveUserDOB(String dob) {
		try {
			appdb.put(DOB_KEY, dob);
		} catch(Exception ex) {}
	}

	/**
	 * No existence check here, so a missing key or any read failure leaves the default "".
	 */
	public String getUserDOB() {
		String dob = "";
		try {
			dob = appdb.get(DOB_KEY);
		} catch(Exception ex) {}

		return dob;
	}

	public void saveUserGoal(String goal) {
		try {
			appdb.put(USER_GOAL_KEY, goal);
		} catch(Exception ex) {}
	}

	public String getUserGoal() {
		String goal = "";
		try {
			goal = appdb.get(USER_GOAL_KEY);
		} catch(Exception ex) {}

		return goal;
	}


	/**
	 * Keys have the form "Lesson_" + levelType + "_" + id, the same format that getLessonData and
	 * getLessonListdata rebuild.
	 */
	public void insertLessonData (Lessons[] lessonsArray) {
		try {
			synchronized (appdb) {
				for(int indx=0; indx<lessonsArray.length; indx++) {
					Lessons lessonsEntryVal = lessonsArray[indx];
					appdb.put(LESSON_KEY + lessonsEntryVal.getLevelType().toString() + "_" + lessonsEntryVal.getId(), lessonsEntryVal);
				}
			}
		} catch(Exception ex) {}
	}

	public Lessons getLessonData(String level,String lessonId) throws SnappydbException {
		return appdb.getObject(LESSON_KEY+level+"_"+lessonId,Lessons.class);
	}

	// Walks the lesson chain of a level, starting at the level's first lesson until next is "-1"
	public ArrayList<Lessons> getLessonListdata(String levelType) throws SnappydbException {
		synchronized (appdb) {
			ArrayList<Lessons> lessonsList = null;
			try {
				Log.d("", "get level type: " + levelType);
				lessonsList = new ArrayList<>();
				Levels level = appdb.getObject(LEVEL_KEY + levelType, Levels.class);
				Log.d("", "get level:" + level);
				// Example walk: level start "1", lesson 1 has next "2", lesson 2 has next "-1",
				// giving [lesson 1, lesson 2]. If any lookup fails, the exception is logged and
				// the lessons read so far are returned.
				Lessons lesson = appdb.getObject(LESSON_KEY + levelType + "_" + level.getStart(), Lessons.class);
				Log.d("", "get lesson val:" + lesson);
				lessonsList.add(lesson);
				while (!lesson.getNext().equals("-1")) {
					String next = lesson.getNext();
					lesson = appdb.getObject(LESSON_KEY + levelType + "_" + next, Lessons.class);
					lessonsList.add(lesson);
				}
			} catch (Exception ex) {
				Log.d("", "Lesson Get exception" + ex.toString());
			}
			return lessonsList;
		}
	}

	/**
	 * Adds up the lesson keys under four level-name prefixes; lessons stored under any other level
	 * text are not counted. A store error returns 0.
	 */
	public int getTotalLessons(){
		try {
			String[] beginnerLessonKey = appdb.findKeys(LESSON_KEY+"beginner");
			String[] intermidiateLessonKey = appdb.findKeys(LESSON_KEY+"intermediate");
			String[] advanceLessonKey = appdb.findKeys(LESSON_KEY+"advance");
			String[] expertLessonKey = appdb.findKeys(LESSON_KEY+"moderate");

			int count=0;
			if(beginnerLessonKey!=null){
				count=beginnerLessonKey.length;
				Log.d("","Count1:"+beginnerLessonKey.length);
			}

			if(intermidiateLessonKey!=null){
				count+=intermidiateLessonKey.length;
				Log.d("","Count2:"+intermidiateLessonKey.length);
			}

			if(advanceLessonKey!=null){
				count+=advanceLessonKey.length;
				Log.d("","Count3:"+advanceLessonKey.length);
			}

			if(expertLessonKey!=null){
				count+=expertLessonKey.length;
				Log.d("","Count4:"+expertLessonKey.length);
			}

			return count;
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Overwrites the total with the given value, whereas setTotalCoin adds to it.
	 */
	public void setTotalServerCoin(int earnCoin) {
		synchronized (appdb) {
			try {
				Log.d("", "Win Coin" + earnCoin);
				appdb.putInt(TOTAL_COIN_KEY, earnCoin);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds the earned coins to the current total. getTotalCoin gives 0 when nothing is stored, so
	 * both branches agree: total 30 plus 5 stores 35, and no total plus 5 stores 5. The nested
	 * lock taken by getTotalCoin is on the same monitor and is reentrant. The per-game setters
	 * below follow the same pattern for their own keys.
	 */
	public void setTotalCoin(int earnCoin) {
		synchronized (appdb) {
			try {
				Log.d("", "Win Coin" + earnCoin);
				int totalCoin = getTotalCoin();

				if(totalCoin!=0)
					totalCoin += earnCoin;
				else
					totalCoin = earnCoin;

				appdb.putInt(TOTAL_COIN_KEY, totalCoin);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}

	public void setSentenceScrabbleTotalCoin(int earnCoin) {
		synchronized (appdb) {
			try {
				Log.d("", "Win Coin" + earnCoin);
				int totalCoin = getSentenceGameTotalCoin();

				if(totalCoin!=0)
					totalCoin += earnCoin;
				else
					totalCoin = earnCoin;

				appdb.putInt(TOTAL_SENTENCE_GAME_COIN, totalCoin);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}
	public void setWordScrabbleTotalCoin(int earnCoin) {
		synchronized (appdb) {
			try {
				Log.d("", "Win Coin" + earnCoin);
				int totalCoin = getWordGameTotalCoin();

				if(totalCoin!=0)
					totalCoin += earnCoin;
				else
					totalCoin = earnCoin;

				appdb.putInt(TOTAL_WORD_GAME_COIN, totalCoin);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}
	public void setSpotErrorGameTotalCoin(int earnCoin) {
		synchronized (appdb) {
			try {
				Log.d("", "Win Coin" + earnCoin);
				int totalCoin = getSpotErrorGameTotalCoin();

				if(totalCoin!=0)
					totalCoin += earnCoin;
				else
					totalCoin = earnCoin;

				appdb.putInt(TOTAL_SPOT_ERROR_GAME_COIN, totalCoin);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}
	public void setSoundTotalCoin(int earnCoin) {
		synchronized (appdb) {
			try {
				Log.d("", "Win Coin" + earnCoin);
				int totalCoin = getSoundGameTotalCoin();

				if(totalCoin!=0)
					totalCoin += earnCoin;
				else
					totalCoin = earnCoin;

				appdb.putInt(TOTAL_SOUND_GAME_COIN, totalCoin);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Subtracts from the total without a lower bound, so 3 minus 5 stores -2, and with no stored
	 * total the result is -earnCoin.
	 */
	public void removeTotalCoin(int earnCoin) {
		synchronized (appdb) {
			try {
				Log.d("", "Win Coin" + earnCoin);
				int totalCoin = 0;
				totalCoin = getTotalCoin();
				if(totalCoin != 0)
					totalCoin = totalCoin - earnCoin;
				else
					totalCoin = -earnCoin;

				appdb.putInt(TOTAL_COIN_KEY, totalCoin);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resets only the overall total to 0; the per-game totals are left untouched.
	 */
	public void removeAllCoinOnExitSandy(){
		synchronized (appdb) {
			try {
				appdb.putInt(TOTAL_COIN_KEY, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public void setLevelUnlock(String levelType, Boolean isLevelUnlock) throws SnappydbException {
		synchronized (appdb) {
			appdb.put(LEVEL_UNLOCK_KEY + levelType, isLevelUnlock);
		}
	}


	/**
	 * Premium users see every level as unlocked. Otherwise the stored flag is returned, or false
	 * when none exists or the read fails.
	 */
	public boolean isLeveUnlock(Context context, String levelType) {
		if(AppCommon.isPremiumUser(context))
			return true;

		boolean status=false;
		try {
			if(appdb.exists(LEVEL_UNLOCK_KEY+levelType)) {
				status = appdb.getBoolean(LEVEL_UNLOCK_KEY + levelType);
			}
		} catch (SnappydbException e) {}
		return  status;
	}

    /**
     * Removes every per-lesson score record. getUnlockedLessonsStatus treats the presence of a
     * score as unlocked, so for non-premium users this also relocks those lessons.
     */
    public void deleteLessonScoreDetail() {
        try {
            String[] keys=appdb.findKeys(SCORE_KEY);
            if(keys!=null && keys.length>0) {
                for (int i = 0; i < keys.length; i++) {
					appdb.del(keys[i]);
                }
            }
        } catch(Exception ex) {}
    }

    /**
     * Removes every activity log entry that getLessonScoreHistory would return.
     */
    public void deleteLessonScoreHistory() {
        try {
            String[] keys=appdb.findKeys(ACTIVITY_LOG);
            if(keys!=null && keys.length>0) {
                for (int i = 0; i < keys.length; i++) {
					appdb.del(keys[i]);
                }
            }
        } catch(Exception ex) {}
    }


	/**
	 * One score record per lesson id; a later insert for the same lesson replaces the earlier one.
	 */
	public void insertLessonScoreDetails(LessonScoreDetails scoreDetails) {
		synchronized (appdb) {
			try {
				appdb.put(SCORE_KEY + scoreDetails.getLessonId() , scoreDetails);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}

	public LessonScoreDetails getLessonScoreDetails(String lessonId) {
		synchronized (appdb) {
			try {
				return appdb.getObject(SCORE_KEY + lessonId, LessonScoreDetails.class);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * When base64Encode is true, the source text is replaced with its UTF-8 Base64 form on the
	 * passed object before storing. getLessonScoreHistory always decodes, so callers passing false
	 * must supply text that is already Base64. A null source throws NullPointerException, which is
	 * caught, and the entry is not stored.
	 */
	public void insertLessonScoreHistory(LessonScoreHistory scoreHistory, Boolean base64Encode) {
		synchronized (appdb) {
			try {
				if(base64Encode) {
					String srcBase64 = Base64.encodeToString(scoreHistory.getSource().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
					scoreHistory.setSource(srcBase64);
				}

				appdb.put(ACTIVITY_LOG + scoreHistory.getCompletedOn(), scoreHistory);
			} catch (SnappydbException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns entries in reverse findKeys order, so keys [a, b, c] give [c, b, a]. Each source is
	 * decoded from Base64 back to UTF-8 text. A store error returns null.
	 */
	public LessonScoreHistory[] getLessonScoreHistory() {
		synchronized (appdb) {
			try {
				String[] key = appdb.findKeys(ACTIVITY_LOG);

				LessonScoreHistory[] existingScoreHistory = new LessonScoreHistory[key.length];

				int counter = 0;
				for(int indx=key.length-1; indx >= 0; indx --)
				{
					existingScoreHistory[counter] = appdb.getObject(key[indx], LessonScoreHistory.class);
					byte[] data = Base64.decode(existingScoreHistory[counter].getSource(), Base64.DEFAULT);
					String srcCode = new String(data, StandardCharsets.UTF_8);

					existingScoreHistory[counter].setSource(srcCode);
					counter ++;
				}

				return existingScoreHistory;
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Keyed by message id, so a message with an existing id replaces the stored one.
	 */
	public void insertFeedbackData(FeedbackChatMessage feedbackData) {
		try {
			Date dtNow = new Date();
			Date earlier = new Date(Long.parseLong(dtNow.getTime() + ""));
			appdb.put(FEEDBACK_KEY + feedbackData.getId(), feedbackData);
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty list, never null, when there is no feedback or the lookup fails.
	 */
	public ArrayList<FeedbackChatMessage> getFeedbackData() {
		ArrayList<FeedbackChatMessage> feedbackChatMessages = new ArrayList<>();
		try {
			String[] keys = appdb.findKeys(FEEDBACK_KEY);
			if(keys.length>0){
				feedbackChatMessages = new ArrayList<>();
				for(int i=0;i<keys.length;i++){
					feedbackChatMessages.add(appdb.getObject(keys[i], FeedbackChatMessage.class));
				}
			}
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
		return feedbackChatMessages;
	}

	public FeedbackChatMessage getFeedbackDataFromId(String id) {
		try {
			return appdb.getObject(FEEDBACK_KEY + id, FeedbackChatMessage.class);
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads entries in key order, compares ids case-insensitively and deletes the first match
	 * only.
	 */
	public void deleteNews(String id){
		try {
			String[] key = appdb.findKeys("NEWS-Daily");
			if(key!=null && key.length>0) {
				NewsArticle[] newsData = new NewsArticle[key.length];
				Log.e("","keys size:"+key[0]+",len:"+key.length);
				String foundkey=null;
				for(int i=0;i<key.length;i++){
					newsData[i] = appdb.getObject(key[i], NewsArticle.class);
					Log.d("", "compare NewsId:" + id + "," + newsData[i].getId());
					if (id.equalsIgnoreCase(newsData[i].getId())) {
						Log.d("", "compare found NewsId:" + id + "," + newsData[i].getId());
						Log.d("", "compare found Newsheadline:" + newsData[i].getHeadline());
						foundkey=key[i];
						break;
					}
				}
				appdb.del(foundkey);
			}
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets the bookmark flag on the first matching article, then deletes and rewrites it under the
	 * same key.
	 */
	public void bookmarkNews(String id,boolean isBookmark){
		try {
			String[] key = appdb.findKeys("NEWS-Daily");
			if(key!=null && key.length>0) {
				NewsArticle[] newsData = new NewsArticle[key.length];
				Log.e("","keys size:"+key[0]+",len:"+key.length);
				String foundkey=null;
				NewsArticle foundNewsData=null;
				for(int i=0;i<key.length;i++){
					newsData[i] = appdb.getObject(key[i], NewsArticle.class);
					Log.d("", "compare NewsId:" + id + "," + newsData[i].getId());
					if (id.equalsIgnoreCase(newsData[i].getId())) {
						Log.d("", "compare found NewsId:" + id + "," + newsData[i].getId());
						newsData[i].setIsBookmarked(isBookmark);
						Log.d("", "compare found Newsheadline:" + newsData[i].getHeadline());
						foundkey=key[i];
						foundNewsData=newsData[i];
						break;
					}
				}
				appdb.del(foundkey);
				appdb.put(foundkey,foundNewsData);
			}
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the first article whose id matches case-insensitively, or null when none matches.
	 */
	public NewsArticle getDailyNewsDataFromId(String id){
		try {
			String[] key = appdb.findKeys("NEWS-Daily");
			if(key!=null && key.length>0) {
				NewsArticle[] newsData = new NewsArticle[key.length];
				for(int i=0;i<key.length;i++){
					newsData[i] = appdb.get(key[i], NewsArticle.class);
					if (id.equalsIgnoreCase(newsData[i].getId())) {
						return newsData[i];
					}
				}
			}
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns readable articles in key order. The list is never null and is empty when nothing is
	 * stored or the lock fails.
	 */
	public List<NewsArticle> getDailyNewsData() {
		List<NewsArticle> newsData = new ArrayList<>();
		try {
			synchronized (appdb) {
				try {
					String[] keys= null;
					keys = appdb.findKeys("NEWS-Daily");

					if (keys != null && keys.length > 0) {

						for (int i = 0; i < keys.length; i++) {

							try {
								NewsArticle item = appdb.getObject(keys[i], NewsArticle.class);
								if (item != null) {
									newsData.add(item);
									continue;
								}
							} catch (Exception ex) {
							}
							// unreadable or empty entries are removed
							try {
								appdb.del(keys[i]);
							} catch (Exception ex2) {
							}
						}
					}
				} catch (SnappydbException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {}
		return newsData;
	}

    /**
     * Returns null, not an empty array, when no previous-day articles are stored.
     */
    public NewsArticle[] getPreviousDayNewsDataSandy() {
        synchronized (appdb) {
            NewsArticle[] newsData = null;
            try {
                String[] keys = appdb.findKeys("NEWS-PREVIOUS-SANDY");
                if (keys != null && keys.length > 0) {
                    newsData = new NewsArticle[keys.length];
                    for (int i = 0; i < keys.length; i++) {
                        newsData[i] = appdb.getObject(keys[i], NewsArticle.class);
                    }
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return newsData;
        }
    }

	/**
	 * Compares today's local midnight, as millisecond text, with the dateOfInsert of the entry
	 * under the last "NEWS-Daily" key, read as a Screen.
	 */
	public boolean doDailyNewsOfTodayExists(){
		synchronized (appdb) {
			boolean value = false;
			try {
				// Formatting now as "dd-MM-yyyy" and parsing it back drops the time of day, so a
				// call at 15:40 yields 00:00 of the same day in the default time zone. The daily
				// methods below repeat this step.
				DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
				Date date = new Date();
				System.out.println(dateFormat.format(date));

				DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
				Date d = null;
				try {
					d = format.parse(dateFormat.format(date));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				long today = d.getTime();

				String[] key = appdb.findKeys("NEWS-Daily");
				if (key != null && key.length > 0) {
					Screen screen = appdb.getObject(key[key.length - 1], Screen.class);
					Log.e("", "screen date:" + screen.getDateOfInsert() + ",today:" + today);
					if ((today + "").equals(screen.getDateOfInsert())) {
						value = true;
					}
				}
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
			return value;
		}
	}
	/**
	 * Keys are "NEWS-PREVIOUS-SANDY" followed directly by the article id, so a repeated id
	 * overwrites the earlier article.
	 */
	public void insertPreviousDayNewsDataSandy(NewsArticle[] newsArticles){
		synchronized (appdb) {
			try {
				if (newsArticles != null && newsArticles.length > 0) {
					Log.d("", "Array Size" + newsArticles.length);
					for (int i = 0; i < newsArticles.length; i++) {
						appdb.put("NEWS-PREVIOUS-SANDY" + newsArticles[i].getId(), newsArticles[i]);
					}
				}
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Keys are "NEWS-Daily" followed directly by the article id; these are the entries that the
	 * daily news readers and the bookmark and delete methods scan.
	 */
	public void insertDailyNewsData(NewsArticle[] newsArticles){
		synchronized (appdb) {
			try {
				if (newsArticles != null && newsArticles.length > 0) {
					Log.d("", "Array Size" + newsArticles.length);
					for (int i = 0; i < newsArticles.length; i++) {
						appdb.put("NEWS-Daily" + newsArticles[i].getId(), newsArticles[i]);
					}
				}
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stamps every screen with today's local midnight as dateOfInsert and the current millisecond
	 * time as dateTimeModified, then stores it under DAILY_KEY_V2 plus its screen id. After
	 * storing, it sets today's pack flag and, only on the first run, the pack expiry value.
	 */
	public void insertDailyLearingData2(Screen[] screen){
		try {
			Date dt = new Date();
			Date earlier = new Date(Long.parseLong(dt.getTime() + ""));

			DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
			Date date = new Date();
			dateFormat.format(date);

			DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
			DateFormat format2 = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a", Locale.US);
			Date d = null;
			try {
				d = format.parse(dateFormat.format(date));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			long today = d.getTime();

			Date dtNow = new Date();
			for (int i = 0; i < screen.length; i++) {
				Log.d("", "default:::" + screen[i].getDefaultScreen() + "," + screen[i].getDateModified());
				// Default screens get their dateModified cleared and set the shared
				// DailyLearningDefault flag, which isDailyLearningDefault reads.
				if (screen[i].getDefaultScreen() == 1) {
					screen[i].setDateModified("");
					appdb.putBoolean("DailyLearningDefault",true);
				}
				// doDailyLearningOfTodayExists and getLastDailyLearningDataTime match this exact
				// text against their own midnight value; cleanDailyLearningData and the sort in
				// getDailyLearningData2 read the dateTimeModified set on the next line.
				screen[i].setDateOfInsert(today + "");
				screen[i].setDateTimeModified(dt.getTime() + "");
			}

			Date date2 = null;
			Log.e("", "insert date:" + today + "," + d.toString());

			date2 = new Date();

			Log.d("", "Array Size" + screen.length);
			for (int i = 0; i < screen.length; i++) {
				try {
					if (screen[i].getDefaultScreen() != 1)
						date2 = format2.parse(screen[i].getDateModified());
					else
						date2 = format2.parse("Dec 22, 2013 10:29:00 PM");
				} catch (ParseException e) {
					e.printStackTrace();
				}

				appdb.put(DAILY_KEY_V2 + screen[i].getScreeenId(), screen[i]);
				Log.d("", "PUT DailyLearingData KEY:" + screen[i].getTitle() + "," + date2.getTime());

			}

			Log.d("", "PUT:" + ISDAILYLEARNINGPACK_KEY + today);
			// The flag key is ISDAILYLEARNINGPACK_KEY followed by today's midnight in
			// milliseconds, so each day gets its own flag.
			appdb.putBoolean(ISDAILYLEARNINGPACK_KEY + today, true);

			String[] key = appdb.findKeys(DAILYLEARNINGPACKEXPIRY_KEY);
			//set the date first time
			if (key == null || key.length <= 0) {
				try {
					long expiryDate = 0;

					// The expiry becomes the dateOfInsert of the first "DL-" entry in key order,
					// or 0 when none exists. It is written only while no expiry key is stored, so
					// later inserts never move it.
					key = appdb.findKeys(DAILY_KEY_V2);

					screen = new Screen[key.length];
					if (key.length > 0) {
						screen[0] = appdb.get(key[0], Screen.class);
						expiryDate = Long.parseLong(screen[0].getDateOfInsert());
					}

					appdb.putLong(DAILYLEARNINGPACKEXPIRY_KEY, expiryDate);
				} catch (SnappydbException e) {
					e.printStackTrace();
				}
			}
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
	}
	//*********************DAILY LEARNING 2 METHODS START****************************//
	String DAILYLEARNINGPACKEXPIRY_KEY = "DailyLearningPackExpiry";
	/**
	 * Instance fields used by insertDailyLearingData2 above; all field initializers run during
	 * construction, before any method call, so declaring them here is fine.
	 */
	String ISDAILYLEARNINGPACK_KEY = "IsDailyLearningPack";

	/**
	 * Returns false only when the stored "DailyLearningAPI" value equals today's local midnight.
	 * It returns true when nothing is stored or the read fails. dailyLearningApiHit writes the
	 * value compared here.
	 */
	public boolean isNeedToHitDailyLearningApi() {
		try {
			String[] key = appdb.findKeys("DailyLearningAPI");
			if (key != null && key.length > 0) {
				DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
				Date date = new Date();
				DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
				Date d = null;
				try {
					d = format.parse(dateFormat.format(date));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				long today = d.getTime();

				long savedTimeinMilli = appdb.getLong("DailyLearningAPI");
				if (savedTimeinMilli == today)
					return false;
				else
					return true;
			}
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * Returns true when the store is missing, no hit is recorded or the read fails. Otherwise it
	 * returns false only while the recorded midnight is the same as today's.
	 */
	public boolean isNeedToHitDailyNewsApi(){
		try {
			if(appdb==null)return true;
			String[] key = appdb.findKeys("DailyNewsAPI");
			if (key != null && key.length > 0) {
				DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
				Date date = new Date();
				DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
				Date d = null;
				try {
					d = format.parse(dateFormat2.format(date));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				long today = d.getTime();
				long savedTimeinMilli = appdb.getLong("DailyNewsAPI");
				// The divisor is 72,000,000 ms. Both values are local midnights, so the same day
				// gives 0, which returns false, while yesterday gives 86,400,000 / 72,000,000 = 1
				// and a 23-hour daylight-saving day gives 82,800,000 / 72,000,000 = 1, both of
				// which return true.
				long diffDays = (today - savedTimeinMilli) / (20 * 60 * 60 * 1000);
				if(diffDays< 1){
					return false;
				}
				return true;
			}
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Records today's local midnight; together with isNeedToHitDailyNewsApi this allows one news
	 * request per calendar day.
	 */
	public void dailyNewsApiHit(){
		try {
			DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			Date date = new Date();
			DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
			Date d = null;
			try {
				d = format.parse(dateFormat.format(date));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			long today = d.getTime();

			try {
				appdb.putLong("DailyNewsAPI", today);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}catch (Exception ex){

		}

	}
	public void dailyLearningApiHit() {
		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		Date date = new Date();
		DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		Date d = null;
		try {
			d = format.parse(dateFormat.format(date));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		long today = d.getTime();

		try {
			appdb.putLong("DailyLearningAPI", today);
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
	}
	//Get Daily Learning Data
	public Screen[] getDailyLearningData2() {

		// Builds the daily learning list. Old "Daily-" entries are migrated when more than two
		// "DL-" keys exist. The entries are read in reverse key order, a background cleanup starts
		// when there are more than 180, and the array is then sorted newest first. Any failure
		// returns whatever array exists at that point, possibly null.
		Screen[] screen = null;
		String[] key = null;
		try {
			key = appdb.findKeys(DAILY_KEY_V2);
			if(key.length > 2) {
				String[] oldKeys = appdb.findKeys(DAILY_KEY);
				if(oldKeys.length > 0) {
					migrateDailyLearningDataKeys();
				}
			}
		} catch(Exception ex) {}

		try {
			if(key == null || key.length < 3)
				key = appdb.findKeys(DAILY_KEY_V2);

			screen = new Screen[key.length];
			int lastIndex = key.length;
			for (int i = 0; i < key.length; i++) {
				int pos = lastIndex-i-1;
				screen[pos] = appdb.get(key[i], Screen.class);
				Log.d("", "getDailyLearingData:" + screen[pos].getTitle() + "," + key[i] + "," + i);
			}
			// The cleanup runs on a separate thread with no lock and deletes from the store only;
			// the array being returned already holds every entry read.
			if(lastIndex > 180){
				new Thread(new Runnable() {
					@Override
					public void run() {
						cleanDailyLearningData();
					}
				}).start();
			}


			Arrays.sort(screen, new Comparator<Screen>() {

				public int compare(Screen object1, Screen object2) {
					long model1 = 0;
					try {
						model1 = Long.parseLong(object1.getDateTimeModified());
					} catch (Exception ex) {
					}
					long model2 = 0;

					try {
						model2 =Long.parseLong( object2.getDateTimeModified());
					} catch (Exception ex) {
					}

					// Entries whose timestamp is missing or unparsable count as 0 and sort before
					// all dated entries; dated ones sort descending. Example: values 0, 100, 200
					// sort to 0, 200, 100.
					if (model1 == 0)
						return model2 == 0 ? 0 : -1;
					if (model2 == 0)
						return 1;

					if (model1 == model2)
						return 0;

					if (model1 > model2)
						return -1;
					else
						return 1;

				}
			});
		} catch(Exception ex) {
		}
		return screen;
	}
	/**
	 * Deletes "DL-" entries whose dateTimeModified is more than 180 days before now. Entries with
	 * an unparsable timestamp are kept. With no keys, the log line throws and the outer catch ends
	 * the method with nothing deleted.
	 */
	public void cleanDailyLearningData(){
		try {
			String[] key = appdb.findKeys(DAILY_KEY_V2);
			Log.e("","keys size:"+key[0]+",len:"+key.length);
			long dt = new Date().getTime();
			for (int i = 0; i < key.length; i++) {
				Screen screen = appdb.get(key[i], Screen.class);
				try {
					Long eary = Long.parseLong(screen.getDateTimeModified());
					// 86,400,000 ms is one day and the division truncates, so an entry 180.9 days
					// old counts as 180 and is kept, while 181 days or more is deleted.
					long days = (dt - eary) / 86400000;
					int monthdays = (int) (days);
					if (monthdays > 180) {
						appdb.del(key[i]);
					}
				} catch (Exception ex) {

				}
			}
		}catch (Exception ex){

		}
	}
	/**
	 * Moves each "Daily-" entry to "DL-" plus its screen id. A failure on one entry skips only
	 * that entry.
	 */
	private void migrateDailyLearningDataKeys() {
		try {
			String[] key = appdb.findKeys(DAILY_KEY);
			for (int i = 0; i < key.length; i++) {
				try {
					Screen screen = appdb.get(key[i], Screen.class);

					String newKey = DAILY_KEY_V2 + screen.getScreeenId();
					// The new copy is written before the old key is deleted, so a failure in
					// between leaves the entry readable under its old key rather than losing it.
					appdb.put(newKey, screen);

					appdb.del(key[i]);
				} catch (Exception ex) {}
			}
		}catch (Exception ex){

		}
	}

	/**
	 * Scans "DL-" entries from the last key backwards. A store error also ends in null.
	 */
	public String getLastDailyLearningDataTime() {
		synchronized (appdb) {
			try {
			DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			Date date = new Date();
			dateFormat.format(date);

			DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
			Date d = null;
			try {
				d = format.parse(dateFormat.format(date));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			long today = d.getTime();

			String[] key = appdb.findKeys(DAILY_KEY_V2);
			Log.e("", "keys size:" + key.length);
				for (int i = key.length - 1; i >= 0; i--) {
					Screen screen = appdb.getObject(key[i], Screen.class);
					Log.e("", "screen date:" + screen.getDateModified() + ",today:" + today);
					// Today's midnight is returned when any entry was inserted today; otherwise
					// the result is null.
					if ((today + "").equals(screen.getDateOfInsert())) {
						return screen.getDateOfInsert();
					}
				}
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	/**
	 * Returns the id of the article under the last "NEWS-Daily" key in findKeys order, or null
	 * when there is none; today's midnight is computed only for the log line.
	 */
	public String getLastDailyNewsId() {
		synchronized (appdb) {
			try {
				DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
				Date date = new Date();
				System.out.println(dateFormat.format(date));

				DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
				Date d = null;
				try {
					d = format.parse(dateFormat.format(date));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				long today = d.getTime();

				String[] key = appdb.findKeys("NEWS-Daily");
				if (key != null && key.length > 0) {
					String key1 = key[key.length-1];
					NewsArticle newsArticle = appdb.getObject(key1,NewsArticle.class);
					Log.e("", "screen date:,today:" + today);
					String newsId=newsArticle.getId();
					return newsId;
				}
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	/**
	 * Expects the complete store key, including its "DL-" prefix, and returns null when the read
	 * fails.
	 */
	public Screen getDailyLearingDataByKey(String key){
		try {
			Screen screen = appdb.get(key,Screen.class);
			return screen;
		} catch (SnappydbException e) {
			return  null;
		}
	}
	/**
	 * True when any "DL-" entry's dateOfInsert equals today's local midnight text, which
	 * insertDailyLearingData2 sets on every screen it stores.
	 */
	public boolean doDailyLearningOfTodayExists() {
		synchronized (appdb) {
			boolean value = false;
			try {
				DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
				Date date = new Date();
				System.out.println(dateFormat.format(date));

				DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
				Date d = null;
				try {
					d = format.parse(dateFormat.format(date));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				long today = d.getTime();

				String[] key = appdb.findKeys(DAILY_KEY_V2);
				Log.e("", "keys size:" + key.length);
				for (int i = key.length - 1; i >= 0; i--) {
					Screen screen = appdb.getObject(key[i], Screen.class);
					Log.e("", "screen date:" + screen.getDateOfInsert() + ",today:" + today);
					if ((today + "").equals(screen.getDateOfInsert())) {
						return true;
					}
				}
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Stores the id as both key suffix and value, so recording the same screen twice leaves one
	 * entry.
	 */
	public void setDailyLearningCompletedScreen(String id){
		synchronized (appdb) {
			try {
				appdb.put(COMPLETE_SCREEN_ID_KEY + id, id);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns false when the store is not open or the flag was never set, because reading an
	 * absent key throws.
	 */
	public boolean isDailyLearningDefault(){
		try {
			if(appdb==null)return false;
			boolean isdefault = appdb.getBoolean("DailyLearningDefault");
			return isdefault;
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
		return false;
	}
	//*********************DAILY LEARNING 2 METHODS END****************************//

	public List<String> getCurrentItemIds() {
		// Ids are the key text after the "EG-" prefix, so "EG-42" gives "42"; each id appears
		// once.
		List<String> itemIds = new ArrayList<>();

		try {
			synchronized (appdb) {
				String[] itemKeys = appdb.findKeys(ENGAGE_DATA_KEYS);
				for(String itemkey : itemKeys) {
					String itemId = itemkey.substring(ENGAGE_DATA_KEYS.length());

					if(!itemIds.contains(itemId))
						itemIds.add(itemId);
				}
			}
		} catch (Exception ex) {}


		return itemIds;
	}

	/**
	 * Returns null when the item is missing or unreadable.
	 */
	public EngagementItem getEngagementItem(String itemId) {
		EngagementItem engageItem = null;

		try {
			synchronized (appdb) {
				String itemkey = ENGAGE_DATA_KEYS + itemId;
				engageItem = appdb.get(itemkey, EngagementItem.class);
			}
		} catch (Exception ex) {}

		return engageItem;
	}

	public void saveEngagementItem(EngagementItem engageItem) {
		try {
			synchronized (appdb) {
				String itemkey = ENGAGE_DATA_KEYS + engageItem.getItemId();
				appdb.put(itemkey, engageItem);
			}
		} catch (Exception ex) {}
	}

	/**
	 * Picks one pending id uniformly at random, with a generator seeded from the current time, and
	 * reads its item. Returns null when no items are pending or the read fails.
	 */
	public EngagementItem getNextRandomEngagementItem() {
		List<String> itemIds = getCurrentItemIds();
		if(itemIds.size() == 0)
			return null;

		EngagementItem engagementItem = null;
		try {
			Random rnd = new Random(new Date().getTime());
			int _val = rnd.nextInt(itemIds.size());
			if(_val >= itemIds.size())
				_val = itemIds.size() - 1;

			String _key = ENGAGE_DATA_KEYS + itemIds.get(_val);
			engagementItem = appdb.get(_key, EngagementItem.class);
		} catch (Exception ex) {}

		return engagementItem;
	}

	/**
	 * Picks at random among at most five learning items, taken from the end of the key list by
	 * getNextLearningEngagementItems.
	 */
	public EngagementItem getNextRandomLearningEngagementItem() {
		List<EngagementItem> items = getNextLearningEngagementItems(5);
		if(items.size() == 0)
			return null;

		EngagementItem item = null;

		try {
			Random rnd = new Random(new Date().getTime());
			int _val = rnd.nextInt(items.size());
			if(_val >= items.size())
				_val = items.size() - 1;

			item = items.get(_val);
		} catch (Exception ex) {}

		return item;
	}

	/**
	 * Same selection as the learning variant, over at most five spoken items.
	 */
	public EngagementItem getNextRandomSpokenEngagementItem() {
		List<EngagementItem> items = getNextSpokenEngagementItems(5);
		if(items.size() == 0)
			return null;

		EngagementItem item = null;

		try {
			Random rnd = new Random(new Date().getTime());
			int _val = rnd.nextInt(items.size());
			if(_val >= items.size())
				_val = items.size() - 1;

			item = items.get(_val);
		} catch (Exception ex) {}

		return item;
	}

	/**
	 * Walks keys from last to first and keeps items that EngagementCommon classifies as learning.
	 * Entries that cannot be read are deleted along the way.
	 */
	public List<EngagementItem> getNextLearningEngagementItems(int itemCount) {
		List<EngagementItem> items = new ArrayList<>();

		try {
			synchronized (appdb) {
				String[] itemKeys = appdb.findKeys(ENGAGE_DATA_KEYS);

				int rowCounter = 1;
				for(int indx=itemKeys.length-1; indx >= 0; indx--) {
					String engageKey = itemKeys[indx];

					try {
						EngagementItem engagementItem = appdb.get(engageKey, EngagementItem.class);
						if (engagementItem != null) {
							if(EngagementCommon.isLearningEngagement(engagementItem)) {
								items.add(engagementItem);
								rowCounter ++;
							}
						}
					} catch (Exception e) {
						Log.d("", "Error in getting object of key " + engageKey);
						try {
							appdb.del(engageKey);
						} catch (Exception ex) {
						}
					}

					// rowCounter starts at 1 and rises only on a kept item, so with itemCount 5
					// the loop stops after the fifth match. With itemCount 0 it stops after the
					// first key, so it can still return one item.
					if(rowCounter > itemCount)
						break;
				}
			}
		} catch (Exception ex) {}

		return items;
	}

	/**
	 * Mirror of getNextLearningEngagementItems that keeps spoken items instead; the same counting
	 * and deletion rules apply.
	 */
	public List<EngagementItem> getNextSpokenEngagementItems(int itemCount) {
		List<EngagementItem> items = new ArrayList<>();

		try {
			synchronized (appdb) {
				String[] itemKeys = appdb.findKeys(ENGAGE_DATA_KEYS);

				int rowCounter = 1;
				for(int indx=itemKeys.length-1; indx >= 0; indx--) {
					String engageKey = itemKeys[indx];

					try {
						EngagementItem engagementItem = appdb.get(engageKey, EngagementItem.class);
						if (engagementItem != null) {
							if(EngagementCommon.isSpokenEngagement(engagementItem)) {
								items.add(engagementItem);
								rowCounter ++;
							}
						}
					} catch (Exception e) {
						Log.d("", "Error in getting object of key " + engageKey);
						try {
							appdb.del(engageKey);
						} catch (Exception ex) {
						}
					}

					if(rowCounter > itemCount)
						break;
				}
			}
		} catch (Exception ex) {}

		return items;
	}

	/**
	 * Like the filtered variants but keeps items of every kind, taking up to itemCount from the
	 * end of the key list and deleting unreadable entries.
	 */
	public List<EngagementItem> getNextEngagementItems(int itemCount) {
		List<EngagementItem> items = new ArrayList<>();

		try {
			synchronized (appdb) {
				String[] itemKeys = appdb.findKeys(ENGAGE_DATA_KEYS);

				int rowCounter = 1;
				for(int indx=itemKeys.length-1; indx >= 0; indx--) {
					String itemkey = itemKeys[indx];

					try {
						items.add(appdb.get(itemkey, EngagementItem.class));
						rowCounter ++;
					} catch (Exception e) {
						Log.d("", "Error in getting object of key " + itemkey);
						try {
							appdb.del(itemkey);
						} catch (Exception ex) {
						}
					}

					if(rowCounter > itemCount)
						break;
				}
			}
		} catch (Exception ex) {}

		return items;
	}

	/**
	 * Takes the first key in findKeys order, the opposite end from the list methods above, which
	 * start at the last key.
	 */
	public EngagementItem getNextEngagementItem() {
		EngagementItem engageItem = null;

		try {
			synchronized (appdb) {
				String[] itemKeys = appdb.findKeys(ENGAGE_DATA_KEYS);
				if (itemKeys.length > 0) {
					String itemkey = itemKeys[0];
					engageItem = appdb.get(itemkey, EngagementItem.class);
				}
			}
		} catch (Exception ex) {}

		return engageItem;
	}

	/**
	 * Moves an item from pending to consumed: a consume record is written under "CEG-" + id, then
	 * the "EG-" entry is removed. Does nothing when the item is missing. The nested lock inside
	 * getEngagementItem uses the same monitor and is reentrant.
	 */
	public void consumeEngagementItem(String itemId, EngageConsumptionTypes consumeType) {
		try {
			synchronized (appdb) {
				EngagementItem engageItem = getEngagementItem(itemId);
				if(engageItem != null) {
					String consumeKey = CONSUME_ENGAGE_DATA_KEYS + itemId;
					String itemKey = ENGAGE_DATA_KEYS + itemId;

					EngagementConsumeItem consumeItem = new EngagementConsumeItem(
							itemId,
							consumeType
					);

					appdb.put(consumeKey, consumeItem);
					appdb.del(itemKey);
				}
			}
		} catch (Exception ex) {}
	}

	/**
	 * Lists consumed ids first, then pending ids not already listed, so an id present in both sets
	 * appears once.
	 */
	public List<String> getAllItemIds() {
		List<String> itemIds = new ArrayList<>();

		try {
			synchronized (appdb) {
				String[] itemKeys = appdb.findKeys(CONSUME_ENGAGE_DATA_KEYS);
				for(String itemkey : itemKeys) {
					String itemId = itemkey.substring(CONSUME_ENGAGE_DATA_KEYS.length());

					itemIds.add(itemId);
				}

				itemKeys = appdb.findKeys(ENGAGE_DATA_KEYS);
				for(String itemkey : itemKeys) {
					String itemId = itemkey.substring(ENGAGE_DATA_KEYS.length());

					if(!itemIds.contains(itemId))
						itemIds.add(itemId);
				}
			}
		} catch (Exception ex) {}


		return itemIds;
	}

	/**
	 * Returns only ids that have a consume record, in findKeys order.
	 */
	public List<String> getConsumedItemIds() {
		List<String> itemIds = new ArrayList<>();

		try {
			synchronized (appdb) {
				String[] itemKeys = appdb.findKeys(CONSUME_ENGAGE_DATA_KEYS);
				for(String itemkey : itemKeys) {
					String itemId = itemkey.substring(CONSUME_ENGAGE_DATA_KEYS.length());

					itemIds.add(itemId);
				}
			}
		} catch (Exception ex) {}


		return itemIds;
	}

	/**
	 * Does nothing while fewer than 200 consume records exist; otherwise deletes records consumed
	 * more than 30 days ago.
	 */
	public void cleanConsumedItems() {
		try {
			synchronized (appdb) {
				String[] itemKeys = appdb.findKeys(CONSUME_ENGAGE_DATA_KEYS);

				if(itemKeys.length < 200)
					return;

				Date cDate = new Date();
				// 30 days is 2,592,000,000 ms. The 1000L makes the product a long; computed as int
				// it would exceed 2,147,483,647.
				long minDate = cDate.getTime() - (1000L * 60 * 60 * 24 * 30);//30 days

				for(String itemkey : itemKeys) {
					try {
						EngagementConsumeItem conItem = appdb.get(itemkey, EngagementConsumeItem.class);
						long consumedDate = conItem.getConsumeDate();

						if(consumedDate < minDate)
							appdb.del(itemkey);
					} catch(Exception ex) {}
				}
			}
		} catch (Exception ex) {}
	}

	public List<String> getAllPaywallMessageIds(int langId) {
		List<String> itemIds = new ArrayList<>();

		try {
			synchronized (appdb) {
				// The trailing "-" keeps langId 1 from matching keys of langId 12, since "PW-1-"
				// is not a prefix of "PW-12-".
				String fullPart = PAYWALL_KEY + langId + "-";
				String[] itemKeys = appdb.findKeys(PAYWALL_KEY + langId + "-");
				for (String itemkey : itemKeys) {
					String itemId = itemkey.substring(fullPart.length());

					itemIds.add(itemId);
				}
			}
		} catch (Exception ex) {}

		return itemIds;
	}

	public void savePaywallPromoMessage(PaywallPromoMessage promoMessage) {
		if(promoMessage == null)
			return;

		try {
			synchronized (appdb) {
				String itemkey = PAYWALL_KEY + promoMessage.getLangId() + "-" + promoMessage.getMessageId();
				appdb.put(itemkey, promoMessage);
			}
		} catch (Exception ex) {}
	}

	/**
	 * Returns the message under the first matching key in findKeys order, or null when there is
	 * none.
	 */
	public PaywallPromoMessage getNextPaywallPromoMessage(int langId) {
		PaywallPromoMessage promoMessage = null;

		try {
			String[] items = appdb.findKeys(PAYWALL_KEY + langId + "-");
			if(items.length > 0) {
				promoMessage = appdb.get(items[0], PaywallPromoMessage.class);
			}
		} catch (Exception ex) {}

		return promoMessage;
	}

	/**
	 * Picks one of the language's message ids at random, seeded by the current time, and reads it
	 * back by its rebuilt key.
	 */
	public PaywallPromoMessage getRandomPaywallPromoMessage(int langId) {
		PaywallPromoMessage promoMessage = null;

		try {
			List<String> itemIds = getAllPaywallMessageIds(langId);
			if(itemIds.size() == 0)
				return null;

			Random rnd = new Random(new Date().getTime());
			int _val = rnd.nextInt(itemIds.size());
			if(_val < 0)
				_val = 0;
			if(_val >= itemIds.size())
				_val = itemIds.size() - 1;

			String key = PAYWALL_KEY + langId + "-" + itemIds.get(_val);
			promoMessage = appdb.get(key, PaywallPromoMessage.class);
		} catch (Exception ex) {}

		return promoMessage;
	}

	//-------------------------------------------------------------
	//    NOTIFICATION  RELATED METHODS
	//-------------------------------------------------------------
	public void insertNotificationData(NotificationData notificationData) throws SnappydbException {
		// Keyed by notification id; an existing id is overwritten.
		appdb.put(NOTIFICATION_KEY + notificationData.id , notificationData);
	}
	/**
	 * Returns stored notifications in reverse findKeys order, followed by a built-in welcome
	 * notification with id 1, so the list always has at least one element. Store errors propagate.
	 */
	public ArrayList<NotificationData> getNotificationList() throws SnappydbException {
		String[] key = appdb.findKeys(NOTIFICATION_KEY);
		ArrayList<NotificationData> notificationList = new ArrayList<NotificationData>();
		NotificationData welNotification=new NotificationData();
		Date date=new Date();
		welNotification.id=1L;
		welNotification.title="Welcome";
		welNotification.description="An article (abbreviated ART) is a word (or prefix or suffix) " +
				"that is used with a noun to indicate the type of reference being made by the noun." +
				" Articles specify grammatical definiteness of the noun, " +
				"in some languages extending to volume or numerical scope.";
		welNotification.category_id=1;
		welNotification.modified_date=1446894170350L;
		welNotification.added_date=1446894170350L;
		for (int i = key.length-1; i >= 0; i--) {
			if(key.length>0) {
				notificationList.add(appdb.getObject(key[i], NotificationData.class));
			}
		}
		notificationList.add(welNotification);
		return notificationList;
	}

	public NotificationData getNotification(Long notificationId) throws SnappydbException {
		return appdb.getObject(NOTIFICATION_KEY + notificationId, NotificationData.class);
	}

	//-------------------------------------------------------------
	//CONVERSATION PRACTICE METHODS
	//-------------------------------------------------------------

	public void insertConversationPracticeData (ConversationDetail detail) {
		// Stores the conversation array and a summary naming the first speaker and the first
		// different speaker after it. The second name stays "" when only one speaker appears.
		try {
			synchronized (appdb) {
				Log.d("", "Conversation Practice Data Insertid" + detail.getId() );
				appdb.put(CONVERSATION_DETAIL+detail.getId(), detail.getConversations());
				Conversation[] pojo = detail.getConversations();
				// An empty conversation array throws here after the detail was already stored, so
				// no summary is written; the exception is caught below.
				String name1 = pojo[0].getCharacterName();
				String name2 = "";

				for (int i = 1; i < pojo.length; i++) {
					if (!name1.equals(pojo[i].getCharacterName())) {
						name2 = pojo[i].getCharacterName();
						break;
					}
				}
				appdb.put(CONVERSATION_PRACTICE_LIST + detail.getId(),new ConversationListData(detail.getId(),detail.getTitle(),name1,name2));
				Log.d("", "Conversation Practice Data Conversation " + detail.getConversations().length);
			}
		} catch(Exception ex) {}
	}

	/**
	 * Places each summary at index id - 1, with the id parsed from the key suffix, so ids must run
	 * 1..n. Example: ids 1, 2, 3 give a full array, while ids 1 and 3 make index 2 overflow a
	 * length-2 array, and the method returns null.
	 */
	public ConversationListData[] getConversationPracticeList() throws SnappydbException {
		try {
			String[] key = appdb.findKeys(CONVERSATION_PRACTICE_LIST);
			ConversationListData[] pojo = new ConversationListData[key.length];
			for (int i = 0; i < key.length; i++) {
				if (key.length > 0) {
					String[] keyid=key[i].split("_");
					int id = Integer.parseInt(keyid[keyid.length-1]);
					pojo[id-1] = appdb.getObject(key[i], ConversationListData.class);
				}
			}
			return pojo;
		}catch (Exception ex){
			Log.d("","exception conversation"+ex.toString());
			return null;
		}
	}

	public ConversationListData getConversationListData(int id) throws SnappydbException {
		return appdb.getObject(CONVERSATION_PRACTICE_LIST + id, ConversationListData.class);
	}

	/**
	 * Returns null when no conversation is stored under this id.
	 */
	public List<Conversation> getConversationList(int id) throws SnappydbException {
		if(appdb.exists(CONVERSATION_DETAIL+id))
			return Arrays.asList (appdb.getObjectArray(CONVERSATION_DETAIL + id, Conversation.class));
		else return null;
	}

	/**
	 * Returns 0 when no total is stored or the read fails; the coin setters rely on this default.
	 */
	public int getTotalCoin() {
		synchronized (appdb) {
			try {
				return appdb.getInt(TOTAL_COIN_KEY);
			} catch (Exception ex) {
			}
			return 0;
		}
	}

	public int getSoundGameTotalCoin() {
		synchronized (appdb) {
			try {
				return appdb.getInt(TOTAL_SOUND_GAME_COIN);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
			return 0;
		}
	}
	public int getSentenceGameTotalCoin() {
		try {
			synchronized (appdb) {
				return appdb.getInt(TOTAL_SENTENCE_GAME_COIN);
			}
		} catch (Exception ex) {}
		return 0;
	}
	public int getSpotErrorGameTotalCoin() {
		synchronized (appdb) {
			try {
				return appdb.getInt(TOTAL_SPOT_ERROR_GAME_COIN);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
			return 0;
		}
	}

	/**
	 * Checks for a missing store before locking, so it returns 0 where the sibling getters would
	 * fail on the lock.
	 */
	public int getWordGameTotalCoin() {
		if(appdb == null) return 0;

		synchronized (appdb) {
			try {
				return appdb.getInt(TOTAL_WORD_GAME_COIN);
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
			return 0;
		}
	}

	/**
	 * Walks the lesson's screens from its start id through each screen's next until "-1" or a null
	 * next. A balloon game screen adds its coinEarned once per correct option; every other screen
	 * adds it once. Example: a balloon screen worth 2 with 3 correct options plus a plain screen
	 * worth 5 gives 11.
	 */
	public int getTotalCoinOfLesson(String lessonId, String levelType) throws SnappydbException {
		int totalCoin=0;
		Lessons lessonData = getLessonData(levelType, lessonId);
		if (lessonData != null) {
			String startId = lessonData.getStart();
			if (startId != null) {
				String id = startId;
				while (!id.equals("-1")) {
					Log.e("", "lessonsName:," + lessonData.getName() + ",id:" + id);
					Screen scrScreen = getScreenData(id);
					String test = scrScreen.getNext();
					if(test!=null)
						id = test;
					else
						id = "-1";
					ScreenDetails sc=scrScreen.detail;
					if(sc.getScreenType()== ScreenType.BALLOON_GAME){
						List<Option> options=((BallonGameScreen)sc).getOptions();
						int answers=0;
						for(int i=0;i<options.size();i++){
							if(((SimpleStringOption)options.get(i)).isAnswer())
								answers++;
						}
						totalCoin+=(scrScreen.getCoinEarned()*answers);
					}
					else
					totalCoin+=scrScreen.getCoinEarned();
				}
			}
		}
		return totalCoin;
	}

	/**
	 * Premium users get true. For others a lesson counts as unlocked exactly when a score record
	 * exists for its id.
	 */
	public boolean getUnlockedLessonsStatus(Context context, String id) {
		if(AppCommon.isPremiumUser(context))
			return true;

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

	// *************** Spoken session ***********************
	public void addSpokenSession(String level, int accuracy) {
		// Adds one accuracy sample, timestamped now, to the level's session, creating the session
		// on first use, then rewrites the whole session under "SPK-" + level.
		try {
			SpokenSession curSession = getSpokenSession(level);
			if(curSession == null) {
				curSession = new SpokenSession();
				curSession.setLevel(level);
				curSession.addSpokenItem(new SpokenSessionItem(accuracy, new Date()));
			} else {
				curSession.addSpokenItem(new SpokenSessionItem(accuracy, new Date()));
			}

			synchronized (appdb) {
				String key = SPOKEN_SESSION + level;
				appdb.put(key, curSession);
			}
		} catch(Exception ex) {}
	}

	public SpokenSession getSpokenSession(String level) {
		SpokenSession spokenSession = null;
		try {
			synchronized (appdb) {
				String key = SPOKEN_SESSION + level;
				spokenSession = appdb.get(key, SpokenSession.class);
			}
		} catch(Exception ex) {}

		return spokenSession;
	}

	/**
	 * Deletes the level's session only when it can be read.
	 */
	public void clearSpokenSession(String level) {
		try {
			SpokenSession curSession = getSpokenSession(level);
			if(curSession != null) {
				synchronized (appdb) {
					String key = SPOKEN_SESSION + level;
					appdb.del(key);
				}
			}
		} catch(Exception ex) {}
	}

	/**
	 * Returns -1 when the level has no session or reading fails; otherwise the session's own
	 * average accuracy.
	 */
	public int getSpokenSessionAccuracy(String level) {
		try {
			SpokenSession curSession = getSpokenSession(level);
			if(curSession == null) return -1;

			return curSession.getAverageAccuracy();
		} catch(Exception ex) {}

		return -1;
	}


}
