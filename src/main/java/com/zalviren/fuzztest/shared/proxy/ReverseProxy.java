/*
 * Builds a LoggerProxy for a class on top of an SLF4J Logger, passing each format and argument
 * array through unchanged.
 */
package com.zalviren.fuzztest.shared.proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands the agent's logging on to SLF4J.
 */
public final class ReverseProxy {
  /**
   * Private, so only the static factory is used.
   */
  private ReverseProxy() {
  }

  public static LoggerProxy createLogger(Class<?> type) {
    final Logger logger = LoggerFactory.getLogger(type);
    // The anonymous proxy captures the logger fetched once per call to createLogger.
    return new LoggerProxy() {
      @Override
      public void trace(String format, Object... arguments) {
        logger.trace(format, arguments);
      }

      @Override
      public void debug(String format, Object... arguments) {
        logger.debug(format, arguments);
      }
    };
  }
}
