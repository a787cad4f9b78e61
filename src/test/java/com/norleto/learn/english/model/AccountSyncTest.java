/*
 * Runs one account round trip against a local stub server. The test registers a user through
 * LoginModel, stores the user locally and marks them logged in. It then posts a lesson coin
 * history with CommonModel and polls the account-sync endpoint until the server reports the same
 * coin total.
 */
package com.norleto.learn.english.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.LoginRequestVO;
import com.norleto.learn.english.vo.LoginResponseVO;
import com.norleto.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the operating system pick a free port, and url() returns the address that
        // was actually bound.
        server = StubServer.start(0);
        // This runs once in class set-up, before any test touches URLFactory, so every request
        // goes to the stub server.
        System.setProperty("norleto.server", server.url()); // read when URLFactory loads
    }

    @AfterClass
    public static void stopServer() {
        // Stopping the server frees its port after all tests in the class have run.
        server.stop();
    }

    @Test
    public void postedLessonCoinsComeBackFromRequestSync() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The install directory is set before the store is opened and created, matching the app's
        // first-run order.
        OfflineDatabaseFileManager.SetInstallDirSettings(ctx, ctx.getFilesDir().getCanonicalPath());
        DatabaseDoor door = DatabaseDoor.getInstance(ctx);
        door.createDb(ctx);

        // As LoginActivity.doPostUserDataOnServer after a Google sign-in.
        LoginRequestVO request = new LoginRequestVO();
        request.setEmail("asha@example.org");
        request.setName("Asha");
        request.setSource("Google");
        request.setGender("Male");
        request.setDeviceInfo(AppCommon.getDeviceInfo(ctx));
        LoginResponseVO user = new LoginModel().newUser(request, ctx);
        // A non-null uid shows the server accepted the new user; the request and the response are
        // then stored together locally.
        assertNotNull(user.getUid());
        door.insertUserInfo(request, user);
        AppCommon.setLoginData(ctx, "Asha", true);

        // As ScoreScreenFragment on a first completion worth 30 coins.
        LessonScoreHistory history = new LessonScoreHistory();
        history.setLessonId("101");
        history.setSource("Greetings");
        history.setCoinSpendOrEarned(30);
        // The history carries the running total after this lesson, while the stored total is set
        // to the 30 coins just earned.
        history.setTotalCoins(door.getTotalCoin() + 30);
        history.setCompletedOn("" + System.currentTimeMillis());
        door.setTotalCoin(30);
        // The upload may finish after this call returns, which is why the loop below polls instead
        // of reading once.
        new CommonModel().sendCoinDetailApi(new LessonScoreDetails(), history, ctx);

        String coins = null;
        // It polls up to 100 times with a 50 ms pause each time, about five seconds in all, and
        // stops as soon as the server reports "30"; each poll maps the sync JSON onto
        // PremiumInfoDataModel with Gson.
        for (int i = 0; i < 100 && !"30".equals(coins); i++) {
            Thread.sleep(50);
            String sync = ContentLoader.makeGetRequest(URLFactory.getAccountSyncApiUrl(), ctx);
            coins = new Gson().fromJson(sync, PremiumInfoDataModel.class).getTotalCoinsEarned();
        }
        // If the total never reached "30", the last value read, possibly null, fails the test
        // here.
        assertEquals("30", coins);
    }
}
