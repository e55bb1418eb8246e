package br.com.fenlavel.workflow.domains;

/**
 * Chave de uma versao de formulario.
 */
public interface IFormularioChave {

	/**
	 * Used as a map key, so implementations must compare by codForm and codVersao.
	 */
	Short getCodForm();

	Short getCodVersao();
}
