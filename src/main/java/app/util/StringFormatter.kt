package app.util

// Formats with the first messageSink arguments; the last parameter is not used for formatting.
fun formatMessage(messageArgs: Array<Any?>, messageSink: Int, format: String, fallback: String): String =
  format.format(*messageArgs.copyOf(messageSink))
