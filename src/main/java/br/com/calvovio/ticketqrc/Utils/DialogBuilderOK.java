/*
 * Lets the caller validate input before the dialog closes, by replacing the OK button's default
 * click, which always dismisses.
 */
package br.com.calvovio.ticketqrc.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * AlertDialog.Builder whose OK button only calls onOK, which closes the dialog when the value is
 * accepted: DialogServer and DialogUser build on it.
 */
public class DialogBuilderOK extends AlertDialog.Builder {

    private DialogInterface.OnClickListener onOK;

    public DialogBuilderOK(Context c, DialogInterface.OnClickListener onOKListener)
    {
        super(c);
        onOK = onOKListener;
    }

    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();
        // Forces creation so that getButton returns the button; before creation it returns null.
        dialog.create();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open unless onOK dismisses it, for example after a non-empty
                // value is accepted.
                onOK.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
            }
        });
        return dialog;
    }
}
