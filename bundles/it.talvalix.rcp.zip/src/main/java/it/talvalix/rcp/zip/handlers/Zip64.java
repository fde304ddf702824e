package it.talvalix.rcp.zip.handlers;

import it.talvalix.rcp.interfaces.IAbsolutePath;
import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.zip.exceptions.ZipException;
import it.talvalix.rcp.zip.interfaces.IZipUtil;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;

import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * Classe che permette di comprimere o decomprimere file in formato .zip64.
 */
public class Zip64 implements IZipUtil {

	/**
	 * Read buffer size, in bytes, for both compression and extraction.
	 */
	static final int BUFFER = 4096;
		
	/**
	 * Metodo che permette di comprimere un qualunque tipo di file. Questo file poi viene resto
	 * nel formato .zip64.
	 * 
	 * @param relativeZipFilePath, path del file compresso
	 * @param relativeInputFilePath, path (locale,gateway o VDir) del file da comprimere
	 * @throws IOException
	 * @throws ZipException
	 */
	public void compress(IRelativePath relativeZipFilePath,
			IRelativePath relativeInputFilePath) throws IOException,ZipException {
		
		// Fixed level 1, which the mapping below turns into Deflater.BEST_COMPRESSION (9).
		compress(relativeZipFilePath, relativeInputFilePath, 1);
		
	}

	
	/**
	 * Compressione con parametro del livello di compressione
	 * 
	 * @param relativeZipFilePath  Path (locale,gateway o VDir) del file Zip.
	 * @param relativeInputFilePath  Path (locale,gateway o VDir) del file da comprimere
	 * @param level livello di compressione :
	 * 		                NO_COMPRESSION   =  0
	 *                      BEST_COMPRESSION =  1
	 *                      BEST_SPEED       =  2
	 *                      DEFAULT_COMPRESSION     =  altri valori
	 * 
	 * 
	 */
	private void compress(IRelativePath relativeZipFilePath, IRelativePath relativeInputFilePath, int level) throws IOException, ZipException
	{
		File infile = new File(relativeInputFilePath.getAbsolutePath());

		// A missing input or an existing non-file is rejected here, before the output is opened.
		if( !infile.isFile() ) {
    		String msg = infile.getAbsolutePath() + " non \u00e8 un file";
			LogUtil.log(this, 4,  "(E) " + msg);

			throw new ZipException(msg);
		}
		
		File outfile = new File(relativeZipFilePath.getAbsolutePath());
		if( outfile.exists() && !outfile.isFile() ) {        			
    		String msg = outfile.getAbsolutePath() + " non \u00e8 un file";
			LogUtil.log(this, 4,  "(E) " + msg);

			throw new ZipException(msg); 
		}
	
		
		// File.equals compares the paths as written, not canonical paths, so only identically
		// spelled paths are caught.
		if( infile.equals( outfile ) ) {
			String msg = "Input e Output non possono essere uguali";
			LogUtil.log(this, 4,  "(E) " + msg);
			throw new ZipException(msg);
		}
	
		String descrizione_liv_comp = null;
		int livello_comp;
		// Parameter to Deflater level: 0 to NO_COMPRESSION (0), 1 to BEST_COMPRESSION (9), 2 to
		// BEST_SPEED (1), anything else to DEFAULT_COMPRESSION (-1).
		if (level == 0) {
			livello_comp = Deflater.NO_COMPRESSION;
			descrizione_liv_comp = " NO_COMPRESSION";
		} else if (level == 1) {
			livello_comp = Deflater.BEST_COMPRESSION;
			descrizione_liv_comp = "BEST_COMPRESSION";
		} else if (level == 2) {
			livello_comp = Deflater.BEST_SPEED;
			descrizione_liv_comp = "BEST_SPEED";
		} else {
			livello_comp = Deflater.DEFAULT_COMPRESSION;
			descrizione_liv_comp = "DEFAULT_COMPRESSION";
		}
		
		FileOutputStream dest = null;
		FileInputStream fi = null;
  try
  {
		
		long initTime = System.currentTimeMillis();
	
		// The output is opened only after every check, so a rejected call leaves an existing zip
		// untouched.
		dest = new FileOutputStream(  relativeZipFilePath.getAbsolutePath() );
		CheckedOutputStream checksum;
		// The Adler32 sum covers the bytes written to the zip file, not the input, and is only
		// logged.
		checksum = new CheckedOutputStream( dest, new Adler32() );
	
		ZipArchiveOutputStream zipOutput = new ZipArchiveOutputStream(
			new BufferedOutputStream( checksum ) );
		// Zip64Mode.Always writes Zip64 fields for every entry, even under 4 GB, so the reader
		// must support Zip64.
		zipOutput.setUseZip64(Zip64Mode.Always);	
		// The size is taken before reading and is put into the entry header.
		long size = infile.length();
		
		//Buffer di lettura
		byte[] data = new byte[BUFFER];
	
		// *** CONTENUTO DA ZIPPARE DATA RELATIVEINPUTFILEPATH ***
		// Crea il FileInputStream col file da zippare
		fi = new FileInputStream( infile );
		BufferedInputStream origin = new BufferedInputStream(fi,BUFFER);

		//Prendo il nome dal file input
		String entryname = infile.getName();
		
		//Segnalo su console il file che sto andando ad inserire nello zip
		String msg = "Adding: " + entryname;
		LogUtil.log(this, 2,  "(I) " + msg);
		
		//Prendo il file da zipparlo
		ZipArchiveEntry entry = new ZipArchiveEntry(entryname);
		entry.setSize(size);
		entry.setMethod(ZipEntry.DEFLATED);

		// Must be set before putArchiveEntry to apply to this entry.
		zipOutput.setLevel(livello_comp);
		msg = "Livello di compressione applicato: " + descrizione_liv_comp;
		LogUtil.log(this, 2,  "(I) " + msg);
		zipOutput.putArchiveEntry(entry);

		int count;
	
		//Pacchetto di 4k
		while(( count = origin.read( data, 0, BUFFER )) != -1 )
		{
			zipOutput.write( data, 0, count );
		}
		
		origin.close();
		// The entry must be closed before the stream. close then writes the central directory.
		zipOutput.closeArchiveEntry();
	
		// finish up
		zipOutput.close();
	
		long endTime = System.currentTimeMillis();
	
		// Read after close, so the sum includes the central directory.
		msg = "Checksum: " + checksum.getChecksum().getValue();
		LogUtil.log(this, 2,  "(I) " + msg);

		msg = "Original file lenght: " + infile.length();
		LogUtil.log(this, 2,  "(I) " + msg);

		msg = "Zipped file lenght: " + outfile.length();	
		LogUtil.log(this, 2,  "(I) " + msg);

	
		// Example: 1000 input bytes zipped to 250 give 100 * (1 - 0.25) = 75%, and the line below
		// gives 4.0. An empty input divides a float by zero, giving -Infinity% here and 0.0 below,
		// with no exception.
		float ratio = 100 * (1 - ((float) outfile.length() / infile.length()));
		msg = "Compression ratio: " + Float.toString(ratio) + "%";
		LogUtil.log(this, 2,  "(I) " + msg);

		msg = "Compression: " + Float.toString(((float) infile.length() / outfile.length()));
		LogUtil.log(this, 2,  "(I) " + msg);

		msg = "Time to execute: " + (endTime - initTime) + " ms.";
		LogUtil.log(this, 2,  "(I) " + msg);

	 }
	 catch(Exception e)
	 {
		e.printStackTrace();
		LogUtil.log(this, 4,  "(E) " + e.getMessage());

		// Only the message is passed on, and it may be null.
		throw new ZipException(e.getMessage());
	 }
	 finally
	 {
		// Closing again after the normal path is harmless. This covers a compression that failed
		// midway.
		Zip.chiudi(fi);
		Zip.chiudi(dest);
	 }


		
	}

