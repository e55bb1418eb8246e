package br.com.fenlavel.workflow.componente;

import br.com.fenlavel.workflow.domains.IFormularioChave;
import br.com.fenlavel.workflow.domains.helpers.VerificaPermissaoHelper;

import com.fenlavel.workflow.servlet.ServletUtils;

import db.HSFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;

/**
 * Classe para resgatar as permissoes de um usuario quanto a realizar algum tipo de ação no processo
 * e informa quais os processos que o usuario tem permissão
 * 
 */
public class ProcessosPermissao {

	// Recebe o codigo do usuario logado e o modo teste
	private Short codigoUsuario;
	private Boolean modoTeste;

	// Helper que tem o metodo que retorna todos os formularios que o usuario tem a permissao
	private VerificaPermissaoHelper helper = new VerificaPermissaoHelper();

	// Lista que irá retornar
	List<String> permissoesCompleta = null;
	List<String> permissoesParcial = null;
	List<Integer> processosPermissaoParcial = null;

	/**
	 * modoTeste restricts the process queries to beta-test or production processes. It does not
	 * affect the form permission lists.
	 */
	public ProcessosPermissao(Short codigoUsuario, boolean modoTeste) {
		super();

		this.codigoUsuario = codigoUsuario;
		this.modoTeste = modoTeste;

		// The permissions are loaded once in the constructor. Later changes to the user's forms
		// are not seen by this instance.
		Map<IFormularioChave, Character[]> permissoes = helper.getPermissoes(codigoUsuario);

		// Resgata o tipo de permissão //Recebe o critetio em relacao ao codigo e versao
		this.permissoesCompleta = helper.getPermissaoCompleta(permissoes);
		// Both lists hold "form,version" strings, the same shape that temPermissao builds and the
		// HQL concat produces. Both must be non-null, since the other methods call contains and
		// size on them directly.
		this.permissoesParcial = helper.getPermissaoParcial(permissoes);

	}

	/**
	 * Metodo que retorna se o usuario tem permissão no processo
	 * 
	 * @param codigoProcesso
	 * @param codigoFormulario
	 * @param codigoVersao
	 * @return true, caso o usuario tenha permissao no processo
	 */
	public boolean temPermissao(int codigoProcesso, short codigoFormulario, short codigoVersao) {

		// Verifica as permissoes completas
		if (permissoesCompleta.contains(codigoFormulario + "," + codigoVersao)) {

			// Permissao completa
			return true;

		} else if (permissoesParcial.contains(codigoFormulario + "," + codigoVersao)) {

			// Verifica permissao parcial o Próprio metodo ira dizer se ele participou do processo se
			// Ele participou em alguma etapa vai retornar true
			return participouProcesso(codigoProcesso, codigoFormulario, codigoVersao);
		} else {

			// Nao tem permissao
			return false;
		}
	}

	/**
	 * Metodo que verifica se o usuario possui permissao em uma lista de processos
	 * 
	 * @param processos {@link List} com todos os processos tratados para possuir um objeto
	 *        {@link Registro} que tenha o codigo do processo, codigo de formulario e codigo da versao
	 *        do processo.
	 * @return {@link List} de {@link Registro} retornada apenas com os processos que o usuario tem a
	 *         permissao
	 */
	public List<Registro> temPermissao(List<Registro> processos) {

		// Input order is kept. Each process whose form and version is only partially permitted
		// runs one count query, so a long list costs one database round trip per such entry.
		List<Registro> processosFiltrados = new ArrayList<Registro>();

		// Passa todos os processos percorrendo por eles
		for (Registro p : processos) {
			// Verifica se tem permissao

			if (temPermissao(p.getCodProcesso(), p.getCodFormulario(), p.getCodVersao())) {

				// Adiciona na lista
				processosFiltrados.add(p);
			}
		}

		// An empty input list returns an empty list. A null input list fails in the loop.
		return processosFiltrados;
	}

