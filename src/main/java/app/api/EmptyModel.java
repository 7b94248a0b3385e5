/*
 * A type with no fields. Gson writes it as {} and ignores every key when reading into it.
 */
package app.api;

public class EmptyModel {
}
