/*
 * User entity identified only by its short code, which the caller assigns.
 */
package br.com.fenlavel.workflow.domains;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class UsuarioVO {

	@Id
	private Short codUsuario;

	protected UsuarioVO() {}

	public UsuarioVO(Short codUsuario) {
		this.codUsuario = codUsuario;
	}
}
