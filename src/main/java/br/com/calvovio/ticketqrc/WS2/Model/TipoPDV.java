/*
 * Constants with fixed integer ids; PdvRequest sends the id as tipoPDV.
 */
package br.com.calvovio.ticketqrc.WS2.Model;

public enum TipoPDV
{
    /**
     * Ids are not consecutive, so use getIdTipoPdv rather than ordinal().
     */
    NENHUM(0),
    TERMINAL(20),
    COMANDA(40),
    SAIDA(50),
    CARDAPIO(60),
    TICKET(230);

    private final int idTipoPdv;

    TipoPDV(int tipoPDV)
    {
        idTipoPdv = tipoPDV;
    }

    public int getIdTipoPdv()
    {
        return idTipoPdv;
    }
}
