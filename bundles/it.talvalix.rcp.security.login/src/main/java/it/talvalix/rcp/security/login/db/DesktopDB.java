package it.talvalix.rcp.security.login.db;

import it.talvalix.rcp.database.handler.DerbyHandler;
import it.talvalix.rcp.security.login.beans.RuoloBean;
import it.talvalix.rcp.security.login.beans.UtentiBean;
import it.talvalix.rcp.security.login.utils.PropertiesConfig;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe che incapsula tutti gli oggetti relativi al database.
 * 
 */
public class DesktopDB {

	public String driver ="org.apache.derby.jdbc.EmbeddedDriver";
	public String protocol = "jdbc:derby:";
	private Connection conn = null;
	private Statement stmt = null;
	
	String dbname=null;
	String tableNameU=null;
	String tableNameR=null;
	
	 DerbyHandler dbhandler;
	 
	public String pathdb=System.getProperty("user.dir")+File.separator+"databases"+File.separator;

	/**
	 * Costruttore.
	 * 
	 */
	public DesktopDB() {
			dbhandler= new DerbyHandler("it.talvalix.rcp.security.login");
			try {
			dbname=PropertiesConfig.getString("dbname");
			tableNameU=PropertiesConfig.getString("tableNameU");
			tableNameR=PropertiesConfig.getString("tableNameR");
			} catch (Exception e)
			{e.printStackTrace();}
	}

	
	/**
	 * Permette la connessione al database.
	 * 
	 * @return <code>true</code> in caso di successo.
	 * 
	 * @throws SQLException
	 *             se la connessione fallisce.
	 */
	public boolean createConnection() 
			throws SQLException {
		boolean flag=false;
		try {
		
			
			dbhandler.startDB();
			conn = dbhandler.getDBConnection(PropertiesConfig.getString("dbname"));
			flag=true;
		} catch (Exception e) {
			throw new SQLException(e);
		} 

		
		return flag;
	}	
	
	/**
	 * Permette la creazione del database.
	 * 
	 * @return <code>true</code> in caso di successo.
	 * 
	 * @throws SQLException
	 *             se la creazione fallisce.
	 */
	public boolean createDb() throws SQLException {
		boolean flag=false;
		try {
			dbhandler.startDB();
			dbhandler.createDB(PropertiesConfig.getString("dbname"));
			flag=true;
		} catch (Exception e) {
			throw new SQLException(e);
		}
		return flag;
	}
	
