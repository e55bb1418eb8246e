/*
 * Composite key of a group membership, made of the user and the group themselves, each mapped as a
 * many-to-one reference to its entity.
 */
package br.com.fenlavel.workflow.domains;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

@Embeddable
public class GrupoUsuarioId implements Serializable {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private UsuarioVO usuario;
	@ManyToOne
	private GrupoVO grupo;

	protected GrupoUsuarioId() {}

	public GrupoUsuarioId(UsuarioVO usuario, GrupoVO grupo) {
		this.usuario = usuario;
		this.grupo = grupo;
	}
}
