/*
 * Minimal HttpSession whose only working state is a static attribute map shared by every instance:
 * setAttribute stores into it and getAttribute reads from it. The other methods return null or
 * false, do nothing, or throw UnsupportedOperationException. removeAttribute leaves the map
 * unchanged, so stored attributes stay for the life of the class.
 */
package com.DalvoVo;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

final class SessionStub implements HttpSession {
    /**
     * A plain HashMap, so null keys and values are accepted, and a name stored with a null value
     * reads back the same as a missing one.
     */
    private static Map attributes;

    static {
        attributes = new HashMap();
    }

    public SessionStub() {
        super();
    }

    public final Object getAttribute(String name) {
        return attributes.get(name);
    }

    public final Enumeration getAttributeNames() {
        return null;
    }

    public final long getCreationTime() {
        throw new UnsupportedOperationException();
    }

    public final String getId() {
        return null;
    }

    public final long getLastAccessedTime() {
        throw new UnsupportedOperationException();
    }

    public final int getMaxInactiveInterval() {
        throw new UnsupportedOperationException();
    }

    public final ServletContext getServletContext() {
        return null;
    }

    public final HttpSessionContext getSessionContext() {
        return null;
    }

    public final Object getValue(String name) {
        return null;
    }

    public final String[] getValueNames() {
        return null;
    }

    public final void invalidate() {
    }

    public final boolean isNew() {
        return false;
    }

    public final void putValue(String name, Object value) {
    }

    public final void removeAttribute(String name) {
    }

    public final void removeValue(String name) {
    }

    public final void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public final void setMaxInactiveInterval(int value) {
    }
}