	/**
	 * Metodo che permette di comprimere più file di qualunque tipo. Questi file poi vengono resti
	 * nel formato .zip64.
	 * @param relativeZipFilePath, path del file compresso
	 * @param relativeInputFilePaths, path (locale,gateway o VDir) dei file da comprimere
	 * @throws IOException
	 * @throws ZipException
	 */
	public void compressMultiFiles(IRelativePath relativeZipFilePath,
			ArrayList<IRelativePath> relativeInputFilePaths) throws IOException,
			ZipException {
		
		// Come in Zip: tutti i file vengono aperti prima di creare lo zip, cosi' un file mancante
		// non crea ne' tronca l'archivio di destinazione.
		ArrayList<File> listaFileDaZippare = new ArrayList<File>();
		ArrayList<String> nomiEntries = new ArrayList<String>();
		for(IRelativePath filePath : relativeInputFilePaths) {
			File infile = new File(filePath.getAbsolutePath());
			if( !infile.isFile() ) {
				throw new ZipException(infile.getAbsolutePath() + " non \u00e8 un file");
			}
			// Le entries sono piatte, col solo nome del file: due file con lo stesso nome sono un errore.
			if( nomiEntries.contains(infile.getName()) ) {
				throw new ZipException("Entry duplicata: " + infile.getName());
			}
			nomiEntries.add(infile.getName());
			listaFileDaZippare.add(infile);
		}

		try
		{
			ZipArchiveOutputStream zipOutput = new ZipArchiveOutputStream(
				new BufferedOutputStream( new FileOutputStream( relativeZipFilePath.getAbsolutePath() ) ) );
			zipOutput.setUseZip64(Zip64Mode.Always);
			byte[] data = new byte[BUFFER];

			// aggiungo tutte le entries al file zip
			for(File infile : listaFileDaZippare) {
				aggiungiEntry(zipOutput, infile, data);
				LogUtil.log(this, 2, "(I) aggiunto file " + infile.getName() + " a " + relativeZipFilePath.getAbsolutePath());
			}
			zipOutput.close();
		}
		catch(Exception e)
		{
			throw new ZipException("Errore durante la compressione dei files", e);
		}

	}

