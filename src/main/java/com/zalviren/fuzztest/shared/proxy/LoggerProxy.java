package com.zalviren.fuzztest.shared.proxy;

/**
 * Logging as the host sees it: SLF4J's {} placeholders, a trailing Throwable is the cause.
 */
public interface LoggerProxy {
  /**
   * Only trace and debug exist; higher levels do not pass through here.
   */
  void trace(String format, Object... arguments);

  void debug(String format, Object... arguments);
}
