/*
 * Shows a modal error dialog from the dialog_erro layout, puts the given message in its text view
 * and closes it when its OK button is pressed.
 */
package br.com.calvovio.ticketqrc.Utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.calvovio.ticketqrc.R;

public class DialogError implements View.OnClickListener {

    public final Dialog dialog;

    /**
     * Inflating, wiring and showing all happen in the constructor, so creating an instance
     * displays the dialog at once. It must run on a thread that may show UI for the given context.
     */
    @SuppressLint({"NewApi", "InflateParams"})
    public DialogError(Context context,String ErroMessagem){

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.dialog_erro, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
                .setView(promptsView);

        dialog= alertDialogBuilder.create();

        TextView tvErro = promptsView.findViewById(R.id.tvErro);
        tvErro.setText(ErroMessagem);

        Button btOK = promptsView.findViewById(R.id.btOK);
        btOK.setOnClickListener(this);

            // show it
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // The dialog is kept in a field so this listener can close the dialog the constructor
        // created.
        dialog.dismiss();
    }
}
