/*
 * Declares two number format modes, DEFAULT and STRING, each with an empty body.
 */
package app.json;

public enum NumberFormatMode {

  DEFAULT {},

  STRING {}
}
