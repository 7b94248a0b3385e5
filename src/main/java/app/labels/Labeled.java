/*
 * Contract for objects that expose a single label string.
 */
package app.labels;

public interface Labeled {

    String getLabel();
}
