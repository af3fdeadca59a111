/*
 * Gives the query text and its QueryLanguage; for derived methods the text is the method name.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

public interface DataRepositoryQuery {
  String getQueryString();

  QueryLanguage getQueryLanguage();
}
