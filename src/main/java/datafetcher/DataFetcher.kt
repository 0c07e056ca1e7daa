/*
 * Declares DataFetcher, which holds a consent sender, a logger and a logger level.
 */
package datafetcher

import consentsender.ConsentSender
import logging.Logger
import options.LoggerLevel

class DataFetcher(
    private val consentSender: ConsentSender,
    private val logger: Logger,
    private val loggerLevel: LoggerLevel,
)
