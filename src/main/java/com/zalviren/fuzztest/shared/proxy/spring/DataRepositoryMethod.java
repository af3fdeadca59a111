/*
 * Pairs one repository method with the description of its query.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

import java.lang.reflect.Executable;

public interface DataRepositoryMethod {
  Executable getMethodType();

  DataRepositoryQuery getQueryInfo();
}
