/*
 * Holds one slot's name with quotes stripped, its body nodes, the widget call it belongs to, and a
 * Production of assignment writers. emit prints the slot as Java source through SourceContext and
 * the given TemplateWriter, and emitSource walks the body with a UniqueNodeChecker. Both exit the
 * call's scope before handling the body and enter it again afterwards. Each construction bumps a
 * static counter that starts at 1.
 */
package com.DalvoVo;

import java.util.Iterator;

final class SlotDefinition {
    final String slotName;
    final AstNode body;
    final AstNode contentBody;
    final Production fragments;
    final WidgetCall scope;

    private static int slotCount;

    private static boolean assertionsDisabled = !SlotDefinition.class.desiredAssertionStatus();

    static {
        slotCount = 1;
    }

    SlotDefinition(String name, AstNode bodyNode, AstNode contentNode,
        WidgetCall callContext, Production production) {
        super();
        slotCount++;
        slotName = SourceContext.stripQuotes(name);
        body = bodyNode;
        contentBody = contentNode;
        scope = callContext;
        fragments = production;
    }

    /**
     * Writes the slot as a try block. The scope is left for the duration and entered again at the
     * end. Both marker comments carry the index of the current call.
     */
    final void emit(TemplateWriter writer, boolean inFunction) {
        scope.exit();

        SourceContext.printText("{/* S+ " + slotName + ":" + CallRankRegistry.currentCallIndex() +
            " */");
        SourceContext.printLine("try{");

        Iterator entries = fragments.entryIterator();
        AssignmentWriter w;

        // Each fragment entry is an AssignmentWriter emitted before the body; a null iterator
        // emits none.
        while (entries != null && entries.hasNext()) {
            w = (AssignmentWriter) entries.next();
            w.emit();
        }

        SourceContext.newLine();

        String marker;

        // An unwrapped body's output goes through TemplateWriter's buffer, which is started before
        // the walk and flushed after it.
        if (body.unwrapped) {
            marker = "before slot call (" + slotName + ") inner";
            TemplateWriter.startBuffer();
        }

        writer.walk(body);

        if (body.unwrapped) {
            marker = "after slot call (" + slotName + ") inner";
            TemplateWriter.flushBuffer();
        }

        SourceContext.printLine("} catch (Exception ex) {");

        // Outside a function the error call names the widget's context and passes false; inside
        // one it names SourceContext's qualified name and passes true.
        switch (inFunction ? 0 : 1) {
            case 1: {
                SourceContext.printLine("    rt.$renderError(ex,\"" +
                    scope.context.name + "\",$,false,$L);");
                break;
            }
            case 0: {
                SourceContext.printLine("    rt.$renderError(ex,\"" +
                    SourceContext.getQualifiedName() + "\",$,true,$L);");
                break;
            }
        }

        SourceContext.printLine("} // try");
        SourceContext.printText("/* S- " + slotName + ":" + CallRankRegistry.currentCallIndex() +
            " */}");
        scope.enter();
    }

    final void emitSource(UniqueNodeChecker uniqueNodeChecker) {
        if (!assertionsDisabled && !(body instanceof FlowNode)) {
            throw new AssertionError();
        }

        // The BindingContext is entered before the scope exits, and the scope is entered again
        // before the context is removed, so the two nest. The final assertion checks that the
        // DomNode depth is back where it started.
        int oldDepth = DomNode.getDepth();
        DomNode.enter(new BindingContext(this));
        scope.exit();

        if (!assertionsDisabled && !(body instanceof FlowNode)) {
            throw new AssertionError();
        }

        uniqueNodeChecker.walk(body);
        scope.enter();
        DomNode.exit();

        int newDepth = DomNode.getDepth();
        if (!assertionsDisabled && newDepth != oldDepth) {
            throw new AssertionError("final_depth==initial_depth ");
        }
    }
}
