package it.talvalix.rcp.filesystemutil;

import it.talvalix.rcp.interfaces.IAbsolutePath;
import it.talvalix.rcp.interfaces.IRelativePath;
import it.talvalix.rcp.util.RCPException;
import it.talvalix.rcp.util.RelativePath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Every operation turns the path into an absolute one through getAbsolutePath(). Most of them
 * refuse a path whose getRelativePath() is null, and they report every failure as an IOException
 * with an Italian message.
 */
public class FileSystemUtil implements IFileSystemUtil {


	/**
	 * Metodo per la creazione di un file
	 * @param relativePath  path del file relativo al progetto
	 * @throws IOException 
	 */
	public void createFile(IRelativePath relativePath) throws IOException  {
		
		String absolutePath=null;
		// A path with no relative part is rejected before the file system is touched.
		if (relativePath.getRelativePath()==null)
		{
			throw new IOException("Il path non è relativo");
		}
		
		absolutePath=relativePath.getAbsolutePath();
		File f=new File(absolutePath);
		
		File fCartella=f.getParentFile();
		//Verifica dell'esistenza del path 
   		if (fCartella.exists()==true)
   		{
    		/* La cartella di destinazione esiste 	*/
    		if (fCartella.canWrite()==false)
    		{
    			throw new IOException("Non è possibile scrivere nella cartella specificata "+fCartella+". Verificare i permessi di scrittura nella cartella.");
    		}
    		// An existing file is left as it is and its contents are not truncated. Calling
    		// createFile twice on the same path is harmless.
    		if (f.exists()==false)
    		{
    			// exists() was false just before this call, so a false result means the name was
    			// taken in between or the file could not be created.
    			boolean success = f.createNewFile(); 
    			if (!success)
    			{
    				throw new IOException("Creazione del file non riuscita");
    			}
    		}
    	}
    	else
    	{
    		/* La cartella di destinazione non esiste */
    		fCartella.mkdirs();
    		f.createNewFile();
    	}
   	}
		
	
	/**
	 * Metodo per la cancellazione di un file
	 * @param relativePath  percorso del file relativo al progetto
	 * @throws IOException 
	 */
	public void deleteFile(IRelativePath relativePath) throws IOException {
		// The checks run in a fixed order, each with its own message: parent exists, parent
		// readable, parent writable, file exists. Unlike createFile, a missing file is an error
		// here.
		boolean success;
		String absolutePath=null;
		if (relativePath.getRelativePath()==null)
		{
			throw new IOException("Il path non è relativo");
		}
		
		
		absolutePath=relativePath.getAbsolutePath();
		
		File f=new File (absolutePath);
		
		File fCartella=f.getParentFile();
		
		//Verifica dell'esistenza del path 
   		if (fCartella.exists()==true)
   		{
    		/* La cartella da cui cancellare il file esiste 	*/
			if (fCartella.canRead()==false)
			{
	    		throw new IOException("Non è possibile leggere nella cartella specificata "+fCartella+". Verificare i permessi di lettura nella cartella.");
	    	}
	        if (fCartella.canWrite()==true)
	    	{	
	
			    if (f.exists()==true)
			    {

			    	 // File.delete returns false for a non-empty directory, so such a path ends in
			    	 // the message below.
			    	 success = f.delete();
			    	 	
			     	 if (success==false)
			     	 {
			     		throw new IOException("Cancellazione del file non riuscita");
 			        }
			     	 	
		    	}
		    	else
		    	{
		    		throw new IOException("Il file "+f.getAbsolutePath()+" non esiste.");
		    	}

		     }
		     else
		     {
		    		throw new IOException("Non è possibile scrivere nella cartella specificata "+fCartella+". Verificare i permessi di scrittura nella cartella.");
	    	 }
		}
   		else
   		{
    		throw new IOException("La cartella specificata "+fCartella+" non esiste. Verificare che il nome della cartella sia corretto.");
    	}
	}
	
	
	
	/**
	 * Metodo per la copia di un file
	 * @param sourcePath  percorso del file sorgente relativo al progetto
	 * @param destinationPath  percorso del file di destinazione relativo al progetto, comprensivo del nome del file
	 * @throws IOException
	 */
		
