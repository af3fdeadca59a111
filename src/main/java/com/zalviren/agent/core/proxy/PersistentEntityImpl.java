/*
 * Describes a persistable entity class from three parts: its own column-mapped fields via
 * MappedClassImpl, a table name from a javax or jakarta Table annotation, and a MappedClassImpl
 * for each ancestor marked MappedSuperclass. The ancestor list runs from the nearest superclass
 * upward. Equality compares all three parts.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.MappedClass;
import com.zalviren.fuzztest.shared.proxy.spring.PersistentEntity;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.persistence.Table;

public final class PersistentEntityImpl implements PersistentEntity {

  /**
   * @return the MappedClass object describing the persistable entity.
   */
  public final MappedClass getInfo() {
    return info;
  }

  /**
   * @return the String describing the table name found on an entity's type annotation (if any).
   */
  public final String getTableName() {
    return tableName;
  }

  /* A list of the mapped super classes of the persistable entity. */
  public final List<MappedClass> getMappedSuperClasses() {
    return mappedSuperClasses;
  }

  private final MappedClass info;
  private final String tableName;
  private final List<MappedClass> mappedSuperClasses;

  public PersistentEntityImpl(Class<?> type) {
    this.info = new MappedClassImpl(type);
    final boolean jakartaTableAnnotation =
        hasAnnotation(this.info.getType(), "jakarta.persistence.Table");
    final boolean javaxTableAnnotation =
        hasAnnotation(this.info.getType(), "javax.persistence.Table");
    // Javax is checked first, so a class carrying both Table variants gets the javax table name.
    if (javaxTableAnnotation) {
      this.tableName = this.info.getType().getAnnotation(Table.class).name();
    } else if (jakartaTableAnnotation) {
      this.tableName =
          this.info.getType().getAnnotation(jakarta.persistence.Table.class).name();
    } else {
      // With no Table annotation the name is an empty string rather than null, so getTableName
      // never returns null.
      this.tableName = "";
    }
    this.mappedSuperClasses = new ArrayList<>();
    // Example: Order extends BaseEntity extends AuditBase, with both bases marked
    // MappedSuperclass, gives [BaseEntity, AuditBase]. Unmarked superclasses are skipped, but the
    // walk continues past them until getSuperclass returns null after Object.
    Class<?> superclass = type.getSuperclass();
    while (superclass != null) {
      if (hasAnnotation(superclass, "javax.persistence.MappedSuperclass")
          || hasAnnotation(superclass, "jakarta.persistence.MappedSuperclass")) {
        this.mappedSuperClasses.add(new MappedClassImpl(superclass));
      }
      superclass = superclass.getSuperclass();
    }
  }

  /**
   * getAnnotations also includes annotations marked Inherited that were declared on superclasses.
   */
  private static boolean hasAnnotation(Class<?> type, String canonicalName) {
    Annotation[] annotations = type.getAnnotations();
    if (annotations.length == 0) {
      return false;
    }
    return Arrays.stream(annotations)
        .map(Annotation::annotationType)
        .anyMatch(t -> t.getCanonicalName().equals(canonicalName));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    PersistentEntityImpl that =
        (PersistentEntityImpl) o;
    return Objects.equals(info, that.info)
        && Objects.equals(tableName, that.tableName)
        && Objects.equals(mappedSuperClasses, that.mappedSuperClasses);
  }

  @Override
  public int hashCode() {
    return Objects.hash(info, tableName, mappedSuperClasses);
  }
}
