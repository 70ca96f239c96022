/*
 * Exercises the WS2 calls against a MockWebServer that is started on loopback before each test and
 * shut down after it. Each call is enqueued with a Promise whose Then and Catch both store into
 * resultado. aguardar idles the main looper until resultado is non-null, and pedido reads back the
 * recorded request as method, path and body. Because GetAPI reads WebTerminal.server on every
 * call, iniciar must set it before any request.
 */
package br.com.calvovio.ticketqrc.WS2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import br.com.calvovio.ticketqrc.Rede;
import br.com.calvovio.ticketqrc.Services.WebTerminal;
import br.com.calvovio.ticketqrc.WS2.Model.ConfigKeyPar;
import br.com.calvovio.ticketqrc.WS2.Model.PdvRequest;
import br.com.calvovio.ticketqrc.WS2.Model.PdvResult;
import br.com.calvovio.ticketqrc.WS2.Model.TipoPDV;
import br.com.calvovio.ticketqrc.WS2.Model.UsuarioRequest;
import br.com.calvovio.ticketqrc.WS2.Model.UsuarioResult;

import java.net.InetAddress;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APITest {

    private final MockWebServer ws = new MockWebServer();
    /**
     * Null means no answer has arrived yet; tests that make several calls reset it, or aguardar
     * would return the previous answer at once.
     */
    private Object resultado;

    @Before
    public void iniciar() throws Exception {
        ws.start(InetAddress.getByName("127.0.0.1"), 0);
        WebTerminal.server = "127.0.0.1:" + ws.getPort();
    }

    @After
    public void parar() throws Exception {
        ws.shutdown();
    }

    // Then and Catch both keep what they get; Then checks that it runs on the main thread
    private <T> Promise<T> promise(boolean only200ok) {
        return new Promise<T>(new PromiseThen<T>() {
            @Override
            public void Then(T result) {
                // Fails if the callback executor did not move delivery onto the main thread.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                resultado = result;
            }
        }, new PromiseCatch() {
            @Override
            public void Catch(String result) {
                resultado = result;
            }
        }, only200ok);
    }

    private Object responder(int status, String corpo) throws Exception {
        ws.enqueue(new MockResponse().setResponseCode(status).setBody(corpo));
        return aguardar();
    }

    private Object aguardar() throws Exception {
        assertTrue(Rede.esperar(() -> resultado != null));
        return resultado;
    }

    private String pedido() throws Exception {
        RecordedRequest pedido = ws.takeRequest();
        // A GET has no body, which leaves a trailing space, as in the lerTicket expectation.
        return pedido.getMethod() + " " + pedido.getPath() + " " + pedido.getBody().readUtf8();
    }

    @Test
    public void validarPdv() throws Exception {
        WebTerminal.identificacao = "aparelho-1";
        WebTerminal.VersaoAPP = "1.0";
        API.GetAPI().ValidarPDV(new PdvRequest(TipoPDV.TICKET)).enqueue(promise(false));
        PdvResult pdv = (PdvResult) responder(200, "{\"idPDV\":4,\"nome\":\"Bilheteria\",\"versaoWS\":\"2.1\"}");
        // The body combines the PdvRequest with the device id and app version set above, and
        // TICKET serializes as 230.
        assertEquals("POST /api/autenticacao/pdv {\"hardware\":\"aparelho-1\",\"tipoPDV\":230,\"versaoAPP\":\"1.0\"}", pedido());
        assertEquals(4, pdv.idPDV);
        assertEquals("Bilheteria", pdv.nome);
        assertEquals("2.1", pdv.versaoWS);
    }

    @Test
    public void autenticar() throws Exception {
        API.GetAPI().Autenticar(new UsuarioRequest("1234")).enqueue(promise(false));
        UsuarioResult usuario = (UsuarioResult) responder(200, "{\"idUsuario\":7,\"nome\":\"Maria\"}");
        assertEquals("POST /api/autenticacao/usuario {\"senha\":\"1234\"}", pedido());
        assertEquals(7, usuario.idUsuario);
        assertEquals("Maria", usuario.nome);
    }

    @Test
    public void lerTicket() throws Exception {
        API.GetAPI().GetTicket("12", "a b", 4, 7).enqueue(promise(false));
        PdvResult ticket = (PdvResult) responder(200, "{\"idPDV\":4,\"nome\":\"Show\"}");
        // Path values are URL-encoded, so "a b" becomes "a%20b", and the last two arguments go
        // into the query as pdv and user.
        assertEquals("GET /api/ticket/12/a%20b?pdv=4&user=7 ", pedido());
        assertEquals("Show", ticket.nome);
    }

    @Test
    public void lerConfiguracoes() throws Exception {
        API.GetAPI().LerConfiguracoes(new String[]{"taxa", "moeda"}, 230, 4, true).enqueue(promise(false));
        List<?> pares = (List<?>) responder(200, "[{\"chave\":\"taxa\",\"valor\":\"10\"}]");
        // The keys array becomes the JSON body, while the other arguments become the tipoPDV,
        // idPDV and sistema query parameters.
        assertEquals("POST /api/configuracao/chaves?tipoPDV=230&idPDV=4&sistema=true [\"taxa\",\"moeda\"]", pedido());
        assertEquals("10", ((ConfigKeyPar) pares.get(0)).valor);
    }

    @Test
    public void falhasRejeitam() throws Exception {
        API.GetAPI().Autenticar(new UsuarioRequest("x")).enqueue(promise(false));
        // With only200ok false, a 401 whose body carries Mensagem rejects with that text.
        assertEquals("Chave inválida", responder(401, "{\"Codigo\":2,\"Mensagem\":\"Chave inválida\"}"));

        resultado = null;
        API.GetAPI().Autenticar(new UsuarioRequest("x")).enqueue(promise(true));
        // With only200ok true, the same 401 rejects with the status message instead of the body
        // text.
        assertEquals("Erro HTTP Status: 401", responder(401, "{\"Codigo\":2,\"Mensagem\":\"Chave inválida\"}"));

        resultado = null;
        API.GetAPI().Autenticar(new UsuarioRequest("x")).enqueue(promise(false));
        // An empty body yields the status message even with only200ok false.
        assertEquals("Erro HTTP Status: 500", responder(500, ""));

        resultado = null;
        ws.shutdown();
        API.GetAPI().Autenticar(new UsuarioRequest("x")).enqueue(promise(false));
        // After shutdown the connection fails, and Catch gets a message that names the host.
        assertTrue(((String) aguardar()).contains("127.0.0.1"));
    }
}
