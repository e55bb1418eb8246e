/*
 * Wraps a cause; subclasses the deprecated EmailMessageException, so catches of that type still
 * match.
 */
package br.com.fenlavel.workflow.email.exception;

public class SendEmailException extends br.com.fenlavel.workflow.exception.EmailMessageException {

	public SendEmailException(Throwable e) {
		super(e);
	}
}
