/*
 * Builds a single Hibernate SessionFactory when the class is first loaded, registering the eight
 * entity classes listed. getCurrentSession hands out the session bound to the calling thread, and
 * the caller begins and commits its transaction.
 */
package db;

import br.com.fenlavel.workflow.domains.EtapaVO;
import br.com.fenlavel.workflow.domains.GrupoUsuarioVO;
import br.com.fenlavel.workflow.domains.GrupoVO;
import br.com.fenlavel.workflow.domains.PermissaoFormularioVO;
import br.com.fenlavel.workflow.domains.ProcessoEtapaUsuVO;
import br.com.fenlavel.workflow.domains.ProcessoEtapaVO;
import br.com.fenlavel.workflow.domains.ProcessoVO;
import br.com.fenlavel.workflow.domains.UsuarioVO;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * A SessionFactory unica, montada com as configuracoes de hibernate.properties. A sessao corrente
 * e a da thread: quem chama abre e encerra a transacao.
 */
public class HSFactory {

	/**
	 * HQL only knows entities on this list, so a query naming any other one fails. An error while
	 * building surfaces as ExceptionInInitializerError on first use of the class.
	 */
	private static final SessionFactory sessionFactory = new Configuration()
			.addAnnotatedClass(ProcessoVO.class)
			.addAnnotatedClass(ProcessoEtapaVO.class)
			.addAnnotatedClass(UsuarioVO.class)
			.addAnnotatedClass(ProcessoEtapaUsuVO.class)
			.addAnnotatedClass(GrupoVO.class)
			.addAnnotatedClass(GrupoUsuarioVO.class)
			.addAnnotatedClass(EtapaVO.class)
			.addAnnotatedClass(PermissaoFormularioVO.class)
			.buildSessionFactory();

	public static Session getCurrentSession() {
		return sessionFactory.getCurrentSession();
	}
}
