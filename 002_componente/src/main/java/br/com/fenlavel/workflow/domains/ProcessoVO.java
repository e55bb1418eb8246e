package br.com.fenlavel.workflow.domains;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Processo: formulario e versao, etapa e ciclo atuais, e se e de beta teste ("S" ou "N").
 */
@Entity
public class ProcessoVO {

	@Id
	private Integer codProcesso;
	private Short codForm;
	private Short codVersao;
	private Short codEtapaAtual;
	private Short codCicloAtual;
	/**
	 * "S" marks beta test. The tests show a beta process reaching a user only with modoTeste on.
	 */
	private String ideBetaTeste;

	protected ProcessoVO() {}

	public ProcessoVO(Integer codProcesso, Short codForm, Short codVersao, Short codEtapaAtual, Short codCicloAtual, String ideBetaTeste) {
		this.codProcesso = codProcesso;
		this.codForm = codForm;
		this.codVersao = codVersao;
		this.codEtapaAtual = codEtapaAtual;
		this.codCicloAtual = codCicloAtual;
		this.ideBetaTeste = ideBetaTeste;
	}
}
