/*
 * Sends the value set through setType as the "type" query parameter of a GET via the shared HTTP
 * helper and stores the Response for getResponse; an unset type is put into the map as null.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.HashMap;

/**
 * Asks the server for the latest version of the given type.
 */
public class CheckVersionTask extends BaseTask {

    private final static String URL = "http://203.0.113.10:8080/api/version/latest";
    private final static String TAG = CheckVersionTask.class.getSimpleName();

    private String type;

    public CheckVersionTask() {
        // The id lets code that dispatches on getTaskId tell a version-check result apart from
        // other task results.
        this.setTaskId(TaskID.CHECK_VERSION_TASK);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void doWork() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("type", this.type);
        Response resp = http.get(URL, parameters);
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }

}
