package com.zalviren.fuzztest.shared.proxy;

/**
 * A library the agent depends on is missing or of an incompatible version.
 */
public class LibraryLinkageException extends RuntimeException {
  /**
   * Wraps the LinkageError so callers can catch it as a RuntimeException.
   */
  public LibraryLinkageException(LinkageError cause) {
    super(cause);
  }
}
