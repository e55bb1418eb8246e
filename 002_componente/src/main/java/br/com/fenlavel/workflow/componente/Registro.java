package br.com.fenlavel.workflow.componente;

/**
 * Classe que irá conter as informacoes de um processo
 */
public class Registro {

	// Codigo do processo
	private int codProcesso;
	// Dados para tratar a permissao completa e permissao parcial
	private short codFormulario;
	/**
	 * The form code and this version code form the "form,version" key that ProcessosPermissao
	 * checks against its permission lists.
	 */
	private short codVersao;
	// Array de objeto para excutar outros scripts que nao a permissao
	private Object[] outrosCampos;

	/**
	 * @return the codProcesso
	 */
	public int getCodProcesso() {
		// When the field is never set, the int default is 0, which ProcessosPermissao passes on as
		// a process code.
		return codProcesso;
	}

	/**
	 * @param codProcesso the codProcesso to set
	 */
	public void setCodProcesso(int codProcesso) {
		this.codProcesso = codProcesso;
	}

	/**
	 * @return the codFormulario
	 */
	public short getCodFormulario() {
		return codFormulario;
	}

	/**
	 * @param codFormulario the codFormulario to set
	 */
	public void setCodFormulario(short codFormulario) {
		this.codFormulario = codFormulario;
	}

	/**
	 * @return the codVersao
	 */
	public short getCodVersao() {
		return codVersao;
	}

	/**
	 * @param codVersao the codVersao to set
	 */
	public void setCodVersao(short codVersao) {
		this.codVersao = codVersao;
	}

	/**
	 * @return the outrosCampos
	 */
	public Object[] getOutrosCampos() {
		// The stored array itself is returned, not a copy. ProcessosPermissao never reads it.
		return outrosCampos;
	}

	/**
	 * @param outrosCampos the outrosCampos to set
	 */
	public void setOutrosCampos(Object[] outrosCampos) {
		this.outrosCampos = outrosCampos;
	}
}
