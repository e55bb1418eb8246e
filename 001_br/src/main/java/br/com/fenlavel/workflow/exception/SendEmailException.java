/*
 * Deprecated checked exception wrapping a cause; the root of every email exception type here.
 */
package br.com.fenlavel.workflow.exception;

@Deprecated
public class SendEmailException extends Exception {
	public SendEmailException(Throwable e) {
		super(e);
	}
}
