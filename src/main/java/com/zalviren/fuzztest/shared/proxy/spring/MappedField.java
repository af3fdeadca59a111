/*
 * Maps a field name to a column name, with the field's type and a required flag.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

public interface MappedField {
  String getFieldName();

  String getColumnName();

  Class<?> getType();

  boolean isRequired();
}
