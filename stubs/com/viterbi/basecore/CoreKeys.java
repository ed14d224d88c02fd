package com.viterbi.basecore;

/** Stand-in for the vendor's ad SDK (no ad service is rebuilt): the pages' ad keys. */
public final class CoreKeys {
    public static final String DEFAULT = "default";
    public static final String TOOLS = "tools";

    private CoreKeys() {
    }
}
