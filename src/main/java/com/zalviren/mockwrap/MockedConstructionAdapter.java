/*
 * Starts Mockito construction mocking for a class as soon as this adapter is built, handing each
 * object created during that time to the consumer; close ends it.
 */
package com.zalviren.mockwrap;

import com.zalviren.fuzztest.shared.proxy.mockito.MockedConstruction;

import java.util.function.Consumer;

import org.mockito.Mockito;

public final class MockedConstructionAdapter implements MockedConstruction {
  private final org.mockito.MockedConstruction<?> construction;

  <T> MockedConstructionAdapter(Class<T> cls, Consumer<Object> interceptor) {
    // Drops Mockito's context argument, so the interceptor sees only the new object.
    org.mockito.MockedConstruction.MockInitializer<T> wrapper =
        (obj, ctx) -> interceptor.accept(obj);
    this.construction = Mockito.mockConstruction(cls, wrapper);
  }

  @Override
  public final void close() {
    construction.close();
  }
}
