/*
 * Sets up and reads the login database through one DerbyHandler bound to the login bundle name.
 * execscript starts the engine, calls createDB for the database named by the dbname property, runs
 * resources/DesktopScript.sql and then stops it. query opens a connection to that database and
 * walks every UTENTI row.
 */
package it.talvalix.rcp.security.login.db;

import it.talvalix.rcp.database.handler.DerbyHandler;
import it.talvalix.rcp.security.login.utils.PropertiesConfig;
import it.talvalix.utilities.log4j.LogUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CreaSchemaDB {

	 DerbyHandler dbhandler;
	 
	 public  CreaSchemaDB () {
		 dbhandler= new DerbyHandler("it.talvalix.rcp.security.login");
	 }
	 
	public void execscript() 
			throws SQLException{
		
		try {
			dbhandler.startDB();
			dbhandler.createDB(PropertiesConfig.getString("dbname"));
			dbhandler.execFileScript("resources/DesktopScript.sql");
			dbhandler.stopDB(PropertiesConfig.getString("dbname"));
			LogUtil.log(this,2,"Esecuzione script creatable.sql avvenuta con successo");
		} catch (Exception e) {
			// Any failure, including a property lookup, is rethrown wrapped in SQLException, so
			// callers see one exception type. When an earlier step fails, stopDB is not reached.
			throw new SQLException(e); 
		}
		
	}
	
	public void query() throws Exception {

		try {
			dbhandler.startDB();
			Connection connection = dbhandler.getDBConnection(PropertiesConfig.getString("dbname"));
		    
			Statement s = connection.createStatement();
		    ResultSet rs = s.executeQuery("select * from UTENTI");

		    while( rs.next())
		    {
		        rs.getString(1);
		        rs.getString(2);
		    }
			s.close();
			dbhandler.stopDB(PropertiesConfig.getString("dbname"));

		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			// Only SQLException is printed and rethrown here; other exceptions pass straight
			// through, also skipping stopDB.
			throw sqle;
		}

	}
}
