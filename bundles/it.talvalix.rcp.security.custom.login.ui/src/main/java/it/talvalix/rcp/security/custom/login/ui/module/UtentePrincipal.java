/*
 * Immutable Principal holding a user name, with equality and hash code based on that name alone.
 */
package it.talvalix.rcp.security.custom.login.ui.module;

import java.io.Serializable;
import java.security.Principal;

/**
 * Principal con il nome dell'utente autenticato da RCPLoginModule.
 */
public class UtentePrincipal implements Principal, Serializable {

	private static final long serialVersionUID = 1L;

	private final String nome;

	public UtentePrincipal(String nome) {
		this.nome = nome;
	}

	public String getName() {
		return nome;
	}

	@Override
	public boolean equals(Object obj) {
		// Two instances with the same name are equal, so Subject.getPrincipals().remove also works
		// with a different instance than the one added.
		return obj instanceof UtentePrincipal && nome.equals(((UtentePrincipal) obj).nome);
	}

	@Override
	public int hashCode() {
		return nome.hashCode();
	}

	@Override
	public String toString() {
		return "UtentePrincipal[" + nome + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
