/*
 * Starts MainActivity under Robolectric and reports its first screen, the server dialog, once the
 * address field has content.
 */
package br.com.calvovio.ticketqrc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's host here, in place of a device: the README's start command runs it (mvn -B test
 * -Dtest=Host). It starts MainActivity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {

    @Test
    public void iniciar() throws Exception {
        // ANDROID_ID is set so that onCreate has a device id to put in WebTerminal.identificacao.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "aparelho-1");
        Robolectric.buildActivity(MainActivity.class).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText campo = (EditText) shadowOf(dialog).getView();
        // Waits up to five seconds for the saved address or a discovery reply; the result is
        // ignored, so an empty field is still printed.
        Rede.esperar(() -> campo.length() > 0);
        System.out.println("Tela: " + shadowOf(dialog).getTitle() + " [" + campo.getText() + "]");
    }
}
