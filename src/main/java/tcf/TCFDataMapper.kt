/*
 * Turns TCF data and settings categories into lists for the UI. Vendors are sorted by name into
 * VendorData, two further lists are sorted by id, and each category that has services gets one
 * entry with their combined consent.
 */
package tcf

import com.usercentrics.sdk.models.settings.d_2
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import ui.ServiceItem

object TCFDataMapper {
    /**
     * Vendors keep their consent, and their purpose and feature ids are grouped into VendorIds.
     */
    fun mapVendors(data: TCFData): List<VendorData> = data.vendors.sortedBy { it.name }.map {
        VendorData(it.id, it.name, VendorIds(it.purposeIds, it.featureIds), it.consent)
    }

    fun mapPurposes(data: TCFData) = data.l().sortedBy { it.id }

    fun mapFeatures(data: TCFData) = data.m().sortedBy { it.id }

    /** One entry per category that holds services; it is on when all its services are. */
    fun mapCategories(categories: List<UsercentricsCategory>, services: List<ServiceItem>): List<d_2> =
        categories.mapIndexedNotNull { i, category ->
            val own = services.filter { it.category == category.slug }
            // For example, a category at index 2 with one consented and one refused service gives
            // an entry with index 2 and consent off. A category without services is dropped, and
            // later entries keep their original index.
            if (own.isEmpty()) null
            else d_2(i, category.label, own.all { it.consent }, description = category.description)
        }
}
