package com.fenlavel.workflow.servlet;

import org.hibernate.cfg.Environment;

/**
 * Tipo do banco de dados, lido de hibernate.properties (tipoBanco); 4 e Sybase.
 */
public class ServletUtils {

	private static final ServletUtils instance = new ServletUtils();

	/**
	 * Read once, at class load. A missing tipoBanco throws NullPointerException, and the class
	 * fails to initialize.
	 */
	private final int tipoBanco = Integer.parseInt(Environment.getProperties().getProperty("tipoBanco").trim());

	public static ServletUtils getInstance() {
		return instance;
	}

	public int getTipoBanco() {
		return tipoBanco;
	}
}
