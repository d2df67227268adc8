/*
 * Adds to RequestState an empty overridable handler taking a page name and widget name, and a
 * final forward to setNextPage.
 */
package com.DalvoVo;

public class Base_AS extends RequestState {

	protected Base_AS() {
	}

	protected void $handleAS(String $pageName, String widgetName) {
	}

    protected final boolean $setNextPage(String $pageName) {
        return super.setNextPage($pageName);
    }
}
