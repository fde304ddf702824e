/*
 * Supplies two workbench source variables, the user's roles and the user's name, for expressions
 * such as menu enablement. In single-user mode without a password, or when the nodb login bundle
 * is installed, both are the fixed string "User". Otherwise both come from the JAAS Subject bound
 * to the current access context.
 */
package it.talvalix.rcp.core.services;

import it.talvalix.rcp.core.entity.ConfigurationItems;
import it.talvalix.utilities.log4j.LogUtil;

import java.security.AccessController;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.AbstractSourceProvider;

/************************************************************************
 * Servizio che fornisce i diversi livelli di autenticazione dell'utente (ruolo)
 ************************************************************************/
public class InfoUserService extends AbstractSourceProvider {

	private static final String USER_ROLES_VAR = "it.talvalix.rcp.security.roles"; //$NON-NLS-1$
	private static final String USER_NAME_VAR = "it.talvalix.rcp.security.name"; //$NON-NLS-1$
	private static final String[] PROVIDED_SOURCE_NAMES = { USER_ROLES_VAR,
			USER_NAME_VAR };
	
	/**
	 * Nothing to release: the provider registers no listeners and holds no state.
	 */
	@Override
	public void dispose() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> getCurrentState() {
		Map<String, Object> targetMap = new HashMap<>();
		Subject subject = Subject.getSubject(AccessController.getContext());
		// && binds tighter than ||, so this reads (not multi-user and no password) or nodb bundle
		// present.
		if (!ConfigurationItems.isMultiUser()
				&& !ConfigurationItems.isPasswordRequired()
				|| (Platform
						.getBundle("it.talvalix.rcp.security.simple.login.nodb")) != null) {
			targetMap.put(USER_ROLES_VAR, "User");
			targetMap.put(USER_NAME_VAR, "User");
		} else {
			// This branch needs a Subject whose first public credential is a List of role strings
			// and which has at least one principal. Otherwise getSubject or next() fails instead
			// of returning a value.
			Set<Object> publicCredentials = subject.getPublicCredentials();
			List<String> userRoles = (List<String>) publicCredentials
					.iterator().next();
			// The roles variable is a List here but the plain string "User" in the other branch.
			targetMap.put(USER_ROLES_VAR, userRoles);
			targetMap.put(USER_NAME_VAR,
					subject.getPrincipals().iterator().next().getName());
			LogUtil.log(
					this,
					1,
					"nome:"
							+ subject.getPrincipals().iterator().next()
									.getName() + "ruolo:"
							+ userRoles.iterator().next());
		}
		return targetMap;
	}

	public String[] getProvidedSourceNames() {
		return PROVIDED_SOURCE_NAMES;
	}

}
