package com.norleto.learn.english.model;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norleto.learn.english.integrators.SyncCommon;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.model.exception.NorletoException;
import com.norleto.learn.english.vo.pojo.OfflineDbJsonData;

public class SyncModel {

    /**
     * Fetches the content changed since the last stored sync ("sync" key) and records the request
     * time under "sync_request_time". Returns null when nothing usable came back; the caller
     * stores the content.
     */
    public OfflineDbJsonData syncData(Context context) throws NorletoException {
        String url = URLFactory.getSyncUrl() + "?lastTimeUpdated="
                + SyncCommon.GetLastSuccessfullSyncDateTime(context, "sync");
        String response = ContentLoader.makeGetRequest(url, context);
        if (response == null) {
            return null;
        }
        SyncCommon.UpdateLastSyncDateTime(context, "sync_request_time", String.valueOf(System.currentTimeMillis()));
        try {
            return new ObjectMapper().readValue(response, OfflineDbJsonData.class);
        } catch (Exception e) {
            DebugHandler.LogException(e);
            return null;
        }
    }
}
