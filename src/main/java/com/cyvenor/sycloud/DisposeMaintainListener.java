/*
 * Click handler that disposes of the maintenance entry picked by CommonInfo.m_nMaintainIndex,
 * passing its two GUIDs to the activity and then running an HttpAsyncTask with 15.
 */
package com.cyvenor.sycloud;

import android.view.View;

import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;

class DisposeMaintainListener implements View.OnClickListener {
    final MainActivity.MyHandle myHandle;
    private final MainActivity activity;

    DisposeMaintainListener(MainActivity.MyHandle myHandle, MainActivity activity) {
        this.myHandle = myHandle;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while the shared m_bIsRun flag is set.
        if (!CommonInfo.m_bIsRun) {
            CommonInfo.m_bIsRun = true;
            // Both GUIDs come from the same list entry, so m_nMaintainIndex must be a valid index
            // into m_lMaintainInfos or get throws IndexOutOfBoundsException.
            activity.setDisposeMaintain(CommonInfo.m_lMaintainInfos.get(CommonInfo.m_nMaintainIndex).m_strDGuid, CommonInfo.m_lMaintainInfos.get(CommonInfo.m_nMaintainIndex).m_strMIGuid);
            activity.m_hatAsyncTask = new HttpAsyncTask(activity,
                    true);
            activity.m_hatAsyncTask.execute(15);
        }
    }
}
