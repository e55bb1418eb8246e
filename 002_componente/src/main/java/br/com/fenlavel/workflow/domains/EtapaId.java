/*
 * Composite key of a form stage: the stage code together with the form code, embedded in EtapaVO.
 */
package br.com.fenlavel.workflow.domains;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class EtapaId implements Serializable {

	private static final long serialVersionUID = 1L;

	private Short codEtapa;
	private Short codForm;

	protected EtapaId() {}

	public EtapaId(Short codEtapa, Short codForm) {
		this.codEtapa = codEtapa;
		this.codForm = codForm;
	}
}
