/*
 * Gives the repository, entity and id types, and each method mapped to its description; the
 * adapter test checks that keys keep the order the methods were given.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

import java.lang.reflect.Executable;
import java.util.Map;

public interface DataRepository {
  Class<?> getRepositoryType();

  Class<?> getEntityType();

  Class<?> getEntityIdType();

  Map<Executable, DataRepositoryMethod> getMethods();
}
