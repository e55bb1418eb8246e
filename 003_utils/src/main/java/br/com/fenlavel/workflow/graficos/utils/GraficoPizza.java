/*
 * Holds one slice of a pie chart: a description, an optional numeric value and an optional link.
 * Equality and hash use only the description, with accents and other non-ASCII characters removed
 * and case ignored, so slices "Região" and "regiao" are equal whatever their values.
 */
package br.com.fenlavel.workflow.graficos.utils;

import java.io.Serializable;
import java.text.Normalizer;
import java.util.Locale;

public class GraficoPizza implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private Object descricao;
	private Number valor;
	private String link;
	
	public GraficoPizza(){}
	
	public GraficoPizza(Object descricao) {
		this.descricao = descricao;
	}
	
	public GraficoPizza(Object descricao, Number valor) {
		this.descricao = descricao;
		this.valor = valor;
	}
	
	public GraficoPizza(Object descricao, Number valor, String link) {
		this.descricao = descricao;
		this.valor = valor;
		this.link = link;
	}
	
	public Object getDescricao() {
		return descricao;
	}
	public void setDescricao(Object descricao) {
		this.descricao = descricao;
	}
	public Number getValor() {
		return valor;
	}
	public void setValor(Number valor) {
		this.valor = valor;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}

	// case-insensitive, consistent with equals
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Lowercasing the ASCII-only text with Locale.ROOT gives the same hash to descriptions
		// that equalsIgnoreCase in equals treats as equal.
		result = prime
				* result
				+ ((getTextoSemAcentuacaoECaracteresEspeciais() == null) ? 0
						: getTextoSemAcentuacaoECaracteresEspeciais()
								.toString().toLowerCase(Locale.ROOT).hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Unlike GraficoEixo, instanceof lets a subclass instance compare equal to a GraficoPizza.
		if (!(obj instanceof GraficoPizza))
			return false;
		GraficoPizza other = (GraficoPizza) obj;
		if (getTextoSemAcentuacaoECaracteresEspeciais() == null) {
			if (other.getTextoSemAcentuacaoECaracteresEspeciais() != null)
				return false;
		} else if (!getTextoSemAcentuacaoECaracteresEspeciais()
				.toString()
				.equalsIgnoreCase(
						(String) other.getTextoSemAcentuacaoECaracteresEspeciais()))
			return false;
		return true;
	}
	
	private Object getTextoSemAcentuacaoECaracteresEspeciais(){
		// Uses the same normalization as GraficoEixo: NFD, then every non-ASCII character is
		// dropped. Null stays null; otherwise the result is a String, which the cast in equals
		// relies on.
		return (descricao != null?Normalizer.normalize(descricao.toString(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", ""):descricao);
	}

	@Override
	public String toString() {
		return new StringBuilder("GraficoPizza [descricao=")
				.append(descricao).append(", valor=")
				.append(valor).append(", link=")
				.append(link).append("]").toString();
	}

}
