/*
 * A checked exception with no message or fields of its own.
 */
package com.tallaren.controlcore.protocol;

public class ErrorResponseException extends Exception {
    private static final long serialVersionUID = 1L;

}
