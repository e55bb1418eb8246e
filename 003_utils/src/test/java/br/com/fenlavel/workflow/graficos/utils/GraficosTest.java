/*
 * Checks how GraficoEixo and GraficoPizza compare as map and set keys: labels that differ only in
 * case or accents count as equal, while null and the empty label stay apart.
 */
package br.com.fenlavel.workflow.graficos.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GraficosTest {

	@Test
	void eixoAgrupaPorRotulos() {
		Map<GraficoEixo, Integer> pontos = new HashMap<>();
		for (GraficoEixo ponto : Arrays.asList(new GraficoEixo("Ação", "São Paulo", 1), new GraficoEixo("acao", "SAO PAULO", 2),
				new GraficoEixo("Acao", "Rio", 4))) {
			// Sums the values under equal keys: "Ação/São Paulo" 1 and "acao/SAO PAULO" 2 merge
			// into 3, while "Acao/Rio" stays separate.
			pontos.merge(ponto, ponto.getValorLegendaY().intValue(), Integer::sum);
		}
		assertEquals(2, pontos.size());
		// The lookup key is built from the two labels alone.
		assertEquals(3, pontos.get(new GraficoEixo("AÇÃO", "sao paulo")));
	}

	@Test
	void pizzaAgrupaPorDescricao() {
		// "Médio" and "MEDIO" collapse into one slice, which leaves two slices.
		Set<GraficoPizza> fatias = new HashSet<>(Arrays.asList(new GraficoPizza("Médio", 1), new GraficoPizza("MEDIO", 2), new GraficoPizza("Alto", 3)));
		assertEquals(2, fatias.size());
		assertTrue(fatias.contains(new GraficoPizza("medio")));
	}

	@Test
	void rotuloNuloDifereDoVazio() {
		// null and "" hash alike, so the set compares them in both orders
		Set<Object> pontos = new HashSet<>(Arrays.asList(new GraficoEixo(null, "a"), new GraficoEixo("", "a"), new GraficoEixo("a", null),
				new GraficoEixo("a", ""), new GraficoPizza(null), new GraficoPizza("")));
		// Adding the same six values again with the order of each pair swapped keeps the size at
		// six.
		pontos.addAll(Arrays.asList(new GraficoEixo("", "a"), new GraficoEixo(null, "a"), new GraficoEixo("a", ""), new GraficoEixo("a", null),
				new GraficoPizza(""), new GraficoPizza(null)));
		assertEquals(6, pontos.size());
	}
}
