/*
 * Click handler that builds and shows the maintenance reject dialog. It inflates the reason layout
 * into a ScrollView, wires a RejectMaintainOkListener to the reason TextView and a
 * RejectMaintainCancelListener, then stores the dialog in the activity's mAlertDialog, where the
 * OK handler later dismisses it.
 */
package com.cyvenor.sycloud;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

class ShowRejectMaintainListener implements View.OnClickListener {
    final MainActivity.MyHandle myHandle;
    private final MainActivity activity;

    ShowRejectMaintainListener(MainActivity.MyHandle myHandle, MainActivity activity) {
        this.myHandle = myHandle;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        final View wmsureRejectView = activity.getLayoutInflater()
                .inflate(R.layout.view_wmsure_reject_opinion, null);

        // The ScrollView wraps the inflated layout so a long reason stays reachable inside the
        // dialog.
        final ScrollView mscrollView = new ScrollView(activity);
        final TextView wmsureRejectOpinion = (TextView) wmsureRejectView
                .findViewById(R.id.vmsure_reject_opinion);
        mscrollView.addView(wmsureRejectView);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);

        // The OK listener gets the TextView itself, not its text, so it reads the reason only when
        // the button is pressed.
        builder.setPositiveButton("确定",
                new RejectMaintainOkListener(this, wmsureRejectOpinion, activity))
                .setNegativeButton("取消",
                        new RejectMaintainCancelListener(this));

        // The dialog is kept on the activity so the OK handler can close it; each click replaces
        // the previous reference.
        activity.mAlertDialog = builder.create();

        activity.mAlertDialog.setTitle("驳回原因");
        activity.mAlertDialog.setView(mscrollView);
        activity.mAlertDialog.show();
    }
}
