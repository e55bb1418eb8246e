/*
 * Group entity identified only by its short code, which the caller assigns.
 */
package br.com.fenlavel.workflow.domains;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class GrupoVO {

	@Id
	private Short codGrupo;

	protected GrupoVO() {}

	public GrupoVO(Short codGrupo) {
		this.codGrupo = codGrupo;
	}
}
