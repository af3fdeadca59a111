/*
 * The seven status names that httpStatusOfStatusCode can return, wrapped in an Optional.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

public enum HttpStatus {
  OK, FOUND, NOT_FOUND, FORBIDDEN, NO_CONTENT, ACCEPTED, CREATED
}
