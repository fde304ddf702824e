package it.talvalix.rcp.security.custom.login.ui.module;

import it.talvalix.rcp.filesystemutil.WorkSpaceUtil;
import it.talvalix.rcp.security.login.beans.RuoloBean;
import it.talvalix.rcp.security.login.beans.UtentiBean;
import it.talvalix.rcp.security.login.db.DesktopDB;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * LoginModule della configurazione JAAS "RCP" (config/jaas.config del plug-in
 * it.talvalix.rcp.security.login), registrato come estensione
 * org.eclipse.equinox.security.loginModule. Chiede nome e password al CallbackHandler
 * (ChooseUser), li verifica sul database degli utenti (DesktopDB) e, al commit, mette nel Subject
 * il principal con il nome dell'utente e, come credenziale pubblica, la lista dei nomi dei suoi
 * ruoli; apre inoltre il workspace dell'utente se la instance location non e' ancora impostata.
 */
public class RCPLoginModule implements LoginModule {

	private Subject subject;
	private CallbackHandler callbackHandler;

	private boolean loginRiuscito = false;
	private boolean commitRiuscito = false;

	private String nomeUtente;
	private String pathWorkspace;
	private List<String> ruoli;
	private UtentePrincipal principal;

	public void initialize(Subject subject, CallbackHandler callbackHandler,
			Map<String, ?> sharedState, Map<String, ?> options) {
		this.subject = subject;
		this.callbackHandler = callbackHandler;
	}

	public boolean login() throws LoginException {
		if (callbackHandler == null) {
			throw new LoginException("Nessun CallbackHandler per il login"); //$NON-NLS-1$
		}
		NameCallback nameCallback = new NameCallback("Utente"); //$NON-NLS-1$
		PasswordCallback passwordCallback = new PasswordCallback("Password", false); //$NON-NLS-1$
		try {
			callbackHandler.handle(new Callback[] { nameCallback, passwordCallback });
		} catch (IOException e) {
			throw (LoginException) new LoginException(e.getMessage()).initCause(e);
		} catch (UnsupportedCallbackException e) {
			throw (LoginException) new LoginException(e.getMessage()).initCause(e);
		}

		String nome = nameCallback.getName();
		// Il nome resta vuoto quando il dialogo e' stato annullato o chiuso.
		if (nome == null || nome.length() == 0) {
			throw new LoginException("Login annullato: nessun utente indicato"); //$NON-NLS-1$
		}
		char[] pwd = passwordCallback.getPassword();
		String password = pwd == null ? "" : new String(pwd); //$NON-NLS-1$
		passwordCallback.clearPassword();

		DesktopDB db = new DesktopDB();
		try {
			if (!db.verificaUtente(nome)) {
				throw new FailedLoginException("Utente non registrato: " + nome); //$NON-NLS-1$
			}
			if (!db.restituisciPassword(nome, password)) {
				throw new FailedLoginException("Password errata per l'utente " + nome); //$NON-NLS-1$
			}
			UtentiBean utente = db.getUtente(nome);
			List<String> nomiRuoli = new ArrayList<String>();
			if (utente.getRuoli() != null) {
				for (RuoloBean ruolo : utente.getRuoli()) {
					if (!nomiRuoli.contains(ruolo.getRuolo())) {
						nomiRuoli.add(ruolo.getRuolo());
					}
				}
			}
			nomeUtente = nome;
			pathWorkspace = utente.getPath();
			ruoli = nomiRuoli;
		} catch (SQLException e) {
			LogUtil.log(this, 4, "Errore nella lettura degli utenti dal database", e); //$NON-NLS-1$
			throw (LoginException) new LoginException(e.getMessage()).initCause(e);
		}
		loginRiuscito = true;
		LogUtil.log(this, 2, "Login dell'utente " + nomeUtente + " riuscito, ruoli " + ruoli); //$NON-NLS-1$ //$NON-NLS-2$
		return true;
	}

	public boolean commit() throws LoginException {
		if (!loginRiuscito) {
			return false;
		}
		// Apertura del workspace dell'utente, se non gia' impostato (ad es. dal dialogo del primo
		// avvio o da -data).
		Location loc = Platform.getInstanceLocation();
		if (loc != null && !loc.isSet() && pathWorkspace != null) {
			try {
				new WorkSpaceUtil().CreateWorkspace(pathWorkspace);
			} catch (Exception e) {
				LogUtil.log(this, 4, "Impossibile aprire il workspace " + pathWorkspace, e); //$NON-NLS-1$
				throw (LoginException) new LoginException(e.getMessage()).initCause(e);
			}
		}
		principal = new UtentePrincipal(nomeUtente);
		subject.getPrincipals().add(principal);
		subject.getPublicCredentials().add(ruoli);
		commitRiuscito = true;
		return true;
	}

	public boolean abort() throws LoginException {
		if (!loginRiuscito) {
			return false;
		}
		if (commitRiuscito) {
			logout();
		} else {
			pulisci();
		}
		return true;
	}

	public boolean logout() throws LoginException {
		if (principal != null) {
			subject.getPrincipals().remove(principal);
		}
		if (ruoli != null) {
			subject.getPublicCredentials().remove(ruoli);
		}
		pulisci();
		return true;
	}

	private void pulisci() {
		loginRiuscito = false;
		commitRiuscito = false;
		nomeUtente = null;
		pathWorkspace = null;
		ruoli = null;
		principal = null;
	}
}
