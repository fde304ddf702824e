/*
 * Sends HTTP or HTTPS requests for chunk uploads and returns the server's reply body as a string,
 * or a negative code string when the request step fails. One shared instance holds the current
 * options bean. connect and upload add the bean's URL parameters, open a connection by protocol,
 * and set headers and cookies through setHttpConnection or setHttpsConnection. They then hand off
 * to a doConnect or doInvia method that sends the request and reads the reply. Reply headers are
 * written back into the options bean, so Set-Cookie values from one call are replayed as Cookie
 * headers on a later call with the same bean. Inside the do methods a 401 gives "-34", a refused
 * connection "-3" and any other non-200 code or error "-2".
 */
package it.talvalix.rcp.chunkupload.http;

import it.talvalix.rcp.chunkupload.model.OpzioniChunkUploadBean;
import it.talvalix.utilities.log4j.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUpload
{
    /**
     * Options for the current call, replaced on every getInstance after the first. They supply the
     * URL parameters, read timeout, security protocol and the stored reply headers.
     */
    OpzioniChunkUploadBean opzioni = null;
    /**
     * The single instance, created lazily by getInstance and shared by all callers.
     */
    private static HttpUpload httpUpload;
    /**
     * Connection opened by the latest http call; each new call overwrites it.
     */
    private HttpURLConnection httpConn = null;
	/**
	 * Connection opened by the latest https call; each new call overwrites it.
	 */
	private HttpsURLConnection httpsConn = null;
	public Hashtable<String, String> requestPropertyMap;
    
    private HttpUpload(OpzioniChunkUploadBean opzioni)
    {
        this.opzioni = opzioni;
        println("****** In HttpUpload ***** ", 1);
    }

    /**
     * The first call builds the instance with the given options. Later calls keep that instance
     * and only swap in the new options, so every holder of the instance then works with the latest
     * bean.
     */
    public static HttpUpload getInstance(OpzioniChunkUploadBean opzioni)
    {
        if(httpUpload == null) {
            httpUpload = new HttpUpload(opzioni);
            httpUpload.println("new HttpUpload ", 1);
        } else {
            httpUpload.println("HttpUpload gia instanziato ", 1);
            httpUpload.opzioni  = opzioni;
        }
        return httpUpload;
    }

    public String connect(
    		String method,
    		Hashtable<String, String> requestProperty, 
    		URL url)throws Exception {
    	
    	// Stays empty when the protocol is neither http nor https, because neither branch runs and
    	// no request is made.
    	String response = "";
    	try{
    	
    		// aggiunge parametri da opzioni alla url
    		if(!opzioni.getRequestUrlParameter().isEmpty()){
    			httpUpload.println("aggiunta di parametri da opzioni alla url ", 1);
    			String newUrl = url.toString();
    			Enumeration<String> keys = opzioni.getRequestUrlParameter().keys();
        		String aKey="";
        		while (keys.hasMoreElements()){
        			aKey = keys.nextElement();
        			newUrl += "&" + aKey + "=" + opzioni.getRequestUrlParameter().get(aKey);
        		}
        		url = new URL(newUrl);
    		}
    		
	    	println("url: " + url, 1);
	    	if (url.getProtocol().equals("http")){
		    	httpConn = (HttpURLConnection) url.openConnection();
		    	httpUpload.println("metodo: " + method, 1);
	            httpConn.setRequestMethod(method);
	            // Only the read timeout comes from the options; the connect timeout keeps the
	            // connection's default.
	            httpConn.setReadTimeout(opzioni.getReadTimeout());
	            // Headers must be set here, before doConnectHttp calls getResponseCode, because
	            // that call sends the request.
	            httpConn = setHttpConnection(httpConn, requestProperty);
	            response = doConnectHttp(httpConn);
	            httpUpload.println("response doConnectHttp: " + response, 1);
	    	}else if (url.getProtocol().equals("https")){
	    		httpsConn = (HttpsURLConnection) url.openConnection();
	    		httpUpload.println("metodo: " + method, 1);
	            httpsConn.setRequestMethod(method);
	            httpsConn.setReadTimeout(opzioni.getReadTimeout());
	            httpsConn  = setHttpsConnection(httpsConn, requestProperty);
	            response  = doConnectHttps(httpsConn);
	            httpUpload.println("response doConnectHttps: " + response, 1);
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    		throw new Exception(e.getMessage());
    	}
    	return response;
    }
    
    /**
     * Follows the same path as connect, but sends buf as the request body through doInviaHttp or
     * doInviaHttps.
     */
    public String upload(
    		String method,
    		Hashtable<String, String> requestProperty, 
			URL url,
			byte[] buf) throws Exception{
    	
    	String response = "";
    	try{
    		
    		// aggiunge parametri da opzioni alla url
    		if(!opzioni.getRequestUrlParameter().isEmpty()){
    			httpUpload.println("aggiunta di parametri da opzioni alla url ", 1);
    			String newUrl = url.toString();
    			Enumeration<String> keys = opzioni.getRequestUrlParameter().keys();
        		String aKey="";
        		while (keys.hasMoreElements()){
        			aKey = keys.nextElement();
        			newUrl += "&" + aKey + "=" + opzioni.getRequestUrlParameter().get(aKey);
        		}
        		url = new URL(newUrl);
    		}
    		
	    	println("url: " + url, 1);
	    	if (url.getProtocol().equals("http")){
		    	httpConn = (HttpURLConnection) url.openConnection();
	            httpConn.setRequestMethod(method);
	            httpConn.setReadTimeout(opzioni.getReadTimeout());
	            httpUpload.println("metodo: " + method, 1);
		    	httpConn = setHttpConnection(httpConn, requestProperty);
		    	// buf must not be null, since its length is read here before any sending.
		    	httpUpload.println("buffer length doInviaHttp: " + buf.length, 1);
		        response = doInviaHttp(httpConn, buf);
		        httpUpload.println("response doInviaHttp: " + response, 1);
	    	}else if (url.getProtocol().equals("https")){
	    		httpsConn = (HttpsURLConnection) url.openConnection();
	    		httpUpload.println("metodo: " + method, 1);
	            httpsConn.setRequestMethod(method);
	            httpsConn.setReadTimeout(opzioni.getReadTimeout());
	            httpsConn  = setHttpsConnection(httpsConn, requestProperty);
	            httpUpload.println("buffer length doInviaHttps: " + buf.length, 1);
	    		response  = doInviaHttps(httpsConn, buf);	
	    		httpUpload.println("response doInviaHttps: " + response, 1);
	    	}
    		
    	}catch(Exception e){
    		e.printStackTrace();
    		// As in connect, only the failure's message text is kept.
    		throw new Exception(e.getMessage());
    	}
    	return response;
    }
    
    /**
     * Copies every requestProperty entry into a header, replacing any earlier value with the same
     * name. It then adds one Cookie header per Set-Cookie value stored from an earlier reply, and
     * returns the same connection it was given.
     */
    private HttpURLConnection setHttpConnection(HttpURLConnection httpConn, 
    		Hashtable<String, String> requestProperty) throws Exception{
    	
    	// aggiunge i valori di requestProperty come header della richiesta
    	Enumeration<String> keys = requestProperty.keys();
		String aKey="";
		while (keys.hasMoreElements()){
			aKey = keys.nextElement();
			httpConn.setRequestProperty(aKey, requestProperty.get(aKey));
		}

		// rimanda i cookie ricevuti nella risposta precedente
		if (opzioni.getResponseHeaderMap() != null && opzioni.getResponseHeaderMap().get("Set-Cookie") != null){
			List<String> responseCookie = opzioni.getResponseHeaderMap().get("Set-Cookie");
			
			for (String cookie: responseCookie){
				// Keeps only the name=value part before the first semicolon, so SID=ab12; Path=/;
				// HttpOnly is sent as SID=ab12. addRequestProperty appends rather than replaces,
				// so several cookies give several Cookie values.
				httpConn.addRequestProperty("Cookie", cookie.split(";", 2)[0]);
			}
		}
		return httpConn;
    }
    
    private HttpsURLConnection setHttpsConnection(HttpsURLConnection httpsConn, Hashtable<String, String> requestProperty) throws Exception{
    	
    	// The SSL context is built anew on each call from the protocol name in the options. An
    	// unknown name makes getInstance throw, and connect or upload rethrows that error.
    	SSLContext sc = SSLContext.getInstance(opzioni.getSecurityProtocol());
    	// Null key and trust managers make the context use the JVM's default ones.
    	sc.init(null, null, new SecureRandom());
    	// This replaces the default socket factory for every HttpsURLConnection created afterwards
    	// in the JVM, not only for this connection.
    	HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

    	httpsConn.setSSLSocketFactory(sc.getSocketFactory());
    	
    	// aggiunge i valori di requestProperty come header della richiesta
    	Enumeration<String> keys = requestProperty.keys();
    	String aKey="";
    	while (keys.hasMoreElements()){
    		aKey = keys.nextElement();
    		httpsConn.setRequestProperty(aKey, requestProperty.get(aKey));
    	}
    	
        // Header map being replayed as cookies in the block below.
        println("Response Header Map in opzioni : " + opzioni.getResponseHeaderMap(), 1);
        // rimanda i cookie ricevuti nella risposta precedente
        if (opzioni.getResponseHeaderMap() != null && opzioni.getResponseHeaderMap().get("Set-Cookie") != null){
			List<String> responseCookie = opzioni.getResponseHeaderMap().get("Set-Cookie");
			
			for (String cookie: responseCookie){
				httpsConn.addRequestProperty("Cookie", cookie.split(";", 2)[0]);
			}
		}
		
        println("Request properties: " + httpsConn.getRequestProperties(), 1);
		return httpsConn;

    }

    /**
     * Sends buf as the body. Returns the reply lines on 200, "-34" on 401, "-2" on any other code
     * or error, and "-3" when the connection is refused. The finally block disconnects the
     * connection whatever the outcome.
     */
    private String doInviaHttp(HttpURLConnection hcon, byte[] buf) throws Exception {
    
	println("** doInviaHttp ** ", 1);
	String s = "";
	DataOutputStream dataoutputstream 	= null;
	BufferedReader bufferedreader 		= null;
	InputStream is 			 			= null;
	InputStreamReader isr 				= null;
	// Output must be enabled before getOutputStream is called, or that call fails.
	hcon.setDoOutput(true);
	hcon.setDoInput(true);
	String response = "";
	
	try{
		println("scrittura OutputStream ", 1);
        dataoutputstream = new DataOutputStream(hcon.getOutputStream());
        dataoutputstream.write(buf);
        dataoutputstream.flush();
        // Closing the body stream ends the request body, so the status can then be read.
        dataoutputstream.close();                    
        println("HttpUpload upload: - ho chiuso lo streaming dei dati", 1);
        
        // getResponseCode sends the request if needed and caches the status, so the repeated calls
        // below read the same value.
        if (hcon.getResponseCode() == 401) {
			println("HttpUpload connect: errore durante la connessione, credenziali invalide, response code: " + hcon.getResponseCode(), 4);
			Map<String, List<String>> responseMap = hcon.getHeaderFields();
			// Headers of a rejected reply are saved in the options, so their Set-Cookie values are
			// replayed on the next request.
			opzioni.setResponseHeaderMap(responseMap);
			response = "-34";
		}else{
	        // A 200 reply's headers are not stored here, unlike in doConnectHttp.
	        if(hcon.getResponseCode() == 200) {
	        	println("lettura InpuStream ", 1);
	            is = hcon.getInputStream();
	            isr = new InputStreamReader(is);
	            bufferedreader = new BufferedReader(isr);
	            while(true){
	            	s = bufferedreader.readLine();
	            	if(s == null){
	            		break;
	            	}
		            response = response+s;
		            println("HttpUpload connect: Response dal server (offset): "+ String.valueOf(s), 1);
	            }
	        }else{
	        	println("HttpUpload upload: errore di connessione, response Code: " + hcon.getResponseCode(), 1);
	        	Map<String, List<String>> responseMap = hcon.getHeaderFields();
				opzioni.setResponseHeaderMap(responseMap);
	            response = "-2";
	        }
		} // else
        
    }catch(ConnectException ne){
    	println("Eccezione HttpUpload connect: errore di connessione: " + ne.toString(), 1);
    	response = "-3";
		ne.printStackTrace();
    }catch(Exception e){
    	println("Eccezione in HttpUpload upload: " + e.toString(), 4);
    	response = "-2";
		e.printStackTrace();
    }finally{
    	try{
	    	// The stream was already closed in the try block; this close covers a failure that
	    	// happened before that point.
	    	if (dataoutputstream != null){
	        	dataoutputstream.close();      	        	
	        }
	        if(bufferedreader != null){
	            	bufferedreader.close();
	        }
	        if(is!=null){
				is.close();
	        }
	        if(hcon!=null){
	        	hcon.disconnect();
	        }
	        println("17 HttpUpload upload: - ho rilasciato le risorse", 1);
    	}catch(IOException ioe){
    		ioe.printStackTrace();
    		// A failure while closing overwrites the result with -2, even after a 200 body was
    		// read.
    		response = "-2";
    	}
    }
    return response;
}

/**
 * Does the same steps as doInviaHttp over HTTPS, with the same codes, and also logs each resource
 * it closes.
 */
private String doInviaHttps(HttpsURLConnection hcon, byte[] buf) throws Exception {
    
	println("** doInviaHttps ** ", 1);
	String s = "";
	DataOutputStream dataoutputstream 	= null;
	BufferedReader bufferedreader 		= null;
	InputStream is 			 			= null;
	InputStreamReader isr 				= null;
	httpsConn.setDoOutput(true);
	httpsConn.setDoInput(true);
	String response = "";
	
	try{
		println("scrittura OutputStream ", 1);
        dataoutputstream = new DataOutputStream(hcon.getOutputStream());
        dataoutputstream.write(buf);
        dataoutputstream.flush();
        dataoutputstream.close();                    
        println("HttpUpload upload: - ho chiuso lo streaming dei dati", 1);
        
        if (hcon.getResponseCode() == 401) {
			println("HttpUpload connect: errore durante la connessione, credenziali invalide, response code: " + hcon.getResponseCode(), 4);
			Map<String, List<String>> responseMap = hcon.getHeaderFields();
			opzioni.setResponseHeaderMap(responseMap);
			response = "-34";
		}else{
	        // Body lines are read and joined only for a 200 reply; any other status that is not
	        // 401 gives -2.
	        if(hcon.getResponseCode() == 200) {
	        	println("lettura InputStream ", 1);
	            is = hcon.getInputStream();
	            isr = new InputStreamReader(is);
	            bufferedreader = new BufferedReader(isr);
	            println("invio - response map : " + opzioni.getResponseHeaderMap().toString(), 1);
	            while(true){
	            	s = bufferedreader.readLine();
	            	if(s == null){
	            		break;
	            	}
		            // Lines are joined without separators, as in doInviaHttp.
		            response = response+s;
		            println("HttpUpload connect: Response dal server (offset): "+ String.valueOf(s), 1);
	            }
	        }else{
	        	println("HttpUpload upload: errore di connessione, response Code: " + hcon.getResponseCode(), 1);
	        	Map<String, List<String>> responseMap = hcon.getHeaderFields();
				opzioni.setResponseHeaderMap(responseMap);
	            response = "-2";
	        }
		} // else
        
    }catch(ConnectException ne){
    	println("Eccezione HttpUpload connect: errore di connessione: " + ne.toString(), 1);
    	response = "-3";
		ne.printStackTrace();
    }catch(Exception e){
    	println("Eccezione in HttpUpload upload: " + e.toString(), 4);
    	response = "-2";
		e.printStackTrace();
    }finally{
    	try{
	    	if (dataoutputstream != null){
	        	dataoutputstream.close();
	        	println("HttpUpload connect: - dataoutputstream chiuso", 1);	        	
	        }
	        if(bufferedreader != null){
	            	bufferedreader.close();
	            	println("HttpUpload connect: - bufferedreader chiuso", 1);
	        }
	        if(is!=null){
				is.close();
				println("HttpUpload connect: - inputstream chiuso", 1);
	        }
	        if(hcon!=null){
	        	hcon.disconnect();
	        	println("HttpUpload connect: - disconnesso", 1);
	        }
	        println("HttpUpload connect: - tutte le operazioni di chiusura del finally eseguite", 1);
    	}catch(IOException ioe){
    		ioe.printStackTrace();
    		println("Eccezione in HttpUpload : " + ioe.getMessage(), 4);
    		// As in doInviaHttp, a failure during cleanup replaces any earlier result with -2.
    		response = "-2";
    	}
    }
    return response;
}

    /**
     * Reads the reply of a request sent without a body. Unlike doInviaHttp, it also stores the
     * headers of a 200 reply in the options, so their cookies are replayed on the following call.
     */
    private String doConnectHttp(HttpURLConnection hcon)
            throws Exception {
    	println("** doConnectHttp ** ", 1);
        String response = "";
        String offset = "";
		BufferedReader bufferedreader 		= null;
		InputStream is 			 			= null;
		InputStreamReader isr 				= null;
		
        try{
        	// The first getResponseCode call is what actually sends the request.
        	if (hcon.getResponseCode() == 401) {
    			println("HttpUpload connect: errore durante la connessione, credenziali invalide, response code: " + hcon.getResponseCode(), 4);
    			Map<String, List<String>> responseMap = hcon.getHeaderFields();
    			opzioni.setResponseHeaderMap(responseMap);
    			response = "-34";
    		}else{
	            if(hcon.getResponseCode() == 200) {
	            	Map<String, List<String>> responseMap = hcon.getHeaderFields();
					opzioni.setResponseHeaderMap(responseMap);
	            	println("lettura InputStream ", 1);
	                is = hcon.getInputStream();
	                isr = new InputStreamReader(is);
	                bufferedreader = new BufferedReader(isr);
	                // readLine returns null at end of stream, which ends the loop. An empty body
	                // leaves the response as the empty string.
	                while ((offset = bufferedreader.readLine()) != null) {
	                	response = response+offset;
	        			println("HttpUpload connect: Response dal server (offset): "+ String.valueOf(offset), 1);
	                }
	            }else{
	            	println("HttpUpload upload: errore di connessione, response Code: " + hcon.getResponseCode(), 4);
	            	Map<String, List<String>> responseMap = hcon.getHeaderFields();
					opzioni.setResponseHeaderMap(responseMap);
	            	response = "-2";
	            }
    		} // else
        }catch(ConnectException ne){
        	println("Eccezione HttpUpload connect: errore di connessione " + ne.toString(), 1);
        	response = "-3";
    		ne.printStackTrace();
        }catch(Exception e){
        	println("Eccezione in HttpUpload connect: " + e.toString(), 4);
        	// Any non-connect failure, including an IOException from getInputStream, is reported
        	// as -2.
        	response = "-2";
    		e.printStackTrace();
        }finally{
        	try{
		        if(bufferedreader != null){
		        	bufferedreader.close();
		        }
		        if(is!=null){
					is.close();
		        }
		        // Disconnecting after each call means no connection is reused, so the next connect
		        // or upload always opens a new one.
		        if(hcon!=null){
		        	hcon.disconnect();
		        }
		        println("17 HttpUpload connect - ho rilasciato le risorse", 1);
	    	}catch(IOException ioe){
	    		ioe.printStackTrace();
	    		println("Eccezione in HttpUpload : " + ioe.getMessage(), 4);
	    		response = "-2";	        	
	    	}
        }
        return response;
    }
    
/**
 * HTTPS counterpart of doConnectHttp, with the same codes and header storing.
 */
private String doConnectHttps(HttpsURLConnection hcon)
		throws Exception {
	println("** doConnectHttps ** ", 1);
	String response = "";
	String offset = "";
	BufferedReader bufferedreader 		= null;
	InputStream is 			 			= null;
	InputStreamReader isr 				= null;
	// With output disabled, HttpURLConnection does not turn a GET request into a POST, so the
	// method set by connect is sent unchanged.
	hcon.setDoOutput(false);
	hcon.setDoInput(true);
	println("URL: " + hcon.getURL().toString() , 1);
	
	try{
		if (hcon.getResponseCode() == 401) {
			println("HttpUpload connect: errore durante la connessione, credenziali invalide, response code: " + hcon.getResponseCode(), 4);
			Map<String, List<String>> responseMap = hcon.getHeaderFields();
			opzioni.setResponseHeaderMap(responseMap);
			response = "-34";
		}else{
			if(hcon.getResponseCode() == 200) {
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				opzioni.setResponseHeaderMap(responseMap);
				// Logged after the store, so it shows the headers just saved.
				println("connect - response map: " + opzioni.getResponseHeaderMap().toString(), 1);
				println("letturaInputStream", 1);
				is = hcon.getInputStream();
				isr = new InputStreamReader(is);
				bufferedreader = new BufferedReader(isr);
				// The break on null ends the loop; the while condition is only reached after a
				// non-null line.
				do{
					println("HttpUpload connect: in ciclo do-while ", 1);
					offset = bufferedreader.readLine();
					if(offset == null){
						println("HttpUpload connect: in ciclo do-while - offset: " + offset, 1);
						break;
					}
					println("HttpUpload connect: in ciclo do-while - response: " + String.valueOf(response), 1);
					response = response+offset;
					println("HttpUpload connect:  in ciclo do-while - Response dal server (offset): "+ String.valueOf(offset), 1);
				} while(offset != null);

			}else{
				println("HttpUpload connect: errore durante la connessione, response code: " + hcon.getResponseCode(), 4);
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				opzioni.setResponseHeaderMap(responseMap);
				response = "-2";
			}
		} // else
	}catch(ConnectException ne){
		println("Eccezione HttpUpload connect: errore di connessione " + ne.toString(), 1);
		response = "-3";
		ne.printStackTrace();
	}catch(Exception e){
		println("Eccezione in HttpUpload connect: " + e.toString(), 1);
		response = "-2";
		e.printStackTrace();
	}finally{
		try{
			// Resources are released in reverse order of opening, and the connection is released
			// last.
			if(bufferedreader != null){
				bufferedreader.close();
				println("HttpUpload connect: - bufferedreader chiuso", 1);
			}
			if(is!=null){
				is.close();
				println("HttpUpload connect: - inputstream chiuso", 1);
			}
			if(hcon!=null){
				hcon.disconnect();
				println("HttpUpload connect: - disconnesso", 1);
			}
			println("HttpUpload connect: - tutte le operazioni di chiusura del finally eseguite", 1);
		}catch(IOException ioe){
			ioe.printStackTrace();
			println("Eccezione in HttpUpload : " + ioe.getMessage(), 4);
			response = "-2";	        	
		}
	}
	return response;
}

/**
 * Sends every message to LogUtil under the bundle's logger name, passing the level through
 * unchanged; this class uses levels 1 and 4.
 */
private void println(String log, int level) {
	LogUtil.log("it.talvalix.rcp.chunkupload", level, log);
}    
}
