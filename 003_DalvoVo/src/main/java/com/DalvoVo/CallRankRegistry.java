/*
 * Records widget calls in a list and uses an IndexStack of ranks to track which call is current
 * and which is its caller as calls nest. pushCall appends a call and pushes its rank, enterCaller
 * and leaveCaller push and pop a frame, and currentCall, callerCall and peekOrNull turn stack ids
 * back into list entries. init must run before anything else, since calls, emitted and ranks all
 * start null. emitRedefinitions prints the indexes of the set flags as the body of a generated $R
 * method.
 */
package com.DalvoVo;

import java.util.ArrayList;

final class CallRankRegistry {

    private static boolean verbose = false;
    private static ArrayList <WidgetCall> calls;
    private static boolean [] emitted;
    private static IndexStack ranks;


    static void init() {
        ranks = new IndexStack();

        calls = new ArrayList <WidgetCall> ();
        // With position 0 filled, the first real call sits at index 1.
        calls.add(null);  //call 0 reserved
		// There are 39 flags, so allocateSlot must return 0 to 38. Any other value makes the
		// marking in pushCall throw ArrayIndexOutOfBoundsException.
		emitted = new boolean [39];
    }

    static int pushCall (WidgetCall k) {
        String tok = "name=" + k.context.name + " static_id=" + k.serial + " * s_rank = " + ranks.getDepth();

        calls.add (k);
        int slot = ranks.pushValue();
        if (k.context.isComplete()) {
			// The flag index comes from allocateSlot, not from the slot that pushValue returned,
			// and only calls whose context is complete mark a flag.
			emitted [ranks.allocateSlot()] = true;
        }
        
        return slot;
    }

    static void popCall (int i) {
        String tok = "s_rank = " + ranks.getDepth();
        
        ranks.popValue(i);
    }

    static void enterCaller () {
        String tok = "s_rank = " + ranks.getDepth();
        
        ranks.pushFrame();
    }

    static WidgetCall currentCall() {
        int n = ranks.nextBlockId();
        return calls.get(n);
    }

    static int currentCallIndex () {
        int res = ranks.nextBlockId();
        int res1 = ranks.peekValue();
        // The two ids must agree; the check only runs when assertions are enabled.
        assert res == res1 : "res == res1";
        return res;
    }

    static int callerCallIndex () {
        return ranks.nextLabelId();
    }

    static int getRank () {
        return ranks.getDepth();
    }

    static int getRankIndex () {
        return ranks.allocateSlot();
    }

    static void leaveCaller () {
        ranks.popFrame();
    }

    static WidgetCall callerCall () {
        int n = ranks.nextLabelId();
        return calls.get(n);
    }
 
    static void emitRedefinitions () {
		int i = 0;
		SourceContext.printText ("@Override protected int [] $R(){return new int [] {");
		// With flags 2 and 5 set, the output ends in "{2,5,};}"; Java accepts the trailing comma,
		// and with no flags set the array is empty.
		for (i = 0; i < emitted.length; i++ ) {
			if (emitted [i]) {
				SourceContext.printText (i + ",");
			}
		}
		SourceContext.printLine ("};}");
	}
    static WidgetCall peekOrNull () {
        int n = ranks.getLastNonZero();
        // A -111 from getLastNonZero is turned into null here instead of being used as an index
        // into calls.
        if (n == -111)
            return null;
        return calls.get(n);
    }
}
