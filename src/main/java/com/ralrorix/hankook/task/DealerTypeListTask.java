/*
 * Builds a one-entry query map from the value given to setPn, sends it in a GET through the helper
 * shared by all tasks, stores the Response for getResponse and logs its text; without setPn the
 * entry's value is null.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.HashMap;

/**
 * Fetches one page of dealer types.
 */
public class DealerTypeListTask extends BaseTask {

    private final static String URL = "http://203.0.113.10:8080/api/dealer/type_list";
    private final static String TAG = DealerTypeListTask.class.getSimpleName();
    
    private String pn;

    public DealerTypeListTask() {
        this.setTaskId(TaskID.DEALER_TYPE_LIST_TASK);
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
