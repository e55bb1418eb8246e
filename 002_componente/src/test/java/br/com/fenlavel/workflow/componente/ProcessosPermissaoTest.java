/*
 * Tests ProcessosPermissao on data saved once for the whole class: users, groups, form
 * permissions, stage groups, and processes with the user of each stage. Each test then runs in its
 * own transaction on the thread's current session, begun before it and committed after it. The
 * expected lists show beta processes, marked "S", only when the second constructor argument is
 * true, and in that mode only those.
 */
package br.com.fenlavel.workflow.componente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.fenlavel.workflow.domains.EtapaId;
import br.com.fenlavel.workflow.domains.EtapaVO;
import br.com.fenlavel.workflow.domains.GrupoUsuarioId;
import br.com.fenlavel.workflow.domains.GrupoUsuarioVO;
import br.com.fenlavel.workflow.domains.GrupoVO;
import br.com.fenlavel.workflow.domains.PermissaoFormularioId;
import br.com.fenlavel.workflow.domains.PermissaoFormularioVO;
import br.com.fenlavel.workflow.domains.ProcessoEtapaId;
import br.com.fenlavel.workflow.domains.ProcessoEtapaUsuId;
import br.com.fenlavel.workflow.domains.ProcessoEtapaUsuVO;
import br.com.fenlavel.workflow.domains.ProcessoEtapaVO;
import br.com.fenlavel.workflow.domains.ProcessoVO;
import br.com.fenlavel.workflow.domains.UsuarioVO;

import db.HSFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.Session;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * User 1 is in groups 10 and 20: full permission on form 1 version 1 (and partial there too),
 * partial on form 2 version 1, none on form 1 version 2. User 2 runs the stages.
 */
class ProcessosPermissaoTest {

	private static final short USUARIO = 1;

	@BeforeAll
	static void dados() {
		Session s = HSFactory.getCurrentSession();
		// The shared data is committed in its own transaction before any per-test transaction
		// opens.
		s.beginTransaction();
		UsuarioVO alvo = new UsuarioVO(USUARIO);
		s.save(alvo);
		s.save(new UsuarioVO((short) 2));
		// User 1 is not in group 30, so that group's permission on form 1 version 1 must not reach
		// the user.
		GrupoVO g10 = grupo(s, 10), g20 = grupo(s, 20), g30 = grupo(s, 30);
		s.save(new GrupoUsuarioVO(new GrupoUsuarioId(alvo, g10)));
		s.save(new GrupoUsuarioVO(new GrupoUsuarioId(alvo, g20)));
		// Groups 10 and 20 both grant on form 1 version 1, so user 1 gets both C and P there.
		s.save(new PermissaoFormularioVO(new PermissaoFormularioId(g10, (short) 1, (short) 1), 'C'));
		s.save(new PermissaoFormularioVO(new PermissaoFormularioId(g20, (short) 1, (short) 1), 'P'));
		s.save(new PermissaoFormularioVO(new PermissaoFormularioId(g10, (short) 2, (short) 1), 'P'));
		s.save(new PermissaoFormularioVO(new PermissaoFormularioId(g30, (short) 1, (short) 2), 'C'));
		// stage 3 of form 2 is open to group 20, stage 2 to group 30
		s.save(new EtapaVO(new EtapaId((short) 3, (short) 2), (short) 20));
		// Stage 2 of form 2 belongs to group 30, which user 1 is not in.
		s.save(new EtapaVO(new EtapaId((short) 2, (short) 2), (short) 30));
		// code, form, version, beta, current stage: user of each stage up to the current one
		processo(s, 101, 1, 1, "N", 1);
		processo(s, 108, 1, 1, "N", 2);
		// Process 102: user 1 ran stage 1 and user 2 is on stage 2, the current one.
		processo(s, 102, 2, 1, "N", 1, 2);
		processo(s, 103, 2, 1, "N", 2, 2);
		// User 1 is a delegate on stage 2, cycle 1 of process 103, without having run any of its
		// stages.
		s.save(new ProcessoEtapaUsuVO(new ProcessoEtapaUsuId(103, (short) 2, (short) 1, USUARIO)));
		// Process 104 is on stage 3, which is open to group 20, and user 1 belongs to that group.
		processo(s, 104, 2, 1, "N", 2, 2, 2);
		// Process 105 stops at stage 2, whose group excludes user 1, and user 1 ran none of its
		// stages.
		processo(s, 105, 2, 1, "N", 2, 2);
		// Form 1 version 2 is granted only to group 30.
		processo(s, 106, 1, 2, "N", 1);
		// Processes 107 and 109 are the beta processes.
		processo(s, 107, 1, 1, "S", 2);
		processo(s, 109, 2, 1, "S", 1);
		s.getTransaction().commit();
	}