	/**
	 * Retorna uma lista com os processos dos usuarios.
	 * 
	 * @return ids de processos
	 */
	public List<Integer> retornaListaProcesso() {

		// Criando lista que irá retornar os processos
		List<Integer> codigoProcessos = new ArrayList<Integer>();
		// This starts empty so the contains check below works even when there is no full
		// permission and the full query never runs.
		List<Integer> codigoProcComp = new ArrayList<Integer>();

		// Verifica se exite pelo menos um registro de permissoes completas
		if (permissoesCompleta.size() > 0) {

			// Resgata todos os processos completos
			codigoProcComp = getProcessosCompleto();

			// Adiciona todos os codigos de processos em uma lista
			for (Integer codigoComp : codigoProcComp) {
				codigoProcessos.add(codigoComp);
			}
		}

		// Verifica se existe um registro de pelo menos um formulario parcial
		if (permissoesParcial.size() > 0) {

			// Resgata os processos parciais que o usuario tem permissão
			List<Integer> codigoProcParcial = getProcessosParcial();

			// Massa todos os codigos dos processos
			for (Integer codigo : codigoProcParcial) {

				// Caso o codigo nao esteja na lista de completo adiciona na lista de retorno
				if (codigoProcComp.contains(codigo) == false) {
					// A process matched by both lists is added once, because partial codes already
					// in the full list are skipped. Duplicates inside the partial result itself
					// are not removed.
					codigoProcessos.add(codigo);
				}
			}
		}

		// Ordena a lista
		Collections.sort(codigoProcessos);

		// Codes from both sources are merged and sorted in ascending order, because the two
		// queries are each sorted only within themselves.
		return codigoProcessos;
	}

	/**
	 * Resgata os processos dos formularios em que o usuario tem permissao completa.
	 * 
	 * @return codigos dos processos
	 */
	@SuppressWarnings("unchecked")
	private List<Integer> getProcessosCompleto() {

		// Padrao de banco de dados
		String concat = "p.codForm || ',' || p.codVersao";

		// Caso seja Sybase, altera a string concat.
		if (ServletUtils.getInstance().getTipoBanco() == 4) {

			// Sybase has no implicit number-to-string conversion, so each code goes through str()
			// and ltrim() strips the padding str() adds. This keeps the text in the same
			// "form,version" shape as the entries in permissoesCompleta, e.g. form 12, version 3
			// gives "12,3".
			concat = "ltrim(str(p.codForm)) || ',' || ltrim(str(p.codVersao))";
		}

		// Joining the current stage and cycle of ProcessoEtapaVO to UsuarioVO keeps only processes
		// whose current stage has a user assigned. No user filter applies here, because full
		// permission covers every process of the form and version.
		String select = "select p.codProcesso from "
				+ "ProcessoVO p, "
				+ "ProcessoEtapaVO pe, "
				+ "UsuarioVO u "
				+ " where p.ideBetaTeste = :modoTeste "
				+ "and u.codUsuario = pe.codUsuarioEtapa " + "and pe.id.processo = p " + "and pe.id.codEtapa = p.codEtapaAtual "
				+ "and pe.id.codCiclo = p.codCicloAtual "
				+ " and " + concat + " in (:formularioVersao) " + "order by p.codProcesso asc";

		// Cria a consulta
		Query query = HSFactory.getCurrentSession().createQuery(select);

		// ideBetaTeste is stored as the character flag "S" or "N", so the boolean is converted
		// before binding. The same conversion is needed in every query of this class.
		query.setString("modoTeste", modoTeste ? "S" : "N");

		// Setando a lista de permissoes
		query.setParameterList("formularioVersao", permissoesCompleta);

		// Resgatando a lista de codigos dos processos
		List<Integer> codigosProcessosCompleto = query.setCacheable(false).list();

		// Retorna a lista
		return codigosProcessosCompleto;
	}

