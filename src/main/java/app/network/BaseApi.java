/*
 * Empty base class that DailymotionApi extends; it adds no state or behaviour.
 */
package app.network;

public class BaseApi {
}
