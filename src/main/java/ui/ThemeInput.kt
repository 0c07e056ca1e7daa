/*
 * Theme input carrying optional colors, which are null when none were given.
 */
package ui

import com.usercentrics.sdk.v2.settings.data.UsercentricsColors

class ThemeInput(val colors: UsercentricsColors?)
