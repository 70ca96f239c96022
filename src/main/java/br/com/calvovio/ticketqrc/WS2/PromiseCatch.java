/*
 * Receives the error text that Promise.Reject passes on.
 */
package br.com.calvovio.ticketqrc.WS2;

public interface PromiseCatch {
    void Catch(String result);
}
