package br.com.fenlavel.workflow.domains;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * Etapa de um formulario; permissaoGrupos e o codigo do grupo com permissao na etapa.
 */
@Entity
public class EtapaVO {

	@EmbeddedId
	private EtapaId id;
	/**
	 * A group code held as a plain Short, not as a relation to GrupoVO.
	 */
	private Short permissaoGrupos;

	protected EtapaVO() {}

	public EtapaVO(EtapaId id, Short permissaoGrupos) {
		this.id = id;
		this.permissaoGrupos = permissaoGrupos;
	}
}
