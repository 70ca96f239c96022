/*
 * Adapts a Retrofit Callback into two callbacks: Then gets an HTTP 200 body and Catch gets an
 * error text. Non-200 statuses, network failures and exceptions thrown during handling all end in
 * Reject. This includes exceptions thrown by the Then callback. Without a Catch callback, Reject
 * does nothing, so errors are only logged.
 */
package br.com.calvovio.ticketqrc.WS2;

import android.util.Log;

import br.com.calvovio.ticketqrc.WS2.Model.ErroResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Classe para simular um call assincrnono com retorno
public class Promise<T> implements Callback<T> {

    PromiseThen <T> callResult;
    PromiseCatch callErro;
    /**
     * When false, an error body is parsed as ErroResult and its Mensagem is reported instead of
     * the generic status text. The constructor taking only Then and Catch sets it to true.
     */
    private Boolean Only200ok;

    //#region ==== CONSTRUTORES  ===========================================
    public Promise(PromiseThen<T> resultOK,Boolean only200ok) {
        callResult = resultOK;
        callErro = null;
        Only200ok = only200ok;
    }

    public Promise(PromiseThen<T> resultOK, PromiseCatch resultERRO) {
        callResult = resultOK;
        callErro = resultERRO;
        Only200ok = true;
    }

    public Promise(PromiseThen<T> resultOK, PromiseCatch resultERRO, Boolean only200ok) {
        callResult = resultOK;
        callErro = resultERRO;
        Only200ok = only200ok;
    }

    //#endregion

    //#region ==== METODOS PUBLICOS  ===========================================
    public void Resolve(T resultOK) {
        if (callResult != null)
            callResult.Then(resultOK);
    }

    public void Reject(String resultErro) {
        if (callErro != null) {
            callErro.Catch(resultErro);
        }
    }

    public PromiseCatch GetCallCatch() {
        return callErro;
    }
    //#endregion

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        try {
            int statusCode = response.code();

            // Only 200 counts as success, so 201 or 204 go to the error branch.
            if (statusCode == 200) {
                Resolve(response.body());
            } else {

                if ( !Only200ok) // Só tenta ler um ErroResult do corpo quando Only200ok for False
                {
                    String resposta = response.errorBody().string();
                    ErroResult result = API.gson.fromJson(resposta, ErroResult.class);
                    if (result != null) {
                        Reject(result.Mensagem);
                        return;
                    }
                }

                // For example, 404 with Only200ok true gives "Erro HTTP Status: 404". This line is
                // also reached when the parsed ErroResult is null.
                Reject("Erro HTTP Status: " + statusCode);
            }
        } catch (Exception ex) {
            Log.e("PDVSevenQRC", ex.getMessage(), ex);
             Reject("onResponse() " +ex.getMessage());
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable tr) {
        try {
            Log.e("PDVSevenQRC", tr.getMessage(),tr);
            Reject(tr.getMessage());

        } catch (Exception ex) {
            Log.e("PDVSevenQRC", tr.getMessage(),ex);
            Reject("onFailure() " +ex.getMessage());
        }
    }

}
