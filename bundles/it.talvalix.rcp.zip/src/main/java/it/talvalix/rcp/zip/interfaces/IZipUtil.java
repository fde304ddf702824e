package it.talvalix.rcp.zip.interfaces;

import it.talvalix.rcp.interfaces.IAbsolutePath;
import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.zip.exceptions.ZipException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Zip operations on archives and files named by path objects. Every method takes IRelativePath
 * except unZipArchivio, which takes IAbsolutePath for both the archive and the target directory.
 * The two constants identify the implementations by string
 * value: ZIP_JAVA is "zip" for the native Java one, ZIP_APACHE is "zip64" for the Apache library
 * one. Changing those strings changes what callers must pass to select them. Each operation can
 * throw IOException for file access or ZipException for archive handling, so callers must handle
 * both.
 */
public interface IZipUtil {

	/**
	 * Usa l'implementazione nativa di Java.
	 */
	public static final String ZIP_JAVA="zip";
	
	/**
	 * Usa l'implementazione basata sulla libreria Apache.
	 */
	public static final String ZIP_APACHE="zip64";
	
	
	/**
	 * Comprime un file nella destinazione indicata.
	 * @param relativeZipDestination reference to
	 * directory of the file to unzip.
	 * @param relativeFileToZip file is src dir to zip.
	 * @throws IOException eccezione di I/O.
	 * @throws ZipException eccezione durante la creazione dello zip.
	 */
	void compress(IRelativePath relativeZipDestination,
			IRelativePath relativeFileToZip)
		throws IOException, ZipException;
	
	/**
	 * Comprime più file in un'unica destinazione.
	 * @param zipDestination destinazione del file zip.
	 * @param filesList lista dei path dei file da inserire.
	 * @throws IOException eccezione di I/O.
	 * @throws ZipException eccezione durante la creazione dello zip.
	 */
	void compressMultiFiles(
			IRelativePath zipDestination,
			ArrayList<IRelativePath> filesList)
		throws IOException, ZipException;
	
	/**
	 * Decomprime il file zip nella directory indicata.
	 * @param relativeZipFileToUnzip reference to
	 * the zip to uncompress.
	 * @param relativeDir reference to
	 * directory of the file to unzip.
	 * @throws IOException eccezione di I/O.
	 * @throws ZipException eccezione durante la decompressione.
	 */
	void uncompress(IRelativePath relativeZipFileToUnzip,
			IRelativePath relativeDir)
		throws IOException, ZipException;
	
	/**
	 * Decomprime il file zip nella directory indicata.
	 * @param absoluteZipFileToUnzip absolute reference to
	 * the zip to uncompress.
	 * @param absoluteDir absolute reference to
	 * directory of the file to unzip.
	 * @throws IOException eccezione di I/O.
	 * @throws ZipException eccezione durante la decompressione.
	 */
	void unZipArchivio(IAbsolutePath absoluteZipFileToUnzip,
			IAbsolutePath absoluteDir)
		throws IOException, ZipException;
	
	
	/**
	 * Aggiunge un file ad uno zip.
	 * @param relativeZipFileNameToAdd reference to
	 * the zip in which will be added.
	 * @param relativeFileToAdd reference to
	 * the file to add to the zip.
	 * @throws IOException eccezione di I/O.
	 * @throws ZipException eccezione durante l'inserimento.
	 */
	void add(IRelativePath relativeZipFileNameToAdd,
			IRelativePath relativeFileToAdd) 
		throws IOException, ZipException;
	
	
	/**
	 * Ritorna il numero di file contenuti nel file zip indicato.
	 * @param relativeZipFileToUnzip Reference to
	 * the zip archive to unzip.
	 * @return the number of files.
	 * @throws ZipException eccezione durante la decompressione.
	 * @throws IOException eccezione di I/O.
	 */
	public int getEntriesNumber(IRelativePath relativeZipFileToUnzip)
		throws IOException, ZipException;

	/**
	 * Restituisce l'elenco dei files contenuti nell'archivio.
	 * @param relativeZipFileToUnzip archivio da analizzare.
	 * @return array dei nomi dei files all'interno dell'archivio.
	 * @throws IOException eccezione di I/O.
	 * @throws ZipException eccezione durante la decompressione.
	 */
	public ArrayList<String> getEntriesNames(
			IRelativePath relativeZipFileToUnzip)
		throws IOException, ZipException;

}
