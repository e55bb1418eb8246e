/*
 * Gathers, for one user, the permission letters that the user's groups hold on each form version,
 * and lists the versions that carry a given letter. getPermissoes runs an HQL join on the thread's
 * current Hibernate session, so the caller must open the transaction first. Its map is then passed
 * to getPermissaoCompleta or getPermissaoParcial, which write each matching key as
 * "codForm,codVersao".
 */
package br.com.fenlavel.workflow.domains.helpers;

import br.com.fenlavel.workflow.domains.IFormularioChave;

import db.HSFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import org.hibernate.Query;

/**
 * Permissoes de um usuario nos formularios, herdadas dos grupos a que ele pertence.
 */
public class VerificaPermissaoHelper {

	private static final Character COMPLETA = 'C';
	private static final Character PARCIAL = 'P';

	/**
	 * @return por versao de formulario, as letras de permissao ('C' completa, 'P' parcial) que os
	 *         grupos do usuario tem nela
	 */
	@SuppressWarnings("unchecked")
	public Map<IFormularioChave, Character[]> getPermissoes(Short codUsuario) {
		// distinct collapses the same letter reached through two groups, so a letter appears at
		// most once per form version.
		String select = "select distinct pf.id.codForm, pf.id.codVersao, pf.tipoPermissao "
				+ "from PermissaoFormularioVO pf, GrupoUsuarioVO gu "
				+ "where gu.id.grupo = pf.id.grupo and gu.id.usuario.codUsuario = :codUsuario";

		Query query = HSFactory.getCurrentSession().createQuery(select);
		query.setShort("codUsuario", codUsuario);

		Map<IFormularioChave, Character[]> permissoes = new HashMap<IFormularioChave, Character[]>();
		// Each row adds its letter to the array of its form version. For example, rows (1,1,'C')
		// and (1,1,'P') give 1,1 mapped to [C, P] in the order the rows come, while a version seen
		// once keeps a one-element array.
		for (Object[] linha : (List<Object[]>) query.list()) {
			permissoes.merge(new FormularioChave((Short) linha[0], (Short) linha[1]), new Character[] { (Character) linha[2] },
					(tipos, tipo) -> Stream.concat(Stream.of(tipos), Stream.of(tipo)).toArray(Character[]::new));
		}
		return permissoes;
	}

	public List<String> getPermissaoCompleta(Map<IFormularioChave, Character[]> permissoes) {
		return getPermissao(permissoes, COMPLETA);
	}

	public List<String> getPermissaoParcial(Map<IFormularioChave, Character[]> permissoes) {
		return getPermissao(permissoes, PARCIAL);
	}

	// "codForm,codVersao" de cada formulario que tem a permissao
	private List<String> getPermissao(Map<IFormularioChave, Character[]> permissoes, Character tipo) {
		List<String> formularios = new ArrayList<String>();
		for (Map.Entry<IFormularioChave, Character[]> permissao : permissoes.entrySet()) {
			// A version that carries both letters is listed by both public methods.
			if (Arrays.asList(permissao.getValue()).contains(tipo)) {
				// For example, form 2 version 1 becomes "2,1". The list follows the iteration
				// order of the HashMap, not the order of the query.
				formularios.add(permissao.getKey().getCodForm() + "," + permissao.getKey().getCodVersao());
			}
		}
		return formularios;
	}

	/**
	 * Map key whose equals and hashCode use both codes, so rows of the same form version merge
	 * into one entry.
	 */
	private static class FormularioChave implements IFormularioChave {

		private final Short codForm;
		private final Short codVersao;

		FormularioChave(Short codForm, Short codVersao) {
			this.codForm = codForm;
			this.codVersao = codVersao;
		}

		@Override
		public Short getCodForm() {
			return codForm;
		}

		@Override
		public Short getCodVersao() {
			return codVersao;
		}

		@Override
		public int hashCode() {
			return Objects.hash(codForm, codVersao);
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof FormularioChave && codForm.equals(((FormularioChave) obj).codForm)
					&& codVersao.equals(((FormularioChave) obj).codVersao);
		}
	}
}
