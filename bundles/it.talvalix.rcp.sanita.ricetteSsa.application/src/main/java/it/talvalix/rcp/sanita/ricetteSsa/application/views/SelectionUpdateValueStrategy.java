package it.talvalix.rcp.sanita.ricetteSsa.application.views;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;

/**
 * Converte l'indice della riga selezionata nella tabella (-1 senza selezione) nello stato
 * abilitato di un pulsante: abilitato solo con una riga selezionata.
 */
public class SelectionUpdateValueStrategy extends UpdateValueStrategy<Integer, Boolean> {

	public SelectionUpdateValueStrategy() {
		super(POLICY_UPDATE);
		setConverter(IConverter.create(Integer.class, Boolean.class,
				(Integer indice) -> Boolean.valueOf(indice != null && indice.intValue() >= 0)));
	}
}
