/*
 * Holds the three SMTP parameters that ParametroService reads; each is null when its property is
 * absent.
 */
package com.fenlavel.workflow.robo.satelite;

/**
 * Parametros SMTP do sistema.
 */
public class ParametroVO {

	private String host;
	/**
	 * Null when smtp.port is not set.
	 */
	private Short port;
	// Texto lido por SecureConnectionType.parseStringToEnum
	private String secureConnection;

	public ParametroVO(String host, Short port, String secureConnection) {
		this.host = host;
		this.port = port;
		this.secureConnection = secureConnection;
	}

	public String getHost() {
		return host;
	}

	public Short getPort() {
		return port;
	}

	public String getSecureConnection() {
		return secureConnection;
	}
}
