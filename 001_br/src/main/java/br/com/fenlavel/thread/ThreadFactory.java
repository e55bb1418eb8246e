package br.com.fenlavel.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pool de threads compartilhado; SendEmail envia por ele em segundo plano.
 */
public class ThreadFactory {

	private static final ThreadFactory instance = new ThreadFactory();

	/**
	 * Cached pool: it adds a thread whenever none is idle, so one stalled send never delays the
	 * next.
	 */
	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static ThreadFactory getInstance() {
		return instance;
	}

	public ExecutorService getPool() {
		return pool;
	}
}
