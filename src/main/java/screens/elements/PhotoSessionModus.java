/*
 * Declares an empty class with no fields or methods.
 */
package screens.elements;

public class PhotoSessionModus {
}
