/*
 * Sends EmailMessage objects over SMTP using an EmailConfig. The constructor turns the config into
 * JavaMail session properties once. Each send builds a MimeMessage in that session, holding a body
 * part plus optional attachments, then passes it to Transport either on the calling thread or on a
 * pool from the ThreadFactory. The threaded path needs the two-argument constructor, since the
 * factory field is otherwise null. Building a message modifies the attachment list of the
 * EmailMessage it is given.
 */
package br.com.fenlavel.workflow.email;

import br.com.fenlavel.thread.ThreadFactory;
import br.com.fenlavel.workflow.email.exception.SendEmailException;
import br.com.fenlavel.workflow.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One instance holds one Session; each send builds a new Message in it.
 */
public class SendEmail {

	private static final Logger logger = LogManager.getLogger(SendEmail.class);

	/**
	 * Filled once in the constructor and handed to the Session; later host, port or security
	 * changes on the EmailConfig do not reach it.
	 */
	private final Properties props = new Properties();

	private EmailConfig emailConfig = null;

	private Session session = null;

	/**
	 * Null unless the two-argument constructor is used, which sendWithThread depends on.
	 */
	private ThreadFactory threadFactorySendEmail;

	public SendEmail(EmailConfig emailConfig, ThreadFactory threadFactorySendEmail) throws SendEmailException {
		this(emailConfig);
		this.threadFactorySendEmail = threadFactorySendEmail;
	}

	public SendEmail(EmailConfig config) throws SendEmailException {
		this.emailConfig = config;

		try {
			logger.info("Start SendEmail");
			// STARTTLS upgrades a plain connection, while SSL opens TLS from the start through the
			// SSL socket factory; NONE sets neither.
			if (emailConfig.getConnectionSecurity() == SecureConnectionType.STARTTLS) {
				logger.info("Applying STARTTLS");
				props.put("mail.smtp.starttls.enable", "true");
			} else if (emailConfig.getConnectionSecurity() == SecureConnectionType.SSL) {
				logger.info("Applying SSL");
				props.put("mail.smtp.ssl.enable", "true");
				props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			}

			props.put("mail.transport.protocol", "smtp");
			props.put("mail.smtp.port", emailConfig.getPort().toString());
			props.put("mail.smtp.host", emailConfig.getHost());
			props.put("mail.smtp.auth", emailConfig.isAuthentication().toString());
			// mail.debug defaults to false unless set as a JVM system property;
			// mail.smtp.ssl.protocols is copied only when that system property exists.
			props.put("mail.debug", System.getProperty("mail.debug", "false"));
			Optional.ofNullable(System.getProperty("mail.smtp.ssl.protocols")).ifPresent(prop -> props.put("mail.smtp.ssl.protocols", prop));

			// Session.getInstance creates a new session rather than the shared default, with this
			// config's authenticator attached.
			this.session = Session.getInstance(props, emailConfig.getAuthentication());
		} catch (Exception e) {
			throw new SendEmailException(e);
		}
	}

