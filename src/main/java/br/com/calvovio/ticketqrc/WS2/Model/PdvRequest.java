/*
 * Request body built from a TipoPDV plus two static WebTerminal values, serialized by Gson.
 */
package br.com.calvovio.ticketqrc.WS2.Model;

import br.com.calvovio.ticketqrc.Services.WebTerminal;

import com.google.gson.annotations.SerializedName;

public class PdvRequest
{
    @SerializedName("hardware")
    public String hardware;

    @SerializedName("tipoPDV")
    public int tipoPDV;

    @SerializedName("versaoAPP")
    public String versaoAPP;

    /**
     * Reads the WebTerminal statics once, so later reassignments don't reach this object; a null
     * argument throws NullPointerException.
     */
    public PdvRequest(TipoPDV tipoPDV)
    {
        hardware = WebTerminal.identificacao;
        // Stores the enum's numeric id; for example, TICKET becomes 230.
        this.tipoPDV = tipoPDV.getIdTipoPdv();
        versaoAPP = WebTerminal.VersaoAPP;
    }
}
