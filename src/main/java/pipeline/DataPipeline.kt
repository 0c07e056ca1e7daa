/*
 * Declares the data pipeline, whose implementation holds the cached consent pipeline API and the
 * cached service pipeline API.
 */
package pipeline

import pipelinecache.CachedConsentPipelineApi
import pipelinecache.CachedServicePipelineApi

interface DataPipeline

class DataPipelineImpl(
    private val consentApi: CachedConsentPipelineApi,
    private val serviceApi: CachedServicePipelineApi,
) : DataPipeline
