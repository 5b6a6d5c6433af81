/*
 * Defines the fixed set of ad kinds, including three banner variants.
 */
package app.type;

public enum AdType {
	APP,
	INTER,
	NATIVE,
	BANNER_NORMAL,
	BANNER_LARGE,
	BANNER_SMART,
	ERR

}
