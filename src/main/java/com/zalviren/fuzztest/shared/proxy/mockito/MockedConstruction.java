/*
 * Its close declares no checked exception, so try-with-resources needs no catch for it.
 */
package com.zalviren.fuzztest.shared.proxy.mockito;

public interface MockedConstruction extends AutoCloseable {
  @Override
  void close();
}
