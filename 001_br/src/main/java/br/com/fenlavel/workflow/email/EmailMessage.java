/*
 * Carries the content of one outgoing email (sender, subject, body, HTML flag and attachment
 * paths) and turns recipient strings into InternetAddress arrays for SendEmail. The To and
 * reply-to addresses are parsed in the constructors. CC and BCC are only stored as string lists,
 * and their arrays stay null until formatCC or formatBCC is called. When parsing a list, entries
 * that fail to parse are logged and dropped. When parsing the single-string To, a failure throws
 * EmailMessageException. The list setters store strings only and never re-parse.
 */
package br.com.fenlavel.workflow.email;

import br.com.fenlavel.workflow.email.exception.EmailMessageException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EmailMessage {

	private String from;

	private String subject;

	private String message;

	/**
	 * Single attachment path, with "" meaning none; SendEmail appends it to attachments when it is
	 * not empty.
	 */
	private String attached;

	private boolean html = false;

	/**
	 * Parsed To recipients, built by formatTO in every constructor.
	 */
	private InternetAddress[] address = null;

	private InternetAddress[] addressCC = null;

	private InternetAddress[] addressBCC = null;

	private InternetAddress[] addressReply = null;

	/**
	 * Raw BCC strings; SendEmail reads addressBCC only when this list is non-empty.
	 */
	private List<String> listBcc;

	private List<String> listCc;

	private List<String> replyTo;

	/**
	 * File paths to attach; every constructor starts it as a new empty list.
	 */
	private List<String> attachments;

	/**
	 * When true, SendEmail packs all attachment paths into one zip instead of attaching each file.
	 */
	private boolean zipAttachments = false;

	private static final Logger logger = LogManager.getLogger(EmailMessage.class);

	public EmailMessage(String subject, String message, String from, List<String> to, boolean html) {
		this.subject = subject;
		this.message = message;
		this.from = from;
		this.html = html;
		this.attached = "";
		this.attachments = new ArrayList<>();
		formatTO(to);
	}

	/**
	 * reply must not be null, because formatReplyTo calls size on it.
	 */
	public EmailMessage(String subject, String message, String from, List<String> to, boolean html, List<String> reply) {
		this.subject = subject;
		this.message = message;
		this.from = from;
		this.html = html;
		this.attached = "";
		this.attachments = new ArrayList<>();
		this.replyTo = reply;
		formatReplyTo(replyTo);
		formatTO(to);
	}

	/**
	 * The To address must be a single address; a parse failure throws instead of being skipped.
	 */
	public EmailMessage(String subject, String message, String from, String to, boolean html) throws EmailMessageException {
		this.subject = subject;
		this.message = message;
		this.from = from;
		this.html = html;
		this.attached = "";
		this.attachments = new ArrayList<>();
		formatTO(to);
	}

	public EmailMessage(String subject, String message, String from, String to, boolean html, List<String> reply) throws EmailMessageException {
		this.subject = subject;
		this.message = message;
		this.from = from;
		this.html = html;
		this.attached = "";
		this.attachments = new ArrayList<>();
		this.replyTo = reply;
		formatReplyTo(replyTo);
		formatTO(to);
	}

	/**
	 * cc and bcc are only stored here; their address arrays exist only after formatCC and
	 * formatBCC are called.
	 */
	public EmailMessage(String subject, String message, String from, List<String> to, boolean html, List<String> cc, List<String> bcc, String attached) {
		this.subject = subject;
		this.message = message;
		this.from = from;
		this.html = html;
		this.attached = attached;
		this.attachments = new ArrayList<>();
		this.listCc = cc;
		this.listBcc = bcc;
		formatTO(to);
	}

	public EmailMessage(String subject, String message, String from, List<String> to, boolean html, List<String> reply, List<String> cc, List<String> bcc,
	                    String attached) {
		this.subject = subject;
		this.message = message;
		this.from = from;
		this.html = html;
		this.attached = attached;
		this.attachments = new ArrayList<>();
		this.listCc = cc;
		this.listBcc = bcc;
		this.replyTo = reply;
		formatReplyTo(replyTo);
		formatTO(to);
	}

	private void formatTO(String email) throws EmailMessageException {
		address = new InternetAddress[1];
		try {
			address[0] = new InternetAddress(email);
		} catch (AddressException e) {
			logger.error(e.getMessage(), e);
			throw new EmailMessageException(e);
		}
	}

	private void formatTO(List<String> emails) {
		List<String> emailsValidos = emails.stream().filter(email -> email != null && !email.trim().isEmpty()).collect(Collectors.toList());
		// The array is sized to the candidates, and i counts only the successful parses.
		address = new InternetAddress[emailsValidos.size()];
		int i = 0;
		for (String email : emailsValidos) {
			try {
				address[i] = new InternetAddress(email);
				i++;
			} catch (AddressException e) {
				// A parse failure is only logged and the address is skipped.
				logger.error(e.getMessage(), e);
			}
		}
		// Cuts off the slots left empty by failures: with 3 candidates and 1 failure, the result
		// has length 2 and no null entries.
		address = Arrays.copyOf(address, i);
	}

	/**
	 * Unlike the list form of formatTO, this does not drop null or blank entries before parsing,
	 * and emails itself must be non-null.
	 */
	public void formatBCC(List<String> emails) {
		addressBCC = new InternetAddress[emails.size()];
		int i = 0;
		for (String email : emails) {
			try {
				addressBCC[i] = new InternetAddress(email);
				i++;
			} catch (AddressException e) {
				logger.error(e.getMessage(), e);
			}
		}
		addressBCC = Arrays.copyOf(addressBCC, i);
	}

	/**
	 * Must be called before sending whenever listCc is non-empty. As with formatBCC, failed
	 * entries are skipped.
	 */
	public void formatCC(List<String> emails) {
		addressCC = new InternetAddress[emails.size()];
		int i = 0;
		for (String email : emails) {
			try {
				addressCC[i] = new InternetAddress(email);
				i++;
			} catch (AddressException e) {
				logger.error(e.getMessage(), e);
			}
		}
		addressCC = Arrays.copyOf(addressCC, i);
	}

	/**
	 * Called only from constructors; it follows the same skip-and-trim rule as formatBCC.
	 */
	private void formatReplyTo(List<String> emails) {
		addressReply = new InternetAddress[emails.size()];
		int i = 0;
		for (String email : emails) {
			try {
				addressReply[i] = new InternetAddress(email);
				i++;
			} catch (AddressException e) {
				logger.error(e.getMessage(), e);
			}
		}
		addressReply = Arrays.copyOf(addressReply, i);
	}

	/**
	 * Returns the internal array itself, which SendEmail passes as the TO recipients.
	 */
	public InternetAddress[] geTO() {
		return this.address;
	}

	public InternetAddress[] getCC() {
		return this.addressCC;
	}

	public InternetAddress[] getBCC() {
		return this.addressBCC;
	}

	public InternetAddress[] getReply() {
		return this.addressReply;
	}

	public String getFrom() {
		return this.from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isHtml() {
		return this.html;
	}

	public void setAttached(String attached) {
		this.attached = attached;
	}

	public String getAttached() {
		return this.attached;
	}

	public List<String> getListBcc() {
		return listBcc;
	}

	public void setListBcc(List<String> listBcc) {
		this.listBcc = listBcc;
	}

	public List<String> getListCc() {
		return listCc;
	}

	public void setListCc(List<String> listCc) {
		this.listCc = listCc;
	}

	public void setReplyTo(List<String> replyTo) {
		this.replyTo = replyTo;
	}

	public List<String> getReplyTo() {
		return replyTo;
	}

	public List<String> getAttachments() {
		return this.attachments;
	}

	/**
	 * SendEmail adds the attached path to whatever list is set here, and replaces a null list with
	 * an empty one.
	 */
	public void setAttachments(List<String> attachments) {
		this.attachments = attachments;
	}

	public boolean isZipAttachments() {
		return zipAttachments;
	}

	public void setZipAttachments(boolean zipAttachments) {
		this.zipAttachments = zipAttachments;
	}
}