	/**
	 * Metodo che permette di decomprimere un file .zip64. Le entries del file .zip64 vengono decompresse
	 * nella path scelta.
	 * 
	 * @param relativeZipFilePath, path (locale,gateway o VDir) del file compresso
	 * @param relativeOutputPath, path (locale,gateway o VDir) in cui decomprimere le entries
	 * @throws IOException
	 * @throws ZipException
	 */
	public void uncompress(IRelativePath relativeZipFilePath,
			IRelativePath relativeOutputPath) throws IOException,ZipException {
		

        File infile = new File(relativeZipFilePath.getAbsolutePath());
        // The zip must be an existing regular file.
        if( !infile.isFile() ) {
    		String msg = infile.getAbsolutePath() + " non \u00e8 un file";
			LogUtil.log(this, 4,  "(E) " + msg);
			throw new ZipException(msg);
        }


        File outdir = new File(relativeOutputPath.getAbsolutePath());
        // The output path must not exist, because the single file entry is written directly to it
        // as a file, not a folder.
        if(outdir.exists()) {
    		String msg = outdir.getAbsolutePath() + " esiste gi\u00e0.";
			LogUtil.log(this, 4,  "(E) " + msg);
			throw new ZipException(msg);
        }

        int numEntries = 0;
        byte[] data = new byte[BUFFER];
		ZipFile zipFile = null;

		try
		{
			long initTime = System.currentTimeMillis();

			String entryname = infile.getName();
			String msg = "Fileinput name: " + entryname;
			LogUtil.log(this, 2,  "(I) " + msg);

			// ZipFile reads the central directory, so entry sizes are known before any data is
			// read.
			zipFile = new ZipFile(infile);

			msg = "Fileoutput name: " + relativeOutputPath;
			LogUtil.log(this, 2,  "(I) " + msg);


			Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();

			ZipArchiveEntry[] entry = new ZipArchiveEntry[1];
			while ( entries.hasMoreElements() ) {
				entry[0] = entries.nextElement();
				LogUtil.log(this, 2,  "(I) Name of Extract file : " + entry[0].getName() );

				//Verifico se ho un file e non una directory
				boolean isDir = entry[0].isDirectory();
				// Directory entries are skipped and not counted.
				if( !isDir ) {
					LogUtil.log(this, 2,  "(I) " + entry[0].getName() + " \u00e8 un file" );			

					numEntries++;

					// l'archivio deve contenere un solo file, scritto direttamente nel path di output
					InputStream content = zipFile.getInputStream(entry[0]);
					FileOutputStream fos = new FileOutputStream( outdir );
					
					try
					{

	    				msg = "Entry name: " + entry[0].getName();
	    				LogUtil.log(this, 2,  "(I) " + msg);

	    				msg = "Entry compressed size: " + entry[0].getCompressedSize();
	    				LogUtil.log(this, 2,  "(I) " + msg);

	    				msg = "Entry uncompressed size: " + entry[0].getSize();
	    				LogUtil.log(this, 2,  "(I) " + msg);

    					BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
        				int count = 0;
					

    					while ((count = content.read(data, 0, BUFFER)) != -1) {
    						dest.write(data, 0, count);
    					}
    				
    					dest.flush();
    					dest.close();
					
					} finally {
						fos.close();
						content.close();
					}
				}
			}
			zipFile.close();

			// Exactly one file entry is required. Zero or more than one ends in a ZipException.
			if( numEntries > 1 ) {
				// the output holds only the last entry, so it is removed
				outdir.delete();
				msg = "ERRORE: l'archivio contiene pi\u00f9 di un file";
				LogUtil.log(this, 4,  "(E) " + msg);
				throw new ZipException(msg);
			} else if( numEntries == 0 ) {
				msg = "ERRORE: l'archivio non contiene file";
				LogUtil.log(this, 4,  "(E) " + msg);
				throw new ZipException(msg);
			}

			long endTime = System.currentTimeMillis();

			LogUtil.log(this, 2,  "(I) " + msg);

			msg = "Processed " + numEntries + " entries";
			LogUtil.log(this, 2,  "(I) " + msg);

			msg = "Time to execute: " + (endTime - initTime) + " ms.";
			LogUtil.log(this, 2,  "(I) " + msg);

		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogUtil.log(this, 4,  "(E) " + e.getMessage());
			// The ZipExceptions thrown above are re-wrapped here, keeping only their message.
			throw new ZipException(e.getMessage());
		}
		finally
		{
			// Closing again after the normal path is harmless. This covers an extraction that
			// failed midway.
			Zip.chiudi(zipFile);
		}
	
	
    		
		}
	
