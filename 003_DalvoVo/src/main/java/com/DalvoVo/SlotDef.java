package com.DalvoVo;

/**
 * A slot definition inside a widget. Its Production collects the variables the slot exports; the
 * content comes from the call, or else the slot's own body is used.
 */
final class SlotDef {
    private final String slotName;
    private final AstNode fallbackBody;
    Production variant;
    AstNode body;
    Widget owner;

    SlotDef(String name, AstNode fallbackBody, Widget owner, AstNode node) {
        assert fallbackBody == null || fallbackBody instanceof FlowNode;
        this.owner = owner;
        this.slotName = SourceContext.stripQuotes(name);
        this.fallbackBody = fallbackBody;
        this.body = node;
        variant = owner.getVariant(slotName);
        if (variant == null) {
            variant = new Production(slotName, owner);
            owner.addVariant(variant, node);
        }
        variant.expansion = node;
    }

    /**
     * Writes the content the current call gives for this slot, else the fallback body.
     */
    final void emitSlotDef(TemplateWriter writer) {
        if (body.modified)
            TemplateWriter.flushBuffer();

        SlotDefinition given = CallRankRegistry.currentCall().findEntry(slotName);

        if (given != null && given.body != null) {
            // the call's content takes the caller's rank; the widget's own body keeps the widget's
            CallRankRegistry.enterCaller();
            boolean topLevel = CallRankRegistry.getRank() == 0;
            given.emit(writer, topLevel);
            CallRankRegistry.leaveCaller();
        } else if (fallbackBody != null) {
            if (body.unwrapped)
                TemplateWriter.startBuffer();
            writer.walk(fallbackBody);
            if (body.unwrapped)
                TemplateWriter.flushBuffer();
        }

        if (body.modified)
            TemplateWriter.startBuffer();
    }

    final void emitSlotCall(UniqueNodeChecker checker) {
        SlotDefinition given = CallRankRegistry.currentCall().findEntry(slotName);
        CallRankRegistry.enterCaller();
        if (given != null && given.body != null) {
            given.emitSource(checker);
        } else if (fallbackBody != null) {
            checker.walk(fallbackBody);
        }
        CallRankRegistry.leaveCaller();
    }
}
