package it.talvalix.rcp.filesystemutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * Workspace handling goes through Platform.getInstanceLocation(). The folder is created on disk
 * before the location is bound.
 */
public class WorkSpaceUtil implements IWorkSpaceUtil {
	/**
	 * 	Metodo per cambiare al volo il worksapce
	 * @param wsRoot è una String che definisce il nome del workspace 
	 */
	public void SwitchWorkspace(String wsRoot) throws IllegalStateException, 
														MalformedURLException, 
															IOException {

		// Switching is the same as creating, so it fails in the same cases, including a location
		// already set elsewhere.
		CreateWorkspace(wsRoot);
	}
	
	public void CopyWorkspace(String oldWsRoot, String newWsRoot) throws IOException {
      File src = new File(oldWsRoot);
      File dest = new File(newWsRoot);
      
      // The copy is recursive, and files already present in the destination are overwritten.
      copyFiles(src, dest);		
	}
	
	/**
		 * 	Metodo per la creazione del worksapce
		 * @param wsRoot è una String che definisce il nome del workspace 
		 */
		public void CreateWorkspace(String wsRoot) throws IllegalStateException, 
														  IOException {
    		    	
    		File workspaceDirectory = new File( wsRoot ); 
    		// Only '/' is counted. Examples: "C:/ws" gives 2 and 2, so diff is 0; "C:/a/ws" gives
    		// 2 and 4, so diff is 2. With no '/', both are -1 and diff is 0. Both branches use
    		// mkdirs, so missing parents (e.g. "C:\a\ws" or a relative "a/ws") are created too.
    		Integer ind1=wsRoot.indexOf("/");
    		Integer ind2=wsRoot.lastIndexOf("/");
    		Integer diff=ind2-ind1;
    		
          // test if we already have it running against a different workspace
          Location instanceLoc = Platform.getInstanceLocation();        
          if( instanceLoc == null ) 
            throw new IllegalStateException("Location è null");
        
          // A location already set is accepted only when its URL contains "runtime-". Any other
          // set location requires a restart.
          if( instanceLoc.isSet() && 
        		  instanceLoc.getURL().toString().indexOf("runtime-")==-1 )
        {
        	  IllegalStateException exIllegalState = new IllegalStateException("Il workspace è già impostato su: "+instanceLoc.getURL().toString()+"  riavviare l'applicazione.");
              throw exIllegalState;            
          }

          String pathWorkSpace = workspaceDirectory.getAbsolutePath();
          // This is a file URL with no host, built from the absolute form of wsRoot.
          URL userWsURL = new URL( "file", null, pathWorkSpace );
            
          if ( !workspaceDirectory.exists() ) {
        	if (diff>1)
        	{
        		// Il path comprende più di una cartella: si creano anche tutte le cartelle intermedie
        		workspaceDirectory.mkdirs();
        	}
    		else
    		{
    			// Il path di tipo root/workspace comprende una sola cartella
            	if (!workspaceDirectory.exists())
            	{
            		// Non esiste -> creiamo la cartella workspace
            		workspaceDirectory.mkdirs();
            	}
    		}
          }
          
          // The location is bound only if unset, without locking. When it is already set to a
          // "runtime-" URL, it stays as it is and wsRoot only gets its folder created.
          if (!instanceLoc.isSet())
            instanceLoc.set(userWsURL, false);
	}
	
	  /**
	   * Utility function to copy files and directories.
	   * 
	   * @param src The source File definition.
	   * @param dest The destination File definition.
	   * @throws IOException If the copy fails.
	   */
	  private void copyFiles(File src, File dest) throws IOException {

	    //Check to ensure that the source is valid...
	    if (!src.exists()) {
	      // Existence is checked before readability, so a missing source reports "not found", not
	      // a permission problem.
	      throw new IOException("Impossibile trovare il sorgente: "
	                      + src.getAbsolutePath());
	    } else if (!src.canRead()) { //check to ensure we have rights to the source...
	      throw new IOException("Impossibile la lettura: "
	                      + src.getAbsolutePath() +  ". Controllare i permessi sul file.");
	    }//endif-else      

	    //Is this a directory copy?
	    if (src.isDirectory()) {

	      // mkdirs also creates missing parents of the destination. An existing destination folder
	      // is reused.
	      if (!dest.exists()) { //does the directory exist...
	        if (!dest.mkdirs()) { //if not create it
	          throw new IOException("Impossibile creare la direcotry: "
	                          + dest.getAbsolutePath());
	        }//end if
	      }//end if
       
	      //get a listing of files...
	      String list[] = src.list();

	      //copy all the files in the list.
	      for (int i = 0; i < list.length; i++) {
	        File dest1 = new File(dest, list[i]);
	        File src1 = new File(src, list[i]);
	        copyFiles(src1 , dest1);
	      }//end for
	      
	    } else { 
	      //This was not a directory, so lets just copy the file
	      
	      FileInputStream fin = null;
	      FileOutputStream fout = null;
	      byte[] buffer = new byte[4096]; //Buffer 4K at a time
	      int bytesRead;
	      
	      try {
	        //open the files for input and output
	        fin =  new FileInputStream(src);
	        fout= new FileOutputStream(dest);
	        
	        //while bytesRead indicates a successful read, lets write...  
	        while ((bytesRead = fin.read(buffer)) >= 0) {
	          fout.write(buffer, 0, bytesRead);
	        }//end while
	      } catch (IOException e) { //Error copying file... 
	        // The wrapper keeps the original exception as its cause and reuses its stack trace.
	        IOException wrapper = new IOException("Impossibile copiare il file: " 
	                                + src.getAbsolutePath() + "to" 
	                                + dest.getAbsolutePath());
	        wrapper.initCause(e);
	        wrapper.setStackTrace(e.getStackTrace());
	        throw wrapper;          
	      } finally { //Ensure that the files are closed (if they were open).
	        // Both streams are closed in finally, whether the copy succeeded or failed.
	        if (fin != null) { fin.close(); }	        
	        if (fout != null) { fout.close(); }
	      }//end try
	    }//end if
	  }//end copyFiles
	};
