/*
 * Pairs a repository method with query information derived from that method. Equality and hash
 * cover both. Because the query info is computed from the method itself, two instances built from
 * equal methods compare equal.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.DataRepositoryMethod;
import com.zalviren.fuzztest.shared.proxy.spring.DataRepositoryQuery;

import java.lang.reflect.Executable;
import java.util.Objects;

public final class DataRepositoryMethodImpl implements DataRepositoryMethod {

  public final Executable getMethodType() {
    return executable;
  }

  public final DataRepositoryQuery getQueryInfo() {
    return queryInfo;
  }

  private final Executable executable;
  private final DataRepositoryQueryImpl queryInfo;

  public DataRepositoryMethodImpl(Executable method) {
    this.executable = method;
    // The query info is derived eagerly here, and the method's annotations are read once.
    queryInfo = new DataRepositoryQueryImpl(method);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DataRepositoryMethodImpl that =
        (DataRepositoryMethodImpl) o;
    return executable.equals(that.executable) && queryInfo.equals(that.queryInfo);
  }

  @Override
  public int hashCode() {
    return Objects.hash(executable, queryInfo);
  }
}
