/*
 * Checks the three dialogs on their own, on a bare Activity. DialogError closes with btOK.
 * DialogServer and DialogUser reject blank input without calling back, store accepted input and
 * call back true, and call back false on cancel. JUnit builds a new instance per test, so activity
 * and respostas start fresh each time, while WebTerminal's static fields carry over and are set
 * wherever a test depends on them.
 */
package br.com.calvovio.ticketqrc.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import br.com.calvovio.ticketqrc.R;
import br.com.calvovio.ticketqrc.Rede;
import br.com.calvovio.ticketqrc.Services.WebTerminal;
import br.com.calvovio.ticketqrc.WS2.PromiseThen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Boolean> respostas = new ArrayList<>();
    /**
     * Records every answer in order, so a test can tell accepted (true) from cancelled (false) and
     * can see that rejected input adds nothing.
     */
    private final PromiseThen<Boolean> callBack = new PromiseThen<Boolean>() {
        @Override
        public void Then(Boolean result) {
            respostas.add(result);
        }
    };

    @Test
    public void erroMostraMensagemEOkFecha() {
        // The constructor alone builds the dialog with the message placed in tvErro.
        DialogError erro = new DialogError(activity, "Sem conexão");
        assertEquals("Sem conexão", ((TextView) erro.dialog.findViewById(R.id.tvErro)).getText().toString());
        erro.dialog.findViewById(R.id.btOK).performClick();
        assertFalse(erro.dialog.isShowing());
    }

    @Test
    public void servidorSalvaSoEnderecoNaoVazio() throws Exception {
        WebTerminal.server = "servidor:8080";
        // CurrentServer copies WebTerminal.server into the field before the dialog is shown.
        DialogServer dialogServer = new DialogServer(activity, callBack).CurrentServer();
        AlertDialog dialog = dialogServer.DialogBuilder().show();
        EditText campo = (EditText) shadowOf(dialog).getView();
        assertEquals("servidor:8080", campo.getText().toString());

        campo.setText("  ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Informe o ip do servidor", campo.getError().toString());
        // A rejected address must never reach preferences, so "server" stays absent.
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("server", null));
        assertTrue(respostas.isEmpty());

        campo.setText("outro:9090");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepted input is saved under "server", the key that MainActivity reads back after the
        // callback.
        assertEquals("outro:9090", PreferenceManager.getDefaultSharedPreferences(activity).getString("server", null));
        assertFalse(dialog.isShowing());
        assertEquals(List.of(true), respostas);

        // A dialog without CurrentServer is enough here, since cancelling ignores the field.
        cancelar(new DialogServer(activity, callBack).DialogBuilder().show());
    }

    @Test
    public void servidorDescobertoPreencheCampo() throws Exception {
        // The responder answers FindServer's query with this address, which then fills the empty
        // field.
        Rede.responderUDP("127.0.0.1:8080");
        EditText campo = (EditText) shadowOf(new DialogServer(activity, callBack).FindServer().DialogBuilder().show()).getView();
        assertTrue(Rede.esperar(() -> campo.getText().toString().equals("127.0.0.1:8080")));
    }

    @Test
    public void servidorSemRespostaMantemCampo() throws Exception {
        WebTerminal.server = "servidor:8080";
        EditText campo = (EditText) shadowOf(new DialogServer(activity, callBack).CurrentServer().FindServer().DialogBuilder().show()).getView();
        // With no responder, the prefilled value must survive the failed discovery.
        Rede.esperar(() -> false); // five seconds, past UDP's three-second timeout
        assertEquals("servidor:8080", campo.getText().toString());
    }

    @Test
    public void usuarioGuardaChaveNaoVazia() throws Exception {
        DialogUser dialogUser = new DialogUser(activity, callBack);
        AlertDialog dialog = dialogUser.DialogBuilder().show();
        EditText campo = (EditText) shadowOf(dialog).getView();

        // Cleared first because another test may have left a value; null afterwards proves that
        // the empty field wrote nothing.
        WebTerminal.senhaUsuario = null;
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Informe o valor", campo.getError().toString());
        assertNull(WebTerminal.senhaUsuario);
        assertTrue(dialog.isShowing());

        campo.setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The accepted key is kept in WebTerminal.senhaUsuario, where Autenticar reads it.
        assertEquals("1234", WebTerminal.senhaUsuario);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(true), respostas);

        cancelar(new DialogUser(activity, callBack).DialogBuilder().show());
    }

    // Cancel calls back false
    private void cancelar(AlertDialog dialog) throws Exception {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the looper until the cancel answer is recorded; the list must then read [true,
        // false], including the earlier acceptance.
        Rede.esperar(() -> respostas.size() == 2);
        assertEquals(List.of(true, false), respostas);
    }
}
