/*
 * Holds the SMTP connection settings (host, port, credentials, authentication flag and security
 * mode) and supplies a JavaMail Authenticator built from them. The port and security setters
 * replace missing or invalid values with defaults, and the constructors route those two values
 * through the setters. The authenticator reads this object's fields when the mail session asks for
 * credentials, so later changes to user, pass or authentication still reach it.
 */
package br.com.fenlavel.workflow.email;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class EmailConfig {

	/**
	 * Port used when none is given, or when setPort receives null, zero or a negative value.
	 */
	public static final Short PORT_DEFAULT = Short.valueOf((short) 25);

	private String host;

	private Boolean authentication = Boolean.FALSE;

	private Short port = PORT_DEFAULT;

	private String user;

	private String pass;

	private SecureConnectionType connectionSecurity = SecureConnectionType.NONE;

	public String getHost() {
		return this.host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Boolean isAuthentication() {
		return this.authentication;
	}

	public void setAuthentication(Boolean authentication) {
		this.authentication = authentication;
	}

	public Short getPort() {
		return this.port;
	}

	public void setPort(Short port) {
		// For example, setPort((short) 0) or setPort(null) both leave the port at 25.
		this.port = port != null && port.shortValue() > 0 ? port : PORT_DEFAULT;
	}

	public String getUser() {
		return this.user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPass() {
		return this.pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public SecureConnectionType getConnectionSecurity() {
		return connectionSecurity;
	}

	public void setConnectionSecurity(SecureConnectionType connectionSecurity) {
		this.connectionSecurity = connectionSecurity != null ? connectionSecurity : SecureConnectionType.NONE;
	}

	/**
	 * Non-static inner class, so it reads the enclosing config's authentication, user and pass at
	 * request time rather than copying them when created.
	 */
	private class SMTPAuthenticator extends Authenticator {

		@Override
		public PasswordAuthentication getPasswordAuthentication() {
			// With authentication off, it returns empty credentials rather than null.
			if (authentication)
				return new PasswordAuthentication(user, pass);
			else
				return new PasswordAuthentication("", "");
		}
	}

	public Authenticator getAuthentication() {
		return new SMTPAuthenticator();
	}

	public EmailConfig() { }

	/**
	 * This form takes no port, so the port keeps PORT_DEFAULT (25); a null connectionSecurity
	 * becomes NONE through the setter.
	 */
	public EmailConfig(String host, String user, String pass, Boolean authentication, SecureConnectionType connectionSecurity) {
		this.host = host;
		this.authentication = authentication;
		this.user = user;
		this.pass = pass;
		this.connectionSecurity = connectionSecurity;
		setConnectionSecurity(connectionSecurity);
	}

	public EmailConfig(String host, String user, String pass, Boolean authentication, Short port, SecureConnectionType connectionSecurity) {
		this.host = host;
		this.authentication = authentication;
		this.user = user;
		this.pass = pass;
		this.connectionSecurity = connectionSecurity;
		setPort(port);
		setConnectionSecurity(connectionSecurity);
	}
}
