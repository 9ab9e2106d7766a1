package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.HashMap;

/**
 * Fetches one activity by id; its task id lets a shared listener tell it apart from the list
 * task.
 */
public class ActiveShowTask extends BaseTask {

    private final static String URL = "http://203.0.113.10:8080/api/activity/show";
    private final static String TAG = ActiveShowTask.class.getSimpleName();
    
    private String id;

    public ActiveShowTask() {
        this.setTaskId(TaskID.ACTIVITY_SHOW_TASK);
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected void doWork() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        // id must be set before run(); an unset id is passed to the request as null.
        parameters.put("id", this.id);
        Response resp = http.get(URL, parameters);
        this.setResponse(resp);
        // Logs the response after it is stored, so getResponse() is already valid if logging
        // throws.
        LogUtil.log(TAG, resp.toString());
    }

}
