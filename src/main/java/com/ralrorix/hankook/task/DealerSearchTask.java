/*
 * Puts keyword and pn into the query map of a GET through the shared helper and stores the
 * Response for getResponse; values never set are put as null. Setters take effect only if called
 * before run(), since doWork reads the fields at that point.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.HashMap;

/**
 * Keyword search over dealers, paged by pn.
 */
public class DealerSearchTask extends BaseTask {

    private final static String URL = "http://203.0.113.10:8080/api/dealer/search";
    private final static String TAG = DealerSearchTask.class.getSimpleName();
    
    private String keyword;

    private String pn;

    public DealerSearchTask() {
        this.setTaskId(TaskID.DEALER_SEARCH_TASK);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    @Override
    protected void doWork() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("keyword", this.keyword);
        parameters.put("pn", this.pn);
        Response resp = http.get(URL, parameters);
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }

}
