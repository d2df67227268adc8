/*
 * Carries the servlet request, response and session for one request, plus a first-in-first-out
 * queue of events linked through Base_Event.next. pushEvent appends at the tail and pollEvent
 * takes from the head; eventCount, not the pointers, decides whether the queue is empty. Page
 * names are qualified with the session's package before being stored as the next page.
 */
package com.DalvoVo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

class RequestState {

    protected HttpServletRequest request;
    protected HttpServletResponse response;
    protected HttpSession session;
    private Base_Event firstEvent;
    private Base_Event lastEvent;
    private int eventCount;

    /**
     * Drops only the request and response; the session and queued events are kept.
     */
    final void cleanup() {
        request = null;
        response = null;
    }

    final void setRequestResponse(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    final HttpServletRequest getRequest() {
        return request;
    }

    final HttpServletResponse getResponse() {
        return response;
    }

    final int getEventCount() {
        return eventCount;
    }

    final void clearEvents() {
        firstEvent = null;
        lastEvent = null;
        eventCount = 0;
    }

    final void setSession(HttpSession session) {
        this.session = session;
    }

    final HttpSession getSession() {
        return session;
    }

    final void pushEvent(Base_Event event, Base_WS ws) {
        event.setSource(ws);
        assert eventCount >= 0 : "n >= 0";
        // Cleared so the new tail does not carry a link into another queue.
        event.next = null;
        if (eventCount == 0) {
            lastEvent = event;
            firstEvent = event;
        }
        else {
            lastEvent.next = event;
            lastEvent = event;
        }
        eventCount = eventCount + 1;
    }

    /**
     * Needs a session. Returns true when no next page was stored before this call; the qualified
     * name replaces any earlier one.
     */
    final boolean setNextPage(String page) {
        page = qualifyPageName(page);
        Object oldPage = session.getAttribute("hj_next_page");
        boolean bool = oldPage == null;
        session.setAttribute("hj_next_page", page);
        return bool;
    }

    final String qualifyPageName(String s) {
        int idx;
        // A name without a dot gets the session's hj_package prefixed, so home with package app
        // becomes app.home; names holding a dot pass unchanged.
        if ((idx = s.indexOf('.')) == -1) {
            String s3 = (String) session.getAttribute("hj_package");
            s = s3 + '.' + s;
        }
        return s;
    }

    final Base_Event pollEvent() {
        // An empty queue also resets both pointers before returning null.
        if (eventCount == 0) {
            firstEvent = lastEvent = null;
            return null;
        }
        Base_Event firstEvent = this.firstEvent;
        this.firstEvent = this.firstEvent.next;
        eventCount--;
        return firstEvent;
    }

    RequestState() {
        eventCount = 0;
    }

}
