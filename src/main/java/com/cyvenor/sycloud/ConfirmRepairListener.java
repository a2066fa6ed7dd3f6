/*
 * Click handler that confirms the repair record in CommonInfo.m_wrdWRcdDetail: it passes that
 * record's m_strDRGuid to the activity, then creates and runs an HttpAsyncTask with 29.
 */
package com.cyvenor.sycloud;

import android.view.View;

import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;

class ConfirmRepairListener implements View.OnClickListener {
    final MainActivity.MyHandle myHandle;
    private final MainActivity activity;

    ConfirmRepairListener(MainActivity.MyHandle myHandle, MainActivity activity) {
        this.myHandle = myHandle;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click does nothing while the shared CommonInfo.m_bIsRun flag is set; the flag is
        // raised before the activity is updated.
        if (!CommonInfo.m_bIsRun) {
            CommonInfo.m_bIsRun = true;
            activity.setConfirmRepair(CommonInfo.m_wrdWRcdDetail.m_strDRGuid);
            activity.m_hatAsyncTask = new HttpAsyncTask(activity,
                    true);
            activity.m_hatAsyncTask.execute(29);
        }
    }
}
