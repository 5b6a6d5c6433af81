/*
 * Defines ascending and descending orders for sorting by name or time.
 */
package app.type;

public enum SortOrder {
	NAME_ASC,
	NAME_DESC,
	TIME_ASC,
	TIME_DESC

}
