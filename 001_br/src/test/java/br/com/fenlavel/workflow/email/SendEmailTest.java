/*
 * Tests SendEmail against a GreenMail SMTP server that is started on port 3025 before each test
 * and stopped after it. The tests cover plain and zipped attachments, background sends through the
 * shared pool, the skipping of addresses that fail to parse, and failure when nothing listens.
 * Most tests build their message with mensagem(), which first writes two small files into a JUnit
 * temporary folder.
 */
package br.com.fenlavel.workflow.email;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fenlavel.thread.ThreadFactory;
import br.com.fenlavel.workflow.email.exception.EmailMessageException;
import br.com.fenlavel.workflow.email.exception.SendEmailException;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.BodyPart;
import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SendEmailTest {

	/**
	 * GreenMail listens here, and PORTA + 1 and PORTA + 2 serve the silent server and the
	 * unreachable case below.
	 */
	private static final short PORTA = 3025;
	private static final String CORPO = "<p>Relatório de ação concluída</p>";

	/**
	 * JUnit creates a new test instance for each test method, so each test gets its own GreenMail
	 * and received mail never carries over.
	 */
	private final GreenMail greenMail = new GreenMail(new ServerSetup(PORTA, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

	@TempDir
	Path pasta;

	@BeforeEach
	void inicia() {
		greenMail.start();
	}

	@AfterEach
	void para() {
		greenMail.stop();
	}

	private static EmailConfig config(short porta) {
		return new EmailConfig("127.0.0.1", null, null, false, porta, SecureConnectionType.parseStringToEnum("NONE"));
	}

	private EmailMessage mensagem() throws IOException {
		// formatCC and formatBCC below receive the same lists that go to the constructor.
		List<String> cc = Arrays.asList("copia@empresa.com");
		List<String> bcc = Arrays.asList("oculto@oculto.com");
		// Two To addresses, one reply-to, one Cc and one Bcc. Files.writeString returns the path,
		// so b.txt already holds "segundo" when the message refers to it.
		EmailMessage message = new EmailMessage("Relatório", CORPO, "robo@empresa.com", Arrays.asList("ana@empresa.com", "bia@empresa.com"), true,
				Arrays.asList("resposta@empresa.com"), cc, bcc, Files.writeString(pasta.resolve("b.txt"), "segundo").toString());
		message.formatCC(cc);
		message.formatBCC(bcc);
		// the single attached file goes after the list
		message.getAttachments().add(Files.writeString(pasta.resolve("a.txt"), "primeiro").toString());
		return message;
	}

	@Test
	void configuracao() {
		// A null port and a zero port both fall back to PORT_DEFAULT.
		assertEquals(EmailConfig.PORT_DEFAULT, new EmailConfig("h", null, null, false, null, null).getPort());
		assertEquals(EmailConfig.PORT_DEFAULT, new EmailConfig("h", null, null, false, (short) 0, null).getPort());
		// A null security type becomes NONE, even on port 465.
		assertEquals(SecureConnectionType.NONE, new EmailConfig("h", null, null, false, (short) 465, null).getConnectionSecurity());
		assertEquals(SecureConnectionType.SSL, SecureConnectionType.parseStringToEnum("SSL"));
		assertEquals(SecureConnectionType.STARTTLS, SecureConnectionType.parseStringToEnum("STARTTLS"));
		// Parsing is case sensitive, so lowercase "starttls" is not recognised and yields NONE.
		assertEquals(SecureConnectionType.NONE, SecureConnectionType.parseStringToEnum("starttls"));
	}

	@Test
	void enviaComAnexos() throws Exception {
		new SendEmail(config(PORTA)).send(mensagem());

		// one copy for each To, the Cc and the Bcc
		assertTrue(greenMail.waitForIncomingEmail(5000, 4));
		// All copies carry the same headers, so checking the first one received is enough.
		MimeMessage recebida = greenMail.getReceivedMessages()[0];
		assertEquals("Relatório", recebida.getSubject());
		assertArrayEquals(InternetAddress.parse("ana@empresa.com, bia@empresa.com"), recebida.getRecipients(RecipientType.TO));
		assertArrayEquals(InternetAddress.parse("copia@empresa.com"), recebida.getRecipients(RecipientType.CC));
		// The Bcc address gets a copy but never appears in a header.
		assertNull(recebida.getRecipients(RecipientType.BCC));
		assertArrayEquals(InternetAddress.parse("resposta@empresa.com"), recebida.getReplyTo());
		Multipart partes = (Multipart) recebida.getContent();
		// Three parts: the HTML body first, then a.txt and then b.txt.
		assertEquals(3, partes.getCount());
		assertTrue(partes.getBodyPart(0).isMimeType("text/html"));
		assertEquals(CORPO, partes.getBodyPart(0).getContent());
		assertEquals("a.txt", partes.getBodyPart(1).getFileName());
		assertEquals("primeiro", partes.getBodyPart(1).getContent());
		assertEquals("b.txt", partes.getBodyPart(2).getFileName());
		assertEquals("segundo", partes.getBodyPart(2).getContent());
	}

	@Test
	void enviaAnexosCompactados() throws Exception {
		EmailMessage message = mensagem();
		// With zipping on, both files travel in a single zip part after the body.
		message.setZipAttachments(true);
		new SendEmail(config(PORTA)).send(message);

		assertTrue(greenMail.waitForIncomingEmail(5000, 4));
		Multipart partes = (Multipart) greenMail.getReceivedMessages()[0].getContent();
		assertEquals(2, partes.getCount());
		BodyPart zip = partes.getBodyPart(1);
		// The zip name starts from the subject with its accent removed, so "Relatório" gives
		// "Relatorio", and it ends in .zip.
		assertTrue(zip.getFileName().matches("Relatorio.*\\.zip"));
		List<String> entradas = new ArrayList<>();
		try (ZipInputStream in = new ZipInputStream(zip.getInputStream())) {
			// Each entry is read to its end before the next one, pairing its name with its
			// content.
			for (ZipEntry entrada; (entrada = in.getNextEntry()) != null;) {
				entradas.add(entrada.getName() + "=" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		// Entries come in the same order as the attachment parts of the unzipped case.
		assertEquals(Arrays.asList("a.txt=primeiro", "b.txt=segundo"), entradas);
	}

	@Test
	void enviaEmSegundoPlano() throws Exception {
		// a server that takes the connection and never greets: only a send off this thread returns
		try (ServerSocket mudo = new ServerSocket(PORTA + 1)) {
			// The instance uses the shared pool, so sendWithThread returns at once while its task
			// hangs on the silent server.
			SendEmail sendEmail = new SendEmail(config((short) (PORTA + 1)), ThreadFactory.getInstance());
			// The test fails if sendWithThread has not returned within five seconds.
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> sendEmail.sendWithThread(mensagem()));
		}
		// two sends in a row on one instance: each task sends its own message
		SendEmail sendEmail = new SendEmail(config(PORTA), ThreadFactory.getInstance());
		sendEmail.sendWithThread(mensagem());
		sendEmail.sendWithThread(new EmailMessage("Segundo", "m", "robo@empresa.com", "dia@empresa.com", false));
		for (int i = 0; i < 50 && greenMail.getReceivedMessages().length < 5; i++) {
			Thread.sleep(100);
		}
		List<String> assuntos = new ArrayList<>();
		for (MimeMessage recebida : greenMail.getReceivedMessages()) {
			// Subject plus the number of To addresses tells the two messages apart, whatever order
			// they arrive in.
			assuntos.add(recebida.getSubject() + " " + recebida.getRecipients(RecipientType.TO).length);
		}
		// Background tasks may finish in any order, so the list is sorted before it is compared.
		assuntos.sort(null);
		// Four copies of the report, each with two To addresses, and one copy of the second
		// message, with a single To address.
		assertEquals(Arrays.asList("Relatório 2", "Relatório 2", "Relatório 2", "Relatório 2", "Segundo 1"), assuntos);
	}

	@Test
	void destinatarioInvalido() {
		// When the single recipient fails to parse, the constructor throws instead of skipping it.
		assertThrows(EmailMessageException.class, () -> new EmailMessage("s", "m", "robo@empresa.com", "ana@@empresa", false));
	}

	@Test
	void destinatarioInvalidoNaLista() throws Exception {
		// an address of a list that fails to parse is skipped; the others still receive
		List<String> cc = Arrays.asList("ana@@empresa", "copia@empresa.com");
		// The only reply-to address and one To address are bad, there is no Bcc, and the
		// attachment argument is empty.
		EmailMessage message = new EmailMessage("s", "m", "robo@empresa.com", Arrays.asList("ana@@empresa", "bia@empresa.com"), false,
				Arrays.asList("ana@@empresa"), cc, new ArrayList<>(), "");
		message.formatCC(cc);
		new SendEmail(config(PORTA)).send(message);

		assertTrue(greenMail.waitForIncomingEmail(5000, 2));
		MimeMessage recebida = greenMail.getReceivedMessages()[0];
		assertArrayEquals(InternetAddress.parse("bia@empresa.com"), recebida.getRecipients(RecipientType.TO));
		assertArrayEquals(InternetAddress.parse("copia@empresa.com"), recebida.getRecipients(RecipientType.CC));
		// The only reply-to address given was dropped, so the reply-to seen here is the sender.
		assertArrayEquals(InternetAddress.parse("robo@empresa.com"), recebida.getReplyTo());
	}

	@Test
	void servidorInacessivel() throws Exception {
		// nothing listens on the port after GreenMail's
		SendEmail sendEmail = new SendEmail(config((short) (PORTA + 2)));
		// A synchronous send to a closed port surfaces as SendEmailException.
		assertThrows(SendEmailException.class, () -> sendEmail.send(mensagem()));
	}
}
