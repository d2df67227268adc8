package com.DalvoVo;

final class FlowParser extends TokenWalker {
    FlowParser(ParseNode n) {
        super(n);
    }

    /**
     * Starting a walk parses the tokens as the statements of a flow2.
     */
    @Override
    protected final void onStart(Emitter cs) throws ParseException {
        cs.flow2();
    }
}
