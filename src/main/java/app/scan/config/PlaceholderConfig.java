/*
 * Empty class that declares no fields or methods and carries no behaviour.
 */
package app.scan.config;

public class PlaceholderConfig {
}
