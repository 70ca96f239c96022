/*
 * Runs start-up as a chain of callbacks. onCreate loads the saved server and device data into
 * WebTerminal. Then PedirServidor, ValidarPDV, PedirUsuario and Autenticar each start the next
 * step from their success callback. Cancelling either input dialog finishes the activity, and a
 * failed server call shows its message and goes back one step, so the flow loops until it succeeds
 * or is cancelled.
 */
package br.com.calvovio.ticketqrc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import br.com.calvovio.ticketqrc.Services.WebTerminal;
import br.com.calvovio.ticketqrc.Utils.DialogError;
import br.com.calvovio.ticketqrc.Utils.DialogServer;
import br.com.calvovio.ticketqrc.Utils.DialogUser;
import br.com.calvovio.ticketqrc.WS2.API;
import br.com.calvovio.ticketqrc.WS2.Model.PdvRequest;
import br.com.calvovio.ticketqrc.WS2.Model.PdvResult;
import br.com.calvovio.ticketqrc.WS2.Model.TipoPDV;
import br.com.calvovio.ticketqrc.WS2.Model.UsuarioRequest;
import br.com.calvovio.ticketqrc.WS2.Model.UsuarioResult;
import br.com.calvovio.ticketqrc.WS2.Promise;
import br.com.calvovio.ticketqrc.WS2.PromiseCatch;
import br.com.calvovio.ticketqrc.WS2.PromiseThen;

/**
 * Launcher: asks for the server, validates this PDV, asks for the access key and authenticates it.
 * The dialogs are the screens; each refusal is shown in a DialogError and its step asked again.
 */
public class MainActivity extends Activity {

    private SharedPreferences prefs;
    private PdvResult pdv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Loaded before any dialog so that DialogServer's CurrentServer can prefill it; this is an
        // empty string when nothing has been saved yet.
        WebTerminal.server = prefs.getString("server", "");
        WebTerminal.identificacao = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            WebTerminal.VersaoAPP = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Keeps VersaoAPP non-null for the PdvRequest when the package info lookup fails.
            WebTerminal.VersaoAPP = "";
        }

        PedirServidor();
    }

    private void PedirServidor() {
        DialogServer dialogServer = new DialogServer(this, new PromiseThen<Boolean>() {
            @Override
            public void Then(Boolean ok) {
                if (!ok) {
                    finish();
                    return;
                }
                // The dialog saves the accepted address under "server", and re-reading it here is
                // what makes the next GetAPI call use the new host.
                WebTerminal.server = prefs.getString("server", "");
                ValidarPDV();
            }
        });
        // CurrentServer prefills the field with the loaded server, and FindServer may then replace
        // it with a discovered one.
        dialogServer.CurrentServer().FindServer().DialogBuilder().show();
    }

    private void ValidarPDV() {
        API.GetAPI().ValidarPDV(new PdvRequest(TipoPDV.TICKET)).enqueue(new Promise<PdvResult>(new PromiseThen<PdvResult>() {
            @Override
            public void Then(PdvResult result) {
                // Kept for the title that Autenticar sets once the user is known.
                pdv = result;
                PedirUsuario();
            }
        }, new PromiseCatch() {
            @Override
            public void Catch(String result) {
                new DialogError(MainActivity.this, result);
                // Goes back to the server step: a wrong host, for example, makes the user correct
                // it before the PDV is validated again.
                PedirServidor();
            }
        }, false));
    }

    private void PedirUsuario() {
        DialogUser dialogUser = new DialogUser(this, new PromiseThen<Boolean>() {
            @Override
            public void Then(Boolean ok) {
                if (!ok) {
                    finish();
                    return;
                }
                Autenticar();
            }
        });
        dialogUser.DialogBuilder().show();
    }

    private void Autenticar() {
        // Sends the key that DialogUser stored in WebTerminal.senhaUsuario.
        API.GetAPI().Autenticar(new UsuarioRequest(WebTerminal.senhaUsuario)).enqueue(new Promise<UsuarioResult>(new PromiseThen<UsuarioResult>() {
            @Override
            public void Then(UsuarioResult result) {
                // For PDV "Bilheteria" and user "Maria" the title becomes "Bilheteria - Maria";
                // this is the last step.
                setTitle(pdv.nome + " - " + result.nome);
            }
        }, new PromiseCatch() {
            @Override
            public void Catch(String result) {
                new DialogError(MainActivity.this, result);
                // A refused key, such as a 401 carrying "Chave inválida", shows that message and
                // asks for the key again without revalidating the PDV.
                PedirUsuario();
            }
        }, false));
    }
}
