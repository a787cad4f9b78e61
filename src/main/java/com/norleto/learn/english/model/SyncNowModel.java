/*
 * Fetches the course sync response with a GET request and turns its JSON body into a
 * SyncResponseVO with Gson.
 */
package com.norleto.learn.english.model;

import android.content.Context;

import com.google.gson.Gson;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.model.exception.NorletoException;
import com.norleto.learn.english.vo.SyncResponseVO;

public class SyncNowModel {


    /**
     * Returns null when the response cannot be parsed by Gson. Request errors leave as
     * NorletoException.
     */
    public SyncResponseVO syncUser(Context context) throws NorletoException{
        String response = ContentLoader.makeGetRequest(URLFactory.getCourseSyncApiUrl(), context);
        Gson gson = new Gson();
        SyncResponseVO syncResponseVO = null;
        try {
            // Gson returns null for a null or empty response string, so the result can be null
            // even when no exception is thrown.
            syncResponseVO = gson.fromJson(response, SyncResponseVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return syncResponseVO;
    }
}
