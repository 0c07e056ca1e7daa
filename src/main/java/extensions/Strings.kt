/*
 * Maps null, empty or whitespace-only strings to null and returns any other string unchanged.
 */
package extensions

fun nullIfBlank(value: String?): String? = value?.takeIf { it.isNotBlank() }
