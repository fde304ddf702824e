package it.talvalix.rcp.zip.handlers;

import it.talvalix.rcp.filesystemutil.FileSystemUtil;
import it.talvalix.rcp.interfaces.IAbsolutePath;
import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.util.RelativePath;
import it.talvalix.rcp.zip.exceptions.ZipException;
import it.talvalix.rcp.zip.interfaces.IZipUtil;
import it.talvalix.rcp.zip.priv.entities.ZippedFileTO;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Classe che permette di comprimere o decomprimere file in formato .zip.
 * 
 */
public class Zip implements IZipUtil {

		/**
		 * Used only by add, to create, fill and delete the work folder.
		 */
		FileSystemUtil fsu = new FileSystemUtil();
		static final int BUFFER = 2048;
		/**
		 * Work folder for add: the archive is extracted here, rebuilt from its contents, then
		 * deleted.
		 */
		private static final String tmpRelativeDir = "_tmpExtract";

		/**
		 * Metodo che permette di comprimere un qualunque tipo di file. Questo file poi viene resto
		 * nel formato .zip.
		 * 
		 * @param relativeZipFilePath, path del file compresso
		 * @param relativeInputFilePath, path (locale,gateway o VDir) del file da comprimere
		 * @throws IOException
		 * @throws ZipException
		 */
		public void compress(IRelativePath relativeZipFilePath, IRelativePath relativeInputFilePath) throws IOException, ZipException {
			FileInputStream fis = null;
			FileOutputStream dest = null;
			try
			{
				// Folder path and file name are joined with no separator, so getAbsoluteFolderPath
				// must already end with one.
				String zipPath = relativeZipFilePath.getAbsoluteFolderPath();
				String zipFilename = relativeZipFilePath.getFileName();
				String inputFilename = relativeInputFilePath.getFileName();
				String inputFilePath = relativeInputFilePath.getAbsoluteFolderPath();
				fis = getFileInputStream(inputFilePath,inputFilename);
				
				BufferedInputStream origin = null;
				dest = new FileOutputStream(zipPath+zipFilename);
				ZipOutputStream out = new ZipOutputStream(
						new BufferedOutputStream(dest));
				byte data[] = new byte[BUFFER];

				origin = new BufferedInputStream(fis, BUFFER);
				// The entry is named by the bare file name, so the archive holds no folder
				// structure.
				ZipEntry entry = new ZipEntry(inputFilename);
				out.putNextEntry(entry);
				int count;
				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
				out.close();
				fis.close();
				fis = null;
			}
			catch(Exception e){
				// Any failure, including an IOException, surfaces as a ZipException with this
				// fixed message.
				throw new ZipException("Errore durante la compressione del file");
			}
			finally{
				// Closing again after the normal path is harmless. This covers a compression that
				// failed midway.
				chiudi(fis);
				chiudi(dest);
			}
			
		}
		
