/*
 * Request body holding the constructor's string under the JSON key "senha".
 */
package br.com.calvovio.ticketqrc.WS2.Model;

import com.google.gson.annotations.SerializedName;

public class UsuarioRequest
{
    @SerializedName("senha")
    public String senha;

    public UsuarioRequest(String senha)
    {
        this.senha = senha;
    }
}
