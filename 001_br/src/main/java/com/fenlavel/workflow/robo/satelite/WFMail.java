/*
 * Sends an EmailMessage over SMTP, taking host, port and secure-connection type from the system
 * e-mail parameter record, and user, password and auth flag from this object. Credentials come
 * from the constructor or setters, and the two-argument constructor or a password setter turns
 * authentication on. The outcome comes back as text instead of an exception.
 */
package com.fenlavel.workflow.robo.satelite;

import br.com.fenlavel.workflow.email.EmailConfig;
import br.com.fenlavel.workflow.email.EmailMessage;
import br.com.fenlavel.workflow.email.SecureConnectionType;
import br.com.fenlavel.workflow.email.SendEmail;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WFMail {

	private static Logger logger = LogManager.getLogger(WFMail.class);
	/**
	 * This named logger records each successful send, while failures go to the class logger.
	 */
	private static final Logger logMail = LogManager.getLogger("sendMailAction");

	private String host = null;
	private String user = null;
	private String pass = null;
	private Short port = null;
	private boolean auth = false;

	public WFMail() {}

	public WFMail(String user, String pass) {
		this.user = user;
		this.pass = pass;
		this.auth = true;
	}

	/**
	 * Envia com os parametros SMTP do sistema; devolve o texto do resultado e nunca lanca.
	 */
	public String enviaEmailMessage(EmailMessage message)  {
		try {
			// Host and port are read again on every send and overwrite the fields.
			ParametroVO parametro = new ParametroService().getParametroEmail();
			host = parametro.getHost();
			port = parametro.getPort();
			EmailConfig config = new EmailConfig(host, user, pass, auth, port, SecureConnectionType.parseStringToEnum(parametro.getSecureConnection()));
			new SendEmail(config).send(message);
			logMail.info("E-mail enviado: " + message.getSubject() + " para " + Arrays.toString(message.geTO()));
			return "E-mail enviado com sucesso";
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return "Erro ao enviar e-mail: " + e.getMessage();
		}
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
		// Auth only ever becomes true here; nothing in this class sets it back to false.
		auth = true;
	}

}
