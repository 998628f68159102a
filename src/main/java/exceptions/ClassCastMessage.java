/*
 * Appends a ClassCastException's message to the caller's builder and returns all of its text.
 */
package exceptions;

public final class ClassCastMessage {

  public static String classCastMessage(
      ClassCastException classCastException, StringBuilder builder) {
    return builder.append(classCastException.getMessage()).toString();
  }
}
