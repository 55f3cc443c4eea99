/*
 * Checked exception type that adds no members of its own to Exception.
 */
package app.core;

public class AppException extends Exception {
}
