/*
 * Consumes every key sent to the dialog, including back. The dialog is closed only when it was
 * built as cancelable; otherwise a key press has no effect.
 */
package com.velvero.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelableDialogKeyListener implements DialogInterface.OnKeyListener
{
    final boolean cancelable;

    final Dialog dialog;

    CancelableDialogKeyListener(boolean p_cancelable, Dialog p_dialog)
    {
        cancelable = p_cancelable;
        dialog = p_dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent)
    {
        // onKey runs for both key down and key up, so one press can reach dismiss twice.
        if (cancelable)
        {
            dialog.dismiss();
        }
        return true;
    }
}
