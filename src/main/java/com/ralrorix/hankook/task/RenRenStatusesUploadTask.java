/*
 * Uploads text and a local file to the RenRen REST server as a multipart POST. RenRenOAuth builds
 * the body from the signed-in user's RenRen access token together with content and filePath as
 * they stand when doWork runs.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.UserManager;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.oauth.renren.RenRenOAuth;
import com.ralrorix.hankook.utils.LogUtil;

import org.apache.http.entity.mime.MultipartEntity;

public class RenRenStatusesUploadTask extends BaseTask {

    private static final String URL = "https://api.renren.com/restserver.do";

    private static final String TAG = RenRenStatusesUploadTask.class.getSimpleName();

    private String content;

    private String filePath;

    public RenRenStatusesUploadTask() {
        super();
        // Registers with RENREN_STATUSES_UPDATE_TASK, value 8, rather than
        // RENREN_STATUSES_UPLOAD_TASK, value 9.
        setTaskId(TaskID.RENREN_STATUSES_UPDATE_TASK);
    }

    /**
     * 
     * @param content, renren upload text
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 
     * @param filePath, local file path
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void doWork() {
        MultipartEntity entity = RenRenOAuth.constructMultipartEntity(UserManager
                .getInstance().getRenRenToken().getAccessToken(), content, filePath);
        Response resp = http.post(URL, entity);
        // Here logging comes before setResponse, so a null response would throw before anything is
        // stored on the task.
        LogUtil.log(TAG, resp.toString());
        setResponse(resp);
    }
}
