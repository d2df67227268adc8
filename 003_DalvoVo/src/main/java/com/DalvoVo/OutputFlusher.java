package com.DalvoVo;

/**
 * Rewriter that flushes each parser it visits.
 */
final class OutputFlusher extends TokenStreamRewriter {
    OutputFlusher(AstNode rootNode) {
        super(rootNode);
    }

    @Override
    protected final void visitNode(Parser parser) throws ParseException {
        parser.flush();
    }
}
