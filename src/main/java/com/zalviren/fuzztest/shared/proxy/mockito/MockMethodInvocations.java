/*
 * Query view of recorded mock calls, keyed by mock object. It gives call counts per stubbed
 * method, the methods called only without a stub, and the argument lists observed per call of one
 * method.
 */
package com.zalviren.fuzztest.shared.proxy.mockito;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MockMethodInvocations {
  Set<Object> getMockedObjects();

  Map<Method, Long> getStubbedMethodCountsFor(Object key);

  List<Method> getMethodsInvokedOnlyUnstubbedFor(Object key);

  List<List<Object>> getObservedArgumentsForMockedMethod(
      Object mock, Method invokedMethod, boolean includeArgumentsInMocks);
}
