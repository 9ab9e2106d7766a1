/*
 * Sends the value given to setPn as the "pn" query parameter of a GET through the shared HTTP
 * helper and keeps the Response for getResponse after run(); if setPn was never called, the map
 * holds null for "pn".
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.HashMap;

public class ActiveListTask extends BaseTask {

    private final static String URL = "http://203.0.113.10:8080/api/activity/list";
    private final static String TAG = ActiveListTask.class.getSimpleName();
    
    private String pn;

    public ActiveListTask() {
        this.setTaskId(TaskID.ACTIVITY_LIST_TASK);
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    @Override
    protected void doWork() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("pn", this.pn);
        Response resp = http.get(URL, parameters);
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }

}
