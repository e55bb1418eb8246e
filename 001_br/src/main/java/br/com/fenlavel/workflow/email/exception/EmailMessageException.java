/*
 * Wraps a cause; a catch for this package's SendEmailException also catches it.
 */
package br.com.fenlavel.workflow.email.exception;

public class EmailMessageException extends SendEmailException {

	public EmailMessageException(Throwable e) {
		super(e);
	}

}
