// Stands in for the consent SDK's facade logger level.
package n6

enum class c_2 { NONE, ERROR, WARNING, DEBUG }
