/*
 * Works out how a repository method queries data from its annotations. A Query annotation's value
 * becomes the query string, labeled SQL. Otherwise the method name itself is the query, labeled as
 * a Spring method-name query. Any Transactional annotation is kept and counts toward equality.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.DataRepositoryQuery;
import com.zalviren.fuzztest.shared.proxy.spring.QueryLanguage;

import java.lang.reflect.Executable;
import java.util.Objects;

import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public final class DataRepositoryQueryImpl implements DataRepositoryQuery {
  public String getQueryString() {
    return queryString;
  }

  public QueryLanguage getQueryLanguage() {
    return queryLanguage;
  }

  private final String queryString;
  private final QueryLanguage queryLanguage;
  private Transactional transactional;

  public DataRepositoryQueryImpl(Executable method) {
    Query query = method.getAnnotation(Query.class);
    // For example, findByEmail without Query gives the string findByEmail with SPRING_METHOD_NAME.
    // With Query, the annotation's text is used instead.
    if (query != null) {
      queryString = query.value();
      queryLanguage = QueryLanguage.SQL;
    } else {
      queryString = method.getName();
      queryLanguage = QueryLanguage.SPRING_METHOD_NAME;
    }
    // This is null when the method has no Transactional annotation, and equals and hashCode
    // tolerate that through Objects.
    transactional = method.getAnnotation(Transactional.class);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DataRepositoryQueryImpl that =
        (DataRepositoryQueryImpl) o;
    return queryString.equals(that.queryString)
        && queryLanguage == that.queryLanguage
        && Objects.equals(transactional, that.transactional);
  }

  @Override
  public int hashCode() {
    return Objects.hash(queryString, queryLanguage, transactional);
  }
}
