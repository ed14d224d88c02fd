package com.viterbi.basecore;

/** Stand-in for the vendor's analytics SDK (no service is rebuilt): the tags of shown pages. */
public enum PageTag {
    MINE
}
