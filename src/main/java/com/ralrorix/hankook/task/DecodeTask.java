/*
 * The url given to setUrl is requested as is with a null parameter map, so any query must already
 * be part of it; the Response is stored for getResponse and logged.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

/**
 * GETs an arbitrary URL with no parameters.
 */
public class DecodeTask extends BaseTask {

    private final static String TAG = DecodeTask.class.getSimpleName();

    private String url;

    public DecodeTask() {
        this.setTaskId(TaskID.DECODE_TASK);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void doWork() {
        Response resp = http.get(url, null);
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }

}
