/*
 * Computes a stubbed call's result from the invocation, passed as a plain Object, and may throw
 * any Throwable.
 */
package com.zalviren.fuzztest.shared.proxy.mockito;

public interface IAnswer<T> {
  T answer(Object invocation) throws Throwable;
}
