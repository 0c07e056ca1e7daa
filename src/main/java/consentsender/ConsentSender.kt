/*
 * Declares an empty ConsentSender interface and its implementation, which keeps a dispatcher, a
 * data pipeline, a cached sender API and the consent state.
 */
package consentsender

import consentsendercache.CachedConsentSenderApi
import dispatch.Dispatcher
import events.ConsentState
import pipeline.DataPipeline

interface ConsentSender

class ConsentSenderImpl(
    private val dispatcher: Dispatcher,
    private val dataPipeline: DataPipeline,
    private val settingsApi: CachedConsentSenderApi,
    private val consentState: ConsentState,
) : ConsentSender
