/*
 * A mapped type together with the list of its MappedField entries.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

import java.util.List;

public interface MappedClass {
  Class<?> getType();

  List<MappedField> getMappedFields();
}
