/*
 * Callback contract for one request: onSuccess gets the parsed result, and onError gets a message
 * string.
 */
package app.network;

public interface ApiListener<T> {
    void onSuccess(T t);

    void onError(String error);
}
