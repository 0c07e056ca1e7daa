/*
 * Vendor data for display: an id, a name, a consent flag that defaults to false, and grouped
 * purpose and feature ids.
 */
package tcf

class VendorData(val id: Int, val name: String, private val ids: VendorIds, val consent: Boolean = false) {
    fun ids() = ids
}

class VendorIds(private val purposeIds: List<Int>, private val featureIds: List<Int>) {
    fun purposeIds() = purposeIds
    fun featureIds() = featureIds
}
