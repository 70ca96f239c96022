/*
 * Receives a result from Promise.Resolve or a dialog's true/false outcome.
 */
package br.com.calvovio.ticketqrc.WS2;

public interface PromiseThen<T> {
    void Then(T result);
}