	/**
	 * Metodo che permette di unzippare un archivio. Permette di decomprimere un file .zip64. Le entries del file .zip64 vengono decompresse
	 * nella path scelta, creata se non esiste; le cartelle dell'archivio vengono ricreate.
	 * @param absoluteZipFilePath, path (locale,gateway o VDir) del file compresso
	 * @param absoluteOutputPath, path (locale,gateway o VDir) in cui decomprimere le entries
	 * @throws IOException
	 * @throws ZipException
	 */
	public void unZipArchivio(IAbsolutePath absoluteZipFilePath, IAbsolutePath absoluteOutputPath) throws IOException, ZipException {
					   
		File folder = new File(absoluteOutputPath.getAbsolutePath());
		byte[] data = new byte[BUFFER];

		try
		{
			if(!folder.exists()) {
				folder.mkdirs();
			}
			ZipFile zipFile = new ZipFile(new File(absoluteZipFilePath.getAbsolutePath()));
			try
			{
				Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
				while ( entries.hasMoreElements() ) {
					ZipArchiveEntry entry = entries.nextElement();
					File newFile = new File(folder, entry.getName());
					// Come in Zip: un'entry che uscirebbe dalla cartella di output (es. "../x") e' rifiutata
					// prima di scrivere qualunque cosa.
					String basePath = folder.getCanonicalPath() + File.separator;
					if(!newFile.getCanonicalPath().startsWith(basePath) && !newFile.getCanonicalPath().equals(folder.getCanonicalPath())) {
						throw new ZipException("Entry non valida: " + entry.getName());
					}
					if(entry.isDirectory()) {
						newFile.mkdirs();
					}
					else {
						newFile.getParentFile().mkdirs();
						InputStream content = zipFile.getInputStream(entry);
						BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream( newFile ), BUFFER);
						try
						{
							int count;
							while ((count = content.read(data, 0, BUFFER)) != -1) {
								dest.write(data, 0, count);
							}
						} finally {
							dest.close();
							content.close();
						}
						LogUtil.log(this, 2, "(I) estratto file " + newFile.getAbsolutePath());
					}
				}
			} finally {
				zipFile.close();
			}
		}
		catch(Exception e)
		{
			throw new ZipException("Errore durante la decompressione del file", e);
		}
		
		}
	
	
	/* (non-Javadoc)
	 * @see it.talvalix.rcp.zip.interfaces.IZipUtil#add(it.talvalix.rcp.interfaces.IRelativePath, it.talvalix.rcp.interfaces.IRelativePath)
	 */
	public void add(IRelativePath relativeZipFilePath,
			IRelativePath relativeInputFilePath) throws IOException,ZipException {

		// L'archivio viene riscritto in un file temporaneo accanto (entries esistenti piu' quella nuova)
		// che poi lo sostituisce: se qualcosa va storto l'archivio originale resta intatto.
		File zipFile = new File(relativeZipFilePath.getAbsolutePath());
		File infile = new File(relativeInputFilePath.getAbsolutePath());
		File tmpFile = new File(zipFile.getAbsolutePath() + ".tmp");
		if( !zipFile.isFile() || !infile.isFile() ) {
			throw new ZipException("errore durante l'aggiunta del file: " + (zipFile.isFile() ? infile : zipFile).getAbsolutePath() + " non \u00e8 un file");
		}
		byte[] data = new byte[BUFFER];

		try
		{
			ZipFile archivio = new ZipFile(zipFile);
			ZipArchiveOutputStream zipOutput = new ZipArchiveOutputStream(
				new BufferedOutputStream( new FileOutputStream( tmpFile ) ) );
			zipOutput.setUseZip64(Zip64Mode.Always);
			try
			{
				Enumeration<ZipArchiveEntry> entries = archivio.getEntries();
				while ( entries.hasMoreElements() ) {
					ZipArchiveEntry entry = entries.nextElement();
					// Come in compressMultiFiles, un nome gia' presente nell'archivio e' un errore.
					if( entry.getName().equals(infile.getName()) ) {
						throw new ZipException("Entry duplicata: " + infile.getName());
					}
					zipOutput.putArchiveEntry(new ZipArchiveEntry(entry.getName()));
					if( !entry.isDirectory() ) {
						InputStream content = archivio.getInputStream(entry);
						int count;
						while ((count = content.read(data, 0, BUFFER)) != -1) {
							zipOutput.write(data, 0, count);
						}
						content.close();
					}
					zipOutput.closeArchiveEntry();
				}
				aggiungiEntry(zipOutput, infile, data);
			} finally {
				zipOutput.close();
				archivio.close();
			}
			Files.move(tmpFile.toPath(), zipFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			LogUtil.log(this, 2, "(I) aggiunto file " + infile.getName() + " a " + zipFile.getAbsolutePath());
		}
		catch(Exception e)
		{
			tmpFile.delete();
			throw new ZipException("errore durante l'aggiunta del file ", e);
		}
	
	}


	/* (non-Javadoc)
	 * @see it.talvalix.rcp.zip.interfaces.IZipUtil#getEntriesNumber(it.talvalix.rcp.interfaces.IRelativePath)
	 */
	public int getEntriesNumber(IRelativePath relativeZipFilePath) throws IOException, ZipException {
		
    	int n = 0;
    	
		try
		{
			ZipFile zipFile = new ZipFile(new File(relativeZipFilePath.getAbsolutePath()));
			Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
			while ( entries.hasMoreElements() ) {
				// Come in Zip, sono contati solo i file, non le cartelle.
				if( !entries.nextElement().isDirectory() ) {
					n++;
				}
			}
			zipFile.close();
		}
		catch(Exception e)
		{
			throw new ZipException("Errore durante l'elaborazione del file compresso", e);
		}
				
		return n;
						
	}

	/* (non-Javadoc)
	 * @see it.talvalix.rcp.zip.interfaces.IZipUtil#getEntriesNames(it.talvalix.rcp.interfaces.IRelativePath)
	 */
	public ArrayList<String> getEntriesNames(IRelativePath relativeZipFilePath) throws IOException, ZipException {
    	
		ArrayList<String> filenamesList = new ArrayList<String>();
		String zipName = relativeZipFilePath.getFileName();
		String zipPath = relativeZipFilePath.getAbsoluteFolderPath();
    	
		try
		{
			ZipFile zipFile = new ZipFile(new File(zipPath + zipName));
			Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
			while ( entries.hasMoreElements() ) {
				ZipArchiveEntry entry = entries.nextElement();
				if( !entry.isDirectory() ) {
					filenamesList.add(entry.getName());
				}
			}
			zipFile.close();
		}
		catch(Exception e)
		{
			throw new ZipException("Errore durante l'elaborazione del file compresso", e);
		}
		// Come in Zip: null (non una lista vuota) quando l'archivio non contiene file.
		if( filenamesList.size() == 0 ) {
			filenamesList = null;
		}
				
		return filenamesList;
						
	}
	


	/**
	 * Scrive il file nell'archivio come entry compressa con il suo nome.
	 */
	private void aggiungiEntry(ZipArchiveOutputStream zipOutput, File infile, byte[] data) throws IOException {
		ZipArchiveEntry entry = new ZipArchiveEntry(infile.getName());
		entry.setSize(infile.length());
		entry.setMethod(ZipEntry.DEFLATED);
		zipOutput.putArchiveEntry(entry);
		BufferedInputStream origin = new BufferedInputStream(new FileInputStream( infile ), BUFFER);
		int count;
		while(( count = origin.read( data, 0, BUFFER )) != -1 ) {
			zipOutput.write( data, 0, count );
		}
		origin.close();
		zipOutput.closeArchiveEntry();
	}
}
