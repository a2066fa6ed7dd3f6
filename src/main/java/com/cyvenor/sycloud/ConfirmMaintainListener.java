/*
 * Click handler that confirms the maintenance detail now held in CommonInfo.m_mdMaintainDetail: it
 * passes that detail's m_strASGuid to the activity, then creates and runs an HttpAsyncTask with
 * 28.
 */
package com.cyvenor.sycloud;

import android.view.View;

import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;

class ConfirmMaintainListener implements View.OnClickListener {
    final MainActivity.MyHandle myHandle;
    private final MainActivity activity;

    ConfirmMaintainListener(MainActivity.MyHandle myHandle, MainActivity activity) {
        this.myHandle = myHandle;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The shared CommonInfo.m_bIsRun flag makes a click do nothing while it is set, and it is
        // set here before any work starts.
        if (!CommonInfo.m_bIsRun) {
            CommonInfo.m_bIsRun = true;
            activity.setConfirmMaintain(CommonInfo.m_mdMaintainDetail.m_strASGuid);
            activity.m_hatAsyncTask = new HttpAsyncTask(activity,
                    true);
            activity.m_hatAsyncTask.execute(28);
        }
    }
}
