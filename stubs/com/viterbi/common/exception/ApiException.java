package com.viterbi.common.exception;

/**
 * Stand-in for the vendor's common library: a failed request, as the observers receive it.
 */
public class ApiException extends Exception {
    public ApiException(Throwable cause) {
        super(cause.getMessage() == null ? cause.toString() : cause.getMessage(), cause);
    }
}