	private static GrupoVO grupo(Session s, int codGrupo) {
		GrupoVO grupo = new GrupoVO((short) codGrupo);
		s.save(grupo);
		return grupo;
	}

	private static void processo(Session s, int cod, int form, int versao, String beta, int... usuarios) {
		// The current stage is the number of users given and the cycle is always 1. For example,
		// (102, 2, 1, "N", 1, 2) gives current stage 2, with user 1 on stage 1 and user 2 on stage
		// 2.
		ProcessoVO p = new ProcessoVO(cod, (short) form, (short) versao, (short) usuarios.length, (short) 1, beta);
		s.save(p);
		// Stages are numbered from 1, so usuarios[etapa - 1] is the user of stage etapa.
		for (int etapa = 1; etapa <= usuarios.length; etapa++) {
			s.save(new ProcessoEtapaVO(new ProcessoEtapaId(p, (short) etapa, (short) 1), (short) usuarios[etapa - 1]));
		}
	}

	/**
	 * Begun before each test and committed after it, so every query in a test runs inside a
	 * transaction.
	 */
	@BeforeEach
	void abre() {
		HSFactory.getCurrentSession().beginTransaction();
	}

	@AfterEach
	void fecha() {
		HSFactory.getCurrentSession().getTransaction().commit();
	}

	/**
	 * Sets only the process, form and version codes of the record.
	 */
	private static Registro registro(int cod, int form, int versao) {
		Registro r = new Registro();
		r.setCodProcesso(cod);
		r.setCodFormulario((short) form);
		r.setCodVersao((short) versao);
		return r;
	}

	@Test
	void temPermissaoPorProcesso() {
		ProcessosPermissao producao = new ProcessosPermissao(USUARIO, false);
		// Full permission on form 1 version 1 admits process 108, although user 1 ran none of its
		// stages.
		assertTrue(producao.temPermissao(108, (short) 1, (short) 1), "full");
		assertTrue(producao.temPermissao(102, (short) 2, (short) 1), "took part");
		assertTrue(producao.temPermissao(103, (short) 2, (short) 1), "delegate");
		assertTrue(producao.temPermissao(104, (short) 2, (short) 1), "group on the stage");
		// Partial permission needs a tie to the process, and 105 has none.
		assertFalse(producao.temPermissao(105, (short) 2, (short) 1), "partial, no part");
		assertFalse(producao.temPermissao(106, (short) 1, (short) 2), "no permission");
		assertFalse(producao.temPermissao(109, (short) 2, (short) 1), "beta process outside modoTeste");
		assertTrue(new ProcessosPermissao(USUARIO, true).temPermissao(109, (short) 2, (short) 1));
	}

	@Test
	void temPermissaoFiltraLista() {
		List<Registro> todos = new ArrayList<>();
		// Each row is {process, form, version}.
		for (int[] p : new int[][] { { 108, 1, 1 }, { 105, 2, 1 }, { 103, 2, 1 }, { 106, 1, 2 }, { 101, 1, 1 }, { 109, 2, 1 } }) {
			todos.add(registro(p[0], p[1], p[2]));
		}
		List<Integer> permitidos = new ProcessosPermissao(USUARIO, false).temPermissao(todos).stream().map(Registro::getCodProcesso)
				.collect(Collectors.toList());
		// The filter keeps the input order and drops 105 (partial, no tie), 106 (no permission)
		// and 109 (beta).
		assertEquals(Arrays.asList(108, 103, 101), permitidos);
	}

	@Test
	void retornaListaProcessoOrdenadaESemRepeticao() {
		// Process 101 qualifies both by full permission and because user 1 runs its stage, yet it
		// appears once. The list is in ascending order.
		assertEquals(Arrays.asList(101, 102, 103, 104, 108), new ProcessosPermissao(USUARIO, false).retornaListaProcesso());
		// In test mode only the beta processes 107 and 109 come back.
		assertEquals(Arrays.asList(107, 109), new ProcessosPermissao(USUARIO, true).retornaListaProcesso());
	}
}
