/*
 * A Gson-mapped integer code and message, which PdvResult and ResultadoOuErro inherit.
 */
package br.com.calvovio.ticketqrc.WS2.Model;

import com.google.gson.annotations.SerializedName;

public class ErroResult
{
    @SerializedName("Codigo")
    public int Codigo;

    @SerializedName("Mensagem")
    public String Mensagem;
}
