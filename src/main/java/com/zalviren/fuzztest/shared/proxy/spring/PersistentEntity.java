/*
 * An entity's mapped class, table name and mapped superclasses, each given as a MappedClass.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

import java.util.List;

public interface PersistentEntity {
  MappedClass getInfo();

  String getTableName();

  List<MappedClass> getMappedSuperClasses();
}
