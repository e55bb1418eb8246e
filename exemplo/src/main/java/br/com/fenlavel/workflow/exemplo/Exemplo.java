package br.com.fenlavel.workflow.exemplo;

import br.com.fenlavel.workflow.componente.ProcessosPermissao;
import br.com.fenlavel.workflow.domains.GrupoUsuarioId;
import br.com.fenlavel.workflow.domains.GrupoUsuarioVO;
import br.com.fenlavel.workflow.domains.GrupoVO;
import br.com.fenlavel.workflow.domains.PermissaoFormularioId;
import br.com.fenlavel.workflow.domains.PermissaoFormularioVO;
import br.com.fenlavel.workflow.domains.ProcessoEtapaId;
import br.com.fenlavel.workflow.domains.ProcessoEtapaVO;
import br.com.fenlavel.workflow.domains.ProcessoVO;
import br.com.fenlavel.workflow.domains.UsuarioVO;
import br.com.fenlavel.workflow.email.EmailMessage;

import com.fenlavel.workflow.robo.satelite.WFMail;

import db.HSFactory;

import java.util.List;

import org.hibernate.Session;

/**
 * Exemplo: grava um usuario, seu grupo, as permissoes do grupo e quatro processos no banco de
 * hibernate.properties, mostra o que o usuario pode ver e envia um e-mail pelo robo ao servidor
 * SMTP de parametros.properties.
 */
public class Exemplo {

	public static void main(String[] args) throws Exception {
		// The thread's session. This method begins and commits its own transaction.
		Session session = HSFactory.getCurrentSession();
		session.beginTransaction();
		UsuarioVO usuario = new UsuarioVO((short) 1);
		GrupoVO grupo = new GrupoVO((short) 10);
		session.save(usuario);
		// User 2 runs the stage of processes 1, 2 and 4.
		session.save(new UsuarioVO((short) 2));
		session.save(grupo);
		session.save(new GrupoUsuarioVO(new GrupoUsuarioId(usuario, grupo)));
		// Formulario 1 versao 1: permissao completa; formulario 2 versao 1: parcial
		session.save(new PermissaoFormularioVO(new PermissaoFormularioId(grupo, (short) 1, (short) 1), 'C'));
		session.save(new PermissaoFormularioVO(new PermissaoFormularioId(grupo, (short) 2, (short) 1), 'P'));
		// Processos 1 e 2 no formulario 1, 3 e 4 no formulario 2; o usuario 1 executa a etapa do 3
		for (int codProcesso = 1; codProcesso <= 4; codProcesso++) {
			// Processes 1 and 2 use form 1, and 3 and 4 use form 2. All are version 1, stage 1,
			// cycle 1, and not beta.
			ProcessoVO processo = new ProcessoVO(codProcesso, (short) (codProcesso < 3 ? 1 : 2), (short) 1, (short) 1, (short) 1, "N");
			session.save(processo);
			session.save(new ProcessoEtapaVO(new ProcessoEtapaId(processo, (short) 1, (short) 1), (short) (codProcesso == 3 ? 1 : 2)));
		}
		// Writes the inserts before the permission queries run in this same transaction.
		session.flush();

		ProcessosPermissao permissao = new ProcessosPermissao((short) 1, false);
		List<Integer> processos = permissao.retornaListaProcesso();
		System.out.println("Processos do usuario 1: " + processos);
		// Form 2 has only partial permission, and user 1 runs no stage of process 4.
		System.out.println("Permissao no processo 4: " + permissao.temPermissao(4, (short) 2, (short) 1));
		// Committed before mailing, so the send runs outside the transaction.
		session.getTransaction().commit();

		EmailMessage message = new EmailMessage("Processos do usuario 1", "Processos: " + processos, "robo@localhost", "usuario1@localhost", false);
		// WFMail reports a failure as returned text, so this prints it instead of throwing.
		System.out.println(new WFMail().enviaEmailMessage(message));
	}
}
