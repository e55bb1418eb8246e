/*
 * Composite key of a form permission: the group that holds it plus the form and version codes, so
 * a group has at most one permission row per form version.
 */
package br.com.fenlavel.workflow.domains;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

@Embeddable
public class PermissaoFormularioId implements Serializable {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private GrupoVO grupo;
	private Short codForm;
	private Short codVersao;

	protected PermissaoFormularioId() {}

	public PermissaoFormularioId(GrupoVO grupo, Short codForm, Short codVersao) {
		this.grupo = grupo;
		this.codForm = codForm;
		this.codVersao = codVersao;
	}
}
