/*
 * Value object pairing a controller method parameter's name with its default value. Equality and
 * hash use both fields and treat null as equal to null, so instances work as map keys or set
 * elements.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.ControllerMethodParam;

import java.util.Objects;

public final class ControllerMethodParamImpl implements ControllerMethodParam {
    private String name;

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getName() {
        return name;
    }
    private String defaultValue;
    public ControllerMethodParamImpl(String name, String defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ControllerMethodParamImpl that =
              (ControllerMethodParamImpl) o;
        return Objects.equals(name, that.name)
              && Objects.equals(defaultValue, that.defaultValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
              name,
              defaultValue);
    }
}
