/*
 * Purpose details holding a single entry of type d_2.
 */
package ui

import com.usercentrics.sdk.models.settings.d_2

class PurposeDetails(val entry: d_2)
