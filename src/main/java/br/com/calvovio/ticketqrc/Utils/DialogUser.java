/*
 * Asks for a numeric access key in a non-cancelable dialog with a masked number field. A non-blank
 * entry is stored in the static WebTerminal.senhaUsuario, and the callback gets true. Cancel gives
 * false, and blank input marks the field with an error. The key is kept only in that static field,
 * not in preferences.
 */
package br.com.calvovio.ticketqrc.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.calvovio.ticketqrc.Services.WebTerminal;
import br.com.calvovio.ticketqrc.WS2.PromiseThen;

import org.apache.commons.lang3.StringUtils;

public class DialogUser implements DialogInterface.OnClickListener  {

        private PromiseThen<Boolean> finishCallBack;
        private Context context;
        private EditText txtSenha;

        public DialogUser(Context c,PromiseThen<Boolean> resultCallBack)
        {
            finishCallBack = resultCallBack;

            context = c;
            txtSenha = new EditText(context);
            txtSenha.setMaxLines(1);
            txtSenha.setSelectAllOnFocus(true);
            txtSenha.setSingleLine();
            // The number class with the password variation shows a digit keypad and masks the
            // typed digits.
            txtSenha.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            txtSenha.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        }

        public AlertDialog.Builder DialogBuilder()
        {
            return  new DialogBuilderOK(context, this)
                    .setTitle("Insira sua chave de acesso")
                    .setView(txtSenha)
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
            txtSenha.setError("");

            String valor = txtSenha.getText().toString();
            if (!StringUtils.isBlank(valor)) {
                // Stored exactly as typed; any later reader of the static field sees this value.
                WebTerminal.senhaUsuario  = valor;

                dialogInterface.dismiss();

                // The dialog is dismissed before the callback runs.
                finishCallBack.Then(true);
            } else {
                txtSenha.setError("Informe o valor");
                txtSenha.requestFocus();
            }
        }
    }
