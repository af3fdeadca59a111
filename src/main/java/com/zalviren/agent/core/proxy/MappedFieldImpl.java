/*
 * Value object for one persisted field: the Java field name, the database column name, the Java
 * type and whether a not-null or not-empty constraint was found. All four take part in equals and
 * hashCode. The three reference fields are compared in a null-tolerant way.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.MappedField;

import java.util.Objects;

public final class MappedFieldImpl implements MappedField {

  public String getFieldName() {
    return fieldName;
  }

  public String getColumnName() {
    return columnName;
  }

  public Class<?> getType() {
    return type;
  }

  public boolean isRequired() {
    return required;
  }

  private final String fieldName;
  private final String columnName;
  private final Class<?> type;
  /**
   * required is not final, but nothing in this class changes it after construction.
   */
  private boolean required;

  public MappedFieldImpl(String fieldName, String columnName, Class<?> type, boolean required) {
    this.fieldName = fieldName;
    this.columnName = columnName;
    this.type = type;
    this.required = required;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    MappedFieldImpl that =
        (MappedFieldImpl) o;
    return Objects.equals(fieldName, that.fieldName)
        && Objects.equals(columnName, that.columnName)
        && Objects.equals(type, that.type)
        && required == that.required;
  }

  @Override
  public int hashCode() {
    return Objects.hash(fieldName, columnName, type, required);
  }
}
