/*
 * Names the kinds of vendor link; only the vendor list exists.
 */
package ui

enum class VendorLinkType { VENDOR_LIST }
