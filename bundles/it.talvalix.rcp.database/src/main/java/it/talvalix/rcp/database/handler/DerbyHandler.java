package it.talvalix.rcp.database.handler;

import it.talvalix.utilities.log4j.LogUtil;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.derby.tools.ij;
import org.eclipse.core.runtime.Platform;

/**
 * Handler di tutte le funzionalita sul database derby
 *
 */
public class DerbyHandler {
    public String driver = "org.apache.derby.jdbc.EmbeddedDriver";
    public String protocol = "jdbc:derby:";
    /**
     * Resolved against the working directory when the handler is constructed.
     */
    public String pathdb = System.getProperty("user.dir")+"/databases/";
    /**
     * Shared by all instances and replaced by each createDB or getDBConnection call, so
     * execFileScript and queryTable use whichever database was opened last.
     */
    public static Connection conn = null;
    
    private String pluginId= null;
    
    public DerbyHandler(String pluginId) {
        try {
            this.pluginId= pluginId;
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.log(this,4,"Errore nell'instanziazione del driver embedded Derby.",ex);
        }        
    }
    
	/**
	 * Crea un database con nome definito nel parametro di input
	 * @param dbname
	 * @throws Exception
	 */
    public void createDB(String dbname) throws Exception {
        Properties props = new Properties();
        props.put("user", "rcp");
        props.put("password", "rcp");

        try {
            // With create=true an existing database is opened instead of failing.
            conn = DriverManager.getConnection(protocol +pathdb+dbname + ";create=true", props);
            LogUtil.log(this,2,"Creazione del database "+pathdb+dbname+" avvenuta con successo.");
        } catch (SQLException e) {
			e.printStackTrace();
            LogUtil.log(this,4,"Errore nella creazione del database "+dbname,e);
            throw e;
        }
    }
    
	/**
	 * Restituisce la connessione al database esistente con il nome in input.
	 * @param dbname
	 * @return la connessione al database
	 * @throws Exception
	 */
    public Connection getDBConnection(String dbname) throws Exception{
        Properties props = new Properties();
        props.put("user", "rcp");
        props.put("password", "rcp");

        try {
            conn = DriverManager.getConnection(protocol + pathdb+dbname, props);
            LogUtil.log(this,2,"Apertura del database "+pathdb+dbname+" avvenuta con successo.");
            
        } catch (SQLException e) {
        	e.printStackTrace();
            LogUtil.log(this,4,"Errore nell'apertura del database "+dbname,e);  
            throw e;
        }
        return conn;
    }        

    
	/**
	 * Start del DB
	 * @throws Exception
	 */
	public void startDB() throws Exception {
        // Loading the class registers the embedded driver with DriverManager; run this before
        // opening any database.
        Class.forName(driver).newInstance();
	}
	
	/**
	 * Stop del DB
	 * @param dbname
	 */
    public void stopDB(String dbname) {
        try {
            // The URL names no database, so this shuts down the whole embedded Derby engine and
            // every database open in it, not only dbname.
            conn = DriverManager.getConnection(protocol +";shutdown=true");
            LogUtil.log(this,2,"Chiusura del database avvenuta con successo.");                    
        } catch (SQLException e) {
            // Derby segnala lo shutdown completato sollevando una SQLException
            LogUtil.log(this,2,"Chiusura del database avvenuta con successo.");
        }
    }    
    
    /**
     * Esegue lo script sql in input, letto come risorsa del plugin.
     * @param script
     * @throws Exception
     */
    public void execFileScript(String script) throws Exception{
    	try{  
    		// The script is looked up inside the pluginId bundle. A missing resource ends in an
    		// exception that is logged and rethrown.
    		InputStreamReader fis = new InputStreamReader(Platform.getBundle(pluginId).getResource(script).openStream()); 
        	StringBuffer sb = new StringBuffer();
        	char[] letti = new char[1024];
        	int res = -1;
        	while ((res = fis.read(letti)) != -1) {
        		sb.append(letti, 0, res);
        	}
        
    		fis.close();
    		String command = sb.toString();
    		
    		// Statements are split at every ';', including any inside quoted literals; consecutive
    		// delimiters produce no empty statement, and the blanks after the last ';' are trimmed.
    		StringTokenizer st = new StringTokenizer(command.trim(),";");
			
    		String sqlCommand = null;
			while (st.hasMoreElements())
			{
				// A failure is tolerated whenever the statement text contains DROP anywhere, in
				// any case; any other failure stops the script and skips the commit.
				try{
					sqlCommand = (String)st.nextElement();
		    		try (Statement s = conn.createStatement()) {
		            LogUtil.log(this,2,"Creato lo statment <"+sqlCommand+">");
		            s.execute(sqlCommand);
		    		}
				}catch(SQLException sqlex){
					// gli errori dei comandi DROP vengono ignorati
					if(!sqlCommand.toUpperCase().contains("DROP")){
						throw sqlex;
					}	
				}	
					
			}
			      
            conn.commit();
            LogUtil.log(this,2,"Esecuzione script "+script+" avvenuta con successo.");
        } catch (Exception e) {         		
            LogUtil.log(this,4,"Errore nell'esecuzione dello script "+script,e);   
            throw e;
        }
    }
    
    
    /**
     * Esegue lo script sql in input tramite lo strumento ij di Derby.
     * @param script
     * @throws Exception
     */
    public void execIJFileScript(String script) throws Exception{
    	try{  
    		String[] arg = new String[1];
    		arg[0]=script;
    		// ij reads the script from the file system and opens its own connections, so conn is
    		// not used here.
    		ij.main(arg);

            LogUtil.log(this,2,"Esecuzione script "+script+" avvenuta con successo.");
        } catch (Exception e) {          
            e.printStackTrace();
            LogUtil.log(this,4,"Errore nell'esecuzione dello script "+script,e);   
            throw e;
        }
    }    
    
    /** Query di una tabella
     * OBJSTORE
     */
    public void queryTable() throws Exception {
        try {
            Statement s = conn.createStatement();
            LogUtil.log(this,2,"Creato lo statment.");
            ResultSet rs = s.executeQuery("select * from OBJSTORE");
            LogUtil.log(this,2,"Query Table");
            int i=1;
            while(rs.next()){
                String key = rs.getString(1);
                String id = rs.getString(2);
                LogUtil.log(this,2,"Riga "+i+" key="+key+" id="+id);
                i++;
            }
            s.close();
        } catch (SQLException e) {
        	e.printStackTrace();
			LogUtil.log(this,4,"Errore nella query della tabella OBJSTORE.",e);
			throw e;
		}
    }    
}
