/*
 * Names ApiListener for replies delivered as plain text, as BodyStringCallback produces them.
 */
package app.network;

public interface StringCallback extends ApiListener<String> {

}
