/*
 * Collects, for one class, the declared fields that carry a persistence Column annotation from
 * either the jakarta or the javax package. For each, it records the field name, column name and
 * type, and whether a NotNull or NotEmpty constraint from the matching validation package is
 * present. Only fields declared on the class itself are examined, not inherited ones. Equality
 * covers the type and the ordered list of mapped fields.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.MappedClass;
import com.zalviren.fuzztest.shared.proxy.spring.MappedField;

import jakarta.persistence.Column;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class MappedClassImpl implements MappedClass {
  private final Class<?> type;

  public Class<?> getType() {
    return type;
  }

  public List<MappedField> getMappedFields() {
    return mappedFields;
  }

  private final List<MappedField> mappedFields;

  public MappedClassImpl(Class<?> type) {
    this.type = type;
    this.mappedFields = new ArrayList<>();
    for (Field field : this.type.getDeclaredFields()) {
      boolean hasJakartaAnnotation =
          hasAnnotation(field, "jakarta.persistence.Column");
      boolean hasJavaxAnnotation = hasAnnotation(field, "javax.persistence.Column");
      // Jakarta is checked first, so a field annotated with both Column variants gets the jakarta
      // column name and the jakarta constraint check.
      if (hasJakartaAnnotation) {
        mappedFields.add(
            new MappedFieldImpl(
                field.getName(),
                field.getAnnotation(Column.class).name(),
                field.getType(),
                matchesAnnotation(
                    field, "jakarta\\.validation\\.constraints\\.(NotNull|NotEmpty)")));
      } else if (hasJavaxAnnotation) {
        mappedFields.add(
            new MappedFieldImpl(
                field.getName(),
                field.getAnnotation(javax.persistence.Column.class).name(),
                field.getType(),
                matchesAnnotation(
                    field, "javax\\.validation\\.constraints\\.(NotNull|NotEmpty)")));
      }
    }
  }

  /**
   * Annotations are compared by canonical name string, and a field with no annotations returns
   * false straight away.
   */
  private static boolean hasAnnotation(Field field, String canonicalName) {
    Annotation[] annotations = field.getAnnotations();
    if (annotations.length == 0) {
      return false;
    }
    return Arrays.stream(annotations)
        .map(Annotation::annotationType)
        .anyMatch(t -> t.getCanonicalName().equals(canonicalName));
  }

  private static boolean matchesAnnotation(Field field, String annotationRegex) {
    Annotation[] annotations = field.getAnnotations();
    if (annotations.length == 0) {
      return false;
    }
    return Arrays.stream(annotations)
        .map(Annotation::annotationType)
        .anyMatch(t -> t.getCanonicalName().matches(annotationRegex));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    MappedClassImpl that =
        (MappedClassImpl) o;
    return Objects.equals(type, that.type) && Objects.equals(mappedFields, that.mappedFields);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, mappedFields);
  }
}
