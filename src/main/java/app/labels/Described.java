/*
 * Extends Labeled, so an implementer supplies a description as well as a label.
 */
package app.labels;

public interface Described extends Labeled {

    String getDescription();
}
