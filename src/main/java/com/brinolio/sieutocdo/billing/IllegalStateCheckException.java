/*
 * Checked exception that carries only a message string, with no cause and no extra fields.
 */
package com.brinolio.sieutocdo.billing;

public class IllegalStateCheckException extends Exception {


    public IllegalStateCheckException(String msg) {
        super(msg);
    }

}
