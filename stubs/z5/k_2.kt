// Stands in for the consent SDK's facade exception.
package z5

class k_2(message: String) : Exception(message)
