package com.DalvoVo;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * HttpSession that keeps nothing: reads of attributes, values, id and context return null, writes
 * and removals are ignored, and the timing getters throw UnsupportedOperationException.
 */
final class StubHttpSession implements HttpSession {
    @Override
    public final Object getAttribute(String s) {
        // Every lookup misses, so callers see each attribute as absent.
        return null;
    }

    public StubHttpSession() {
    }

    public final Enumeration getAttributeNames() {
        return null;
    }

    public final long getCreationTime() {
        // Creation time, last access and the inactivity limit are not available and throw.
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

    public final Object getValue(String s) {
        return null;
    }

    public final String[] getValueNames() {
        return null;
    }

    /**
     * Does nothing, so the session stays usable afterwards.
     */
    public final void invalidate() {
    }

    public final boolean isNew() {
        return false;
    }

    public final void putValue(String s, Object obj) {
    }

    @Override
    public final void removeAttribute(String s) {
    }

    public final void removeValue(String s) {
    }

    @Override
    public final void setAttribute(String s, Object obj) {
    }

    public final void setMaxInactiveInterval(int i) {
    }

}
