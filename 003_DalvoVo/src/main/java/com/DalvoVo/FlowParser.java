/*
 * A rewriter built over an AST root; visiting a node asks the given parser to parse a body.
 */
package com.DalvoVo;

final class FlowParser extends TokenStreamRewriter {

        FlowParser(final AstNode root) { super(root); }

        // --------------------------------------------------------

        @Override
        protected final void visitNode(final Parser parser) throws ParseException
        { parser.parseBody(); }

}