	/**
	 * This selects processes in the partially permitted form and version pairs where the user took
	 * part. It runs the same participation test as participouProcesso, but over many processes at
	 * once.
	 */
	@SuppressWarnings("unchecked")
	private List<Integer> getProcessosParcial() {

		// String misturando os valores da formulario e versao
		String concat = "p.codForm || ',' || p.codVersao";

		// Caso seja Sybase, altera a string concat.
		if (ServletUtils.getInstance().getTipoBanco() == 4) {

			// This must stay identical to the concat in getProcessosCompleto, or a pair could
			// match in one query and not in the other.
			concat = "ltrim(str(p.codForm)) || ',' || ltrim(str(p.codVersao))";
		}

		// Consulta no HQL
		String select = "select p.codProcesso "
				+ "\t\tfrom ProcessoVO p "
				+ ", ProcessoEtapaVO pe, "
				+ "UsuarioVO u "
				+ "\t where p.ideBetaTeste = :modoTeste "
				+ "and u.codUsuario = pe.codUsuarioEtapa " + "and pe.id.processo = p "
				+ "and pe.id.codEtapa = p.codEtapaAtual and pe.id.codCiclo = p.codCicloAtual "
				+ "\tand " + concat + " in (:formularioVersao) "
		// Participou do processo
				+ " and ((select count(*) from ProcessoEtapaVO pep where pep.id.processo = p and "
				+ "pep.codUsuarioEtapa = :codUsuarioEtapaParcial) > 0"
				// Delegado ou sub delegado
				+ " or (select count(*) from ProcessoEtapaUsuVO peup, ProcessoEtapaVO pep2 where "
				+ "peup.id.codProcesso = pep2.id.processo.codProcesso "
				+ "and peup.id.codEtapa = pep2.id.codEtapa and "
				+ "peup.id.codCiclo = pep2.id.codCiclo and peup.id.codProcesso = p.codProcesso "
				+ "and peup.id.codUsuarioEtapa = :codUsuarioEtapaParcial) > 0"
				// Se for grupo de usuario
				+ " or ( "
				+ "\tselect count(*) "
				+ "from GrupoUsuarioVO gu "
				+ "where "
				+ "gu.id.usuario.codUsuario = :codUsuarioEtapaParcial "
				+ "and gu.id.grupo.codGrupo in ("
				+ "select e.permissaoGrupos from ProcessoEtapaVO pep , EtapaVO e "
				+ "\t\twhere "
				+ " \t\t\tpep.id.codEtapa = e.id.codEtapa "
				+ "\t\t\tand "
				+ " \t\t\tpep.id.processo = p "
				+ "\t\t\tand "
				+ "\t\t\te.id.codForm = p.codForm "
				+ "\t) )>0"
				+ ") ";

		// Order by
		select += " order by p.codProcesso asc";

		// Cria a consulta
		Query query = HSFactory.getCurrentSession().createQuery(select);

		// Setando o codigo do usuario
		query.setShort("codUsuarioEtapaParcial", codigoUsuario);

		// The partial query also binds codUsuarioEtapaParcial, which is used three times: as a
		// direct participant in a stage, as a delegate through ProcessoEtapaUsuVO, or through a
		// group listed in the stage's permissaoGrupos.
		query.setString("modoTeste", modoTeste ? "S" : "N");

		// Setando a lista de permissoes
		query.setParameterList("formularioVersao", permissoesParcial);

		// Resgatando a lista de codigos dos processos
		List<Integer> codigosProcessosParcial = query.setCacheable(false).list();

		return codigosProcessosParcial;
	}

	/**
	 * Método verifica se o usuario participou do processo
	 * 
	 * @param processo
	 * @return true, caso tenha participado do processo: em pelo menos uma etapa, como Delegado ou
	 *         Sub Delegado, ou por um grupo de usuario com permissao na etapa
	 */
	private boolean participouProcesso(int processo, short formulario, short versao) {

		// Query
		String select = "select count(*) " + "from ProcessoVO p " + "where p.id.codProcesso = "
				+ ":codigoProcesso "
				+ "and p.ideBetaTeste = :modoTeste";

		// Participou do processo
		String whereParcial = " and ((select count(*) from ProcessoEtapaVO pep where pep.id.processo = p and "
				+ "pep.codUsuarioEtapa = :codUsuarioEtapaParcial) > 0"
		// Delegado ou sub delegado
				+ " or (select count(*) from ProcessoEtapaUsuVO peup, ProcessoEtapaVO pep2 where "
				+ "peup.id.codProcesso = pep2.id.processo.codProcesso "
				+ "and peup.id.codEtapa = pep2.id.codEtapa and "
				+ "peup.id.codCiclo = pep2.id.codCiclo and peup.id.codProcesso = p.codProcesso "
				+ "and peup.id.codUsuarioEtapa = :codUsuarioEtapaParcial) > 0"

		// Se for grupo de usuario
				+ " or ( "
				+ "\tselect count(*) "
				+ "from GrupoUsuarioVO gu "
				+ "where "
				+ "gu.id.usuario.codUsuario = :codUsuarioEtapaParcial "
				+ "and gu.id.grupo.codGrupo in ("
				+ "select e.permissaoGrupos from ProcessoEtapaVO pep , EtapaVO e "
				+ "\t\twhere "
				+ " \t\t\tpep.id.codEtapa = e.id.codEtapa "
				+ "\t\t\tand "
				+ " \t\t\tpep.id.processo = p "
				+ "\t\t\tand "
				+ "\t\t\te.id.codForm = p.codForm "
				+ "\t) )>0"
				+ ")";

		// Query final
		Query query = HSFactory.getCurrentSession().createQuery(select + whereParcial);

		// Setanto o codigo do processo
		query.setInteger("codigoProcesso", processo);

		// Participar
		query.setShort("codUsuarioEtapaParcial", codigoUsuario);

		// count may be null if the process does not exist. The check below treats that case the
		// same as zero.
		query.setString("modoTeste", modoTeste ? "S" : "N");

		// Resgatando a quantidade
		Long count = (Long) query.setCacheable(false).uniqueResult();

		// Verificando a quantidade
		if (count != null && count > 0) {

			// Participou
			return true;
		} else {

			// Nao participou
			return false;
		}
	}
}
