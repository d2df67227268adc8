package com.DalvoVo;

import java.util.ArrayList;

// Registry of the static widget calls and their ranks.
final class CallRankRegistry {
    private static boolean ready = false;

    private static ArrayList entries;

    private static boolean[] flags;

    private static ValueStack rank = null;

    static void init() {
        rank = new ValueStack();
        entries = new ArrayList();
        // Slot 0 stays null, so calls added by pushCall are stored from index 1.
        entries.add(null);
        // Every index returned by rank.getNext() in pushCall must stay below 39.
        flags = new boolean[39];
    }

    static int pushCall(WidgetCall call) {
        entries.add(call);

        int res = rank.save();
        if (call.widget.hasCompiledService()) {
            flags[rank.getNext()] = true;
        }
        return res;
    }

    // resets the rank to a marked state
    static void popCall(int marker) {
        rank.restore(marker);
    }

    static void leaveCaller() {
        rank.push();
    }

    static WidgetCall currentCall() {
        return (WidgetCall) entries.get(rank.fetchMark());
    }

    static int currentRank() {
        int res = rank.fetchMark();
        int res1 = rank.peek();
        // Only checked when assertions are enabled.
        assert res == res1 : "res == res1";
        return res;
    }

    static int previousRank() {
        return rank.fetchCount();
    }

    static int rankValue() {
        return rank.depth();
    }

    static int flagIndex() {
        return rank.getNext();
    }

    static void enterCaller() {
        rank.pop();
    }

    static WidgetCall previousCall() {
        return (WidgetCall) entries.get(rank.fetchCount());
    }

    // prints the indices flagged for widgets with a compiled service
    static void dumpFlags() {
        // Writes Java source. With flags 3 and 7 set it emits {3,7,};} after this prefix; the
        // trailing comma is legal in a Java array initializer.
        GeneratorState.printText("@Override protected int [] $R(){return new int [] {");
        for (int j = 0; j < flags.length; ++j)
            if (flags[j])
                GeneratorState.printText(j + ",");
        GeneratorState.printLine("};}");
    }

    // returns null when the rank stack reports -111
    static WidgetCall outermostCall() {
        int f = rank.lastNonZero();
        // Any value other than -111 is used directly as an index into entries.
        if (f == -111)
            return null;
        return (WidgetCall) entries.get(f);
    }
}
