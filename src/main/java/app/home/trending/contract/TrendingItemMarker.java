/*
 * Declares an empty marker interface with no methods of its own.
 */
package app.home.trending.contract;

public interface TrendingItemMarker {
}
