package br.com.fenlavel.workflow.domains;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * Etapa de um processo num ciclo, com o usuario que a executa.
 */
@Entity
public class ProcessoEtapaVO {

	@EmbeddedId
	private ProcessoEtapaId id;
	/**
	 * The executing user's code, held as a plain Short rather than a relation to UsuarioVO.
	 */
	private Short codUsuarioEtapa;

	protected ProcessoEtapaVO() {}

	public ProcessoEtapaVO(ProcessoEtapaId id, Short codUsuarioEtapa) {
		this.id = id;
		this.codUsuarioEtapa = codUsuarioEtapa;
	}
}
