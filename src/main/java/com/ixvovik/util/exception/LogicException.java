/*
 * Unchecked exception that carries only a message, for business-rule failures.
 */
package com.ixvovik.util.exception;

/**
 * 业务逻辑异常（非受检）
 */
public class LogicException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public LogicException(String message) {
		super(message);
	}
}