	/**
	 * Restituisce l'array di tutti gli utenti.
	 * 
	 * @return l'array di utenti.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public UtentiBean[] selectUsers() 
			throws SQLException {
		this.createConnection();
		UtentiBean[] users = null;
		UtentiBean user=null;
		List<UtentiBean> usersList = new ArrayList<UtentiBean>();
		UtentiBean utente;
		try {
			stmt = conn.createStatement();
			ResultSet results = stmt.executeQuery("select * from " + tableNameU);
			while (results.next()) {
				
				user=new UtentiBean();
				user.setNome(results.getString(1));
				user.setPath(results.getString(3));
				user.setPassword(results.getString(4));
				user.setRuoli(getUserRoles(user.getNome()));
				usersList.add(user);
				LogUtil.log(this, 1, "user: "+user.getNome()+" "+user.getPath());	
			
			} //while
			
			
			
			users = new UtentiBean[usersList.size()];

			for (int i = 0; i < usersList.size(); i++) {
				utente = usersList.get(i);

				users[i] = utente;
			}

			results.close();
			stmt.close();
		} 
		finally {
			shutdown();			
		}	
		
		return users;
	}
	
	/**
	 * Restituisce l'array di tutti i ruoli.
	 * 
	 * @return l'array di ruoli.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public RuoloBean[] selectRoles() 
			throws SQLException {
		this.createConnection();
		RuoloBean[] roles = null;
		RuoloBean role=null;
		List<RuoloBean> rolesList = new ArrayList<RuoloBean>();
		RuoloBean ruolo;
		try {
			stmt = conn.createStatement();
			ResultSet results = stmt.executeQuery("select * from " + tableNameR);
			while (results.next()) {
				
				role=new RuoloBean();
				role.setRuolo(results.getString(1));
				role.setUtente(results.getString(2));
				role.setApplicazione(results.getString(3));				
				rolesList.add(role);
			} 
			
			roles = new RuoloBean[rolesList.size()];

			for (int i = 0; i < rolesList.size(); i++) {
				ruolo = rolesList.get(i);

				roles[i] = ruolo;
			}

			results.close();
			stmt.close();
		} 
		finally {
			shutdown();			
		}	
		
		return roles;
	}
	
	/**
	 * Restituisce l'array di ruoli dell'utente in input.
	 * 
	 * @param utente nome dell'utente.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public RuoloBean[] getUserRoles(String utente) throws SQLException {

		// selectUsers e getUtente la chiamano con la loro connessione aperta: la si ripristina alla fine
		Connection connChiamante = conn;
		Statement stmtChiamante = stmt;
		this.createConnection();
		RuoloBean[] roles = null;
		RuoloBean role = null;
		List<RuoloBean> rolesList = new ArrayList<RuoloBean>();
		RuoloBean ruolo;
		try {
			PreparedStatement pstmt = conn.prepareStatement("select * from " + tableNameR
					+ "," + tableNameU + " where UTENTE=NOME and UTENTE=?");
			stmt = pstmt;
			pstmt.setString(1, utente);
			ResultSet results = pstmt.executeQuery();
			while (results.next()) {

				role = new RuoloBean();
				role.setRuolo(results.getString(1));
				role.setUtente(results.getString(2));
				role.setApplicazione(results.getString(3));
				rolesList.add(role);
			}

			roles = new RuoloBean[rolesList.size()];

			for (int i = 0; i < rolesList.size(); i++) {
				ruolo = rolesList.get(i);

				roles[i] = ruolo;
			}

			results.close();
			stmt.close();
		} finally {
			shutdown();
			conn = connChiamante;
			stmt = stmtChiamante;
		}

		return roles;
	}
	
	/**
	 * Aggiunge l'utente in input alla tabella degli utenti del database e aggiunge i suoi ruoli alla tabella dei ruoli.
	 * 
	 * @param user utente.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public void insertUser(UtentiBean user) throws SQLException {
		this.createConnection();
		
		try {
			PreparedStatement stmt = conn
			.prepareStatement("INSERT INTO UTENTI VALUES ( ?, ?, ?, ?)");
			stmt.setString(1, user.getNome());
			stmt.setString(2, "");
			stmt.setString(3, user.getPath());
			stmt.setString(4,user.getPassword());
			stmt.executeUpdate();
			stmt.close();
			
			for(int i=0;i<user.getRuoli().length;i++)
			{
				this.insertRuolo(user.getRuoli()[i]);
				
			}
			
		} 
			finally {
			shutdown();			
		}				
		
	}
	
	/**
	 * Aggiorna e modifica l'utente con nome uguale a quello in input.
	 *
	 * @param utente nome dell'utente.
	 * @param user utente.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public void updateUser(String utente, UtentiBean user)
			throws SQLException {
		this.createConnection();
		
		try {
			PreparedStatement stmt = conn
			.prepareStatement("UPDATE UTENTI SET COD_FISC = ?, PATH = ?, PASSWORD = ? where NOME = ?");

			stmt.setString(1, "");
			stmt.setString(2, user.getPath());
			stmt.setString(3, user.getPassword());
			stmt.setString(4, utente);
			stmt.executeUpdate();
			stmt.close();
		} 
			finally {
			shutdown();			
		}			
		
	}
	
	/**
	 * Aggiunge i ruoli dell'utente in input alla tabella dei Ruoli.
	 * 
	 * @param ruoli ruolo.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public void insertRuolo(RuoloBean ruoli) throws SQLException {
		// insertUser la chiama con la sua connessione aperta: la si ripristina alla fine
		Connection connChiamante = conn;
		this.createConnection();
	
		try {
			PreparedStatement stmt = conn
			.prepareStatement("INSERT INTO RUOLI VALUES ( ?, ?, ?)");
			stmt.setString(1, ruoli.getRuolo());
			stmt.setString(2, ruoli.getUtente());
			stmt.setString(3, ruoli.getApplicazione());
			stmt.executeUpdate();
			stmt.close();
		} 
			finally {
			shutdown();			
			conn = connChiamante;
		}	
		
	}
	
	/**
	 * Cancella l'utente con il nome in input.
	 * 
	 * @param nome nome utente.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public void cancellaUtente(String nome) throws SQLException {
		this.createConnection();
		
		String sql = "delete from UTENTI where NOME=?";
		
		try {
			PreparedStatement pstmt = conn.prepareStatement(sql);
			stmt = pstmt;
			pstmt.setString(1, nome);
			pstmt.execute();
		}
		finally {
			shutdown();			
		}	
		

	}
	
	/**
	 * Cancella i ruoli dell'utente con il nome in input.
	 *
	 * @param nomeUtente nome utente.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public void cancellaRuoliUtente(String nomeUtente) throws SQLException {
		this.createConnection();
		
		String sql = "delete from RUOLI where UTENTE=?";
		
		try {
			PreparedStatement pstmt = conn.prepareStatement(sql);
			stmt = pstmt;
			pstmt.setString(1, nomeUtente);
			pstmt.execute();
		}
		finally {
			shutdown();			
		}	
		

	}
	
	/**
	 * Cancella il gruppo il cui nome è in input.
	 *
	 * @param nome nome del gruppo.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public void cancellaGruppo(String nome) throws SQLException {
		this.createConnection();
		
		String sql = "delete from GRUPPI where NOME=?";
		
		try {
			PreparedStatement pstmt = conn.prepareStatement(sql);
			stmt = pstmt;
			pstmt.setString(1, nome);
			pstmt.execute();
		}
		finally {
			shutdown();			
		}	
		

	}
	
	/**
     * Chiude tutte le connessioni aperte al database.
     * 
     * @throws SQLException
     *             eccezione SQL.
     */
	public void shutdown() 
			throws SQLException {
		if (stmt != null) {
			stmt.close();
		}
		if (conn != null) {
			conn.close();
		}
				
	}
	
