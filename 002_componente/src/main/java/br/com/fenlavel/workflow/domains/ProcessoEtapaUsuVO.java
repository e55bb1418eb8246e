package br.com.fenlavel.workflow.domains;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * Usuario delegado (ou sub delegado) numa etapa de um processo.
 */
@Entity
public class ProcessoEtapaUsuVO {

	@EmbeddedId
	private ProcessoEtapaUsuId id;

	protected ProcessoEtapaUsuVO() {}

	/**
	 * All the data lives in the key: a row means the user is delegated on that stage.
	 */
	public ProcessoEtapaUsuVO(ProcessoEtapaUsuId id) {
		this.id = id;
	}
}
