/*
 * Common base for network requests run as a Runnable: run() only calls the subclass's doWork,
 * which performs the request through the shared http helper and stores the result with
 * setResponse. The task id and optional token travel with the task so the code running it, such as
 * ExecuteAsyncTask, can tell tasks apart and read getResponse afterwards.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.HttpClientHelper;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.oauth.OAuth2AccessToken;

public abstract class BaseTask implements Runnable {

    private int mTaskId;

    /**
     * One helper instance is shared by every task subclass.
     */
    protected static HttpClientHelper http = HttpClientHelper.getInstance();

    private OAuth2AccessToken mToken;

    private Response mResponse;

    public BaseTask() {
        super();
    }

    public BaseTask(int taskId) {
        this.setTaskId(taskId, null);
    }

    public BaseTask(int taskId, OAuth2AccessToken token) {
        this.setTaskId(taskId, token);
    }

    protected void setTaskId(int taskId) {
        // Also resets the token to null.
        setTaskId(taskId, null);
    }

    protected void setTaskId(int taskId, OAuth2AccessToken token) {
        this.mTaskId = taskId;
        this.mToken = token;
    }

    public int getTaskId() {
        return mTaskId;
    }

    public OAuth2AccessToken getToken() {
        return mToken;
    }

    protected abstract void doWork();
    
    public Response getResponse() {
        return mResponse;
    }

    protected void setResponse(Response mResponse) {
        this.mResponse = mResponse;
    }

    @Override
    public void run() {
        doWork();
    }

}