	public void copyFile( IRelativePath sourcePath, IRelativePath destinationPath) throws IOException  {
		
		String saPath=null;
		
		if (sourcePath.getRelativePath()==null)
		{
			throw new IOException("Il sourcePath non è relativo");
		}
		
		saPath=sourcePath.getAbsolutePath();
		
		/* Verifica se il file di destinazione contiene il nome del file 	*/
		if (destinationPath.getFileName()==null)
		{
			throw new IOException("Specificare il nome del file nel  destinationPath");
		}
		else
		{
			String daPath=null;
			
			if (destinationPath.getRelativePath()==null)
			{
				throw new IOException("Il destinationPath non è relativo");
			}
			
			daPath=destinationPath.getAbsolutePath();
			
			File fin=new File(saPath);
			File fout=new File(daPath);

			/* Si va a testare se il file sorgente esiste.	
			 * Il metodo exist() ritorna true se il file esiste altrimenti 
			 * ritorna il valore false.
	      	 */
			if (fin.exists()==false)
			{
				throw new IOException("il file specificato "+fin.getPath()+" non esiste.");
			}
	      	
	      	//Verifica dei permessi del file mediante il metodo canRead().
	      	if (fin.canRead()==false)
	      	{
	      		throw new IOException("Non è possibile leggere dal file  "+fin.getPath()+". Verificare i permessi di lettura del file.");
	      	}
	      	

	      	/*
	      	 * Se la cartella di destinazione non esiste viene creata. 
	      	 */
	      	if (fout.getParentFile().exists()==false)
	      	{
	      		fout.getParentFile().mkdirs();
	      	}
	      		
	      	
		    // FileOutputStream truncates an existing destination, so copying over a file replaces
		    // it completely. Both streams are closed also when the copy fails.
		    try (InputStream in = new FileInputStream(fin);
		    		OutputStream out = new FileOutputStream(fout)) {
		    		
		    byte[] buf = new byte[1024];
		    int len;
		    	
			    // FileInputStream.read blocks until at least one byte is read or returns -1 at end
			    // of file. The test > 0 therefore stops only at end of file.
			    while ((len = in.read(buf)) > 0)
			    {
			      out.write(buf, 0, len);
			    }
		    }
		    
		}
			
		return;
	}
	
	
	
	
	/**
	 * Unlike the other methods, this one makes no relative-path check, and it does not create the
	 * parent folder. A missing parent makes FileOutputStream throw FileNotFoundException.
	 */
	public void createFile(InputStream streamSource, IRelativePath pathFileDest, boolean overwrite)
					throws IOException, FileNotFoundException {
		OutputStream out = null;
		int bytes_read;
		
		File outputFile = new File(pathFileDest.getAbsolutePath());
		
		// This test is equivalent to !exists || overwrite. When it is false, nothing is written,
		// and streamSource is neither read nor closed, so it stays with the caller.
		if(!outputFile.exists() || (outputFile.exists() && overwrite)) {
			
			out = new FileOutputStream(outputFile);
			try {
			
			byte[] buffer = new byte[4096];
			
			// The copy ends only at -1. A zero-length read writes nothing and the loop goes on.
			while( (bytes_read = streamSource.read( buffer)) != -1 )
				out.write( buffer, 0, bytes_read ); // write	
			
			streamSource.close();
			} finally {
				out.close();
			}
		}
		
	}
	
	
	/**
	 * Metodo per lo spostamento di un file
	 * @param sourcePath  percorso sorgente del file
	 * @param destinationPath  percorso di destinazione del file
	 * @param fileName  nome del file da spostare
	 * @throws IOException
	 */
	public void moveFile(IRelativePath sourcePath, IRelativePath destinationPath, String fileName) throws IOException {
		
		String saPath=null;
		
		if (sourcePath.getRelativePath()==null)
		{
			throw new IOException("Il sourcePath non è relativo");
		}
		
		saPath=sourcePath.getAbsolutePath();
		
		/* Verifica se il file di sorgente contiene il nome del file 	*/
		
		if (sourcePath.getFileName()==null)
		{
			// With fileName "a.txt", a source folder "x" resolves to "<absolute x>/a.txt".
			saPath=saPath+"/"+fileName;
		}
		
		/* Verifico se il destinationPAth contiene il file 	*/
		if (destinationPath.getFileName()!=null)
		{
			throw new IOException("Non inserire il nome del file nel  destinationPath");		
		}
		
		String daPath=null;
		
		if (destinationPath.getRelativePath()==null)
		{
			throw new IOException("Il destinationPath non è relativo");						
		}
		
		daPath=destinationPath.getAbsolutePath();
		
		
		// The new name is fileName even when sourcePath already names a file, so a move can also
		// rename the file.
		File file = new File(saPath);
		if (file.exists() == false) {
			throw new IOException("Il file specificato " + file.getPath()+" non esiste.");		       
        }
		

                    
        /* 
         * Si controlla se la cartella di destinazione esiste.
         */
        File dir = new File(daPath);
        if (dir.exists() == false) {
        	dir.mkdirs();
        }
        	
        //Si sposta il file nella cartella indicata.
        boolean success = file.renameTo(new File(dir, fileName));
        
        // renameTo reports only a boolean. Any cause, such as an occupied target or a move across
        // volumes on some platforms, ends in this one message.
        if (!success) {
        	String message="Spostamento del file non riuscito";
            throw new IOException(message);
        }


		return;
	}
	
	
	/**
	 * Metodo per la creazione di una cartella
	 * @param relativePath path relativo alla cartella
	 * @throws IOException 
	 */
	public void createFolder(IRelativePath relativePath) throws IOException {
		// An existing path counts as success even when it is a regular file, because only exists()
		// is tested.
		boolean success=true;
		
		String absolutePath=null;
		if (relativePath.getRelativePath()==null)
		{
			throw new IOException("Il path non è relativo");
		}
		
		absolutePath=relativePath.getAbsolutePath();
		
		/* Creo un oggetto File associto all'astratto path della cartella.	*/
		File f=new File(absolutePath);
		
		
		/* 
		 * Controllo se la cartella con il path specificato esiste. Il metodo exist() restituisce true se la cartella esiste altrimenti restituisce false.
		 * La creazione della cartella  sarà fatta solo nel caso in cui la cartella non esista. 
		 */
		if (f.exists()==true)	
			success=true;	
		else
			success= f.mkdirs();
				
		if (!success)
		{
		    String message="Creazione della cartella non riuscita.";
		    throw new IOException(message);
		}
		
		return;
		
	}	
	
	
	/**
	 * Metodo per la cancellazione di una cartella
	 * @param relativePath path della cartella relativo al progetto
	 * @param forceDel Opzione che consente di specificare o meno la forza del delete dei file
	 * @throws IOException
	 */
	public void deleteFolder(IRelativePath relativePath, boolean forceDel ) throws IOException {
		String absolutePath=null;
		if (relativePath.getRelativePath()==null)
		{
			throw new IOException("Il path non è relativo");
		}
		
		absolutePath=relativePath.getAbsolutePath();
		// listFiles is called before the existence check. For a missing folder it returns null,
		// which is never read because the check below throws first.
		File f = new File(absolutePath);
		
			
		
		
		// Crea un array dei nomi dei file e delle sottocartella della f cartella .
    	File[] files = f.listFiles();
    			       
        //Verifica della posizione dell'astratto path passato come input. Essa è data dal valore fornito dal metodo e exist().
        //Lo stesso ritorna il valore true se l'astratto path esiste e false altrimenti.
        if (f.exists()==false){
        	/* 
        	 * La cartella specificata non esiste. 
        	 */
        	throw new IOException("la cartella specificata"+relativePath+" non esiste.");
        		
        }
        else{
        	
        		// listFiles restituisce null se il path esistente non è una cartella (ad es. un file).
        		if (files==null){
        			throw new IOException("Il path specificato "+f.getPath()+" non è una cartella.");
        		}
        		//La cartella di destinazione esiste. Verifica se si ha il permesso di scrittura.
        		if (f.canWrite()==false){
        			throw new IOException("Verificare i permessi di scrittura nella cartella specificata.");
            	}
        		else{
        			//La cartella esiste ed ha permessi di scrittura.
        			boolean success=false;
        			// Children are removed first, depth-first, because File.delete fails on a
        			// non-empty directory.
        			if (forceDel == true) {
        				// Cancello l'elenco dei file e delle eventuali sottocartelle contenute nella cartella di destinazione.
        				for (int n = 0; n < files.length; n++) {
        					
        					File nextFile = files[n];
        					if (nextFile.isDirectory() && forceDel) {
        						try {
									String folderName = nextFile.getName();
									// Child paths are built from the relative path with a literal
									// backslash, so the recursion goes through the same checks.
									IRelativePath nextPath=new RelativePath(relativePath.getRelativePath() + "\\" + folderName);
									deleteFolder(nextPath, forceDel);
								} catch (RCPException e) {
									e.printStackTrace();
								}
        					}
        					else if (nextFile.isDirectory() == false && forceDel) {
        						String fileName = nextFile.getName();
        						try {
									IRelativePath pathFile =  new RelativePath(relativePath.getRelativePath() + "\\" + fileName);
									deleteFile(pathFile);
								} catch (RCPException e) {
									e.printStackTrace();
								}
        					}
        					
        	            }
        				// The folder itself is removed only after the loop has emptied it.
        				success = f.delete();
        				
						if (!success)
	        				{
	        					throw new IOException("Cancellazione della cartella non riuscita");
	        					
	        				}		
        			}
        			else if (forceDel == false && files.length > 0) {
    					
        				//E' stato impostato a zero il flag per la cancellazione. Vado a verificare se nella cartella di destinazione ci sono file.
    					throw new IOException("La cartella specificata contiene altri file. Per cancellare sia i file che lka cartella impostare a zero il flag.");
    				}
        			// Cartella vuota e forceDel a false: si cancella la sola cartella.
        			else if (f.delete() == false) {
        				throw new IOException("Cancellazione della cartella non riuscita");
        			}
    				
        		}
        }
        
        return;
		
		
	}	
	
