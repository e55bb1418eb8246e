/*
 * Deprecated cause wrapper between the newer email exceptions and the deprecated
 * SendEmailException.
 */
package br.com.fenlavel.workflow.exception;

@Deprecated
public class EmailMessageException extends SendEmailException {

	private static final long serialVersionUID = 1L;

	public EmailMessageException(Throwable e) {
		super(e);
	}
}
