/*
 * A Retrofit interface for the server's authentication, ticket and configuration endpoints. Each
 * returns a Call that can be enqueued with a Promise as its callback.
 */
package br.com.calvovio.ticketqrc.WS2;

import br.com.calvovio.ticketqrc.WS2.Model.ConfigKeyPar;
import br.com.calvovio.ticketqrc.WS2.Model.PdvRequest;
import br.com.calvovio.ticketqrc.WS2.Model.PdvResult;
import br.com.calvovio.ticketqrc.WS2.Model.UsuarioRequest;
import br.com.calvovio.ticketqrc.WS2.Model.UsuarioResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IAPI {

    @POST("api/autenticacao/pdv")
    Call<PdvResult> ValidarPDV(@Body PdvRequest Pdv);

    @POST("api/autenticacao/usuario")
    Call<UsuarioResult> Autenticar(@Body UsuarioRequest usuario);


    /**
     * numero and chave fill the path segments, while pdv and user are added as query parameters,
     * e.g. ?pdv=1&user=2.
     */
    @GET("api/ticket/{numero}/{chave}")
    Call<PdvResult> GetTicket(@Path("numero") String numero,@Path("chave") String chave, @Query("pdv") int pdv,@Query("user") int user);

    @POST("api/configuracao/chaves")
    Call<List<ConfigKeyPar>> LerConfiguracoes(@Body String[] chaves, @Query("tipoPDV") int tipoPDV, @Query("idPDV") int idPDV, @Query("sistema") boolean Sistema);
}
