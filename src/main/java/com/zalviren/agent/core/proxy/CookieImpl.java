/*
 * Holds a cookie's five attributes, fixed at construction and exposed through the shared Cookie
 * interface. equals and hashCode are not overridden, so two instances are equal only when they are
 * the same object.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.Cookie;

public final class CookieImpl implements Cookie {
    private final String name;
    private final String value;
    private final boolean secure;
    private final boolean httpOnly;
    private final int maxAge;

    public CookieImpl(String name, String value, boolean secure, boolean httpOnly, int maxAge) {
        this.name = name;
        this.value = value;
        this.secure = secure;
        this.httpOnly = httpOnly;
        // maxAge is stored as given with no range check, so zero or negative values pass through
        // unchanged.
        this.maxAge = maxAge;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String value() {
        return value;
    }

    @Override
    public boolean isSecure() {
        return secure;
    }

    @Override
    public boolean isHttpOnly() {
        return httpOnly;
    }

    @Override
    public int maxAge() {
        return maxAge;
    }
}
