/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.iflytek.drip.exception;

/**
 * 支付对象无效或支付无法发起。
 */
public class PayException extends Exception {
    public PayException(String message) {
        super(message);
    }
}
