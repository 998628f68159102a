/*
 * Appends an IllegalArgumentException's message to the given builder and returns all of its text.
 */
package exceptions;

public final class IllegalArgumentMessage {

  public static String illegalArgumentMessage(
      IllegalArgumentException e, StringBuilder builder) {
    return builder.append(e.getMessage()).toString();
  }
}
