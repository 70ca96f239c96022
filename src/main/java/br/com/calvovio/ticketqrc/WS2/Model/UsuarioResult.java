/*
 * Integer id and name from JSON; unlike PdvResult and ResultadoOuErro, it has no error fields.
 */
package br.com.calvovio.ticketqrc.WS2.Model;

import com.google.gson.annotations.SerializedName;

public class UsuarioResult
{
	@SerializedName("idUsuario")
	public int idUsuario;

	@SerializedName("nome")
	public String nome;
}
