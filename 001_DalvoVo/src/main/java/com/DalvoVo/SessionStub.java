/*
 * An HttpSession implementation whose attribute map is static, so every instance shares it. Only
 * getAttribute and setAttribute use the map. Three timing getters throw
 * UnsupportedOperationException, the other getters return null or false, and the remaining
 * mutators do nothing.
 */
package com.DalvoVo;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

	final class SessionStub implements HttpSession
	{
		private static Map attributes = new HashMap();
		
		public SessionStub()
		{
		}
		
		public final Object getAttribute(String name)
		{
			return attributes.get(name);
		}

		public final Enumeration getAttributeNames()
		{
			return null;
		}

		public final long getCreationTime()
		{
			throw new UnsupportedOperationException();
		}

		public final String getId()
		{
			return null;
		}

		public final long getLastAccessedTime()
		{
			throw new UnsupportedOperationException();
		}

		public final int getMaxInactiveInterval()
		{
			throw new UnsupportedOperationException();
		}

		public final ServletContext getServletContext()
		{
			return null;
		}

		public final HttpSessionContext getSessionContext()
		{
			return null;
		}

		/**
		 * getValue does not consult the attribute map, so it returns null even for names stored by
		 * setAttribute.
		 */
		public final Object getValue(String name)
		{
			return null;
		}

		public final String[] getValueNames()
		{
			return null;
		}

		public final void invalidate()
		{
		}

		public final boolean isNew()
		{
			return false;
		}

		public final void putValue(String name, Object value)
		{
		}

		/**
		 * Nothing in this class removes map entries, so an attribute set once stays visible to
		 * every SessionStub until it is overwritten.
		 */
		public final void removeAttribute(String name)
		{
		}

		public final void removeValue(String name)
		{
		}

		public final void setAttribute(String name, Object value)
		{
			attributes.put(name, value);
		}

		public final void setMaxInactiveInterval(int interval)
		{
		}
	}
