/*
 * Positive-button handler for the maintenance reject dialog: it reads the reason typed into the
 * dialog's TextView and either warns that it is missing or sends the rejection. Sending stores the
 * detail's m_strASGuid and the reason on the activity, then runs an HttpAsyncTask with 2929.
 */
package com.cyvenor.sycloud;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;

class RejectMaintainOkListener implements DialogInterface.OnClickListener {
    final ShowRejectMaintainListener showListener;
    private final MainActivity activity;
	private final TextView rejectOpinion;

    RejectMaintainOkListener(ShowRejectMaintainListener showListener, TextView rejectOpinion, MainActivity activity) {
        this.showListener = showListener;
		this.rejectOpinion = rejectOpinion;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

	    String rejectReasonString = rejectOpinion.getText().toString();
		// A reason of only spaces, such as "   ", trims to length 0, so it is refused the same way
		// as an empty one and a centred toast is shown instead.
		if (rejectReasonString.equals("") || rejectReasonString.trim().length() == 0) {
			activity.m_tToast = Toast.makeText(activity,
					"请填写驳回原因", Toast.LENGTH_SHORT);

			activity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
			activity.m_tToast.show();
		} else {
			activity.m_adDialog.dismiss();
			// If another request has m_bIsRun set, no rejection is sent, but both dialogs are
			// still dismissed.
			if (!CommonInfo.m_bIsRun) {
				CommonInfo.m_bIsRun = true;
				activity.setRejectMaintain(
						CommonInfo.m_mdMaintainDetail.m_strASGuid, rejectReasonString);
				activity.m_hatAsyncTask = new HttpAsyncTask(activity,
						true);
				activity.m_hatAsyncTask
						.execute(2929);
			}
			// mAlertDialog is the reject dialog that ShowRejectMaintainListener stored on the
			// activity.
			activity.mAlertDialog.dismiss();
		}
    }
}
