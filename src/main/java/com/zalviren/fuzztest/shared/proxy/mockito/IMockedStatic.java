package com.zalviren.fuzztest.shared.proxy.mockito;

/**
 * A static mock of a class, in effect until it is closed.
 */
public interface IMockedStatic<T> extends AutoCloseable {
  Class<T> getMockedClass();

  <S> IOngoingStubbing<S> when(Verification verification);

  /**
   * Ends the static mock; no checked exception, so try-with-resources needs no catch.
   */
  @Override
  void close();

  interface Verification {
    void apply() throws Throwable;
  }
}
