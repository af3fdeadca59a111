/*
 * Describes a data repository: its own type, its entity type, the entity's id type and a map from
 * each repository method to its description. The constructor copies the given map into a new
 * LinkedHashMap, so later edits to the caller's map do not show here. Iteration keeps the caller's
 * insertion order. Equality compares all four parts and calls equals directly on each type, so
 * those types must be non-null.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.DataRepository;
import com.zalviren.fuzztest.shared.proxy.spring.DataRepositoryMethod;

import java.lang.reflect.Executable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class DataRepositoryImpl implements DataRepository {
  public Class<?> getRepositoryType() {
    return repositoryType;
  }

  public Class<?> getEntityType() {
    return entityType;
  }

  public Class<?> getEntityIdType() {
    return entityIdType;
  }
  /** Gets the method types. */
  public Map<Executable, DataRepositoryMethod> getMethods() {
    // Returns the internal map itself, so edits made through it change this object's contents and
    // its hash code.
    return methods;
  }

  private final Class<?> repositoryType;
  private final Class<?> entityType;

  private final Class<?> entityIdType;
  private Map<Executable, DataRepositoryMethod> methods;

  public DataRepositoryImpl(
      Class<?> repositoryType,
      Class<?> entityType,
      Class<?> entityIdType,
      LinkedHashMap<Executable, DataRepositoryMethod> methodMap) {
    this.repositoryType = repositoryType;
    this.entityType = entityType;
    this.entityIdType = entityIdType;
    this.methods = new LinkedHashMap<>(methodMap);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DataRepositoryImpl that =
        (DataRepositoryImpl) o;
    return repositoryType.equals(that.repositoryType)
        && entityType.equals(that.entityType)
        && entityIdType.equals(that.entityIdType)
        && methods.equals(that.methods);
  }

  @Override
  public int hashCode() {
    return Objects.hash(repositoryType, entityType, entityIdType, methods);
  }
}
