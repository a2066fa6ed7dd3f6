/*
 * Negative-button handler for the maintenance reject dialog; its body is empty, so pressing it
 * only triggers the AlertDialog's own dismiss on button press.
 */
package com.cyvenor.sycloud;

import android.content.DialogInterface;

class RejectMaintainCancelListener implements DialogInterface.OnClickListener {
    final ShowRejectMaintainListener showListener;

    RejectMaintainCancelListener(ShowRejectMaintainListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
//        取消
    }
}
