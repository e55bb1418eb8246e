/*
 * Tests WFMail, which sends a message with the SMTP parameters of the system. It is run once
 * against a GreenMail server that requires login, and once with no server running, where it
 * returns an error text instead of throwing.
 */
package com.fenlavel.workflow.robo.satelite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fenlavel.workflow.email.EmailMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.jupiter.api.Test;

/**
 * Sends to the SMTP server that the shipped parametros.properties names: localhost, port 2525.
 */
class WFMailTest {

	private static EmailMessage mensagem() throws Exception {
		return new EmailMessage("Aviso", "Processo concluído", "robo@empresa.com", "ana@empresa.com", false);
	}

	@Test
	void enviaComParametrosDoSistema() throws Exception {
		GreenMail greenMail = new GreenMail(new ServerSetup(2525, "localhost", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		try {
			// Login is required, so the send succeeds only if WFMail passes on the user and
			// password given to its constructor.
			greenMail.getManagers().getUserManager().setAuthRequired(true);
			greenMail.setUser("robo@empresa.com", "robo", "segredo");

			assertEquals("E-mail enviado com sucesso", new WFMail("robo", "segredo").enviaEmailMessage(mensagem()));
			assertTrue(greenMail.waitForIncomingEmail(5000, 1));
			assertEquals("Aviso", greenMail.getReceivedMessages()[0].getSubject());
		} finally {
			greenMail.stop();
		}
	}

	@Test
	void semServidorDevolveErro() throws Exception {
		// With no server on port 2525, the no-argument WFMail reports the failure through the
		// prefix of the returned string.
		assertTrue(new WFMail().enviaEmailMessage(mensagem()).startsWith("Erro ao enviar e-mail: "));
	}
}
