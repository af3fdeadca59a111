/*
 * Exposes a Spring CookieValue annotation through the shared CookieValue interface, forwarding
 * name, value and required as declared.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.CookieValue;

public final class CookieValueAdapter implements CookieValue {
    private org.springframework.web.bind.annotation.CookieValue annotation;

    public CookieValueAdapter(org.springframework.web.bind.annotation.CookieValue annotation) {
        this.annotation = annotation;
    }

    public String name() {
        return annotation.name();
    }

    @Override
    public String value() {
        return annotation.value();
    }

    @Override
    public boolean required() {
        return annotation.required();
    }

    @Override
    public String defaultValue() {
        String value = annotation.defaultValue();

        // An empty default is reported as null so that callers see no default. Any other string is
        // returned unchanged.
        if ("".equals(value)) {
            return null;
        }

        return value;
    }
}
