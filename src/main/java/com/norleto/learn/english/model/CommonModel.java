/*
 * Turns server calls into app objects: each method builds a URL from URLFactory, sends it through
 * ContentLoader, and maps the reply with Jackson's ObjectMapper or org.json. The class has no
 * fields, so calls share no state and can run in any order. The payment-hash and order methods
 * first check connectivity with Network and return null when offline. sendCoinDetailApi works on
 * its own thread and, when offline or when the post gives null, stores the payload through
 * DatabaseDoor and raises the AppCommon sync flag.
 */
package com.norleto.learn.english.model;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.exception.NorletoException;
import com.norleto.learn.english.modules.payments.ParamsToGenerateHash;
import com.norleto.learn.english.vo.AnswersList;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.LessonScoreHistorySync;
import com.norleto.learn.english.vo.NewsVO;
import com.norleto.learn.english.vo.pojo.OfflineDbJsonData;
import com.norleto.learn.english.vo.pojo.Screen;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network fetches mapped to value objects. Parse failures are printed and give a null result;
 * NorletoException from ContentLoader reaches the caller.
 */
public class CommonModel {
    /**
     * The request sits outside the try, so a NorletoException from postDataReports reaches the
     * caller before any mapping is tried; Jackson's parse and mapping errors are IOExceptions and
     * are caught below.
     */
    public AnswersList doFetchReports(JSONObject params, Context context) throws NorletoException {
        String answersListJson = ContentLoader.postDataReports(URLFactory.getFeedbackReportsUrl(),params, context);
        Log.e("","Respone:"+answersListJson);

        AnswersList answersList=null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            answersList = mapper.readValue(answersListJson, AnswersList.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return answersList;
    }

    /**
     * Gives true only when the reply's "response" value matches "Success" ignoring case, so
     * "success" or "SUCCESS" give true and "Failed" gives false. A body that is not JSON, or has
     * no "response" key, throws JSONException inside the try and also ends as false.
     */
    public boolean doPostReportData(JSONObject params, Context context) throws NorletoException {
        String answersListJson = ContentLoader.postDataReports(URLFactory.getFeedbackReportSaveUrl(),params, context);
        try{
            Log.e("","Respone:"+answersListJson);
            JSONObject jsonObject = new JSONObject(answersListJson);
            Object status = jsonObject.get("response");

            if(status.toString().equalsIgnoreCase("Success")){
                return true;
            }
        }
        catch (JSONException e){
            Log.e("","Json Exception getting...");
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Hands the bitmap from ContentLoader.getImage back unchanged; the log line only prints the
     * object's toString.
     */
    public Bitmap downloadImage(String url) throws NorletoException {

        Bitmap str = ContentLoader.getImage(url);

        Log.e("","response:"+str);

        return str;

    }

    /**
     * Offline, nothing is posted and null comes back. Online, isCourse picks the course hash URL
     * or the plain one, and the raw server string is returned. A jsonString that org.json cannot
     * parse is caught, so the result stays null.
     */
    public String generateHashFromNorletoServer(String jsonString, Context context,boolean isCourse) throws JsonProcessingException {
        JSONObject obj = null;
        // A one-element array holds the result; the slot starts as null and keeps that value on
        // every path that does not post.
        final String[] hashServer = {null};

        Network network = new Network(context);
        if(network.getConnectivityStatus()) {

            try {

                obj = new JSONObject(jsonString);
                if(isCourse){
                    String urlApi = URLFactory.getHashGenerationUrlForCourse();
                    hashServer[0] = ContentLoader.postData(urlApi, obj, context);
                }
                else{
                    String urlApi = URLFactory.getHashGenerationUrl();
                    hashServer[0] = ContentLoader.postData(urlApi, obj, context);
                }

            } catch (JSONException e) {
            e.printStackTrace();
            }

        }

        return hashServer[0];
    }

    /**
     * Jackson first writes paramsToGenerateHash as a JSON string, and org.json then reads that
     * string into a JSONObject. A JsonProcessingException from writeValueAsString is not caught
     * and reaches the caller. isCourse picks the course or plain Paytm URL, and postDataSampleUser
     * sends the body.
     */
    public String generateHashFromNorletoServerForPaytm(Activity context, ParamsToGenerateHash paramsToGenerateHash, boolean isCourse) throws JsonProcessingException {
        JSONObject obj = null;
        final String[] hashServer = {null};
        DatabaseDoor.getInstance(context);

        Network network = new Network(context);
        if(network.getConnectivityStatus()) {
            ObjectMapper mapper = new ObjectMapper();

            try {
                try {
                    String jsonInString = mapper.writeValueAsString(paramsToGenerateHash);
                    // If this conversion throws, obj stays null and the code still goes on to pick
                    // a URL and post.
                    obj = new JSONObject(jsonInString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String urlApi;
                if(isCourse){
                    urlApi=URLFactory.getHashUrlForCoursePaytm();
                }
                else {
                    urlApi=URLFactory.getHashGenerationUrlForPaytm();
                }

                hashServer[0] = ContentLoader.postDataSampleUser(urlApi,obj, context);


            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }

        return hashServer[0];
    }
    /**
     * Same steps as the Paytm variant, with one fixed Razorpay URL and no course switch; offline
     * gives null.
     */
    public String generateHashFromNorletoServerForRazorpay(Context context, ParamsToGenerateHash paramsToGenerateHash) throws JsonProcessingException {
        JSONObject obj = null;
        final String[] hashServer = {null};
        DatabaseDoor.getInstance(context);

        Network network = new Network(context);
        if(network.getConnectivityStatus()) {
            ObjectMapper mapper = new ObjectMapper();

            try {
                try {
                    String jsonInString = mapper.writeValueAsString(paramsToGenerateHash);
                    obj = new JSONObject(jsonInString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String urlApi= URLFactory.getHashGenerationUrlForRazorpay();

                hashServer[0] = ContentLoader.postDataSampleUser(urlApi,obj, context);


            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }

        return hashServer[0];
    }
    /**
     * Picks between a delta fetch and a full fetch. The delta fetch is an authenticated GET with a
     * lastTimeUpdated query parameter, and it runs only when today's data exists, a last-update
     * time is stored and at least three screens are stored locally. Otherwise a public GET is sent
     * without the parameter. A request failure reaches the caller as NorletoException.
     */
    public OfflineDbJsonData getDailyLearningData(Context mContext) throws NorletoException{



        String mDailyLastWeekCallUrl = URLFactory.getDailyLearningUrl();

        //If Daily Learning Data for today exists, then use api with parameter lastTimeUpdated.
        boolean isTodaysDailyLearningExists = DatabaseDoor.getInstance(mContext).doDailyLearningOfTodayExists();
        // lastTimeUpdated stays null unless today's data exists, and null forces the public full
        // fetch below.
        String lastTimeUpdated = null;
        if(isTodaysDailyLearningExists){
            lastTimeUpdated = DatabaseDoor.getInstance(mContext).getLastDailyLearningDataTime();
        }
        boolean doLwUsePublic = false;

        String strDailyLearningResult="";
        OfflineDbJsonData dailyLearningResult = null;

        // A null screen array counts as zero screens.
        Screen[] dailyLearningScreens = DatabaseDoor.getInstance(mContext).getDailyLearningData2();
        int dailyLearningScreenCount = 0;
        if(dailyLearningScreens != null){
            dailyLearningScreenCount = dailyLearningScreens.length;
        }

        // Example: today's data exists with a stored time but only 2 screens, so 2 >= 3 fails and
        // the public full fetch is used. With 3 or more screens, the stored time is appended as
        // the query value exactly as it was read.
        if(lastTimeUpdated != null && dailyLearningScreenCount >= 3){
            String lastTimeUpdatedEnc = lastTimeUpdated;
            mDailyLastWeekCallUrl = mDailyLastWeekCallUrl + "?lastTimeUpdated=" + lastTimeUpdatedEnc;
            doLwUsePublic = false;
        }else{
            doLwUsePublic = true;
        }

        // The delta URL goes through makeGetRequest and the full URL through makePublicGetRequest.
        if(doLwUsePublic){
            strDailyLearningResult = ContentLoader.makePublicGetRequest(mDailyLastWeekCallUrl, mContext);
        } else {
            strDailyLearningResult = ContentLoader.makeGetRequest(mDailyLastWeekCallUrl, mContext);
        }

        try {
            Log.e("","Respone:"+strDailyLearningResult);
            // Parsed first only to reject responses that are not valid JSON.
            new JSONObject(strDailyLearningResult);



            ObjectMapper mapper = new ObjectMapper();
            // Reached only after org.json has accepted the body as a JSON object, so a body that
            // is not an object never gets to Jackson.
            dailyLearningResult = mapper.readValue(strDailyLearningResult, OfflineDbJsonData.class);

            Log.e("","getting resp:"+dailyLearningResult.toString());

        }
        catch (JSONException e){
            Log.e("","Json Exception getting...");
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return dailyLearningResult;

    }
    /**
     * Always an authenticated GET to the premium base URL followed by courseid + "/" + LessonId;
     * for example, course "5" and lesson "12" give base + "5/12". The reply goes through the same
     * object check and mapping as the daily data, and parse failures leave null.
     */
    public OfflineDbJsonData getDailyLearningDataForPremium(Context mContext,String courseid,String LessonId) throws NorletoException{

        String strDailyLearningResult = ContentLoader.makeGetRequest(URLFactory.getDailyLearningUrlForPremium()+courseid+"/"+LessonId, mContext);
        OfflineDbJsonData dailyLearningResult=null;
        try {
            Log.e("","Respone:"+strDailyLearningResult);
            new JSONObject(strDailyLearningResult);

            ObjectMapper mapper = new ObjectMapper();
             dailyLearningResult = mapper.readValue(strDailyLearningResult, OfflineDbJsonData.class);

            Log.e("","getting resp:"+dailyLearningResult.toString());

        }
        catch (JSONException e){
            Log.e("","Json Exception getting...");
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return dailyLearningResult;

    }

    /**
     * No network request is sent here: the result comes from a built-in JSON document with one
     * TIPS screen marked as the default screen and the end screen. It passes through the same
     * object check and Jackson mapping as the server replies. The URLFactory call's result is
     * discarded.
     */
    public OfflineDbJsonData getDailyLearningDefaultDataFromJson(Context mContext) throws NorletoException{



        URLFactory.getDailyLearningUrl();

        String strDailyLearningResult="{\n" +
                "  \"response\": \"success\",\n" +
                "  \"screens\": [\n" +
                "    {\n" +
                "      \"screeenId\": \"103001\",\n" +
                "      \"coinEarned\": 0,\n" +
                "       \"defaultScreen\" : 1,\n" +
                "\n" +
                "      \"title\": \"Learn about Noun\",\n" +
                "      \"order\": 0,\n" +
                "      \"detail\": {\n" +
                "        \"screenType\": \"TIPS\",\n" +
                "        \"contents\": \"<b>What is Noun? (संज्ञा क्या है?) </b><br/>Nouns are sometimes known as<b> ‘Naming Words’</b> and that’s exactly what they are, names for things -  like - objects, places, emotions, animals, people etc.<br/>(संज्ञा को कभी कभी<b> ‘Naming Words’</b> के नाम से भी जाना जाता है जैसे - वस्तुओं, स्थानों , भावनाओं, जानवरों, लोगों आदि के नाम संज्ञा है।)<br/>जैसे - किताब - Book, लड़का - Boy, भेड़ - Sheep, घर - House etc...<br/>\"\n" +
                "      },\n" +
                "      \"next\": \"-1\",\n" +
                "      \"isStart\": false,\n" +
                "      \"isEnd\": true,\n" +
                "      \"dateModified\": \"Dec 22, 2015 10:29:00 PM\",\n" +
                "      \"notificationId\": \"1450760365597\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        OfflineDbJsonData dailyLearningResult = null;
        try {
            Log.e("","Respone:"+strDailyLearningResult);
            new JSONObject(strDailyLearningResult);



            ObjectMapper mapper = new ObjectMapper();
            dailyLearningResult = mapper.readValue(strDailyLearningResult, OfflineDbJsonData.class);

            Log.e("","getting resp:"+dailyLearningResult.toString());

        }
        catch (JSONException e){
            Log.e("","Json Exception getting...");
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return dailyLearningResult;

    }

    /**
     * Unlike its siblings, this method declares no NorletoException. Any exception from the
     * request is caught and its message shown as a toast, and the method then returns null. The
     * URL always carries ?lastid= followed by today's news notification id, turned into text with
     * String.valueOf.
     */
    public NewsVO getDailyNewsData(Context mContext){

        String mNewsCallUrl = URLFactory.getDailyNewsUrl();

        String latestNewsNotificationId = String.valueOf(ApplicationSession.getTodaysNewsNotificationId(mContext));

            mNewsCallUrl = mNewsCallUrl + "?lastid=" + latestNewsNotificationId;



        String strDailyNewsResult=null;
        NewsVO dailyNewsResult = null;

        try {
            strDailyNewsResult = ContentLoader.makePublicGetRequest(mNewsCallUrl, mContext);
        } catch (Exception ex){
            Utils.showToast(mContext, ex.getMessage());
        }

        // A failed request leaves the string null, and mapping is skipped, so the result stays
        // null.
        if(strDailyNewsResult != null) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                dailyNewsResult = mapper.readValue(strDailyNewsResult, NewsVO.class);

            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return dailyNewsResult;

    }

    /**
     * Sends an authenticated GET to the premium news base followed by courseid + "/" + NewsId. The
     * reply goes straight to Jackson with no org.json pre-check, and a failed mapping gives null.
     * The session lookup's result is discarded.
     */
    public NewsVO getDailyNewsDataForPremium(Context mContext,String courseid,String NewsId) throws NorletoException{

        String mDailyPremiumNewsCallUrl = URLFactory.getDailyNewsUrlForPremium();

        ApplicationSession.getTodaysNewsNotificationId(mContext);

        String strDailyPremiumNewsResult="";
        NewsVO dailyPremiumNewsResult = null;



        strDailyPremiumNewsResult = ContentLoader.makeGetRequest(mDailyPremiumNewsCallUrl+courseid+"/"+NewsId, mContext);


        try {

            ObjectMapper mapper = new ObjectMapper();
            dailyPremiumNewsResult = mapper.readValue(strDailyPremiumNewsResult, NewsVO.class);

        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return dailyPremiumNewsResult;

    }

    /**
     * Sends a public GET to the daily news URL with ?id= and the given newsId. A request failure
     * reaches the caller as NorletoException, while a mapping failure gives null. The DatabaseDoor
     * check's result is discarded.
     */
    public NewsVO getDailyNewsFromId(Context mContext,String newsId) throws NorletoException{

        String mNewsCallUrl = URLFactory.getDailyNewsUrl();
        DatabaseDoor.getInstance(mContext).doDailyNewsOfTodayExists();


        String strDailyNewsResult="";
        NewsVO dailyNewsResult = null;

        strDailyNewsResult = ContentLoader.makePublicGetRequest(mNewsCallUrl+"?id="+newsId, mContext);



        try {


            ObjectMapper mapper = new ObjectMapper();
            dailyNewsResult = mapper.readValue(strDailyNewsResult, NewsVO.class);

        }
          catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return dailyNewsResult;

    }

    /**
     * When online, posts {"orderId": orderId, "status": "success"} to the Razorpay success URL and
     * returns the server's string. Offline, nothing is sent and null is returned.
     */
    public String markRazorpayOrderSuccess(Context context, String orderId) throws JsonProcessingException {
        JSONObject obj = null;
        final String[] hashServer = {null};
        DatabaseDoor.getInstance(context);

        Network network = new Network(context);
        if(network.getConnectivityStatus()) {

            try {
                obj = new JSONObject();
                obj.put("orderId", orderId);
                obj.put("status", "success");
                String urlApi= URLFactory.getRazorpayOrderSuccessUrl();

                hashServer[0] = ContentLoader.postDataSampleUser(urlApi, obj, context);
            } catch (IllegalArgumentException | JSONException e) {
                e.printStackTrace();
            }
        }

        return hashServer[0];
    }

    /**
     * Returns as soon as the worker thread starts, so callers learn nothing about the outcome. The
     * thread wraps the two score objects in one-element arrays, together with the database's total
     * coin read at send time. It then posts the result or queues it for sync.
     */
    public void sendCoinDetailApi(final LessonScoreDetails lessonScoreDetails, final LessonScoreHistory lessonScoreHistory, final Context context) throws JsonProcessingException {

        final DatabaseDoor dbObject=DatabaseDoor.getInstance(context);

        Thread thread = new Thread(new Runnable() {

            @Override
            @TargetApi(19)
            public void run() {
                try {

                    ObjectMapper mapper = new ObjectMapper();

                    // The source text is encoded to UTF-8 bytes, decoded back and stored again on
                    // lessonScoreHistory. A null source throws here, the outer catch swallows it,
                    // and nothing is sent or queued.
                    byte[] ptext = lessonScoreHistory.getSource().getBytes(StandardCharsets.UTF_8);
                    String value = new String(ptext, StandardCharsets.UTF_8);
                    lessonScoreHistory.setSource(value);

                    LessonScoreHistorySync lessonScoreHistorySync= new LessonScoreHistorySync(dbObject.getTotalCoin(),
                            new LessonScoreHistory[]{lessonScoreHistory}, new LessonScoreDetails[]{lessonScoreDetails});

                    // If Jackson cannot write the payload, the outer catch ends the thread without
                    // sending or queuing anything.
                    String jsonInString = mapper.writeValueAsString(lessonScoreHistorySync);

                    Network network = new Network(context);
                    if (network.getConnectivityStatus()) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(jsonInString);

                            String urlApi = URLFactory.getUpdateCoinDetail();
                            // A failed online post is queued like offline data. A successful
                            // post is not saved locally.
                            if (ContentLoader.postData(urlApi, obj, context) == null) {
                                dbObject.insertSyncData(jsonInString);
                                AppCommon.setSyncDataAvailable(context,true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Offline: keep the data so it can be synced later.
                        dbObject.insertSyncData(jsonInString);
                        AppCommon.setSyncDataAvailable(context,true);
                    }


                } catch (Exception e) {
                    // Failures while sending lesson history are ignored.
                }
            }
        });

        // The thread is never joined; the caller's thread goes on right away.
        thread.start();
    }

}