	private Message setEmailMessage(EmailMessage emailMessage) throws SendEmailException {
		logger.info("Building message");
		try {
			Message message = new MimeMessage(this.session);
			// An unparseable sender fails here as AddressException and is wrapped in
			// SendEmailException.
			message.setFrom(new InternetAddress(emailMessage.getFrom()));
			message.setRecipients(Message.RecipientType.TO, emailMessage.geTO());
			// CC and BCC arrays are read only when their string lists are non-empty, so formatBCC
			// and formatCC must have run first for them to be non-null.
			if (emailMessage.getListBcc() != null && emailMessage.getListBcc().size() > 0)
				message.setRecipients(Message.RecipientType.BCC, emailMessage.getBCC());
			if (emailMessage.getListCc() != null && emailMessage.getListCc().size() > 0)
				message.setRecipients(Message.RecipientType.CC, emailMessage.getCC());
			if (emailMessage.getReplyTo() != null && emailMessage.getReplyTo().size() > 0)
				message.setReplyTo(emailMessage.getReply());

			message.setSubject(emailMessage.getSubject());

			MimeBodyPart mbpMessage = new MimeBodyPart();

			if (emailMessage.isHtml()) {
				// HTML bodies get an explicit text/html type with the ISO-8859-1 charset; plain
				// text goes through setText.
				mbpMessage.setDataHandler(new DataHandler(new ByteArrayDataSource(emailMessage.getMessage(), "text/html; charset=ISO-8859-1")));
			} else {
				mbpMessage.setText(emailMessage.getMessage());
			}

			// The body is always the first part, even when there are no attachments.
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(mbpMessage);

			if (emailMessage.getAttachments() == null) {
				emailMessage.setAttachments(new ArrayList<>());
			}
			// This changes the caller's EmailMessage, so building the same message twice appends
			// attached twice.
			if (!emailMessage.getAttached().equals("")) {
				emailMessage.getAttachments().add(emailMessage.getAttached());
			}
			if (emailMessage.getAttachments() != null && emailMessage.getAttachments().size() > 0) {
				// Zip mode produces one archive attachment; otherwise each path becomes its own
				// part.
				if (emailMessage.isZipAttachments()) {
					List<File> anexos = new ArrayList<>();
					for (String arquivo : emailMessage.getAttachments()) {
						File anexo = new File(arquivo);
						anexos.add(anexo);
					}
					try {
						// The zip goes to a new temp file named "Relatorio...zip"; its name
						// becomes the attachment file name. Its bytes are attached and the file
						// deleted.
						File temp = File.createTempFile("Relatorio", ".zip");
						ZipUtil.packZip(temp, anexos);
						if (temp != null) {
							MimeBodyPart mbpAttached = new MimeBodyPart();
							FileDataSource fileDataSource = new FileDataSource(temp);
							// The bytes are read into memory so that the temp file can be deleted
							// before the message is sent; the content type comes from the file
							// name.
							mbpAttached.setDataHandler(new DataHandler(new javax.mail.util.ByteArrayDataSource(Files.readAllBytes(temp.toPath()), fileDataSource.getContentType())));
							mbpAttached.setFileName(fileDataSource.getName());
							multipart.addBodyPart(mbpAttached);
							Files.delete(temp.toPath());
						}
					} catch (IOException e) {
						logger.error(e.getMessage(), e);
						throw new SendEmailException(e);
					}
				} else {
					for (String arquivo : emailMessage.getAttachments()) {
						MimeBodyPart mbpAttached = new MimeBodyPart();
						FileDataSource fileDataSource = new FileDataSource(arquivo);
						mbpAttached.setDataHandler(new DataHandler(fileDataSource));
						// The attachment name is the last path segment, so /tmp/out/report.pdf is
						// attached as report.pdf.
						mbpAttached.setFileName(fileDataSource.getName());
						multipart.addBodyPart(mbpAttached);
					}
				}
			}

			message.setContent(multipart);

			// Every message built here is tagged with the same X-Mailer header and the current
			// time as its sent date.
			message.setHeader("X-Mailer", "SendMailFenlavel");
			message.setSentDate(new Date());
			return message;
		} catch (AddressException e) {
			throw new SendEmailException(e);
		} catch (MessagingException e) {
			throw new SendEmailException(e);
		}
	}

	public void send(EmailMessage emailMessage) throws SendEmailException {
		try {
			// Blocks until Transport finishes; build errors and send errors both reach the caller
			// as SendEmailException.
			Message message = setEmailMessage(emailMessage);
			logger.info("Sending without thread");
			Transport.send(message);
		} catch (MessagingException e) {
			throw new SendEmailException(e);
		}
	}

	public void sendWithThread(EmailMessage emailMessage) throws SendEmailException {
		// The message is built on the caller's thread, so build errors are still thrown here; only
		// the transport runs on the pool.
		Message message = setEmailMessage(emailMessage);
		logger.info("Sending with thread");
		// Send errors are only logged, never thrown to the caller.
		threadFactorySendEmail.getInstance().getPool().execute(() -> {
			try {
				Transport.send(message);
			} catch (MessagingException e) {
				logger.error(e.getMessage(), e);
			}
		});
	}
}
