/*
 * Reads the SMTP host, port and security text from parametros.properties on the classpath into a
 * ParametroVO, loading the file again on every call.
 */
package com.fenlavel.workflow.robo.satelite;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Le os parametros SMTP do sistema do arquivo parametros.properties no classpath.
 */
public class ParametroService {

	public ParametroVO getParametroEmail() throws IOException {
		Properties props = new Properties();
		try (InputStream in = ParametroService.class.getResourceAsStream("/parametros.properties")) {
			if (in == null) {
				throw new IOException("parametros.properties nao encontrado no classpath");
			}
			props.load(in);
		}
		String port = props.getProperty("smtp.port");
		// A missing smtp.port gives a null port, while a value that is not a number or is out of
		// range, such as 70000, makes Short.valueOf throw NumberFormatException.
		return new ParametroVO(props.getProperty("smtp.host"), port != null ? Short.valueOf(port.trim()) : null, props.getProperty("smtp.secure"));
	}
}
