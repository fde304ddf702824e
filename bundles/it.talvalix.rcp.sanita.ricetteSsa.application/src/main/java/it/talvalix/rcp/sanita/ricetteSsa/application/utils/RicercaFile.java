package it.talvalix.rcp.sanita.ricetteSsa.application.utils;

import it.talvalix.rcp.interfaces.IRelativePath;

import java.io.File;
import java.util.Arrays;

/**
 * Ricerca di file in una cartella del workspace.
 */
public class RicercaFile {

	/**
	 * Restituisce i file della cartella (solo il primo livello) con l'estensione indicata, in
	 * maiuscolo o minuscolo (vedi {@link FileExtFilter}), ordinati per nome. Cartella assente o
	 * non leggibile: nessun file.
	 * 
	 * @param dir cartella relativa al workspace
	 * @param estensione estensione con il punto, es. ".ssn"
	 */
	public File[] cercaPerEstensione(IRelativePath dir, String estensione) {
		File cartella = new File(dir.getAbsolutePath());
		File[] trovati = cartella.listFiles(new FileExtFilter(estensione));
		if (trovati == null) {
			return new File[0];
		}
		// The filter also matches folder names ending in the extension: only files are kept.
		trovati = Arrays.stream(trovati).filter(File::isFile).toArray(File[]::new);
		Arrays.sort(trovati);
		return trovati;
	}
}
