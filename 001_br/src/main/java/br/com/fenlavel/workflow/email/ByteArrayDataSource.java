package br.com.fenlavel.workflow.email;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.mail.internet.ContentType;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;

/**
 * The text encoded in the charset its content type names (US-ASCII, the MIME default, when it
 * names none); the constructor throws no checked exception.
 */
public class ByteArrayDataSource extends javax.mail.util.ByteArrayDataSource {

	public ByteArrayDataSource(String text, String contentType) {
		super(text.getBytes(charset(contentType)), contentType);
	}

	private static Charset charset(String contentType) {
		try {
			String charset = new ContentType(contentType).getParameter("charset");
			// With no charset parameter the text is US-ASCII. MimeUtility maps MIME names to Java
			// ones, so "text/html; charset=utf-8" encodes as UTF-8.
			return charset != null ? Charset.forName(MimeUtility.javaCharset(charset)) : StandardCharsets.US_ASCII;
		} catch (ParseException e) {
			// A malformed content type becomes an unchecked exception, so the constructor needs no
			// throws clause.
			throw new IllegalArgumentException(e);
		}
	}
}
