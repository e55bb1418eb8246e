/*
 * Lists the SMTP connection security modes and maps a configuration string to one of them, falling
 * back to NONE.
 */
package br.com.fenlavel.workflow.email;

public enum SecureConnectionType {
	NONE, SSL, STARTTLS;

	/**
	 * Matching is exact and case-sensitive, so "ssl", " SSL", null and "" all give NONE.
	 */
	public static SecureConnectionType parseStringToEnum(String secureConnectionType) {
		if (secureConnectionType == null || secureConnectionType.equals("")) {
			return NONE;
		} else if ("SSL".equals(secureConnectionType)) {
			return SSL;
		} else if ("STARTTLS".equals(secureConnectionType)) {
			return STARTTLS;
		} else {
			return NONE;
		}
	}
}