		/**
		 * Metodo che permette di comprimere più file di qualunque tipo. Questi file poi vengono resti
		 * nel formato .zip.
		 * 
		 * @param relativeZipFilePath, path del file compresso
		 * @param relativeInputFilePaths, path (locale,gateway o VDir) dei file da comprimere
		 * @throws IOException
		 * @throws ZipException
		 */
		public void compressMultiFiles(IRelativePath relativeZipFilePath, ArrayList<IRelativePath> relativeInputFilePaths) throws IOException, ZipException {
			// recupero tutti gli InputStream dai files que vado a zippare
			ArrayList<ZippedFileTO> listaFileDaZippare = new ArrayList<ZippedFileTO>();
			FileOutputStream dest = null;
			try
			{
				String zipPath = relativeZipFilePath.getAbsoluteFolderPath();
				String zipFilename = relativeZipFilePath.getFileName();
				
				// All inputs are opened before the zip is created, so a missing input fails before
				// the output file is created or truncated.
				for(IRelativePath filePath : relativeInputFilePaths) {
					String filename = filePath.getFileName();
					FileInputStream fis = getFileInputStream(filePath.getAbsoluteFolderPath(),filename);
					// A file of add's work folder keeps its path below it, so the rebuild keeps the
					// archive's subfolders. Any other input is named by its file name.
					String nomeEntry = filePath.getRelativePath().startsWith(tmpRelativeDir + "/") ? filePath.getRelativePath().substring(tmpRelativeDir.length() + 1) : filename;
					listaFileDaZippare.add(new ZippedFileTO(nomeEntry, fis));
				}
				Iterator<ZippedFileTO> iterZippedFiles = listaFileDaZippare.iterator();
				
				// creo il file zip
				BufferedInputStream origin = null;
				dest = new FileOutputStream(zipPath+zipFilename);
				ZipOutputStream out = new ZipOutputStream(
						new BufferedOutputStream(dest));
				byte data[] = new byte[BUFFER];
				
				// aggiungo tutte le entries al file zip
				while(iterZippedFiles.hasNext()) {
					ZippedFileTO zippedFile = iterZippedFiles.next();
					origin = new BufferedInputStream(zippedFile.fis, BUFFER);
					// Two inputs with the same entry name make putNextEntry throw a ZipException
					// for the duplicate entry.
					ZipEntry entry = new ZipEntry(zippedFile.fileName);
					out.putNextEntry(entry);
					int count;
					while ((count = origin.read(data, 0, BUFFER)) != -1) {
						out.write(data, 0, count);
					}
					// Closing the buffered stream also closes the FileInputStream it wraps.
					origin.close();
					LogUtil.log("Zip", 2, "aggiunto file "+zippedFile.fileName+" a "+zipPath+zipFilename);
				}
				out.close();
				
			}
			catch(Exception e){
				throw new ZipException("Errore durante la compressione dei files");
			}
			finally{
				// Closing again after the normal path is harmless. This covers the inputs and the
				// zip of a compression that failed midway.
				for(ZippedFileTO zippedFile : listaFileDaZippare) {
					chiudi(zippedFile.fis);
				}
				chiudi(dest);
			}
			
		}

