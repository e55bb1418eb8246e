package com.fenlavel.workflow.robo.satelite;

import br.com.fenlavel.workflow.email.EmailMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WFMail {

	private static Logger logger = LogManager.getLogger(WFMail.class);
	private static final Logger logMail = LogManager.getLogger("sendMailAction");

	private String host = null;
	private String user = null;
	private String pass = null;
	private Short port = null;
	private boolean auth = false;

	/**
	 * With no arguments, host, user, pass and port stay null and auth stays false.
	 */
	public WFMail() {}

	/**
	 * Supplying credentials here always switches authentication on.
	 */
	public WFMail(String user, String pass) {
		this.user = user;
		this.pass = pass;
		this.auth = true;
	}

	public String enviaEmailMessage(EmailMessage message)  {
		throw new Error("Unresolved compilation problems: \n" + 	"	Funcoes cannot be resolved to a type\n" + 	"	Funcoes cannot be resolved to a type\n" + 	"	ParametroVO cannot be resolved to a type\n" + 	"	ParametroService cannot be resolved to a type\n");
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

	/**
	 * Any call, even with null, turns authentication on; it is never turned off again by this
	 * class.
	 */
	public void setPass(String pass) {
		this.pass = pass;
		auth = true;
	}

}
