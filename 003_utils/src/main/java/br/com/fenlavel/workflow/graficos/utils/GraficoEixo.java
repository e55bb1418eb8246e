/*
 * Holds one point of a chart: an X column description, a Y row label, an optional numeric value
 * and an optional link. Equality and hash depend only on the two labels, compared after removing
 * accents and other non-ASCII characters and ignoring case, so value and link never count; for
 * example "Março"/"Receita" equals "MARCO"/"receita". Labels are stored as given and only
 * normalized when compared.
 */
package br.com.fenlavel.workflow.graficos.utils;

import java.io.Serializable;
import java.text.Normalizer;
import java.util.Locale;

public class GraficoEixo implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Any object may be used; only its toString text is compared, so objects of different types
	 * with the same text count as equal.
	 */
	private Object colunaDescricaoX;
	private Object linhaLegendaY;
	private Number valorLegendaY;
	
	private String link;
	
	public GraficoEixo(){}
	
	public GraficoEixo(Object colunaDescricaoX, Object linhaLegendaY){
		this.colunaDescricaoX = colunaDescricaoX;
		this.linhaLegendaY = linhaLegendaY;
	}
	
	public GraficoEixo(Object colunaDescricaoX, Object linhaLegendaY, Number valorLegendaY){
		this.colunaDescricaoX = colunaDescricaoX;
		this.linhaLegendaY = linhaLegendaY;
		this.valorLegendaY = valorLegendaY;
	}
	
	public GraficoEixo(Object colunaDescricaoX, Object linhaLegendaY, Number valorLegendaY, String link){
		this.colunaDescricaoX = colunaDescricaoX;
		this.linhaLegendaY = linhaLegendaY;
		this.valorLegendaY = valorLegendaY;
		this.link = link;
	}
	
	public Object getColunaDescricaoX() {
		return colunaDescricaoX;
	}
	public void setColunaDescricaoX(Object colunaDescricaoX) {
		this.colunaDescricaoX = colunaDescricaoX;
	}
	public Object getLinhaLegendaY() {
		return linhaLegendaY;
	}
	public void setLinhaLegendaY(Object linhaLegendaY) {
		this.linhaLegendaY = linhaLegendaY;
	}
	public Number getValorLegendaY() {
		return valorLegendaY;
	}
	public void setValorLegendaY(Number valorLegendaY) {
		this.valorLegendaY = valorLegendaY;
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
		// Combines the two normalized labels in order with the usual multiplier of 31. Lowercasing
		// ASCII-only text with Locale.ROOT agrees with equalsIgnoreCase in equals, so points that
		// are equal share a hash.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((getTextoColunaSemAcentuacaoECaracteresEspeciais() == null) ? 0
						: getTextoColunaSemAcentuacaoECaracteresEspeciais()
								.toString().toLowerCase(Locale.ROOT).hashCode());
		result = prime
				* result
				+ ((getTextoLinhaSemAcentuacaoECaracteresEspeciais() == null) ? 0
						: getTextoLinhaSemAcentuacaoECaracteresEspeciais()
								.toString().toLowerCase(Locale.ROOT).hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact class, so a subclass instance is never equal to a plain GraficoEixo.
		if (getClass() != obj.getClass())
			return false;
		GraficoEixo other = (GraficoEixo) obj;
		// A null label equals only a null label; if the other label is null here, equalsIgnoreCase
		// returns false.
		if (getTextoColunaSemAcentuacaoECaracteresEspeciais() == null) {
			if (other.getTextoColunaSemAcentuacaoECaracteresEspeciais() != null)
				return false;
		} else if (!getTextoColunaSemAcentuacaoECaracteresEspeciais()
				.toString()
				.equalsIgnoreCase(
						(String) other.getTextoColunaSemAcentuacaoECaracteresEspeciais()))
			return false;
		if (getTextoLinhaSemAcentuacaoECaracteresEspeciais() == null) {
			if (other.getTextoLinhaSemAcentuacaoECaracteresEspeciais() != null)
				return false;
		} else if (!getTextoLinhaSemAcentuacaoECaracteresEspeciais()
				.toString()
				.equalsIgnoreCase(
						(String) other.getTextoLinhaSemAcentuacaoECaracteresEspeciais()))
			return false;
		return true;
	}
	
	private Object getTextoColunaSemAcentuacaoECaracteresEspeciais(){
		// NFD splits an accented letter into its base letter plus a combining mark, and the regex
		// then drops every non-ASCII character, so "Ação" becomes "Acao" and a symbol like "€" is
		// removed. Null stays null; any other result is a String, which the casts in equals rely
		// on.
		return (colunaDescricaoX != null?Normalizer.normalize(colunaDescricaoX.toString(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", ""):colunaDescricaoX);
	}
	
	private Object getTextoLinhaSemAcentuacaoECaracteresEspeciais(){
		return (linhaLegendaY != null?Normalizer.normalize(linhaLegendaY.toString(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", ""):linhaLegendaY);
	}

	@Override
	public String toString() {
		// The link is left out of this text.
		return new StringBuilder("GraficoEixo [")
				.append("colunaDescricaoX=")
				.append(colunaDescricaoX)
				.append(", linhaLegendaY=")
				.append(linhaLegendaY)
				.append(", valorLegendaY=")
				.append(valorLegendaY)
				.append("]").toString();
	}

	
}
