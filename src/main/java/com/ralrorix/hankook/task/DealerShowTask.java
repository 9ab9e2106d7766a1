/*
 * Sends the id set through setId as the only query parameter of a GET via the shared helper,
 * stores the Response for getResponse and logs its text; an unset id is put as null.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.HashMap;

/**
 * Fetches one dealer by id.
 */
public class DealerShowTask extends BaseTask {

    private final static String URL = "http://203.0.113.10:8080/api/dealer/show";
    private final static String TAG = DealerShowTask.class.getSimpleName();

    private String id;

    public DealerShowTask() {
        this.setTaskId(TaskID.DEALER_SHOW_TASK);
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected void doWork() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("id", this.id);
        Response resp = http.get(URL, parameters);
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }

}
