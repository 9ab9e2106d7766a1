/*
 * Runs a BaseTask off the main thread and reports to a TaskListener: onTaskStart before the work
 * and onTaskFinished with the task afterwards, both on the UI thread as AsyncTask arranges.
 * Between the two, a missing or non-OK response shows a network-error toast.
 */
package com.ralrorix.hankook.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ralrorix.hankook.R;
import com.ralrorix.hankook.net.ErrorCode;
import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.PreferenceUtil;

public class ExecuteAsyncTask extends AsyncTask<BaseTask, Integer, Object> {

	private TaskListener mListener;
	private BaseTask mBaseTask;

	public ExecuteAsyncTask(BaseTask baseTask, TaskListener taskListener) {
		this.mListener = taskListener;
        this.mBaseTask = baseTask;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (mListener != null) {
			mListener.onTaskStart(mBaseTask);
		}
	}

	@Override
	protected Object doInBackground(BaseTask... params) {
		
	    // A task passed to execute() replaces the constructor's task, though onTaskStart has
	    // already been called with the constructor's task.
	    if (params.length > 0 && params[0] != null) {
	        mBaseTask = params[0];
	    }

	    if (mBaseTask != null) {
	        mBaseTask.run();
	    }
		
		// Returning the task itself lets onPostExecute read its Response.
		return mBaseTask;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (mListener != null) {
		    BaseTask baseTask = (BaseTask)result;
		    Response resp  = baseTask.getResponse();
            // An invalid-token error in a non-OK JSON body clears all stored preferences.
            if(resp != null && resp.getStatusCode() != Response.OK) {
                if(resp.asJsonObject() != null){
                    ErrorCode err = new ErrorCode(resp.asJsonObject());
                    if(err.getId() == Response.ERR_CODE_INVALID_TOKEN) {
                        PreferenceUtil.getInstance().clear();
                    }
                }
            }
		    
		    if(resp == null || resp.getStatusCode() != Response.OK) {
                // The listener is cast to Context for the toast, so it must be a Context, such as
                // an Activity.
                Toast.makeText((Context)mListener, R.string.error_network_unreachable, Toast.LENGTH_SHORT).show();   
            }
			// Called whether or not the request succeeded; with a null listener neither the toast
			// nor this callback happens.
			mListener.onTaskFinished(result);
		}

	}

	public interface TaskListener {
		public void onTaskStart(Object task);

		public void onTaskFinished(Object result);
	}

}
