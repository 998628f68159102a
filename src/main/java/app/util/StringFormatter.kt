package app.util

// Formats with the first argCount arguments; the last parameter is not used for formatting.
fun formatMessage(messageArgs: Array<Any?>, argCount: Int, format: String, fallback: String): String =
  format.format(*messageArgs.copyOf(argCount))
