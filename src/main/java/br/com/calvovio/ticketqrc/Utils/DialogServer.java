/*
 * Builds a non-cancelable prompt for the server address around a single-line text field. The field
 * can be filled first with the current address or with the reply to a UDP broadcast. FindServer
 * and CurrentServer return this so they can be chained before DialogBuilder. The broadcast reply
 * may arrive after the dialog is shown and replace the text. On OK, a non-blank value is saved
 * under the "server" preference key and the callback gets true. Cancel gives false, and blank
 * input puts an error on the field.
 */
package br.com.calvovio.ticketqrc.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.calvovio.ticketqrc.Services.WebTerminal;
import br.com.calvovio.ticketqrc.WS2.PromiseThen;

import org.apache.commons.lang3.StringUtils;

public class DialogServer implements DialogInterface.OnClickListener {

    /**
     * Gets true after a non-blank address is saved and false on Cancel.
     */
    private PromiseThen<Boolean> finishCallBack;
    private Context context;
    private EditText ipServidor;

    public DialogServer(Context c,PromiseThen<Boolean> resultCallBack)
    {
        finishCallBack = resultCallBack;

        context = c;
        ipServidor = new EditText(context);
        ipServidor.setMaxLines(1);
        ipServidor.setSelectAllOnFocus(true);
        ipServidor.setSingleLine();
        ipServidor.setInputType(InputType.TYPE_TEXT_VARIATION_URI | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        ipServidor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }

    public DialogServer FindServer() {
        // Localizar o Servidor na rede local
        UDP.SendMessage("PDV7:WS2", new UDP.IUDPResult() {
            @Override
            public void Receive(final String result) {
                // A resposta chega numa thread de rede; atualiza a view na thread de UI
                ipServidor.post(new Runnable() {
                    @Override
                    public void run() {
                        ipServidor.setText(result);
                        // Moves the cursor to the end of the received text so further typing is
                        // appended.
                        ipServidor.setSelection(result.length());
                    }
                });
            }
        });
        return this;
    }

    public DialogServer CurrentServer() {
        // Servidor atual
        ipServidor.setText(WebTerminal.server);
        return this;
    }

    public AlertDialog.Builder DialogBuilder()
    {
        return  new DialogBuilderOK(context, this)
                .setTitle("Insira o IP do servidor")
                .setView(ipServidor)
                .setPositiveButton("OK", this)
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finishCallBack.Then(false);
                    }
                }).setCancelable(false);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ipServidor.setError("");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String novoServer = ipServidor.getText().toString();

        // Whitespace-only input counts as blank and is rejected. The value is not trimmed, so an
        // address typed with surrounding spaces is stored with them.
        if (StringUtils.isNotBlank(novoServer)) {

            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("server", novoServer);
            // apply writes to disk in the background, but preference reads in this process see the
            // new value at once.
            edit.apply();

            dialogInterface.dismiss();

            finishCallBack.Then(true);
        } else {
            ipServidor.setError("Informe o ip do servidor");
            ipServidor.requestFocus();
        }
    }
}
