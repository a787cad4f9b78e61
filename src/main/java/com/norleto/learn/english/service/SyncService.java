/*
 * Downloads and applies offline course and game content in the background. When
 * SyncCommon.needSync approves both the "sync" and "sync_request_time" keys, SyncModel fetches an
 * OfflineDbJsonData payload. Its game tables, levels, lessons and screens are written through
 * AppCommon and DatabaseDoor, and its last-updated stamp is recorded. Each zip URL in the payload
 * is then downloaded and unzipped into the database directory, and the JSON file inside it with
 * the same base name is parsed and inserted the same way. The static AppCommon.offlinedb handle is
 * shared with the rest of the app and is opened here when still null.
 */
package com.norleto.learn.english.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.SyncCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.helpers.OfflineZipDecompress;
import com.norleto.learn.english.model.SyncModel;
import com.norleto.learn.english.vo.BalloonGameData;
import com.norleto.learn.english.vo.BoatGameData;
import com.norleto.learn.english.vo.BoatGameTitleData;
import com.norleto.learn.english.vo.HkGame;
import com.norleto.learn.english.vo.pojo.OfflineDbJsonData;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class SyncService extends IntentService {


    /**
     * Set to the application context at the start of each run and used for every helper call.
     */
    Context context = null;

    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent arg0) {
        context = getApplicationContext();
        AnalyticsManager.sendAnalyticsEvent(context, EventConstants.OfflineAlarm, "SyncService");
        SyncModel syncModel = new SyncModel();
        // Any exception ends the sync and is logged. Data inserted before the exception is kept.
        try {
            // Both checks must pass; if the first is false, the second is not evaluated.
            if (SyncCommon.needSync(context, 1L, "sync") && SyncCommon.needSync(context, 7L, "sync_request_time")) {
                OfflineDbJsonData offlineDbJsonData = syncModel.syncData(context);
                // A null payload ends the run with nothing written and the sync time unchanged.
                if (offlineDbJsonData != null) {



                    DatabaseDoor databaseDoor = DatabaseDoor.getInstance(SyncService.this);
                    // The app version is stored before any content insert, so it is updated even
                    // if a later insert throws.
                    databaseDoor.setAppVersion(offlineDbJsonData.getAppVersionCode());
                    /********************
                     * insert the data coming from server to sqlite.
                     */


                    // A process started by the alarm has not opened the game database yet.
                    if (AppCommon.offlinedb == null) {
                        // The flags do not include OPEN_READONLY, so the file opens read-write,
                        // and the handle is kept in the static rather than closed.
                        AppCommon.offlinedb = SQLiteDatabase.openDatabase(OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(context),
                                null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    }
                    HkGame[] hkGamesList = offlineDbJsonData.getGameData();
                    // Each section is optional; a null array skips only that section.
                    if (hkGamesList != null) {
                        AppCommon.insertGameData(context, hkGamesList);
                    }

                    if (offlineDbJsonData.isOfflineAnalytics() != null) {
                        AppCommon.setOfflineAnalyticsSession(context, offlineDbJsonData.isOfflineAnalytics());
                    }

                    /**************Game Data Insert****************************/
                    BalloonGameData[] balloonGameDataList = offlineDbJsonData.getBalloonGames();
                    if (balloonGameDataList != null) {
                        AppCommon.insertBalloonGameData(context, balloonGameDataList);
                    }
                    BoatGameTitleData[] boatGameTitleDataList = offlineDbJsonData.getBoatGameTitles();
                    if (boatGameTitleDataList != null) {
                        AppCommon.insertBoatGameTitleData(context, boatGameTitleDataList);
                    }

                    BoatGameData[] boatGameDataList = offlineDbJsonData.getBoatGames();
                    if (boatGameDataList != null) {
                        AppCommon.insertBoatGameData(context, boatGameDataList);
                    }


                    if (offlineDbJsonData.getLevels() != null) {
                        databaseDoor.insertLevelData(offlineDbJsonData.getLevels());
                    }
                    if (offlineDbJsonData.getLessons() != null) {
                        databaseDoor.insertLessonData(offlineDbJsonData.getLessons());
                    }
                    if (offlineDbJsonData.getScreens() != null) {
                        databaseDoor.insertScreenData(offlineDbJsonData.getScreens());
                    }

                    if (offlineDbJsonData.getLastUpdated() != null) {
                        // Recorded after the direct inserts but before the zip downloads, so a
                        // failure during the downloads still leaves this time stored.
                        SyncCommon.UpdateLastSyncDateTime(context, "sync", offlineDbJsonData.getLastUpdated());
                    }


                    // check for urls that need to be downloaded
                    if (offlineDbJsonData.getUrl() != null && offlineDbJsonData.getUrl().length != 0) {
                        String[] urlList = offlineDbJsonData.getUrl();
                        // URLs are processed one at a time in listed order, and an exception in
                        // one stops the ones after it.
                        for (String urlString : urlList) {
                            // The file name is the last path segment: "a/b/lessons.zip" gives
                            // "lessons.zip", which is saved in the install directory.
                            String[] urlArray = urlString.split("/");
                            AppCommon.HttpDownloadFile(urlArray[urlArray.length - 1], urlString,
                                    OfflineDatabaseFileManager
                                            .GetInstallDirFromSettings(context));
                            OfflineZipDecompress offlineZipDecompress = new OfflineZipDecompress(OfflineDatabaseFileManager
                                    .GetInstallDirFromSettings(context) + "/" + urlArray[urlArray.length - 1], OfflineDatabaseFileManager
                                    .GetDatabaseFilePath(context));

                            offlineZipDecompress.unzip();
                            // split takes a regular expression, so ".zip" matches any character
                            // followed by "zip"; "lessons.zip" yields "lessons", and the file read
                            // is lessons.json.
                            String[] jsonArray = urlArray[urlArray.length - 1].split(".zip");
                            File file = new File(OfflineDatabaseFileManager
                                    .GetDatabaseFilePath(context), jsonArray[0] + ".json");

                            FileInputStream jsonFileInputStream = new FileInputStream(file);
                            String jstring;
                            try {
                                // Maps the whole file read-only and decodes it with the platform
                                // default charset; the stream is closed in finally even if mapping
                                // fails.
                                FileChannel fc = jsonFileInputStream.getChannel();
                                long fileSize = fc.size();
                                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fileSize);
                                jstring = Charset.defaultCharset().decode(bb).toString();
                            } finally {
                                jsonFileInputStream.close();
                            }

                            ObjectMapper objectMapper = new ObjectMapper();
                            OfflineDbJsonData offlineDbJsonDataNew = objectMapper
                                    .readValue(jstring,
                                            OfflineDbJsonData.class);

                            // These length reads need levels, lessons and screens all present in
                            // the file; a missing array throws, which ends the sync through the
                            // outer catch and skips the remaining URLs.
                            String test6 = "Json String" + offlineDbJsonDataNew.getLessons().length;
                            String test7 = "Json String" + offlineDbJsonDataNew.getScreens().length;
                            Log.e("", "Json String Levels:" + offlineDbJsonDataNew.getLevels().length);
                            String test8 = "Json String Levels:" + offlineDbJsonDataNew.getLevels().length;

                            // Inserted in the same order as the main payload: levels, then
                            // lessons, then screens.
                            databaseDoor.insertLevelData(offlineDbJsonDataNew.getLevels());
                            databaseDoor.insertLessonData(offlineDbJsonDataNew.getLessons());
                            databaseDoor.insertScreenData(offlineDbJsonDataNew.getScreens());

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SyncService", "Sync failed", e);
        }
    }
}