	/**
	 * Controlla se esiste un'instanza di utente.
	 * 
	 * @param utente utente da controllare.
	 * 
	 * @return <code>true</code> se l'utente esiste, <code>false</code> altrimenti.
	 *         
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public boolean verificaUtente(String utente) 
			throws SQLException {
		this.createConnection();
		boolean flag=false;
		try {
			PreparedStatement pstmt = conn.prepareStatement("select NOME from UTENTI where NOME=?");
			stmt = pstmt;
			pstmt.setString(1, utente);
			ResultSet results = pstmt.executeQuery();
			while (results.next()) {
				results.getString(1);
				flag=true;
			}
			results.close();
			stmt.close();
		} 
		finally {
			shutdown();			
		}			
		
		return flag;
	}
	
	/**
	 * Restituisce l'utente con nome uguale a quello in input.
	 * 
	 * @param utente nome utente.
	 * 
	 * @return utente.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public UtentiBean getUtente(String utente) throws SQLException {
		this.createConnection();		
		UtentiBean user=null;
		
		try{
			PreparedStatement pstmt = conn.prepareStatement("select * from UTENTI where NOME=?");
			stmt = pstmt;
			pstmt.setString(1, utente);
			ResultSet results = pstmt.executeQuery();
			if (results.next()) {
				user=new UtentiBean();
				user.setNome(results.getString(1));
				user.setPath(results.getString(3));
				user.setPassword(results.getString(4));
				user.setRuoli(getUserRoles(utente));
			}
			results.close();
			stmt.close();
		}
		finally {
			shutdown();
		}	
		
		return user;

	}
	
	/**
	 * Restituisce l'utente con quel path di workspace.
	 * 
	 * @param pathWS path nel workspace.
	 * 
	 * @return l'utente.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public UtentiBean getUtenteFromWS(String pathWS) throws SQLException {
		this.createConnection();	
		UtentiBean user=null;
		
		try{
			PreparedStatement pstmt = conn.prepareStatement("select * from UTENTI where PATH=?");
			stmt = pstmt;
			pstmt.setString(1, pathWS);
			ResultSet results = pstmt.executeQuery();
			if (results.next()) {
				user=new UtentiBean();
				user.setNome(results.getString(1));
				user.setPath(results.getString(3));
				user.setPassword(results.getString(4));
			}
			results.close();
			stmt.close();
		}
		finally {
			shutdown();
		}	
		
		return user;

	}
	
	/**
	 * Restituisce il path dell'utente il cui nome è in input.
	 * 
	 * @param utente nome utente.
	 * 
	 * @return path dell'utente.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public String restituisciPath(String utente) 
			throws SQLException{
		this.createConnection();		
		String path=null;
		
		try{
			PreparedStatement pstmt = conn.prepareStatement("select PATH from UTENTI where NOME=?");
			stmt = pstmt;
			pstmt.setString(1, utente);
			ResultSet results = pstmt.executeQuery();
			while (results.next()) {
				path = results.getString(1);
			}
			results.close();
			stmt.close();
		}
		finally {
			shutdown();
		}	
		
		return path;

	}
	
	/**
	 * Restituisce true se l'utente il cui nome e password sono in input, è presente nel db.
	 * 
	 * @param utente nome utente.
	 * @param password password.
	 * 
	 * @return <code>true</code> se l'utente è presente, <code>false</code> altrimenti.
	 * 
	 * @throws SQLException
	 *             eccezione SQL.
	 */
	public boolean restituisciPassword(String utente, String password)
			throws SQLException {
		this.createConnection();		
		boolean flag=false;
		
		try{
			PreparedStatement pstmt = conn.prepareStatement("select * from UTENTI where NOME=? and PASSWORD=?");
			stmt = pstmt;
			pstmt.setString(1, utente);
			pstmt.setString(2, password);
			ResultSet results = pstmt.executeQuery();
			while (results.next()) {
				flag = true;
			}
			results.close();
			stmt.close();
		}
		finally {
			shutdown();
		}	
		
		return flag;

	}
	public static boolean dbExists() throws SQLException {

		boolean ret=false;
		DesktopDB desktopDb= new DesktopDB();
		ret=desktopDb.createConnection();
		desktopDb.shutdown();
		desktopDb.dbhandler.stopDB(desktopDb.dbname);
		return(ret);
	}
}
