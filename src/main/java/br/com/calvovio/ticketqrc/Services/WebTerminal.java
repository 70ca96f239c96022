/*
 * The fields are static and process-wide, so a value set by a screen or a test lasts until it is
 * overwritten; nothing here resets them.
 */
package br.com.calvovio.ticketqrc.Services;

/**
 * Values of this terminal that the dialogs and the WS2 calls share. MainActivity sets them at start.
 */
public class WebTerminal {
    // Endereço do servidor (host:porta), salvo em "server"
    public static String server;
    public static String senhaUsuario;
    // Identificação do aparelho (ANDROID_ID)
    public static String identificacao;
    public static String VersaoAPP;
}
