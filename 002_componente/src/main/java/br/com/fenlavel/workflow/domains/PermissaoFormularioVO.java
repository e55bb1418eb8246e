package br.com.fenlavel.workflow.domains;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * Permissao de um grupo numa versao de formulario: 'C' completa ou 'P' parcial.
 */
@Entity
public class PermissaoFormularioVO {

	@EmbeddedId
	private PermissaoFormularioId id;
	/**
	 * VerificaPermissaoHelper recognizes only 'C' and 'P'. Any other letter is stored but grants
	 * nothing there.
	 */
	private Character tipoPermissao;

	protected PermissaoFormularioVO() {}

	public PermissaoFormularioVO(PermissaoFormularioId id, Character tipoPermissao) {
		this.id = id;
		this.tipoPermissao = tipoPermissao;
	}
}
