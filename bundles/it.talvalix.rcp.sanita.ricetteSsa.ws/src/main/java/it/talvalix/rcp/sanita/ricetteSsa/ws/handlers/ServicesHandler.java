/*
 * Turns an application send request into the service's ParametriInvio bean, makes one call through
 * ServicesTelematico with the request's username, password and attachment bytes, and copies the
 * returned RicevutaSAC into a RicevutaResponse. Nothing is retried here.
 */
package it.talvalix.rcp.sanita.ricetteSsa.ws.handlers;

import it.talvalix.rcp.sanita.ricetteSsa.ws.beans.InvioRequest;
import it.talvalix.rcp.sanita.ricetteSsa.ws.beans.RicevutaResponse;
import it.talvalix.rcp.sanita.ricetteSsa.ws.exceptions.ServiceException;
import it.talvalix.rcp.sanita.ricetteSsa.ws.services.ServicesTelematico;
import it.ws.attachment.ParametriInvio;
import it.ws.attachment.RicevutaSAC;

public class ServicesHandler {
	public static final String CODICE_OK = "000";

	public RicevutaResponse invioFile(InvioRequest request) throws ServiceException, Exception{
		RicevutaResponse response = null;
		
		ServicesTelematico service = new ServicesTelematico();
		ParametriInvio invio = new ParametriInvio();
		invio.setNomeFileAllegato(request.getNomeFile());
		invio.setCampoOpzionale1(request.getOpzione1());
		invio.setCampoOpzionale2(request.getOpzione2());
		invio.setCampoOpzionale3(request.getOpzione3());
		// If this throws AuthenticationFailedException or ServiceException, the exception
		// propagates unchanged and no response is built. Six receipt fields are copied below;
		// dimensioneFileAllegato is not carried over.
		RicevutaSAC ric = service.invioFile(invio, request.getUsername(), request.getPwd(), request.getAllegato());
		
		response = new RicevutaResponse();
		response.setProtocolloSAC(ric.getProtocolloSAC());
		response.setSuperProtocolloSAC(ric.getSuperProtocolloSAC());
		response.setCodiceEsito(ric.getCodiceEsito());
		response.setDescrizioneEsito(ric.getDescrizioneEsito());
		response.setDataAccoglienza(ric.getDataAccoglienza());
		response.setNomeFileAllegato(ric.getNomeFileAllegato());
		return response;
	}
}