	/**
	 * Metodo per la copia di una cartella
	 * @param sourcePath path della cartella sorgente relativo al progetto
	 * @param destinationPath path della cartella di destinazione relativo al progetto
	 * @throws IOException 
	 */
	public void copyFolder( IRelativePath sourcePath, IRelativePath destinationPath) throws IOException  {
		String srPath=null;

		if (sourcePath.getRelativePath()==null)
		{
			throw new IOException("Il path non è relativo");			
		}
		
		srPath=sourcePath.getAbsolutePath();
		
		String drPath=null;
		
		if (destinationPath.getRelativePath()==null)
		{
			throw new IOException("Il path non è relativo");						
		}
		
		drPath=destinationPath.getAbsolutePath();
			
		File src= new File(srPath); 
		File dst= new File(drPath);
		
		if (src.exists() == false) {
			throw new IOException("La cartella sorgente non esiste.");
		}
		else {
			if (src.canRead()==false) {
				throw new IOException("Impossibile accedere alla cartella: "+src.getAbsolutePath()+". Controllare i permessi sul file.");
			}
			
			// A plain-file source goes to copyFile, so copyFile's rules apply: the destination
			// must carry a file name.
			if (src.isDirectory() == false) {
				//se la sorgente non è una directory copio il file
				copyFile(sourcePath, destinationPath);
			}
			else {
				if (dst.exists() == false) {
					//se la cartella di destinazione non esiste la creo
					boolean success = dst.mkdir();
					if (success == false) 
						throw new IOException("Impossibile creare la cartella di destinazione.");
				}
				
				// Each child keeps the same name on both sides, and the recursion decides file or
				// folder per entry.
				File[] children = src.listFiles();
				
				for (int i = 0; i < children.length; i++) {
					
					try {
						
						String nextSrcName = children[i].getName();
						IRelativePath nextSrcPath = new RelativePath(sourcePath.getRelativePath() + "\\" +nextSrcName );
						String nextDstName = children[i].getName();
						IRelativePath nextDstPath = new RelativePath(destinationPath.getRelativePath() + "\\" + nextDstName);
						copyFolder(nextSrcPath, nextDstPath);
						
					} catch (RCPException e) {
						// Un figlio non copiato interrompe la copia, così moveFolder non cancella la sorgente.
						throw new IOException("Impossibile copiare "+children[i].getAbsolutePath()+": "+e.getMessage(), e);
					}
				}
			}
		}	
	}	

	
	/**
	 * Metodo per lo spostamento di una cartella
	 * @param sourcePath path della cartella sorgente relativo al progetto
	 * @param destinationPath path della cartella destinazione relativo al progetto
	 * @throws IOException
	 */
	public void moveFolder(IRelativePath sourcePath, IRelativePath destinationPath) throws IOException {
		
		// The delete runs only if the copy returns normally. A failed copy leaves the source
		// untouched.
		copyFolder(sourcePath,  destinationPath);
		deleteFolder(sourcePath,  true);
		
		
	}


