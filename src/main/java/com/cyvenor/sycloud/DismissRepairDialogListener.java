/*
 * Click handler that closes the dialog held in the activity's m_adDialog field; the field is
 * shared, so it must refer to a dialog when clicked.
 */
package com.cyvenor.sycloud;

import android.view.View;

class DismissRepairDialogListener implements View.OnClickListener {
    final MainActivity.MyHandle myHandle;
    private final MainActivity activity;

    DismissRepairDialogListener(MainActivity.MyHandle myHandle, MainActivity activity) {
        this.myHandle = myHandle;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.m_adDialog.dismiss();
    }
}