		/**
		 * Metodo che permette di decomprimere un file .zip. Le entries del file .zip vengono decompresse
		 * nella path scelta.
		 * 
		 * @param relativeZipFilePath, path (locale,gateway o VDir) del file compresso
		 * @param relativeOutputPath, path (locale,gateway o VDir) in cui decomprimere le entries
		 * @throws IOException
		 * @throws ZipException
		 */
		public void uncompress(IRelativePath relativeZipFilePath, IRelativePath relativeOutputPath) throws IOException, ZipException {

			BufferedOutputStream dest = null;
			ZipInputStream zis = null;
			try
			{
				FileInputStream fis = getFileInputStream(relativeZipFilePath.getAbsoluteFolderPath(),relativeZipFilePath.getFileName());
			
			 	zis = new ZipInputStream(
			 						new BufferedInputStream(fis));
				ZipEntry entry;
				while((entry = zis.getNextEntry()) != null) {
					byte data[] = new byte[BUFFER];
									
					// write the files to the disk
					String outputFolder = relativeOutputPath.getAbsoluteFolderPath();
					File outFile = new File(outputFolder + entry.getName());
					// The check runs before the file is opened, so a rejected entry writes
					// nothing. Its ZipException is caught below and rethrown with the generic
					// message.
					if(!isInsideFolder(new File(outputFolder), outFile)) {
						throw new ZipException("Entry non valida: " + entry.getName());
					}
					// Folder entries only create the folder. For file entries the missing parent
					// folders are created first.
					if(entry.isDirectory()) {
						outFile.mkdirs();
						continue;
					}
					outFile.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(outFile);
					dest = new BufferedOutputStream(fos,BUFFER);
					int count;
					// read returns -1 at the end of the current entry, so each output file
					// receives only that entry's bytes.
					while((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
					
				}
				zis.close();
			}
			catch(Exception e){
				throw new ZipException("Errore durante la decompressione del file");
			}
			finally{
				// Closing again after the normal path is harmless. This covers an extraction that
				// failed midway.
				chiudi(dest);
				chiudi(zis);
			}
		}
		

		/**
		 * Metodo che permette di decomprimere un file .zip. Le entries del file .zip vengono decompresse
		 * nella path scelta.
		 * 
		 * @param absoluteZipFilePath, path (locale,gateway o VDir) del file compresso
		 * @param absoluteOutputPath, path (locale,gateway o VDir) in cui decomprimere le entries
		 * @throws IOException
		 * @throws ZipException
		 */
		public void unZipArchivio(IAbsolutePath absoluteZipFilePath, IAbsolutePath absoluteOutputPath) throws IOException, ZipException {
					
			byte[] buffer = new byte[1024];
			FileOutputStream fos = null;
			ZipInputStream zis = null;
			File folder = null;
			 			
			try{
					
				//create output directory is not exists
			 	folder = new File(absoluteOutputPath.getAbsolutePath());
				// mkdir creates only the last folder level, so the parent of the output folder
				// must already exist.
				if(!folder.exists()){
					folder.mkdir();
				}
				
				//get the zip file content
				zis = new ZipInputStream(new FileInputStream(absoluteZipFilePath.getAbsolutePath()));
				
				ZipEntry entry;
				while((entry = zis.getNextEntry()) != null) {
					
					//get the zipped file list entry
					String fileName = entry.getName();
					// A "/" separator also works on Windows, because File normalises it.
					File newFile = new File(absoluteOutputPath.getAbsolutePath() + "/" + fileName);
					// Checked before any folder is created or any byte is written for this entry.
					if(!isInsideFolder(folder, newFile)) {
						throw new ZipException("Entry non valida: " + fileName);
					}
					
					// Directory entries only create folders. For file entries the missing parent
					// folders are created first.
					if(entry.isDirectory()) {
						newFile.mkdirs();
					}
					else {
						//if the file in the zip contains a path, create it
						newFile.getParentFile().mkdirs();
						newFile.createNewFile();
											
						try{
							fos = new FileOutputStream(newFile);             
					                   
							int len;
							while ((len = zis.read(buffer)) > 0) {
								fos.write(buffer, 0, len);
							}
							
							fos.flush();
							fos.close();
							
							// setReadable and setWritable with one argument apply to the owner
							// only, as does setExecutable(true, true).
							newFile.setExecutable(true, true);
							newFile.setReadable(true);
							newFile.setWritable(true);
						
						}catch(Exception e){
							e.printStackTrace();
							throw new ZipException("Errore durante la decompressione del file");
						}finally{
							// Closing again after the normal path is harmless. This covers a copy
							// that failed midway.
							if(fos != null){
								try{
									fos.flush();
									fos.close();
								}catch(IOException e){
									throw new ZipException("Errore durante la decompressione del file");
								}
							}
						}
					}
				}
				// The finally block repeats these closes and ignores their errors.
				zis.closeEntry();
				zis.close();
			}	    
			catch(Exception e){
				e.printStackTrace();
				throw new ZipException("Errore durante la decompressione del file");
			}finally{
				if(zis != null){
					try{
						zis.closeEntry();
						zis.close();
					}catch(IOException e){
					}
				}
			}
		
		}



		/* (non-Javadoc)
		 * @see it.talvalix.rcp.zip.interfaces.IZipUtil#add(it.talvalix.rcp.interfaces.IRelativePath, it.talvalix.rcp.interfaces.IRelativePath)
		 */
		public void add(IRelativePath relativeZipFilePath, IRelativePath relativeInputFilePath) throws IOException, ZipException {
			
			// Rebuilds the archive: read names, extract to the work folder, copy the new file in,
			// zip the names plus the new one into a new archive beside the original, then put that
			// in place of the original. On failure the original is untouched.
			try {
				
				IRelativePath relativeExtractFolderPath = new RelativePath(tmpRelativeDir);
				fsu.createFolder(relativeExtractFolderPath);
				// Names are read before extracting because the rebuild zips exactly these names,
				// paths included. Folder entries are not listed, so an empty folder is not carried
				// over. An archive with no file entries yields null here, and the add below then
				// fails into the ZipException.
				ArrayList<String> filenameList = getEntriesNames(relativeZipFilePath);
				IRelativePath relativeOutputFilePath = new RelativePath(relativeExtractFolderPath.getFolderPath()+relativeInputFilePath.getFileName());
				uncompress(relativeZipFilePath, relativeExtractFolderPath);
				fsu.copyFile(relativeInputFilePath, relativeOutputFilePath);
				// A name already in the archive is listed twice, so the rebuild fails on the
				// duplicate entry.
				filenameList.add(relativeInputFilePath.getFileName());
				ArrayList<IRelativePath> fileList = new ArrayList<IRelativePath>();
				for(int i=0;i<filenameList.size();i++) {
					fileList.add(new RelativePath(relativeExtractFolderPath.getFolderPath()+filenameList.get(i)));
				}
				IRelativePath relativeNewZipFilePath = new RelativePath(relativeZipFilePath.getRelativePath()+".tmp");
				compressMultiFiles(relativeNewZipFilePath, fileList);
				Files.move(new File(relativeNewZipFilePath.getAbsolutePath()).toPath(), new File(relativeZipFilePath.getAbsolutePath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				fsu.deleteFolder(relativeExtractFolderPath, true);
				
			} catch(Exception e) {
				// Until the move the original archive is untouched. The new archive and the work
				// folder, where left, are removed.
				new File(relativeZipFilePath.getAbsolutePath()+".tmp").delete();
				try {
					fsu.deleteFolder(new RelativePath(tmpRelativeDir), true);
				} catch(Exception e2) {
				}
				// Unlike the other methods of this class, this one keeps the original exception as
				// the cause.
				throw new ZipException("errore durante l'aggiunta del file ",e);
			}
			
		}


		/* (non-Javadoc)
		 * @see it.talvalix.rcp.zip.interfaces.IZipUtil#getEntriesNumber(it.talvalix.rcp.interfaces.IRelativePath)
		 */
		public int getEntriesNumber(IRelativePath relativeZipFilePath) throws IOException, ZipException {
			
			int n = 0;
			String zipName = relativeZipFilePath.getFileName();
			String zipPath = relativeZipFilePath.getAbsoluteFolderPath();
			ZipInputStream zis = null;
			
			try
			{
				FileInputStream fis = getFileInputStream(zipPath,zipName);
			
			 	zis = new ZipInputStream(
			 						new BufferedInputStream(fis));
				ZipEntry entry;
				while((entry = zis.getNextEntry()) != null) {
					// Only file entries are counted, so an empty archive or one holding only
					// folders gives 0.
					if(!entry.isDirectory()){
						n++;
					}
				}
				zis.close();
			}
			catch(Exception e){
				throw new ZipException("Errore durante l'elaborazione del file compresso");
			}
			finally{
				chiudi(zis);
			}
			
			return n;
							
		}

		/**
		 * Returns the file entry names in archive order, or null (not an empty list) when there
		 * are none. Folder entries are skipped.
		 */
		public ArrayList<String> getEntriesNames(IRelativePath relativeZipFilePath) throws IOException, ZipException {
			
			ArrayList<String> filenamesList = new ArrayList<String>();
			String zipName = relativeZipFilePath.getFileName();
			String zipPath = relativeZipFilePath.getAbsoluteFolderPath();
			ZipInputStream zis = null;
			
			try
			{
				FileInputStream fis = getFileInputStream(zipPath,zipName);
			
			 	zis = new ZipInputStream(
			 						new BufferedInputStream(fis));
				ZipEntry entry;
				while((entry = zis.getNextEntry()) != null) {
					if(!entry.isDirectory()){
						filenamesList.add(entry.getName());
					}
				}
				zis.close();
				if(filenamesList.size()==0) {
					filenamesList = null;
				}
				
			}
			catch(Exception e){
				filenamesList = null;
				throw new ZipException("Errore durante l'elaborazione del file compresso");
			}
			finally{
				chiudi(zis);
			}
			
			return filenamesList;
							
		}
		
		/**
		 * Restituisce un FileInputStream
		 * @param filePath, <code>String</code>. Path (locale,gateway o VDir) del file
		 * @param fileName, <code>String</code>. Nome del file.
		 * @return <code>FileInputStream</code> stream del file.
		 * @throws FileNotFoundException
		 */
		private FileInputStream getFileInputStream(String filePath,String fileName) throws FileNotFoundException{
			
			// Folder path and name are concatenated as given, so the folder path must end with a
			// separator.
			return new FileInputStream(new File(filePath+fileName));
		
		}

		/**
		 * Chiude lo stream indicato, se presente, ignorando gli errori di chiusura.
		 * @param stream, <code>Closeable</code>. Stream da chiudere, anche null.
		 */
		static void chiudi(Closeable stream) {
			if(stream != null){
				try{
					stream.close();
				}catch(IOException e){
				}
			}
		}

		/**
		 * Verifica che il file indicato si trovi all'interno della cartella base.
		 * @param baseFolder, <code>File</code>. Cartella base.
		 * @param target, <code>File</code>. File da verificare.
		 * @return <code>true</code> se il file si trova nella cartella base.
		 * @throws IOException
		 */
		private static boolean isInsideFolder(File baseFolder, File target) throws IOException {
			// Canonical paths resolve ".." segments and symbolic links, so a name like "../x" is
			// compared by where it really lands.
			String basePath = baseFolder.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// The trailing separator keeps a sibling from matching. For base "/out", "/outside/a"
			// fails while "/out/a" passes.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			// The base folder itself counts as inside.
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		}

}
