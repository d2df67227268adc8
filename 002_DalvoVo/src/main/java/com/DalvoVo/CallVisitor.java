package com.DalvoVo;

final class CallVisitor extends TokenWalker {
    CallVisitor(ParseNode n) {
        super(n);
    }

    /**
     * Starting a walk finishes the given emitter at once.
     */
    @Override
    protected final void onStart(Emitter cs) throws ParseException {
        cs.finish();
    }
}
