/*
 * Composite key of a process stage: the process entity, the stage code and the cycle code, so a
 * stage may have one row in each cycle.
 */
package br.com.fenlavel.workflow.domains;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

@Embeddable
public class ProcessoEtapaId implements Serializable {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private ProcessoVO processo;
	private Short codEtapa;
	private Short codCiclo;

	protected ProcessoEtapaId() {}

	public ProcessoEtapaId(ProcessoVO processo, Short codEtapa, Short codCiclo) {
		this.processo = processo;
		this.codEtapa = codEtapa;
		this.codCiclo = codCiclo;
	}
}
