/*
 * Membership entity whose whole state is its key, the user and group pair in GrupoUsuarioId.
 */
package br.com.fenlavel.workflow.domains;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * Usuario membro de um grupo.
 */
@Entity
public class GrupoUsuarioVO {

	@EmbeddedId
	private GrupoUsuarioId id;

	protected GrupoUsuarioVO() {}

	public GrupoUsuarioVO(GrupoUsuarioId id) {
		this.id = id;
	}
}
