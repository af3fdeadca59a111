/*
 * Exposes the view as a plain Object, whatever its actual type.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

public interface MvcView {
  Object getView();
}
