/*
 * Declares an empty class with no fields, methods or behavior.
 */
package app.zim.verify;

public class ZimIdPlaceholder {
}
