package it.talvalix.rcp.filesystemutil;

import it.talvalix.rcp.interfaces.IAbsolutePath;
import it.talvalix.rcp.interfaces.IRelativePath;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Paths are relative to the project, except on the outside side of importFile and exportFile.
 * copyFile needs a file name in destinationPath. moveFile needs a folder without a file name plus
 * fileName. deleteFolder removes contents only when forceDel is true. moveFolder copies the folder
 * and then deletes the source.
 */
public interface IFileSystemUtil {
	/**
	 * Metodo per la creazione di un file
	 * @param relativePath è un IRelativePath che definisce la posizione relativa del path del file nel progetto
	 * @throws IOException 
	 */
	void createFile(IRelativePath relativePath) throws IOException;
	
	/**
	 * Metodo per la cancellazione di un file
	 * @param relativePath è un IRelativePath che definisce la posizione relativa del file  
	 * @throws IOException 
	 */
	void deleteFile(IRelativePath relativePath) throws IOException;
	
/**
 * Copia il file. Il parametro 'destinationPath' deve contenere il nome del file.
 * @param sourcePath
 * @param destinationPath 
 * @throws IOException
 */
	void copyFile( IRelativePath sourcePath, IRelativePath destinationPath) throws IOException;
/**
 * 
 * @param streamSource
 * @param pathFileDest
 * @param overwrite
 * @throws IOException
 * @throws FileNotFoundException
 */
	void createFile(InputStream streamSource, IRelativePath pathFileDest, boolean overwrite) 
																throws IOException, FileNotFoundException;
	
	/**
	 * 
	 * @param sourcePath se non contiene il nome del file viene aggiunto fileName
	 * @param destinationPath cartella di destinazione, senza il nome del file
	 * @param fileName 
	 */
	void moveFile(IRelativePath sourcePath, IRelativePath destinationPath, String fileName) throws IOException;
	
	/**
	 * Metodo per la creazione di una cartella
	 * @param relativePath  percorso della cartella relativo al progetto
	 * @throws IOException
	 */	
	
	void createFolder(IRelativePath relativePath) throws IOException ;
	
	/**
	 * Metodo per la cancellazione di una cartella
	 * @param relativePath  percorso della cartella relativo al progetto
	 * @param forceDel se true cancella anche i file e le sottocartelle contenute
	 * @throws IOException 
	 */
	
	void deleteFolder (IRelativePath relativePath, boolean forceDel) throws IOException ;
	/**
	 * 
	 * @param sourcePath
	 * @param destinationPath
	 * @throws IOException 
	 */
	void moveFolder(IRelativePath sourcePath, IRelativePath destinationPath) throws IOException;
	/**
	 * 
	 * @param sourcePath
	 * @param destinationPath
	 * @throws IOException 
	 */
	void copyFolder( IRelativePath sourcePath, IRelativePath destinationPath) throws IOException ;
	/**
	 *  Metodo per copiare un file dall'interno all'esterno del progetto.
	 * @param sourcePath path del file relativo al progetto
	 * @param destinationPath path assoluto del file di destinazione
	 */	
	void exportFile(IRelativePath sourcePath, IAbsolutePath destinationPath) throws IOException;
	
	/**
	 * Metodo per copiare un file dall'esterno all'interno del progetto.
	 * @param sourcePath path assoluto del file sorgente
	 * @param destinationPath path del file relativo al progetto
	 */
	void importFile(IAbsolutePath sourcePath, IRelativePath destinationPath) throws IOException;

}
