package formatting

/** Line breaks of a plain text become HTML breaks. */
fun String.toHtmlText(): String = replace("\r\n", "\n").replace("\n", "<br>")
