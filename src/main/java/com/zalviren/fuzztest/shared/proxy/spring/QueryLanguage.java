/*
 * Marks a query string as SQL text or as a derived Spring method name.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

public enum QueryLanguage {
  SQL, SPRING_METHOD_NAME
}
