/*
 * Two strings, mapped by Gson to the JSON keys "chave" and "valor".
 */
package br.com.calvovio.ticketqrc.WS2.Model;

import com.google.gson.annotations.SerializedName;

public class ConfigKeyPar
{
    @SerializedName("chave")
    public String chave;

    @SerializedName("valor")
    public String valor;
}