	/**
	 * Metodo per la copia di un file dall'esterno all'interno del progetto
	 * @param sourcePath path assoluto del file sorgente
	 * @param destinationPath path del file di destinazione relativo al progetto
	 */
	public void importFile(IAbsolutePath sourcePath, IRelativePath destinationPath) throws IOException {
		
		String saPath=null;
		
		// The source is taken as an absolute path, and the destination has no relative-path check
		// here. An existing destination is overwritten.
		saPath=sourcePath.getAbsolutePath();
			
		String drPath=null;
		
		drPath=destinationPath.getAbsolutePath();
		
		File fin=new File(saPath);
		File fout=new File(drPath);

		/* Si va a testare se il file sorgente esiste.	
		 * Il metodo exist() ritorna true se il file esiste altrimenti 
		 * ritorna il valore false.
      	 */
		if (fin.exists()==false)
		{
			throw new IOException("il file specificato "+fin.getPath()+" non esiste.");
		}
      	
      	//Verifica dei permessi del file mediante il metodo canRead().
      	if (fin.canRead()==false)
      	{
      		throw new IOException("Non è possibile leggere dal file  "+fin.getPath()+". Verificare i permessi di lettura del file.");
      	}
      	

      	/*
      	 * Se la cartella di destinazione non esiste viene creata. 
      	 */
      	if (fout.getParentFile().exists()==false)
      	{
      		fout.getParentFile().mkdirs();
      	}
      		
      
      	
	    try (InputStream in = new FileInputStream(saPath);
	    		OutputStream out = new FileOutputStream(drPath)) {
	    		
	    byte[] buf = new byte[1024];
	    int len;
	    	
		    while ((len = in.read(buf)) > 0)
		    {
		      out.write(buf, 0, len);
		    }
	    }
	    
			
		return;
	}
	
	
	/**
	 * Metodo per l'esportazione di un file dall'interno all'esterno del progetto
	 * @param sourcePath path del file sorgente relativo al progetto
	 * @param destinationPath path assoluto del file di destinazione
	 */
	public void exportFile(IRelativePath sourcePath, IAbsolutePath destinationPath) throws IOException {
		
		String srPath=null;
		
		// This mirrors importFile, with the roles swapped: the project side is the source and the
		// absolute path is the destination, which is overwritten if it exists.
		srPath=sourcePath.getAbsolutePath();

		String darPath=null;
		
		darPath=destinationPath.getAbsolutePath();
		
		
		File fin=new File(srPath);
		File fout=new File(darPath);

		/* Si va a testare se il file sorgente esiste.	
		 * Il metodo exist() ritorna true se il file esiste altrimenti 
		 * ritorna il valore false.
      	 */
		if (fin.exists()==false)
		{
			throw new IOException("il file specificato "+fin.getPath()+" non esiste.");
		}
      	
      	//Verifica dei permessi del file mediante il metodo canRead().
      	if (fin.canRead()==false)
      	{
      		throw new IOException("Non è possibile leggere dal file  "+fin.getPath()+". Verificare i permessi di lettura del file.");
      	}
      	

      	/*
      	 * Se la cartella di destinazione non esiste viene creata. 
      	 */
      	if (fout.getParentFile().exists()==false)
      	{
      		fout.getParentFile().mkdirs();
      	}
      		
            		
      	
	    try (InputStream in = new FileInputStream(srPath);
	    		OutputStream out = new FileOutputStream(darPath)) {
	    		
	    byte[] buf = new byte[1024];
	    int len;
	    	
		    while ((len = in.read(buf)) > 0)
		    {
		      out.write(buf, 0, len);
		    }
	    }
	    
			
		return;
		
		
	}
	
}
