/*
 * Composite key of a user on a process stage: the process, stage and cycle codes plus the user
 * code. Here the process is a plain number, not an entity reference as in ProcessoEtapaId.
 */
package br.com.fenlavel.workflow.domains;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class ProcessoEtapaUsuId implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer codProcesso;
	private Short codEtapa;
	private Short codCiclo;
	private Short codUsuarioEtapa;

	protected ProcessoEtapaUsuId() {}

	public ProcessoEtapaUsuId(Integer codProcesso, Short codEtapa, Short codCiclo, Short codUsuarioEtapa) {
		this.codProcesso = codProcesso;
		this.codEtapa = codEtapa;
		this.codCiclo = codCiclo;
		this.codUsuarioEtapa = codUsuarioEtapa;
	}
}
