/*
 * Declares an empty interface and an implementation that holds an operators map and a logger.
 */
package config

import logging.Logger

interface ConfigFetcher

class ConfigFetcherImpl(private val operators: Map<String, String>, private val logger: Logger) : ConfigFetcher
