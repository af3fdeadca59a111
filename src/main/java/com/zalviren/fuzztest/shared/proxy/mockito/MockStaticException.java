/*
 * Unchecked wrapper for the Throwable from a failed static mock; it also keeps the name of the
 * mocked class.
 */
package com.zalviren.fuzztest.shared.proxy.mockito;

/**
 * Static mocking of the named class failed.
 */
public class MockStaticException extends RuntimeException {
  private final String mockedClassName;

  public MockStaticException(String mockedClassName, Throwable cause) {
    super(cause);
    this.mockedClassName = mockedClassName;
  }

  public String getMockedClassName() {
    return mockedClassName;
  }
}
