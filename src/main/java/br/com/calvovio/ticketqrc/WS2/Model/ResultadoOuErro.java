/*
 * Adds int Id, double Valor and string Arquivo to the inherited code and message.
 */
package br.com.calvovio.ticketqrc.WS2.Model;

import com.google.gson.annotations.SerializedName;

public class ResultadoOuErro extends ErroResult
{
	@SerializedName("Id")
	public int Id;

	@SerializedName("Valor")
	public double Valor;

	@SerializedName("Arquivo")
	public String Arquivo;
}
