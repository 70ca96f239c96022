/*
 * Drives the whole start-up against a MockWebServer on loopback: discovery answers with its
 * address, the PDV check succeeds, the first key is refused and the second is accepted. Responses
 * are served in the order they were enqueued, so the three enqueue calls must match the three
 * requests in order.
 */
package br.com.calvovio.ticketqrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import br.com.calvovio.ticketqrc.Services.WebTerminal;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AlertDialog dialog;

    @Test
    public void iniciaValidaEAutentica() throws Exception {
        MockWebServer ws = new MockWebServer();
        ws.enqueue(new MockResponse().setBody("{\"idPDV\":4,\"nome\":\"Bilheteria\"}"));
        ws.enqueue(new MockResponse().setResponseCode(401).setBody("{\"Codigo\":2,\"Mensagem\":\"Chave inválida\"}"));
        ws.enqueue(new MockResponse().setBody("{\"idUsuario\":7,\"nome\":\"Maria\"}"));
        ws.start(InetAddress.getByName("127.0.0.1"), 0);
        String endereco = "127.0.0.1:" + ws.getPort();
        // The discovery reply is the mock server's own address, so the server dialog fills with
        // it.
        Rede.responderUDP(endereco);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "aparelho-1");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("aparelho-1", WebTerminal.identificacao);
        assertEquals("1.0", WebTerminal.VersaoAPP);

        AlertDialog servidor = ShadowAlertDialog.getLatestAlertDialog();
        EditText campo = (EditText) shadowOf(servidor).getView();
        assertTrue(Rede.esperar(() -> campo.getText().toString().equals(endereco)));
        // A blank address is refused: the dialog stays open with an error instead of calling back.
        campo.setText(" ");
        servidor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(servidor.isShowing());
        assertEquals("Informe o ip do servidor", campo.getError().toString());

        // The dialog field is still null here, so digitarOK takes the server dialog at once and
        // confirms the real address.
        digitarOK(endereco);
        RecordedRequest pdv = ws.takeRequest();
        assertEquals("/api/autenticacao/pdv", pdv.getPath());
        assertTrue(pdv.getBody().readUtf8().contains("\"tipoPDV\":230"));

        // Each call waits for a new dialog: first the key dialog shown after the PDV reply, then
        // the one reopened after the 401.
        digitarOK("errada");
        digitarOK("certa");
        // The error dialog is second to last, because the refusal shows it and then reopens the
        // key dialog.
        Dialog erro = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals("Chave inválida", ((TextView) erro.findViewById(R.id.tvErro)).getText().toString());
        assertTrue(Rede.esperar(() -> activity.getTitle().toString().equals("Bilheteria - Maria")));
        ws.shutdown();
    }

    // Waits for the next dialog, types texto into it and presses OK
    private void digitarOK(String texto) throws Exception {
        // Compares against the previous dialog so that a step never types into the dialog it just
        // confirmed.
        assertTrue(Rede.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(texto);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
