/*
 * Gives UI code the SDK environment: UiModuleImpl answers environment() with the sdkInfo from its
 * UiModuleDependencies, which pairs it with platform info, and it also keeps a context, consent
 * mapper and options.
 */
package ui

import android.content.Context
import com.usercentrics.sdk.UsercentricsOptions
import mapper.ConsentMapper
import platform.PlatformInfo
import sdk.SdkInfo

interface UiModule {
    fun environment(): SdkInfo
}

class UiModuleDependencies(val platformInfo: PlatformInfo, val sdkInfo: SdkInfo)

class UiModuleImpl(
    private val context: Context?,
    private val dependencies: UiModuleDependencies,
    private val consentMapper: ConsentMapper,
    private val options: UsercentricsOptions,
) : UiModule {
    override fun environment() = dependencies.sdkInfo
}
