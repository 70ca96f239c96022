/*
 * Response adding an integer id, name and version string to the inherited code and message.
 */
package br.com.calvovio.ticketqrc.WS2.Model;

import com.google.gson.annotations.SerializedName;

public class PdvResult extends ErroResult
{
    @SerializedName("idPDV")
    public int idPDV;

    @SerializedName("nome")
    public String nome;

    @SerializedName("versaoWS")
    public String versaoWS;
}
