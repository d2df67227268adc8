package com.DalvoVo;

/**
 * Rewriter that parses a Java expression, which may declare variables, for each visited node.
 */
final class ExpressionParser extends TokenStreamRewriter {
    ExpressionParser(AstNode rootNode) {
        super(rootNode);
    }

    @Override
    protected final void visitNode(Parser parser) throws ParseException {
        parser.parseExpression();
    }
}
