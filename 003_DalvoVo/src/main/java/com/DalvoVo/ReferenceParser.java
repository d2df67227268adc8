package com.DalvoVo;

/**
 * Like FlowParser, but it calls parseReference for each visited node.
 */
final class ReferenceParser extends TokenStreamRewriter {

        ReferenceParser(final AstNode root) { super(root); }

        // --------------------------------------------------------

        @Override
        protected final void visitNode(final Parser parser) throws ParseException
        { parser.parseReference(); }

}
