/*
 * Wraps the consent and service pipeline APIs. Each wrapper pairs its API with a time provider, a
 * logger, the storage service and the context state. The two classes take the same dependencies
 * and differ only in the API they wrap.
 */
package pipelinecache

import logging.Logger
import pipelineapi.ConsentPipelineApi
import pipelineapi.ServicePipelineApi
import sdk.application.ContextState
import storageservice.StorageService
import time.TimeProvider

class CachedConsentPipelineApi(
    private val api: ConsentPipelineApi,
    private val timeProvider: TimeProvider,
    private val logger: Logger,
    private val storageService: StorageService,
    private val contextState: ContextState,
)

class CachedServicePipelineApi(
    private val api: ServicePipelineApi,
    private val timeProvider: TimeProvider,
    private val logger: Logger,
    private val storageService: StorageService,
    private val contextState: ContextState,
)
